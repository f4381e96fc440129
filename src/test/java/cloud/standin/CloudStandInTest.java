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
        final List<Object[]> calls = new ArrayList<Object[]>();

        @Override
        public synchronized Object invoke(Object proxy, Method method, Object[] args) {
            if (!method.getName().equals("setPresenter")) {
                calls.add(new Object[]{method.getName(), args == null ? null : args[0], args == null || args.length < 2 ? null : args[1]});
            }
            return null;
        }

        /** Runs the main looper until the view got n calls; returns the last. */
        Object[] await(int n) throws InterruptedException {
            for (int i = 0; i < 200 && size() < n; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertTrue("no answer", size() >= n);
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
        assertEquals(Boolean.TRUE, reg.await(1)[1]);
        register.register("13800000001", "other");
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

        CloudStandIn.stop();
        login.login("13800000001", "secret1", 1);
        assertEquals(GlobleApplication.context.getString(R.string.error_net_timeout), in.await(3)[1]);
    }

    @Test
    public void deviceSdkCloudComputesTheRateFromTheSamples() throws Exception {
        JSONArray data = new JSONArray();
        for (int i = 0; i < 610; i++) {
            double beat = Math.sin(2 * Math.PI * 1.2 * i / 60.0); // 72 beats a minute at 60 samples a second
            data.put(new JSONObject().put("ir", 50000 + 500 * beat).put("red", 40000 + 300 * beat));
        }
        final Object[] answer = new Object[2];
        QmjkHttpUtil.postRequest(GlobleApplication.context, new JSONObject().put("data", data), "calculateHRBreath.do",
                new OnResponseNetworkListener() {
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
        assertEquals(72, new JSONObject(answer[1].toString()).getJSONObject("data").getDouble("rate"), 1.5);
    }
}
