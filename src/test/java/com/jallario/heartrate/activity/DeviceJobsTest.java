package com.jallario.heartrate.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.account.Run;
import com.lib.audiocommunicate.JackDevice;
import com.lib.audiocommunicate.ShadowJackTrack;
import com.mimeren.qmjkcloud.service.DfuService;

import cloud.standin.CloudStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;

/** The device jobs from the main tabs: the ring over BLE, the HM modules, USB serial, firmware update. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    @Rule
    public final Run.Clean clean = new Run.Clean();

    @Before
    public void start() throws Exception {
        AppRun.server();
    }

    /**
     * Runs the main looper with the clock (the SDK's scan windows and timeouts run on it) in step
     * with real time, until the condition holds (six minutes at most: a long measurement takes five and a half).
     */
    static void until(Callable<Boolean> condition) throws Exception {
        long last = System.currentTimeMillis(), end = last + 360000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS);
            last = now;
        }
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
        Run.click(main, R.id.layoutDevice);
        AppRun.idle();
        Run.click(main, R.id.tv_ble_connect);
        final Activity ble = AppRun.open(AppRun.next());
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

    @Test
    public void disconnectOnTheDevicePageLetsTheRingGo() throws Exception {
        Ring ring = new Ring("C0:11:22:33:44:03", "cooya-03");
        MainTabActivity main = AppRun.login();
        final ListView list = (ListView) connect(main, ring).findViewById(R.id.ble_list);
        final View device = main.findViewById(R.id.linear_ble_connneted);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return device.getVisibility() == View.VISIBLE;
            }
        });
        Run.click(main, R.id.tv_ble_connected);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 0;
            }
        });
        assertTrue(ring.heard.contains(0x21));
        AppRun.idle();
        assertEquals(View.GONE, device.getVisibility());
    }

    /** Opens the ring screen from the device tab and connects the ring it finds. */
    static Activity connect(MainTabActivity main, Ring ring) throws Exception {
        Run.click(main, R.id.layoutDevice);
        AppRun.idle();
        Run.click(main, R.id.tv_ble_connect);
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
    public void firmwareUpdateDownloadsThePackageAndHandsTheDfuModeRingToTheDfuService() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] pack = new byte[64 * 1024];
        pack[0] = 'P';
        CloudStandIn.store().publishFirmware("1.2.4", pack);
        Ring ring = new Ring("C0:11:22:33:44:10", "cooya-10");
        final Ring dfu = new Ring("C0:11:22:33:44:11", "DfuTarg");
        Activity ble = connect(AppRun.login(), ring);
        // the ring reports 1.2.3: the screen offers the update
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.tvConfirm) != null;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        ProgressDialog pd = ReflectionHelpers.getField(ble, "pd");
        assertEquals(ble.getString(R.string.downloading_device_package), shadowOf(pd).getMessage());
        // once downloaded, the ring is switched to DFU mode, found at its DFU address and handed to the DFU service
        final Intent[] dfuStart = new Intent[1];
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                dfu.advertise();
                Intent started;
                while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                    if (DfuService.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName())) {
                        dfuStart[0] = started;
                    }
                }
                return dfuStart[0] != null;
            }
        });
        assertTrue(ring.heard.contains(0x01));
        assertEquals(ble.getString(R.string.wait_for_updating), shadowOf(pd).getMessage());
        assertEquals("C0:11:22:33:44:11", dfuStart[0].getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertArrayEquals(pack, Files.readAllBytes(new File(dfuStart[0].getStringExtra(DfuBaseService.EXTRA_FILE_PATH)).toPath()));

        // the Nordic service runs as far as the stand-in ring takes it: the package is no DFU image,
        // and the screen shows the failed update
        ServiceController<DfuService> service = Robolectric.buildService(DfuService.class, dfuStart[0]).create();
        ReflectionHelpers.callInstanceMethod(service.get(), "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, dfuStart[0]));
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tvContent) != null;
            }
        });
        assertEquals(ble.getString(R.string.device_update_failed_battery),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvContent));
        service.destroy();
    }

    /** From the device tab: the HM10 module plugs into the jack (recording granted) and the app reads its id (484d0001...). */
    static JackDevice plugModule(MainTabActivity main) throws Exception {
        JackDevice module = new JackDevice(new short[]{0x48, 0x4d, 0x00, 0x01, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, 0x10, 0x20, 0x30, 0x40, 0x50});
        Run.click(main, R.id.layoutDevice);
        AppRun.idle();
        Run.click(main, R.id.btn_connect_hm10);
        final Activity hm10 = AppRun.open(AppRun.next());
        ShadowAudioRecord.setSource(module);
        ShadowJackTrack.device = module;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        hm10.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        // the SDK turns the volume up for the module; the phone tells of the change
        hm10.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hm10.isFinishing();
            }
        });
        AppRun.idle();
        return module;
    }

    @Test
    @Config(shadows = ShadowJackTrack.class)
    public void hm10ModuleOnTheJackReadsItsIdAndTheDeviceTabShowsItConnected() throws Exception {
        MainTabActivity main = AppRun.login();
        plugModule(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_hm10_connected).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.hm_disconnect).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.linear_deviceBlu).getVisibility());
    }
}
