/*
 * Lets the user enter a new high and low blood pressure value for a user passed in through the
 * launching intent, and submits them through BpAdjustPresenter. newInstance packs the
 * UserInfoExtra into a nested bundle that initView unpacks. A shared TextWatcher keeps the save
 * button enabled only while both fields hold text. The save click validates the values, shows a
 * progress dialog and calls the presenter. The presenter answers through adjustBpSuccess, which
 * finishes the screen and posts refresh events, or through adjustBpFailed, which dismisses the
 * dialog so the user can try again.
 */
package com.jallario.heartrate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseBackBarActivity;
import com.jallario.heartrate.aidl.AIDLBridgeConn;
import com.jallario.heartrate.dialog.SimpleProgressDialog;
import com.jallario.heartrate.event.BpAdjustFinishEvent;
import com.jallario.heartrate.event.RefreshUserInfoEvent;
import com.jallario.heartrate.exception.UserParamException;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.mvp.presenter.BpAdjustPresenter;
import com.jallario.heartrate.mvp.view.BpAdjustView;
import com.jallario.heartrate.util.EnableUtil;
import com.pgyersdk.crash.PgyCrashManager;

import org.greenrobot.eventbus.EventBus;

public class BpAdjustActivity extends BaseBackBarActivity implements BpAdjustView {

    @BindView(R.id.editHigh)
    EditText editHigh;
    @BindView(R.id.editLow)
    EditText editLow;
    @BindView(R.id.tvSave)
    TextView tvSave;

    UserInfoExtra userInfoExtra;
    String oldUserName;

    SimpleProgressDialog simpleProgressDialog;
    BpAdjustPresenter mPresenter;

    /**
     * Nests the user info as the parcelable "userInfo" inside a bundle stored under the extra
     * "bundle". initView reads exactly these two keys, so callers should start the screen through
     * this method.
     */
    public static void newInstance(Context context, UserInfoExtra userInfoExtra) {
        Intent intent = new Intent();
        intent.setClass(context, BpAdjustActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("userInfo", userInfoExtra);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bp_adjust);
        setTitleText(getString(R.string.title_bp_adjust));

        initView();
    }

    private void initView() {
        ButterKnife.bind(this);

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        userInfoExtra = bundle.getParcelable("userInfo");
        //保存管理用户旧的name
        oldUserName = userInfoExtra.getUserName();

        // Both fields share one watcher, so editing either one re-evaluates the save button from
        // the contents of both.
        editHigh.addTextChangedListener(editWatcher);
        editLow.addTextChangedListener(editWatcher);

        // Clearing both fields starts the form empty, so the check below disables save until the
        // user types in each field.
        editHigh.setText("");
        editLow.setText("");

        if (TextUtils.isEmpty(editHigh.getText()) || TextUtils.isEmpty(editLow.getText())) {
            EnableUtil.disableView(tvSave);
        } else {
            EnableUtil.enableView(tvSave);
        }

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save is only enabled while both fields are non-empty, so the parsing here and in
                // isBpValueLegal has text to read. The dialog stays up until the presenter
                // answers.
                if (isBpValueLegal()) {
                    int getHigh = Integer.valueOf(editHigh.getText().toString());
                    int getLow = Integer.valueOf(editLow.getText().toString());
                    userInfoExtra.setInfoHigh(getHigh);
                    userInfoExtra.setInfoLow(getLow);
                    simpleProgressDialog.show();
                    mPresenter.adjustBpTime(userInfoExtra.getInfoHigh(), userInfoExtra.getInfoLow(), userInfoExtra);
                }
            }
        });

        // The dialog is built before any click can arrive, since the listener above only runs
        // after initView returns.
        if (simpleProgressDialog == null) {
            simpleProgressDialog = new SimpleProgressDialog(this).setMessage(getString(R.string.hint_editing)).create();
        }
        mPresenter = new BpAdjustPresenter();
        mPresenter.bindView(this);

    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: high must exceed
     * low, low must be within 30..180, and high within 60..220, all inclusive. For example, 120/80
     * passes, 80/90 fails the first rule, and 250/90 passes the first two rules but fails the high
     * range.
     */
    boolean isBpValueLegal() {
        int inpuHigh = Integer.valueOf(editHigh.getText().toString());
        int inpuLow = Integer.valueOf(editLow.getText().toString());

        if (inpuHigh <= inpuLow) {
            Toast.makeText(this, getString(R.string.error_highlow_pressure_logic),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        if (inpuLow < 30 || inpuLow > 180) {
            Toast.makeText(this, getString(R.string.error_low_input), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (inpuHigh < 60 || inpuHigh > 220) {
            Toast.makeText(this, getString(R.string.error_high_input), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    TextWatcher editWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (TextUtils.isEmpty(editHigh.getText()) || TextUtils.isEmpty(editLow.getText())) {
                EnableUtil.disableView(tvSave);
            } else {
                EnableUtil.enableView(tvSave);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public void setPresenter(BpAdjustPresenter presenter) {
        // Replaces the presenter created in initView; the save click uses whichever presenter is
        // set at that moment.
        mPresenter = presenter;
    }

    @Override
    public void serverNoRespView() {

    }

    @Override
    public void noInternetView() {

    }


    @Override
    public void adjustBpSuccess() {
        // finish() only schedules closing, so the steps below still run. They are the crash report
        // when no old user name was captured, the bridge call with the name captured at load time
        // and the current one, and the finish event.
        BpAdjustActivity.this.setResult(RESULT_OK);
        Toast.makeText(this, getString(R.string.hint_edit_success), Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new RefreshUserInfoEvent());
        finish();

        if (TextUtils.isEmpty(oldUserName)) {
            PgyCrashManager.reportCaughtException(this, new UserParamException("更新操作，不可能存在无效的旧userName！"));
        }
        AIDLBridgeConn.newInstance().userManage(1, oldUserName, userInfoExtra.getUserName());
        EventBus.getDefault().post(new BpAdjustFinishEvent());

    }

    @Override
    public void adjustBpFailed(String msg) {
        // Cancelling the dialog hands control back to the form so the values can be edited and
        // saved again.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        simpleProgressDialog.cancel();
    }
}
