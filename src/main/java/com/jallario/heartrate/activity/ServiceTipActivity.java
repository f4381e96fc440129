/*
 * Shows the terms of service in a WebView and, when the caller asks for it, lets the user accept
 * or decline them. At start it picks a document type from the current language and asks
 * ServiceTipPresenter for a file name, then loads that file under a fixed base URL and service
 * path. Accepting calls the presenter, which answers through admitResult and either opens the user
 * edit page or the main tab. Backing out while acceptance is required starts a relogin action with
 * auto-login turned off.
 */
package com.jallario.heartrate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseBackBarActivity;
import com.jallario.heartrate.mvp.model.UserManager;
import com.jallario.heartrate.mvp.presenter.ServiceTipPresenter;
import com.jallario.heartrate.mvp.view.ServiceTipView;

import java.util.Locale;

public class ServiceTipActivity extends BaseBackBarActivity implements ServiceTipView {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.layoutAdmit)
    ViewGroup layoutAdmit;
    @BindView(R.id.tvNotAdmit)
    TextView tvNotAdmit;
    @BindView(R.id.tvAdmit)
    TextView tvAdmit;

    ServiceTipPresenter mPresenter;
    boolean isNeedAdmit;
    /**
     * Relative path placed between the base URL and the file name that the presenter returns.
     */
    final String servicePath = "tmp/qmjkRing/serviceTerms/";
    /**
     * Chooses where a successful acceptance leads: to the user edit page when true, otherwise to
     * the main tab with userManager.
     */
    boolean isOpenEditUser;
    UserManager userManager;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.setting_tv_tos));
        setTitleSize(16);
        setTitleTextColor(getResources().getColor(R.color.black));
        setBackBarBkg(getResources().getColor(R.color.white));
        setStatusColor(getResources().getColor(R.color.detail_comments_item_background2));
        setContentView(R.layout.activity_service_tip);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // Runs before the extras are read, and after setContentView so that binding finds the
        // views. With no bundle, both flags keep their false defaults and the accept bar keeps its
        // height.
        init();
        if (bundle != null) {
            userManager = bundle.getParcelable("userManager");
            isOpenEditUser = bundle.getBoolean("isOpenEditUser");
            if (bundle.getBoolean("isNeedAdmit")) {
                isNeedAdmit = true;
            } else {
                isNeedAdmit = false;
                ViewGroup.LayoutParams layoutParams = layoutAdmit.getLayoutParams();
                // Zero height hides the accept and decline buttons while keeping the view in the
                // layout.
                layoutParams.height = 0;
                layoutAdmit.setLayoutParams(layoutParams);
            }
        }

    }

    private void init() {
        ButterKnife.bind(this);
        tvAdmit.setOnClickListener(mClickListener);
        tvNotAdmit.setOnClickListener(mClickListener);
        mPresenter = new ServiceTipPresenter(this);
        mPresenter.bindView(this);
        // Type 2 is used only for English. Chinese and any other language keep type 1.
        int type = 1;
        if (!mLanguage.equals(Locale.CHINESE.getLanguage())) {
            if (mLanguage.equals(Locale.ENGLISH.getLanguage())) {//英文
                type = 2;
            }
        }
        mPresenter.getServiceUrl(type);
    }

    public static void newInstance(Context context, boolean isNeedAdmit, UserManager userManager, boolean isopenEdit) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNeedAdmit", isNeedAdmit);
        bundle.putParcelable("userManager", userManager);
        bundle.putBoolean("isOpenEditUser", isopenEdit);
        Intent intent = new Intent(context, ServiceTipActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    public void setPresenter(ServiceTipPresenter presenter) {
        // Replaces the presenter only when a different instance is passed in.
        if (mPresenter != presenter) {
            mPresenter = presenter;
        }
    }


    @Override
    public void getServiceUrlSuccess(String url) {
        // The resulting URL is the base, then servicePath, then the file name, with no separator
        // added before the name.
        webView.loadUrl(new StringBuilder("http://203.0.113.10:8011/")
                .append(servicePath).append(url).toString());
    }

    @Override
    public void noInternetView() {

    }

    @Override
    public void serverNoRespView() {

    }

    @Override
    public void admitResult(boolean success) {
        if (success) {
            if (isOpenEditUser) {
                EditUserInfoActivity.newInstance(this, null,
                        true, false);
            } else {
                MainTabActivity.onNewInstance(userManager, this);
            }
            finish();
        } else {
            Toast.makeText(this, getString(R.string.hint_admit_failed), Toast.LENGTH_SHORT).show();
        }
    }


    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvAdmit: {
                    mPresenter.admitNewestService();
                }
                break;
                case R.id.tvNotAdmit: {
                    // Declining just finishes. This does not go through onBackPressed, so the
                    // relogin intent is not sent.
                    finish();
                }
                break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // The relogin intent is started after the normal back handling; FLAG_ACTIVITY_CLEAR_TOP
        // brings a matching activity already in the task to the top and removes the ones above it.
        super.onBackPressed();
        if (isNeedAdmit) {
            Intent intent = new Intent();
            intent.setAction("com.jallario.heartrate.RELOGIN");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("autoLogin", false);
            this.startActivity(intent);
        }
    }

}
