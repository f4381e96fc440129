package com.jallario.heartrate.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.aidl.AIDLBridgeConn;
import com.jallario.heartrate.aidl.server.HealthMeService;
import com.jallario.heartrate.activity.SplishActivity;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.manager.CacheManager;
import com.jallario.heartrate.sdkbinder.QMJKCloudUtil;
import com.jallario.heartrate.util.OkhttpRequest;
import com.jallario.heartrate.util.SmscodeUtil;
import com.jallario.heartrate.view.loopview.LoopView;
import com.lib.audiocommunicate.CCommunicationManager;
import com.lib.audiocommunicate.ShadowJackTrack;
import com.mimeren.qmjkcloud.config.QmjkPreferences;
import com.mimeren.qmjkcloud.listener.BaseMessageImpl;
import com.mimeren.qmjkcloud.manager.AudManager;
import com.mimeren.qmjkcloud.manager.BleManager;
import com.mimeren.qmjkcloud.manager.CalculationManager;
import com.mimeren.qmjkcloud.manager.DFUManager;
import com.mimeren.qmjkcloud.manager.DeviceCore;
import com.mimeren.qmjkcloud.manager.QmjkDeviceManager;
import com.mimeren.qmjkcloud.manager.QmjkNetworkManager;
import com.mimeren.qmjkcloud.manager.UsbDeviceManager;
import com.mimeren.qmjkcloud.util.ButtonUtil;
import com.mimeren.qmjkcloud.util.OkHttpUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import cloud.standin.CloudStandIn;
import cloud.standin.Store;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import androidx.test.platform.app.InstrumentationRegistry;
import okhttp3.OkHttpClient;

/** What the account and users tests do as a user: start the program, type, click, wait for the cloud. */
public final class Run {

    private Run() {
    }

