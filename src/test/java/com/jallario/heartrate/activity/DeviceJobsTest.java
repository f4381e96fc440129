/*
 * Drives the app's device tab from end to end under Robolectric. Simulated rings advertise and
 * connect over BLE, and a firmware package published to the cloud store is downloaded and run
 * through the DFU service. The tests also plug a module into the audio jack and check that the
 * HM20 screen registers and unregisters its listener. Every test logs in through AppRun against
 * the server that start brings up, then polls with until, which advances the main looper by the
 * real time that passed so the SDK's timers fire. startUpdate must run before runDfuService,
 * because it returns the start intent that the service handles.
 */
package com.jallario.heartrate.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.account.Run;
import com.jallario.heartrate.dialog.TipDialog;
import com.lib.audiocommunicate.JackDevice;
import com.lib.audiocommunicate.ShadowJackTrack;
import com.mimeren.qmjkcloud.listener.BaseMessageImpl;
import com.mimeren.qmjkcloud.manager.AppInnerDownLoder;
import com.mimeren.qmjkcloud.service.DfuService;

import cloud.standin.CloudStandIn;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
        // Each test needs the server running before it logs in or publishes to the cloud store.
        AppRun.server();
    }

    /**
     * Runs the main looper with the clock (the SDK's scan windows and timeouts run on it) in step
     * with real time, until the condition holds (six minutes at most: a long measurement takes five and a half).
     */
    static void until(Callable<Boolean> condition) throws Exception {
        // last marks the previous looper step; end is the deadline, 360000 ms (six minutes) after
        // the first check.
        long last = System.currentTimeMillis(), end = last + 360000;
        // The condition is checked before any step, so one that already holds returns without
        // running the looper.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            // The looper advances by exactly the real time that elapsed since the last step: a 23
            // ms sleep moves the clock 23 ms. Scheduled delays and timeouts therefore fire when
            // they would on a device.
            ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS);
            last = now;
        }
    }

    private static String text(View root, int id) {
        // The view is cast to TextView, so an id naming another kind of view fails with
        // ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void ringScansConnectsShowsItsBatteryAndDrops() throws Exception {
        // The simulated radio is switched on before any ring advertises or the screen starts
        // scanning.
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
        // Both rings must be listed before one is picked; row 0 is expected to be cooya-01.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("cooya-01", text(row, R.id.bleitem_name));
        row.findViewById(R.id.connect_btn).performClick();
        // After the tap, the list is expected to shrink to the one connected ring, with its status
        // showing the connected string.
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
        // Compares the resource id the battery drawable was created from, so the full-battery icon
        // must be the one shown.
        assertEquals(R.mipmap.battery_100, shadowOf(((android.widget.ImageView) device.findViewById(R.id.bleitem_img_battery))
                .getDrawable()).getCreatedFromResId());

        // The link is dropped from the ring's side; the list must empty and the device tab fall
        // back to its connect prompt.
        one.drop(8);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 0;
            }
        });
        // Lets the main activity handle the disconnect before its views are checked.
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
        // connect returns as soon as the tap is made, so the test waits for the device page to
        // show the ring before it taps disconnect.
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
        // The ring must have received 0x21 from the app, not merely lost the link.
        assertTrue(ring.heard.contains(0x21));
        AppRun.idle();
        assertEquals(View.GONE, device.getVisibility());
    }

    /** Opens the ring screen from the device tab and connects the ring it finds. */
    static Activity connect(MainTabActivity main, Ring ring) throws Exception {
        // Expects exactly one advertising ring: with more nearby, the poll for a single row would
        // time out. The ring screen is returned without waiting for the connection to finish.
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

    /**
     * Publishes firmware 1.4.0 with the package, connects the ring (1.2.3) from the device tab,
     * confirms the offered update and returns the DFU service's start intent once the ring, switched
     * to DFU mode, is found at its bootloader's address.
     */
    private static Intent startUpdate(Ring ring, final Ring dfu, byte[] pack) throws Exception {
        // Mounted storage is needed so the download can write to external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The phone's storage stays where the download first found it (Robolectric gives each test its own)
        ShadowEnvironment.setExternalStorageDirectory(new File(AppInnerDownLoder.SD_FOLDER).getParentFile().toPath());
        // The package is published as firmware 1.4.0, which the download fetches once the update
        // is confirmed.
        CloudStandIn.store().publishFirmware("1.4.0", pack);
        Activity ble = connect(AppRun.login(), ring);
        // the ring reports 1.2.3: the screen offers the update
        until(new Callable<Boolean>() {
            // Polls for a showing dialog that has a confirm button, which is the update offer.
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.tvConfirm) != null;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        // Reads the ring screen's private progress dialog to check its message right after
        // confirming.
        ProgressDialog pd = ReflectionHelpers.getField(ble, "pd");
        assertEquals(ble.getString(R.string.downloading_device_package), shadowOf(pd).getMessage());
        // once downloaded, the ring is switched to DFU mode, found at its DFU address and handed to the DFU service
        final Intent[] dfuStart = new Intent[1];
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The bootloader re-advertises on every poll so that a scan started at any time
                // finds it. Every service start queued since the last poll is drained, and only
                // DfuService starts are kept.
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
        // The ring must have received 0x01 from the app. The intent must target the bootloader's
        // address and name a file whose bytes equal the package.
        assertTrue(ring.heard.contains(0x01));
        assertEquals(ble.getString(R.string.wait_for_updating), shadowOf(pd).getMessage());
        assertEquals(dfu.device.getAddress(), dfuStart[0].getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertArrayEquals(pack, Files.readAllBytes(new File(dfuStart[0].getStringExtra(DfuBaseService.EXTRA_FILE_PATH)).toPath()));
        return dfuStart[0];
    }

    /** Runs the DFU service as Android runs it, then waits for the dialog that tells its result. */
    private static TipDialog runDfuService(Intent start) throws Exception {
        // create followed by a reflective onHandleIntent runs the service's work synchronously on
        // the test thread, as an IntentService would on its worker thread. destroy then ends it as
        // Android does once the intent is handled.
        ServiceController<DfuService> service = Robolectric.buildService(DfuService.class, start).create();
        ReflectionHelpers.callInstanceMethod(service.get(), "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, start));
        service.destroy();
        // The result dialog is posted to the main looper, so the test polls until a TipDialog is
        // showing.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof TipDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return (TipDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void firmwareUpdateGoesThroughTheRingsBootloaderAndTheRingComesBackWithTheNewVersion() throws Exception {
        // 6000 bytes of i * 31 cut to a byte, so byte 9 is 279 - 256 = 23. Any lost or reordered
        // chunk changes the comparison.
        byte[] image = new byte[6000];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 31);
        }
        Ring ring = new Ring("C0:11:22:33:44:10", "cooya-10");
        // The bootloader is a second ring at its own address; it collects the image written to it.
        Ring dfu = ring.bootloader("C0:11:22:33:44:11");
        // The zip declares 1.4.0, which the init packet carries as 1 << 16 | 4 << 8 = 66560.
        TipDialog done = runDfuService(startUpdate(ring, dfu, dfuZip(1, 4, 0, image)));
        // the bootloader took the whole image and restarted; the library's completion shows the restart
        assertArrayEquals(image, dfu.image.toByteArray());
        Context app = RuntimeEnvironment.getApplication();
        View dialog = done.getWindow().getDecorView();
        assertEquals(app.getString(R.string.update_success), text(dialog, R.id.tvTitle));
        assertEquals(app.getString(R.string.device_restart), text(dialog, R.id.tvContent));
        // its button reconnects the ring, which now reports 1.4.0 to the device page and the cloud
        dialog.findViewById(R.id.tvConfirm).performClick();
        // Confirming must show the reconnect message while the app reconnects to the ring.
        assertEquals(app.getString(R.string.reConnect), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message));
        // The list is read live from the store, so the poll sees rows as they arrive: one from the
        // first connection and one from the reconnect.
        final List<JSONObject> reports = CloudStandIn.store().rows("addBluetoothMessage");
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reports.size() == 2;
            }
        });
        assertEquals("1.2.3", reports.get(0).getString("firmwareVersion"));
        assertEquals("1.4.0", reports.get(1).getString("firmwareVersion"));
        // A freshly built VersionActivity must show the new version, so the app keeps it locally
        // as well as reporting it to the cloud.
        Activity versions = Robolectric.buildActivity(VersionActivity.class).setup().get();
        assertTrue(((TextView) versions.findViewById(R.id.tvVerFirmware)).getText().toString().endsWith(" 1.4.0"));
    }

    @Test
    public void aFirmwarePackageThatIsNoZipEndsInTheFailureDialogAndTheRingKeepsItsVersion() throws Exception {
        // 64 KiB of zeros with a leading 'P' is not a valid zip, so the service is expected to end
        // in the device_update_failed_battery text.
        byte[] pack = new byte[64 * 1024];
        pack[0] = 'P';
        Ring ring = new Ring("C0:11:22:33:44:12", "cooya-12");
        TipDialog failed = runDfuService(startUpdate(ring, ring.bootloader("C0:11:22:33:44:13"), pack));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.device_update_failed_battery),
                text(failed.getWindow().getDecorView(), R.id.tvContent));
        // The ring's firmware bytes must still read 1.2.3.
        assertArrayEquals(new byte[]{1, 2, 3}, ring.firmware);
    }

    /**
     * A DFU zip: manifest.json names the application's image and init packet; the init packet
     * (protobuf) carries the version as major << 16 | minor << 8 | patch and the image's size.
     */
    private static byte[] dfuZip(int major, int minor, int patch, byte[] image) throws Exception {
        // Outer field 1 wraps a message whose field 1 is 1 and whose field 2 wraps the version and
        // fields 2, 4 and 7 (the image length). For 1.4.0 and the 6000-byte image, the version is
        // 66560 and field 7 is 6000.
        byte[] init = pb(1, pb(1, 1L, 2, pb(1, (long) (major << 16 | minor << 8 | patch), 2, 52L, 4, 0L, 7, (long) image.length)));
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // The entry names must match the bin_file and dat_file names written in the manifest.
            String[] names = {"manifest.json", "ring.bin", "ring.dat"};
            byte[][] files = {"{\"manifest\":{\"application\":{\"bin_file\":\"ring.bin\",\"dat_file\":\"ring.dat\"}}}".getBytes("UTF-8"), image, init};
            for (int i = 0; i < names.length; i++) {
                out.putNextEntry(new ZipEntry(names[i]));
                out.write(files[i]);
            }
        }
        return zip.toByteArray();
    }

    /** Protobuf fields as number, value pairs: a Long is a varint, a byte[] a message. */
    private static byte[] pb(Object... fields) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Arguments alternate field number and value; an odd count fails with
        // ArrayIndexOutOfBoundsException. A value that is neither byte[] nor Long fails its cast.
        for (int i = 0; i < fields.length; i += 2) {
            boolean message = fields[i + 1] instanceof byte[];
            // The tag is the field number << 3 plus the wire type: 2 for a length-prefixed message
            // and 0 for a varint. Field 7 as a varint gives 56; field 1 as a message gives 10.
            varint(out, (Integer) fields[i] << 3 | (message ? 2 : 0));
            if (message) {
                varint(out, ((byte[]) fields[i + 1]).length);
                out.write((byte[]) fields[i + 1], 0, ((byte[]) fields[i + 1]).length);
            } else {
                varint(out, (Long) fields[i + 1]);
            }
        }
        return out.toByteArray();
    }

    private static void varint(ByteArrayOutputStream out, long v) {
        // Writes seven bits at a time, low bits first, with the high bit set on every byte but the
        // last; 300 gives 0xAC then 0x02. v is expected to be non-negative.
        for (; v >= 0x80; v >>>= 7) {
            out.write((int) (v & 0x7F) | 0x80);
        }
        out.write((int) v);
    }

    /** From the device tab: the HM10 module plugs into the jack (recording granted) and the app reads its id (484d0001...). */
    static JackDevice plugModule(MainTabActivity main) throws Exception {
        JackDevice module = new JackDevice(new short[]{0x48, 0x4d, 0x00, 0x01, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, 0x10, 0x20, 0x30, 0x40, 0x50});
        Run.click(main, R.id.layoutDevice);
        AppRun.idle();
        Run.click(main, R.id.btn_connect_hm10);
        final Activity hm10 = AppRun.open(AppRun.next());
        // The module becomes both the recording source and, through ShadowJackTrack, the playback
        // device. Callers must therefore run with that shadow configured, as the HM10 test does
        // through @Config.
        ShadowAudioRecord.setSource(module);
        ShadowJackTrack.device = module;
        // Recording permission is granted before the plug event so the screen can start listening.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A state of 1 marks a headset as plugged in.
        hm10.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        // the SDK turns the volume up for the module; the phone tells of the change
        hm10.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        // The HM10 screen finishes itself once the id is read; idling afterwards lets the device
        // tab update.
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
        // The device tab must show the module as connected with its disconnect button, and hide
        // the BLE block.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_hm10_connected).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.hm_disconnect).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.linear_deviceBlu).getVisibility());
    }

    /** The HM20 screen, opened from the device tab, hears the device events until its back button closes it. */
    @Test
    public void theHm20ScreenStopsHearingTheDeviceOnceClosed() throws Exception {
        MainTabActivity main = AppRun.login();
        Run.click(main, R.id.layoutDevice);
        AppRun.idle();
        Run.click(main, R.id.btn_connect_hm20);
        // The screen is built with a controller instead of AppRun.open so the test can drive its
        // lifecycle.
        ActivityController<HM20ConnectActivity> hm20 = Robolectric.buildActivity(HM20ConnectActivity.class, AppRun.next()).setup();
        List<?> listeners = BaseMessageImpl.getInstance().mOnResponseDeviceListeners;
        // The screen's private listener must sit in the shared listener list while it is open.
        Object listener = ReflectionHelpers.getField(hm20.get(), "mDeviceListener");
        assertTrue(listeners.contains(listener));
        Run.click(hm20.get(), R.id.btn_device_back);
        assertTrue(hm20.get().isFinishing());
        // Finishing alone does not run the lifecycle here, so the test steps through pause, stop
        // and destroy. The listener must be gone after destroy.
        hm20.pause().stop().destroy();
        assertFalse(listeners.contains(listener));
    }
}
