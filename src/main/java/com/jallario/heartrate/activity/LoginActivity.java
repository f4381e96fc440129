/*
 * Runs the account login screen. It checks that both fields are filled, shows a progress dialog
 * and passes the credentials to LoginPresenter. After a successful login two replies come back in
 * either order: one says whether the newest service terms are accepted, the other whether the
 * manager has users. The flagService and flagUser fields make gotoServiceAc run only once both
 * have arrived, and it then opens the terms screen, the user-info editor or the main tabs. The
 * account dropdown is rebuilt from CacheManager, and EventBus lets another screen fetch the
 * logged-in manager.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseAlphaActivity;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.dialog.SimpleProgressDialog;
import com.jallario.heartrate.event.GetUserManagerEvent;
import com.jallario.heartrate.event.SendUserManagerEvent;
import com.jallario.heartrate.manager.CacheManager;
import com.jallario.heartrate.mvp.model.AccountBean;
import com.jallario.heartrate.mvp.model.UserManager;
import com.jallario.heartrate.mvp.presenter.LoginPresenter;
import com.jallario.heartrate.mvp.view.LoginView;
import com.jallario.heartrate.view.SpinerAccountWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * description：账户登录界面
 */

public class LoginActivity extends BaseAlphaActivity implements LoginView {
    @BindView(R.id.login_name)
    EditText loginName;
    @BindView(R.id.login_pwd)
    EditText loginPWD;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.login_cansee)
    ImageView loginCansee;
    @BindView(R.id.tvNotMainlandUser)
    TextView tvNotMainlandUser;
    @BindView(R.id.imgLogo)
    ImageView imgLogo;

    /**
     * Alpha handed to setMaskAlpha in onCreate; 0 is what is passed.
     */
    int defaultMaskAlpha = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tri_activity_login);
        setStatusColor(getResources().getColor(R.color.login_bkg_silver));
        setMaskAlpha(defaultMaskAlpha);
        setUseLightIcon(false);
        // initView must run before refreshAccount, because ButterKnife.bind inside it fills
        // loginName, which refreshAccount writes to.
        initView();
        refreshAccount();
        imgLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 快速连续点击logo时显示服务器地址
                long nowTime = System.currentTimeMillis();
                // A tap within 1000 ms of logoLastClickTime adds to count; a slower tap resets
                // count and moves the window start. Taps at 0, 300, 600 and 900 ms give counts 0,
                // 1, 2 and 3, so the toast shows on the fourth quick tap.
                if (nowTime - logoLastClickTime < 1000) {
                    count++;
                } else {
                    count = 0;
                    logoLastClickTime = nowTime;
                }
                // Shows a fixed server base URL, then resets count so the next run starts over.
                if (count == 3) {
                    String path = "http://203.0.113.10:8011/";
                    Toast.makeText(LoginActivity.this, path, Toast.LENGTH_SHORT).show();
                    count = 0;
                }
            }
        });
    }

    private void initView() {
        // Must come before the listener setup below, since loginBtn and tvNotMainlandUser are
        // bound fields and are null until this call.
        ButterKnife.bind(this);
        loginBtn.setOnClickListener(mClickListener);
        findViewById(R.id.login_forget).setOnClickListener(mClickListener);
        findViewById(R.id.login_reg).setOnClickListener(mClickListener);
        findViewById(R.id.login_list).setOnClickListener(mClickListener);
        findViewById(R.id.login_visible).setOnClickListener(mClickListener);
        SpannableString ss = new SpannableString(tvNotMainlandUser.getText());
        // The underline covers the whole label, from 0 to its length.
        ss.setSpan(new UnderlineSpan(), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvNotMainlandUser.setText(ss);
        tvNotMainlandUser.setOnClickListener(mClickListener);
        // Registration lets sendUserManager receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Clear both join flags so no earlier reply counts toward routing.
        flagService = false;
        flagUser = false;

        // Bound to this view here and unbound in onDestroy.
        mPresenter = new LoginPresenter();
        mPresenter.bindView(this);
    }

    private void fakeFillAccount() {
        loginName.setText("10000000000");
        loginPWD.setText("PASSWORD_PLACEHOLDER");
    }

    LoginPresenter mPresenter;

    SimpleProgressDialog simpleProgressDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unbindView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected Mode chooseAlphaMode() {
        return Mode.NORMAL_COLOR;
    }

    private SpinerAccountWindow<String> mSpinerAccount;
    private int visibleCount;

    /**
     * refreshAccount runs before the result check, so the dropdown is rebuilt from the cache even
     * when the child screen was cancelled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        refreshAccount();
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 32:
                // 来自忘记密码的返回
                loginName.setText(Preferences.getInstance().getUseraccount());
                loginPWD.setText(Preferences.getInstance().getPassword());
                break;
            // Both phone and email registration use this code, so either result fills the fields
            // from the account and password extras.
            case 33:
                // 来自注册的返回
                loginName.setText(data.getStringExtra("account"));
                loginPWD.setText(data.getStringExtra("password"));
                break;
            // A result with completeRegister true closes this screen; a null intent is ignored.
            case 2:
                if (data == null) {
                    return;
                }
                if (data.getBooleanExtra("completeRegister", false)) {
                    finish();
                }

                break;
        }
    }

    /**
     * These request codes must match the case labels 32 and 33 in onActivityResult.
     */
    final int forgetPwd = 32;
    final int registerAccount = 33;

    /**
     * State for the logo tap counter in onCreate.
     */
    int count = 0;
    long logoLastClickTime;

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Intent intent;
            switch (view.getId()) {
                case R.id.login_btn:
                    doLogin();
                    break;
                case R.id.login_forget:
                    //登录忘记密码

                    intent = ChangePwdActivity.newInstance(LoginActivity.this, true);
                    startActivityForResult(intent, forgetPwd);
                    break;
                case R.id.login_reg:
                    intent = UserRegisterActivity.newInstance(LoginActivity.this, false);
                    startActivityForResult(intent, registerAccount);
                    break;
                case R.id.login_list:
                    // mSpinerAccount is built by refreshAccount in onCreate; it is sized to the
                    // account field and anchored under it.
                    mSpinerAccount.setWidth(loginName.getWidth());
                    mSpinerAccount.showAsDropDown(loginName);
                    break;
                case R.id.login_visible:
                    // Odd counts show the password and even counts hide it; visibleCount starts at
                    // 0, so the first tap reveals it.
                    visibleCount++;
                    if (visibleCount % 2 == 0) {
                        loginPWD.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        loginCansee.setImageResource(R.drawable.login_visible);
                    } else {
                        loginPWD.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        loginCansee.setImageResource(R.drawable.seepwdicon);
                    }
                    break;
                case R.id.tvNotMainlandUser:
                    intent = new Intent();
                    intent.setClass(LoginActivity.this, EmailRegisterActivity.class);
                    startActivityForResult(intent, registerAccount);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * The account is checked first and then the password; either one empty shows a toast and
     * stops. The dialog is built once and reused, and hintLoginFailed or gotoServiceAc cancels it
     * when the presenter answers.
     */
    private void doLogin() {
        if (TextUtils.isEmpty(loginName.getText().toString())) {
            Toast.makeText(this, getString(R.string.hint_input_account_first), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(loginPWD.getText().toString())) {
            Toast.makeText(this, getString(R.string.hint_input_pwd_first), Toast.LENGTH_SHORT).show();
            return;
        }

        if (simpleProgressDialog == null) {
            simpleProgressDialog = new SimpleProgressDialog(LoginActivity.this).setMessage(getString(R.string.hint_logining)).create();
        }
        simpleProgressDialog.show();
        mPresenter.login(loginName.getText().toString()
                , loginPWD.getText().toString(), 1);

    }

    private void refreshAccount() {
        List<String> historyaccounts = new ArrayList<>();
        List<AccountBean> accounts = CacheManager.getInstance(this).getAccountBeans();
        if (accounts.size() > 0) {
            // Sorts newest login first; equal times return 1.
            Collections.sort(accounts, new Comparator<AccountBean>() {
                @Override
                public int compare(AccountBean o1, AccountBean o2) {
                    boolean r1 = o1.getLoginTime() > o2.getLoginTime();
                    return r1 ? -1 : 1;
                }
            });
            // Takes at most five accounts, so eight cached accounts yield the five most recent.
            // This local count hides the tap-counter field.
            int count = accounts.size() > 5 ? 5 : accounts.size();
            for (int i = 0; i < count; i++) {
                historyaccounts.add(accounts.get(i).getAccount());
            }
        }
        mSpinerAccount = new SpinerAccountWindow<>(this,
                historyaccounts, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Picking an entry closes the popup and copies that account into the name field.
                mSpinerAccount.dismiss();
                loginName.setText(historyaccounts.get(position));
            }
        });
        // Prefills the name field with the most recent account when there is one.
        if (historyaccounts.size() > 0) {
            loginName.setText(historyaccounts.get(0));
        }

    }


    /**
     * State shared by the two login follow-up replies. tmpUserManager is used for routing and for
     * event replies, and the two flags record which replies have arrived.
     */
    UserManager tmpUserManager;
    boolean isNewestService;
    boolean hasUser;
    boolean flagService;
    boolean flagUser;

    @Override
    public void setPresenter(LoginPresenter presenter) {
        // Replaces the presenter only when a different instance is passed.
        if (mPresenter != presenter) {
            mPresenter = presenter;
        }
    }


    @Override
    public void hintLoginSuccess(UserManager manager) {
        // The manager is marked as having no authorization when all five auth values are below 1.
        if (manager.getAuthRate() < 1 && manager.getAuthOxygen() < 1 && manager.getAuthBP() < 1 && manager.getAuthPI() < 1 && manager.getAuthBreath() < 1) {
            manager.setNoAuth(true);
        }
        tmpUserManager = manager;
        flagService = false;
        flagUser = false;
        // If the newest terms were never accepted, the service check is skipped and counted as
        // arrived with a result of not newest, so routing will go to the terms screen. The
        // user-count query always runs.
        if (!Preferences.getInstance().isAdmitNewestService()) {
            isNewestService = false;
            flagService = true;
        } else {
            mPresenter.isNewestService();
        }
        mPresenter.getUserCountByManagerId(manager.getId());
    }

    @Override
    public void noInternetView() {

    }

    @Override
    public void serverNoRespView() {

    }

    @Override
    public void hintLoginFailed(String s) {

        // simpleProgressDialog exists here because doLogin creates it before calling login.
        simpleProgressDialog.cancel();
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void checkHasUser(boolean hasUser) {
        checkUserResult(hasUser);
    }

    @Override
    public void checkFailed(String msg) {
        // A failed user check is treated as if users exist, so routing still goes on.
        checkUserResult(true);
    }

    private void checkUserResult(boolean hasUser) {
        // Whichever reply arrives second calls gotoServiceAc; the first one only records its
        // result and returns.
        flagUser = true;
        this.hasUser = hasUser;
        if (!flagService) {
            return;
        }
        gotoServiceAc(!isNewestService, hasUser);
    }


    @Override
    public void isNewestService(boolean newest) {
        // Mirror of checkUserResult for the service-terms reply.
        flagService = true;
        this.isNewestService = newest;
        if (!flagUser) {
            return;
        }
        gotoServiceAc(!newest, hasUser);

    }

    /**
     * Terms that are not accepted take priority and open the terms screen, which is told whether
     * users are missing. Otherwise a manager with no users edits user info, and one with users
     * goes to the main tabs.
     */
    private void gotoServiceAc(boolean need, boolean hasUser) {
        simpleProgressDialog.cancel();
        if (need) {
            Toast.makeText(this, getString(R.string.hint_read_newest_service), Toast.LENGTH_SHORT).show();
            ServiceTipActivity.newInstance(this, true, tmpUserManager, !hasUser);
        } else if (!hasUser) {
            EditUserInfoActivity.newInstance(this, null, true, false);
        } else {
            //跳转主界面

            MainTabActivity.onNewInstance(tmpUserManager, this);

        }
        // This screen stays open when there are no users; sendUserManager closes it later.
        if (hasUser) {
            finish();
        }
    }

    /**
     * With no thread mode given, EventBus runs this on the posting thread. It replies with the
     * stored manager and closes this screen.
     */
    @Subscribe
    public void sendUserManager(GetUserManagerEvent getUserManagerEvent) {
        EventBus.getDefault().post(new SendUserManagerEvent(tmpUserManager));
        finish();
    }

}