    /**
     * Each test starts as a fresh install: the singletons that the previous test's application
     * left go, and the ring's companion service is bound to its stand-in, as on a phone that has it.
     */
    public static void fresh() {
        Application app = RuntimeEnvironment.getApplication();
        Preferences.instance = null;
        Preferences.getInstance(app);
        QMJKCloudUtil.instance = null;
        QmjkNetworkManager.instance = null;
        ReflectionHelpers.setStaticField(QmjkPreferences.class, "instance", null);
        ReflectionHelpers.setStaticField(SmscodeUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(ButtonUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(CacheManager.class, "cacheManager", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(AIDLBridgeConn.class, "mInstance", null);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Intent bind = new Intent("com.jallario.heartrate.aidl.server.HealthMeService")
                .setPackage("com.njzx.shbmoniservice");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.njzx.shbmoniservice", HealthMeService.class.getName()),
                new HealthMeService().onBind(bind));
    }

    /**
     * Ends each test as the phone ends the program, so that nothing of it reaches the next test:
     * the screens still alive are paused, stopped and destroyed (their own onDestroy lets go of
     * the device SDK), the SDK quits and its managers close, the code countdown stops, the
     * requests in flight end, the server and jack stand-ins stop and the threads the test started
     * have left the program's code. A rule of each test class whose tests start screens, the SDK
     * or the stand-ins.
     */
    public static final class Clean extends ExternalResource {
        private final Map<Activity, Integer> alive = new LinkedHashMap<>();
        private Set<Thread> earlier;

        @Override
        protected void before() {
            earlier = Thread.getAllStackTraces().keySet();
            clean = this;
            RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle state) {
                    alive.put(a, 0);
                }

                @Override
                public void onActivityStarted(Activity a) {
                    alive.put(a, 1);
                }

                @Override
                public void onActivityResumed(Activity a) {
                    alive.put(a, 2);
                }

                @Override
                public void onActivityPaused(Activity a) {
                    alive.put(a, 1);
                }

                @Override
                public void onActivityStopped(Activity a) {
                    alive.put(a, 0);
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle state) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    alive.remove(a);
                }
            });
        }

        /**
         * The program closes: the BLE worker ends, its screens end, last opened first, the device
         * SDK quits and stops listening on the jack, its requests in flight end, and the code
         * countdown stops.
         */
        void close() {
            // The ring's radio goes first: a ring's answer to the SDK's quit would reach a program
            // half closed.
            BleManager ble = ReflectionHelpers.getStaticField(BleManager.class, "instance");
            if (ble != null) {
                Looper radio = ReflectionHelpers.<Handler>getField(ble, "mHandler").getLooper();
                radio.quit();
                try {
                    radio.getThread().join(10000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            Instrumentation phone = InstrumentationRegistry.getInstrumentation();
            List<Activity> screens = new ArrayList<>(alive.keySet());
            Collections.reverse(screens);
            for (Activity screen : screens) {
                Integer state = alive.get(screen);
                if (state != null && state == 2) {
                    phone.callActivityOnPause(screen);
                }
                if (state != null && state >= 1) {
                    ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performStop",
                            ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "closed"));
                }
                if (state != null) {
                    phone.callActivityOnDestroy(screen);
                }
            }
            if (QMJKCloudUtil.instance != null) {
                QMJKCloudUtil.instance.quit();
            }
            DeviceCore core = ReflectionHelpers.getStaticField(DeviceCore.class, "instance");
            if (core != null) {
                core.quit();
            }
            CCommunicationManager jack = ReflectionHelpers.getStaticField(CCommunicationManager.class, "mCComm");
            if (jack != null) {
                jack.stopListen();
            }
            long end = System.currentTimeMillis() + 10000;
            for (OkHttpClient client : new OkHttpClient[]{ReflectionHelpers.getStaticField(OkHttpUtil.class, "client"),
                    ReflectionHelpers.getStaticField(OkhttpRequest.class, "okHttpClient")}) {
                if (client != null) {
                    client.dispatcher().cancelAll();
                    while (client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
                        rest();
                    }
                }
            }
            for (Class<?> c : new Class<?>[]{DeviceCore.class, BleManager.class, CalculationManager.class, BaseMessageImpl.class,
                    UsbDeviceManager.class, AudManager.class, DFUManager.class, QmjkDeviceManager.class}) {
                ReflectionHelpers.setStaticField(c, "instance", null);
            }
            SmscodeUtil sms = ReflectionHelpers.getStaticField(SmscodeUtil.class, "instance");
            Timer countdown = sms == null ? null : ReflectionHelpers.<Timer>getField(sms, "globalTimer");
            if (countdown != null) {
                countdown.cancel();
            }
        }

        @Override
        protected void after() {
            close();
            clean = null;
            CloudStandIn.stop();
            ShadowJackTrack.device = null;
            long end = System.currentTimeMillis() + 10000;
            while (busy() != null && System.currentTimeMillis() < end) {
                rest();
            }
            if (busy() != null) {
                System.err.println("still running after the test: " + busy());
            }
        }

        private static void rest() {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        /** A thread that the test started and that still runs the program's or the stand-ins' code. */
        private String busy() {
            for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement frame : earlier.contains(t.getKey()) ? new StackTraceElement[0] : t.getValue()) {
                    if (frame.getClassName().matches("(com\\.jallario|com\\.mimeren|com\\.lib|com\\.hoho|cloud\\.standin)\\..*")) {
                        return t.getKey().getName() + " at " + frame;
                    }
                }
            }
            return null;
        }
    }

    /** The running test's rule, while one runs. */
    private static Clean clean;

    /**
     * The phone's media store, as far as handing a photo file to the camera asks it (Android
     * scans the file first): the scanned file keeps its own path.
     */
    public static class Media extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Puts an account on the cloud, as one registered earlier, with its terms accepted and the
     * given users; gives the manager id.
     */
    public static int account(String phone, String password, String... users) throws Exception {
        Store cloud = CloudStandIn.store();
        JSONObject m = new JSONObject().put("userAccount", phone).put("password", password)
                .put("nickName", "").put("accountImg", "").put("createTime", "2024-05-01 10:20:30");
        for (String auth : new String[]{"authRate", "authOxygen", "authBP", "authPI", "authBreath"}) {
            m.put(auth, 1);
        }
        int id = cloud.add("manager", m).getInt("id");
        cloud.add("termsAccepted", new JSONObject().put("managerId", String.valueOf(id)).put("version", 1));
        for (String name : users) {
            cloud.add("user", new JSONObject().put("managerId", id).put("userId", UUID.randomUUID().toString())
                    .put("userName", name).put("sex", 1).put("birth", "1980-1-1").put("age", 44).put("height", 170)
                    .put("weight", 60).put("infoHigh", -1).put("infoLow", -1).put("healthHypertension", 1)
                    .put("healthHeartDisease", 2).put("healthDiabetes", 3).put("createTime", "2024-05-01 10:20:30"));
        }
        return id;
    }

    /** From the start: types the account on the login screen and gives the screen the login opens. */
    public static Activity login(String phone, String password) throws Exception {
        Activity login = start();
        type(login, R.id.login_name, phone);
        type(login, R.id.login_pwd, password);
        click(login, R.id.login_btn);
        return until(() -> open(login));
    }

    /**
     * The device SDK's licence check stays in force (its cloud always refuses the app id); a test
     * of what lies behind it starts there by setting the SDK's own registration flag, before the
     * SDK is first made.
     */
    public static void behindLicence() {
        QmjkPreferences.getInstance(RuntimeEnvironment.getApplication()).setCloudRegSuccess(true);
    }

    /**
     * Starts the launcher screen and returns the screen it opens after its delay; a program that
     * runs from an earlier start closes first.
     */
    public static Activity start() throws Exception {
        if (clean != null) {
            clean.close();
        }
        SHOWN.clear();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens asked for by the run before this start are gone with it
        }
        ActivityController<SplishActivity> start = Robolectric.buildActivity(SplishActivity.class).setup();
        SHOWN.put(start.get(), start);
        Activity splash = start.get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Activity next = until(() -> open(splash));
        if (next.findViewById(R.id.tv_skip) != null) {
            next.findViewById(R.id.tv_skip).performClick();
            next = open(next);
        }
        return next;
    }

    private static final Map<Activity, ActivityController<? extends Activity>> SHOWN = new HashMap<>();

    /**
     * The screen that {@code from} started last, created and shown, while {@code from} goes to the
     * background; null when none.
     */
    public static Activity open(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class);
        if (SHOWN.containsKey(from) && !from.isFinishing()) {
            SHOWN.get(from).pause().stop();
        }
        ActivityController<? extends Activity> shown = Robolectric.buildActivity(type, next).setup();
        SHOWN.put(shown.get(), shown);
        return shown.get();
    }

    /** Brings {@code screen} back to the front, as when the screen above it finishes. */
    public static void back(Activity screen) {
        SHOWN.get(screen).restart().resume();
    }

    /** Hands {@code child}'s result to {@code parent}, as Android does when the child finishes. */
    public static void result(Activity parent, Intent request, Activity child) {
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.performClick();
    }

    /** Clicks the shown view whose text is {@code text} (a menu item, a list row). */
    public static void clickText(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The view {@code id} of the list row that shows {@code text}. */
    public static View inRow(Activity screen, String text, int id) {
        View row = find(screen.getWindow().getDecorView(), text);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The content of the pop-up menu shown last. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Opens the wheel of {@code field}, turns it to {@code index} and confirms. */
    public static void pick(Activity screen, int field, int index) {
        click(screen, field);
        View popup = popup();
        View wheel = popup.findViewById(R.id.middleLoop) != null ? popup.findViewById(R.id.middleLoop)
                : popup.findViewById(R.id.loopView);
        ((LoopView) wheel).setCurrentPosition(index);
        popup.findViewById(R.id.tvConfirm).performClick();
    }

    /** Opens the yes/no menu of {@code field} and taps {@code answer} (btnTab1 yes, btnTab2 no). */
    public static void answer(Activity screen, int field, int answer) {
        click(screen, field);
        popup().findViewById(answer).performClick();
    }

    /** Fills the user editor's required answers (the name is typed by the caller): sex, birth, height, weight, health. */
    public static void fillUser(Activity editor, int sex) {
        pick(editor, R.id.tvSex, sex);
        pick(editor, R.id.tvBirth, 0);
        pick(editor, R.id.tvHeight, 50);
        pick(editor, R.id.tvWeight, 20);
        pick(editor, R.id.tvHypotensor, 0);
        answer(editor, R.id.tvHeartDisease, R.id.btnTab2);
        pick(editor, R.id.tvDiabetes, 2);
    }

    /** A second goes by, as while a user fills a form (the device SDK drops an add within a second of the last). */
    public static void second() throws InterruptedException {
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Answers the camera that {@code screen} asked for: a photo written where it asked, then OK. */
    public static void takePhoto(Activity screen) throws Exception {
        IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        BufferedImage photo = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 640; x++) {
            for (int y = 0; y < 480; y++) {
                photo.setRGB(x, y, x * 255 / 640 << 16 | y * 255 / 480 << 8);
            }
        }
        ImageIO.write(photo, "jpg", new File(out.getPath()));
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, null);
    }

    /** The first text field under {@code view}. */
    public static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lets the main looper and the network threads run until {@code done} gives a value (60 s at most). */
    public static <T> T until(Callable<T> done) throws Exception {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            T value = done.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Waits for the next toast and gives its text. */
    public static String toast(Runnable action) throws Exception {
        ShadowToast.reset();
        action.run();
        return until(ShadowToast::getTextOfLatestToast);
    }
}
