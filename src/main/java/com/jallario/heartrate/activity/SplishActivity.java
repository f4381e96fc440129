/*
 * Shows a splash image chosen by locale for 2000 ms and then routes the user. When the
 * first-download flag in Preferences is false, it enables sound effects and opens the guide. With
 * a saved account and password it logs in through LoginPresenter; otherwise it opens the login
 * screen. After a successful login two answers are awaited, the newest-service status and whether
 * the manager has monitored users, and flagUser and flagService let whichever arrives last call
 * gotoServiceAc. A GetUserManagerEvent is answered by posting the logged-in UserManager and
 * finishing.
 */
package com.jallario.heartrate.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.config.SettingPref;
import com.jallario.heartrate.event.GetUserManagerEvent;
import com.jallario.heartrate.event.SendUserManagerEvent;
import com.jallario.heartrate.mvp.model.UserManager;
import com.jallario.heartrate.mvp.presenter.LoginPresenter;
import com.jallario.heartrate.mvp.view.LoginView;
import com.jallario.heartrate.util.KPIHelper;

import fishychen.lib.fishyconsole.FlameConsole;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SplishActivity extends Activity implements LoginView {

    private final int SPLISH_DELAY_TIME = 2000;

    private ImageView img_splish;

    /**
     * Holds the delayed doLogin; onDestroy removes it, so login never starts after the activity is
     * gone.
     */
    private Handler handler = new Handler();
    private LoginPresenter presenter;
    /**
     * Kept from hintLoginSuccess so it can be handed to the next screen and to GetUserManagerEvent
     * requests.
     */
    UserManager tmpUserManager;
    boolean hasUser;//当前用户是否有受检用户

    /**
     * flagUser and flagService mark that the user-count answer and the newest-service answer have
     * arrived; neither is ever reset.
     */
    boolean flagUser;
    boolean flagService;
    boolean isNewestService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.NewAppTheme);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tri_activity_splish);
        initView();

        FlameConsole.openConsole();
        // Logs KPIHelper.isNeedAdjustBp for a fixed list of inputs under the "testMath" tag; the
        // results are not used.
        Log.i("testMath","1:"+ KPIHelper.isNeedAdjustBp(1));
        Log.i("testMath","7:"+KPIHelper.isNeedAdjustBp(7));
        Log.i("testMath","8:"+KPIHelper.isNeedAdjustBp(8));
        Log.i("testMath","12:"+KPIHelper.isNeedAdjustBp(12));
        Log.i("testMath","15:"+KPIHelper.isNeedAdjustBp(15));
        Log.i("testMath","19:"+KPIHelper.isNeedAdjustBp(19));
        Log.i("testMath","24:"+KPIHelper.isNeedAdjustBp(24));
        Log.i("testMath","63:"+KPIHelper.isNeedAdjustBp(63));
        Log.i("testMath","80:"+KPIHelper.isNeedAdjustBp(80));
        Log.i("testMath","110:"+KPIHelper.isNeedAdjustBp(110));
        Log.i("testMath","168:"+KPIHelper.isNeedAdjustBp(168));
    }

    private void initView() {
        img_splish = (ImageView) findViewById(R.id.img_splish);

        setBackGround();

        presenter = new LoginPresenter();
        presenter.bindView(this);
        // Registered here and unregistered in onDestroy, so sendUserManager can run only while the
        // splash is alive.
        EventBus.getDefault().register(this);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doLogin();
            }
        }, SPLISH_DELAY_TIME);
    }

    private void setBackGround() {
        // Only the English language code selects the English image; every other locale gets the
        // default one.
        if (Locale.getDefault().getLanguage().equals("en")) {
            img_splish.setImageResource(R.mipmap.bg_splish_en);
        } else {
            img_splish.setImageResource(R.mipmap.bg_splish);
        }
    }


    private void doLogin() {
        // Null stored values become empty strings, so the equality checks below cannot throw.
        String userName = (Preferences.getInstance().getUseraccount() == null) ? ""
                : Preferences.getInstance().getUseraccount();
        String userPassword = (Preferences.getInstance().getPassword() == null) ? "" :
                Preferences.getInstance().getPassword();

        // When the flag is false the guide opens and no login is attempted. Otherwise auto-login
        // needs both account and password to be non-empty, and the login screen opens if either is
        // missing.
        if (!Preferences.getInstance().getFirstDownLoad()) {
            SettingPref.setPlaySoundEffect(this, true);
            //启动引导页
            Intent intent = new Intent(this, GuidePageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            //是否用户已经登陆
            if (!userName.equals("") && !userPassword.equals(""))
                presenter.login(userName, userPassword, 1);
            else {
                //进入登陆页
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
            }
        }
    }

    @Override
    public void hintLoginSuccess(UserManager userManager) {
        // If all five authorization values are below 1, the manager is marked as having no
        // authorization before it is stored.
        if (userManager.getAuthRate() < 1 && userManager.getAuthOxygen() < 1
                && userManager.getAuthBP() < 1 && userManager.getAuthPI() < 1 && userManager.getAuthBreath() < 1) {
            userManager.setNoAuth(true);
        }
        tmpUserManager=userManager;

        //判断用户是否要接受最新服务
        if (!Preferences.getInstance().isAdmitNewestService()) {
            // With the preference unset, the service answer counts as already in with status
            // false, so gotoServiceAc later receives true and opens the service tip screen.
            flagService=true;
            isNewestService=false;
        }else {
            presenter.isNewestService();
        }

        //查询是否有受检用户
        presenter.getUserCountByManagerId(userManager.getId());
    }

    /**
     * 登录失败
     *
     * @param msg
     */
    @Override
    public void hintLoginFailed(String msg) {
        // A failed login always falls back to the login screen.
        startActivity(new Intent(SplishActivity.this, LoginActivity.class));
        finish();
    }

    /**
     * 查看受检用户是否存在
     *
     * @param hasUser
     */
    @Override
    public void checkHasUser(boolean hasUser) {
        checkUserResult(hasUser);
    }

    /**
     * A failed user-count query is handled as if monitored users exist, and the flow continues on
     * that basis.
     */
    @Override
    public void checkFailed(String msg) {
        //默认为有受检用户
        checkUserResult(true);
    }

    @Override
    public void noInternetView() {

    }

    @Override
    public void serverNoRespView() {

    }

    /**
     * Records the answer and goes on only if the service answer has also arrived. isNewestService
     * mirrors this, so whichever of the two callbacks runs second does the navigation.
     */
    private void checkUserResult(boolean hasUser) {
        flagUser=true;
        this.hasUser=hasUser;
        if (!flagService)
            return;
        gotoServiceAc(!isNewestService, hasUser);
    }

    @Override
    public void isNewestService(boolean status) {
        flagService=true;
        isNewestService=status;
        if (!flagUser)
            return;
        gotoServiceAc(!isNewestService, hasUser);
    }

    /**
     * Example: status false with hasUser true shows a toast and ServiceTipActivity, then finishes.
     * Status true with hasUser false opens EditUserInfoActivity. In that second case the splash
     * stays open behind the next screen until a GetUserManagerEvent closes it.
     */
    private void gotoServiceAc(boolean isToNewestService, boolean hasUser){
        if (isToNewestService) {
            Toast.makeText(this, getString(R.string.hint_read_newest_service), Toast.LENGTH_SHORT).show();
            ServiceTipActivity.newInstance(this, true, tmpUserManager, !hasUser);
        }else {
            if (hasUser){
                MainTabActivity.onNewInstance(tmpUserManager, this);
            }else {
                //修改资料页
                EditUserInfoActivity.newInstance(this, null, true, false);
            }
        }

        if (hasUser)
            finish();
    }

    @Override
    public void setPresenter(LoginPresenter presenter) {

    }

    /**
     * Replies with the stored UserManager, which is still null if login has not succeeded yet,
     * then closes the splash.
     */
    @Subscribe
    public void sendUserManager(GetUserManagerEvent event) {
        EventBus.getDefault().post(new SendUserManagerEvent(tmpUserManager));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a still-pending doLogin before unbinding the presenter and leaving the event bus.
        handler.removeCallbacksAndMessages(null);
        presenter.unbindView();
        EventBus.getDefault().unregister(this);
    }
}
