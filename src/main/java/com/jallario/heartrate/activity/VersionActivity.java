/*
 * Shows three blocks of version text: the installed app's version code and name from the package
 * manager, a firmware version, and a list of server and algorithm package versions. Both remote
 * values come from a VersionQueryPresenter, which the activity binds in init and unbinds in
 * onDestroy. Results arrive through the VersionQueryView success and failed callbacks, and each
 * callback writes into its own TextView. The single menu item clears the two remote views and asks
 * the presenter for both values again.
 */
package com.jallario.heartrate.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseBackBarActivity;
import com.jallario.heartrate.exception.ExceptionUtil;
import com.jallario.heartrate.exception.QMJKException;
import com.jallario.heartrate.mvp.model.VersionModel;
import com.jallario.heartrate.mvp.presenter.VersionQueryPresenter;
import com.jallario.heartrate.mvp.view.VersionQueryView;

public class VersionActivity extends BaseBackBarActivity implements
        VersionQueryView, BaseBackBarActivity.OnMenuItemClickLisener {

    @BindView(R.id.tvVerApp)
    TextView tvVerApp;
    @BindView(R.id.tvVerFirmware)
    TextView tvVerFirmware;
    @BindView(R.id.tvVerOther)
    TextView tvVerOther;

    /**
     * Created in init. onDestroy calls unbindView on it, so it must be set before the activity is
     * destroyed.
     */
    VersionQueryPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tri_activity_version);
        setTitleText(getString(R.string.version_query_title));
        setTitleTextColor(this.getResources().getColor(R.color.black));
        // init binds the views and starts the queries, so it must run after setContentView. Every
        // view it fills has to exist in the inflated layout.
        init();
        // Adds one menu entry with orange text at size 16. Clicks on it reach onMenuItemClicked
        // through the listener set on the next line.
        addMenuItem(new BackBarMenu(getString(R.string.text_research),
                getResources().getColor(R.color.text_color_orange), 16f));
        setOnMenuItemClickLisener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unbindView();
    }

    private void init() {
        // Binds the annotated fields before any of them is written below.
        ButterKnife.bind(this);
        mPresenter = new VersionQueryPresenter();
        mPresenter.bindView(this);
        PackageManager manager = this.getPackageManager();
        try {
            // Flags of 0 ask only for the basic package record, which is enough for versionCode
            // and versionName.
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            int versionCode = info.versionCode;
            String versionName = info.versionName;
            tvVerApp.setText("app内部版本号：" + versionCode + "\n" + "app外部版本号：" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("应用包名解析错误"));
        }

        mPresenter.queryVersion();
        mPresenter.queryBLEVersion();

    }

    @Override
    public void noInternetView() {

    }

    @Override
    public void serverNoRespView() {

    }

    /**
     * Replaces the held presenter only when a different instance is passed.
     */
    @Override
    public void setPresenter(VersionQueryPresenter presenter) {
        if (mPresenter != presenter) {
            mPresenter = presenter;
        }
    }

    @Override
    public void queryOtherSuccess(VersionModel model) {
        String hrv = model.getHrvVersion();
        String hr = model.getHrVersion();
        String drug = model.getDrugVersion();
        String preg = model.getPregVersion();
        String bp = model.getBpVersion();
        String algorithm = model.getAlgorithmServerVersion();
        String cloud = model.getCloudServerVersion();
        String qmjk = model.getQmjkRing();

        tvVerOther.setText("hr算法包: " + hr
                + "\n吸毒算法包: " + drug
                + "\n怀孕算法包: " + preg
                + "\nbp算法包: " + bp
                + "\n算法服务器: " + algorithm
                + "\n云平台业务服务器: " + cloud
                + "\n健康指环服务器: " + qmjk);

        // hrv is added on its own appended line only when the model returns a non-empty value. The
        // other seven values are always written, in the fixed order above.
        if (!TextUtils.isEmpty(hrv)) {
            String hrvStr = "\nhrv算法包：" + hrv;
            tvVerOther.append(hrvStr);
        }

    }

    @Override
    public void queryOtherFailed(String msg) {
        // The failure message is shown as a toast and also left in the view in place of the
        // version list.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        tvVerOther.setText(msg);
    }

    @Override
    public void queryFirmSuccess(String ver) {
        tvVerFirmware.setText("固件版本： " + ver);
    }

    @Override
    public void queryFirmFailed(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        tvVerFirmware.setText(msg);
    }

    @Override
    public void onMenuItemClicked(BackBarMenu menu) {
        // Empties both remote views first, so stale results are not shown while the new queries
        // run. The app version line is left as it is.
        tvVerOther.setText("");
        tvVerFirmware.setText("");
        mPresenter.queryVersion();
        mPresenter.queryBLEVersion();
    }

}
