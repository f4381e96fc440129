package com.jallario.heartrate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.mimeren.qmjkcloud.service.DfuService;

import cloud.standin.CloudStandIn;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;

/** The device jobs from the main tabs: the ring over BLE, the HM modules, USB serial, firmware update. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    @Before
    public void start() throws Exception {
        AppRun.server();
        Ring.freshSdk();
    }

    @After
    public void stop() {
        CloudStandIn.stop();
    }

    /** Runs the main looper and the clock (the SDK's timeouts and scan windows run on it) until the condition holds. */
    static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void ringScansConnectsShowsItsBatteryAndDrops() throws Exception {
        Ring.radioOn();
        final Ring one = new Ring("C0:11:22:33:44:01", "cooya-01");
        Ring two = new Ring("C0:11:22:33:44:02", "cooya-02");
        MainTabActivity main = AppRun.login();
        AppRun.click(main, R.id.layoutDevice);
        AppRun.idle();
        AppRun.click(main, R.id.tv_ble_connect);
        final Activity ble = AppRun.open(AppRun.next());
        System.out.println("callbacks " + shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().size()
            + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        one.advertise();
        two.advertise();
        final ListView list = (ListView) ble.findViewById(R.id.ble_list);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("cooya-01", text(row, R.id.bleitem_name));
        row.findViewById(R.id.connect_btn).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1
                        && text(list.getAdapter().getView(0, null, list), R.id.bleitem_satatu)
                        .equals(ble.getString(R.string.ble_connected));
            }
        });
        System.out.println("heard " + one.heard);
        View device = main.findViewById(R.id.linear_ble_connneted);
        assertEquals(View.VISIBLE, device.getVisibility());
        assertEquals("cooya-01", text(device, R.id.bleitem_name));
        assertEquals(R.mipmap.battery_100, shadowOf(((android.widget.ImageView) device.findViewById(R.id.bleitem_img_battery))
                .getDrawable()).getCreatedFromResId());

        one.drop(8);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 0;
            }
        });
        AppRun.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.linear_ble_connet).getVisibility());
        assertEquals(View.GONE, device.getVisibility());
    }

    /** Opens the ring screen from the device tab and connects the ring it finds. */
    private static Activity connect(MainTabActivity main, Ring ring) throws Exception {
        AppRun.click(main, R.id.layoutDevice);
        AppRun.idle();
        AppRun.click(main, R.id.tv_ble_connect);
        Activity ble = AppRun.open(AppRun.next());
        ring.advertise();
        final ListView list = (ListView) ble.findViewById(R.id.ble_list);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        list.getAdapter().getView(0, null, list).findViewById(R.id.connect_btn).performClick();
        return ble;
    }

    @Test
    public void firmwareUpdateDownloadsThePackageAndHandsTheDfuRingToTheDfuService() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] pack = new byte[64 * 1024];
        CloudStandIn.store().publishFirmware("1.2.4", pack);
        Ring ring = new Ring("C0:11:22:33:44:10", "cooya-10");
        final Ring dfu = new Ring("C0:11:22:33:44:11", "DfuTarg");
        Activity ble = connect(AppRun.login(), ring);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.tvConfirm) != null;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        final ProgressDialog pd = ReflectionHelpers.getField(ble, "pd");
        // the download reports its percent once the screen has taken its start (main looper)
        for (int i = 0; i < 200000 && pd.getProgress() < 100; i++) {
            ShadowLooper.idleMainLooper();
        }
        System.out.println("pd progress after download " + pd.getProgress());
        final Intent[] dfuStart = new Intent[1];
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                dfu.advertise();
                Intent started;
                while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                    if (started.getComponent() != null && started.getComponent().getClassName().equals(DfuService.class.getName())) {
                        dfuStart[0] = started;
                    }
                }
                return dfuStart[0] != null;
            }
        });
        System.out.println("pd progress " + pd.getProgress() + " showing " + pd.isShowing() + " heard " + ring.heard);
        System.out.println("service " + dfuStart[0] + " extras " + dfuStart[0].getExtras());
        final DfuService service = Robolectric.buildService(DfuService.class, dfuStart[0]).create().get();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReflectionHelpers.callInstanceMethod(service, "onHandleIntent",
                        ReflectionHelpers.ClassParameter.from(Intent.class, dfuStart[0]));
                System.out.println("dfu service ended");
            }
        }).start();
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        System.out.println("pd progress " + pd.getProgress() + " showing " + pd.isShowing() + " dialog " + text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvContent)
            + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
