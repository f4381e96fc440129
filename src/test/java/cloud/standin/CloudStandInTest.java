/*
 * Robolectric tests that drive the app's register and login presenters, and the SDK's
 * QmjkHttpUtil.postRequest, against CloudStandIn, which is started before each test. Views are
 * dynamic proxies whose Calls handler records every view call. Answers arrive asynchronously, so
 * the tests poll with short sleeps and idle the main looper where presenters post to it. pulse()
 * builds samples with a known beat rate, so the rate and pressure answers can be checked against
 * it.
 */
package cloud.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.R;
import com.jallario.heartrate.account.Run;
import com.jallario.heartrate.mvp.model.UserManager;
import com.jallario.heartrate.mvp.presenter.LoginPresenter;
import com.jallario.heartrate.mvp.presenter.RegisterPresenter;
import com.jallario.heartrate.mvp.view.LoginView;
import com.jallario.heartrate.mvp.view.UserRegView;
import com.mimeren.qmjkcloud.listener.OnResponseNetworkListener;
import com.mimeren.qmjkcloud.util.QmjkHttpUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The app's calls reach the server stand-in through the proxy setting, and fail when it is gone. */
@RunWith(RobolectricTestRunner.class)
public class CloudStandInTest {

    @Rule
    public final Run.Clean clean = new Run.Clean();

    /** Records the calls a presenter makes on its view. */
    private static final class Calls implements InvocationHandler {
        /**
         * Each entry is {method name, first argument, second argument}, with null where the call
         * had fewer arguments.
         */
        final List<Object[]> calls = new ArrayList<Object[]>();

        @Override
        public synchronized Object invoke(Object proxy, Method method, Object[] args) {
            // setPresenter calls are left out, so the count holds only the presenter's answers.
            if (!method.getName().equals("setPresenter")) {
                calls.add(new Object[]{method.getName(), args == null ? null : args[0], args == null || args.length < 2 ? null : args[1]});
            }
            return null;
        }

        /** Runs the main looper until the view got n calls; returns the last. */
        Object[] await(int n) throws InterruptedException {
            // At most 200 rounds of 50 ms, about ten seconds; idling the main looper each round
            // runs the callbacks posted to it.
            for (int i = 0; i < 200 && size() < n; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertTrue("no answer", size() >= n);
            // Calls are counted from 1 over the view's whole life, so the second answer is
            // await(2).
            return calls.get(n - 1);
        }

        synchronized int size() {
            return calls.size();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T view(Class<T> type, Calls calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, calls);
    }

    @Before
    public void start() {
        CloudStandIn.start();
    }

    @Test
    public void registerThenLoginThroughTheAppsHttpLayer() throws Exception {
        Calls reg = new Calls();
        RegisterPresenter register = new RegisterPresenter();
        register.bindView(view(UserRegView.class, reg));
        register.register("13800000001", "secret1");
        // Index 1 is the view call's first argument, which is TRUE for the new account.
        assertEquals(Boolean.TRUE, reg.await(1)[1]);
        register.register("13800000001", "other");
        // Registering the same number again puts the reg_fail text in the second argument, at
        // index 2.
        assertEquals(GlobleApplication.context.getString(R.string.reg_fail), reg.await(2)[2]);

        Calls in = new Calls();
        LoginPresenter login = new LoginPresenter();
        login.bindView(view(LoginView.class, in));
        login.login("13800000001", "wrong", 1);
        assertEquals(GlobleApplication.context.getString(R.string.login_error), in.await(1)[1]);
        login.login("13800000001", "secret1", 1);
        Object[] ok = in.await(2);
        assertEquals("hintLoginSuccess", ok[0]);
        assertEquals("13800000001", ((UserManager) ok[1]).getUserAccount());

        // With the server gone, the same login fails at the network level and the view is told
        // error_net_timeout.
        CloudStandIn.stop();
        login.login("13800000001", "secret1", 1);
        assertEquals(GlobleApplication.context.getString(R.string.error_net_timeout), in.await(3)[1]);
    }

    /** The SDK's 610 samples (five seconds at 120 a second) of a finger as the test ring's: each beat a main bump and a smaller later one. */
    private static JSONArray pulse(double bpm) throws Exception {
        JSONArray data = new JSONArray();
        for (int i = 0; i < 610; i++) {
            // ph is the position within the current beat: seconds i/120 times beats per second
            // bpm/60, kept to [0,1). At 60 bpm, i = 60 is 0.5 s, so ph = 0.5, the top of the
            // smaller bump.
            double ph = (i / 120.0 * bpm / 60) % 1.0;
            double beat = Math.exp(-Math.pow((ph - 0.2) / 0.08, 2)) + 0.3 * Math.exp(-Math.pow((ph - 0.5) / 0.1, 2));
            data.put(new JSONObject().put("ir", 50000 + 500 * beat).put("red", 40000 + 300 * beat));
        }
        return data;
    }

    /** What the device SDK's cloud answers to the action. */
    private static JSONObject post(String action, JSONObject body) throws Exception {
        // answer[0] holds the what code and answer[1] the body. The body is stored first, so the
        // poll, which waits on answer[0], finds it already set.
        final Object[] answer = new Object[2];
        QmjkHttpUtil.postRequest(GlobleApplication.context, body, action, new OnResponseNetworkListener() {
            @Override
            public void onNetworkResponse(int what, Object body) {
                answer[1] = body;
                answer[0] = what;
            }
        });
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, answer[0]);
        return new JSONObject(answer[1].toString());
    }

    @Test
    public void deviceSdkCloudComputesTheRateFromTheSamples() throws Exception {
        for (double bpm : new double[]{45, 58, 150}) {
            JSONObject rate = post("calculateHRBreath.do", new JSONObject().put("data", pulse(bpm)));
            // Each generated rate must come back within 2 bpm, for rates from 45 to 150.
            assertEquals(bpm, rate.getJSONObject("data").getDouble("rate"), 2);
        }
    }

    @Test
    public void deviceSdkCloudGivesPressuresOnlyInTheRangesTheSdkTakes() throws Exception {
        JSONObject in = new JSONObject().put("userId", "u1").put("infoHigh", 110).put("infoLow", 70);
        // At 45 bpm the answer's high equals the infoHigh sent, 110. in.put changes the same
        // object, so the next request sends the same user and pressures with the 150 bpm data in
        // place of the 45 bpm data.
        assertEquals(110, post("calculateAll.do", in.put("data", pulse(45))).getDouble("high"), 0);
        JSONObject fast = post("calculateAll.do", in.put("data", pulse(150)));
        // optDouble's defaults lie inside each range, so an answer without high or low passes. An
        // answer that has them must lie in 60..260 and 30..180.
        assertTrue(fast.toString(), fast.optDouble("high", 60) >= 60 && fast.optDouble("high", 260) <= 260);
        assertTrue(fast.toString(), fast.optDouble("low", 30) >= 30 && fast.optDouble("low", 180) <= 180);
    }
}
