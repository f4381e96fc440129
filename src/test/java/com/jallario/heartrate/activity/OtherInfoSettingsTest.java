package com.jallario.heartrate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jallario.heartrate.R;
import com.jallario.heartrate.account.Run;
import com.jallario.heartrate.qrcodelib.CaptureActivity;
import com.jallario.heartrate.util.QRCodeUtil;
import com.jallario.heartrate.user.UserManager;

import cloud.standin.CloudStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The settings, parameter and file screens of the menu, opened as the menu opens them. */
@RunWith(RobolectricTestRunner.class)
public class OtherInfoSettingsTest {

    @Rule
    public final Run.Clean clean = new Run.Clean();

    private UserManager user;

    @Before
    public void signIn() {
        user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        user.setUserId("u1");
        user.setLoggedIn(true);
    }

    private static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    @Test
    public void switchesAreKeptAndLogoutReturnsToLogin() {
        SetupActivity setup = start(SetupActivity.class);
        boolean vibrate = setup.vibrateOn == 1;
        setup.findViewById(R.id.open_viber_switch).performClick();
        setup.findViewById(R.id.open_sound_switch).performClick();
        setup.findViewById(R.id.auto_login_switch).performClick();

        SetupActivity again = start(SetupActivity.class);
        assertEquals(vibrate ? 0 : 1, again.vibrateOn);
        assertEquals(setup.soundOn, again.soundOn);
        assertEquals(setup.autoLoginOn, again.autoLoginOn);

        user.setAccount("13800000090");
        user.setPassword("abc123");
        again.findViewById(R.id.ll_login_out).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertFalse(user.isLoggedIn());
        // the next start opens the login screen with the account and asks for the password
        assertEquals("13800000090", user.getAccount());
        assertEquals("", user.getPassword());
        assertTrue(again.isFinishing());
        assertEquals(LoginActivity.class.getName(), AppRun.next().getComponent().getClassName());
    }

    @Test
    public void versionCheckComparesThePublishedVersion() throws Exception {
        SetupActivity setup = start(SetupActivity.class);
        CloudStandIn.store().publishAppVersion(2, "1.5", "Faster sync", false);
        setup.findViewById(R.id.ll_version).performClick();
        AppRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Faster sync", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("1.5", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        CloudStandIn.store().publishAppVersion(1, "1.0", "First", false);
        assertEquals(setup.getString(R.string.hint_no_update_content), checkVersion(setup));
        CloudStandIn.stop();
        assertEquals(setup.getString(R.string.network_server_socket_time), checkVersion(setup));
    }

    /** Taps the version row and waits for the toast that answers it. */
    private static String checkVersion(SetupActivity setup) throws Exception {
        ShadowToast.reset();
        setup.findViewById(R.id.ll_version).performClick();
        AppRun.waitUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void guestSeesNoAccountRows() {
        user.setLoggedIn(false);
        SetupActivity setup = start(SetupActivity.class);
        assertEquals(View.GONE, setup.findViewById(R.id.ll_login_out).getVisibility());
        assertEquals(View.GONE, setup.findViewById(R.id.ll_password).getVisibility());
    }

    @Test
    public void parameterRangesAreShownAndKeptForTheFilters() {
        ParameterActivity parameter = start(ParameterActivity.class);
        View seek = parameter.findViewById(R.id.pressure_seek);
        seek.draw(new Canvas(Bitmap.createBitmap(Math.max(seek.getWidth(), 200), 80, Bitmap.Config.ARGB_8888)));
        assertEquals("60", ((TextView) parameter.findViewById(R.id.pressure_min)).getText().toString());
        assertEquals("90", ((TextView) parameter.findViewById(R.id.pressure_max)).getText().toString());
        assertEquals(60, user.getLowerBoundC());
        assertEquals(90, user.getUpperBoundC());
    }

    @Test
    public void fileEntriesOpenTheirFiles() {
        FileManageActivity files = start(FileManageActivity.class);
        int[] ids = { R.id.file_healthy, R.id.file_sport, R.id.file_weight };
        Class<?>[] screens = { HealthyFileActivity.class, SportFileActivity.class, WeightFileActivity.class };
        for (int i = 0; i < ids.length; i++) {
            files.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(files).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void qrCodeItemShowsTheDownloadCode() throws Exception {
        SetupActivity setup = start(SetupActivity.class);
        setup.findViewById(R.id.ll_qrcode).performClick();
        Intent intent = shadowOf(setup).getNextStartedActivity();
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, intent).setup().get();
        Bitmap code = ((BitmapDrawable) ((android.widget.ImageView) qr.findViewById(R.id.setup_qrcode)).getDrawable())
                .getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertTrue(text, text.endsWith("/apk/heartRate_v1.0.020151229.apk"));
    }

    @Test
    public void scannerHandsBackTheCodeInAPreviewFrame() {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
                new Intent().putExtra("backtv", "Add friend")).setup().get();
        assertEquals("Add friend", ((TextView) capture.findViewById(R.id.capture_back_tv)).getText().toString());
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(200, 200);
        camera.setParameters(parameters);
        shadowOf(camera).invokePreviewCallback(new byte[200 * 300]);
        assertFalse(capture.isFinishing());

        Bitmap code = QRCodeUtil.createQRCode("friend:13800000001", 200, 200);
        byte[] frame = new byte[200 * 300];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                frame[y * 200 + x] = (byte) (code.getPixel(x, y) == android.graphics.Color.BLACK ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(capture.isFinishing());
        assertEquals("friend:13800000001", shadowOf(capture).getResultIntent().getStringExtra("result"));
    }
}
