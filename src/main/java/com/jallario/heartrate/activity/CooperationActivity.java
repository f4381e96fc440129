/*
 * Collects a name, phone number, WeChat id and reason for a cooperation request and passes them to
 * CooperationPresenter as a CooperationModel. One TextWatcher, shared by all four fields, keeps
 * the commit button disabled until every field holds text. The click handler repeats that check
 * before it builds the model. It then shows a progress dialog and posts a task through a Handler
 * that, 1200 ms later, closes the dialog and calls cooperationLoad. The presenter answers through
 * cooperationSuccess or cooperationFail, and each shows a toast.
 */
package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseBackBarActivity;
import com.jallario.heartrate.dialog.SimpleProgressDialog;
import com.jallario.heartrate.dialog.ToastUtil;
import com.jallario.heartrate.mvp.model.CooperationModel;
import com.jallario.heartrate.mvp.presenter.CooperationPresenter;
import com.jallario.heartrate.mvp.view.CooperationView;
import com.jallario.heartrate.util.EnableUtil;

import java.util.Calendar;

public class CooperationActivity extends BaseBackBarActivity implements CooperationView {
    private EditText ed_name;
    private EditText ed_tel;
    private EditText ed_weChat;
    private EditText ed_reason;
    private TextView btn_commit;
    private Handler handler = new Handler();
    private CooperationPresenter presenter;
    SimpleProgressDialog simpleProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooperation);
        setTitleSize(17f);
        setTitleText(getString(R.string.cooperation_needs));

        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_tel = (EditText) findViewById(R.id.ed_tel);
        ed_weChat = (EditText) findViewById(R.id.ed_wechat);
        ed_reason = (EditText) findViewById(R.id.ed_coopration);
        btn_commit = (TextView) findViewById(R.id.btn_cooperaion);

        ed_name.addTextChangedListener(editWatcher);
        ed_tel.addTextChangedListener(editWatcher);
        ed_weChat.addTextChangedListener(editWatcher);
        ed_reason.addTextChangedListener(editWatcher);

        btn_commit.setOnClickListener(mClickListener);

        presenter = new CooperationPresenter();
        presenter.bindView(this);

        //set btn to disable and not clickable
        EnableUtil.disableView(btn_commit);
        btn_commit.setClickable(false);
    }

    @Override
    public void noInternetView() {

    }

    @Override
    public void serverNoRespView() {

    }

    /**
     * @action:set listener to btnstatus
     * */
    TextWatcher editWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // This reads every field rather than s, so the result does not depend on which of the four
        // fields changed.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            /**
             * @action:judge all edit if writed or not
             * */
            if(ed_name.getText().length()>0 && ed_reason.getText().length()>0 && ed_tel.getText().length()>0 && ed_weChat.getText().length()>0){
                EnableUtil.enableView(btn_commit);
                btn_commit.setClickable(true);
            } else {
                EnableUtil.disableView(btn_commit);
                btn_commit.setClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * @action:the btu listener
     * */
    NoDoubleClickListener mClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View view) {
            /**
             * @action:if texts are all writed,send data to server.Or tips to writes
             * */
            if(ed_name.getText().length()>0 && ed_reason.getText().length()>0 && ed_tel.getText().length()>0 && ed_weChat.getText().length()>0){
                final CooperationModel cooperationModel = new CooperationModel();
                cooperationModel.setName(ed_name.getText().toString());
                cooperationModel.setTel(ed_tel.getText().toString());
                cooperationModel.setWechat(ed_weChat.getText().toString());
                cooperationModel.setRason(ed_reason.getText().toString());

                showDialog(getString(R.string.cooperation_load));

                // The request goes out after a 1200 ms delay, and the dialog is cancelled just
                // before cooperationLoad runs, so it is gone while the presenter works.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(simpleProgressDialog!=null){
                            simpleProgressDialog.cancel();
                        }
                        presenter.cooperationLoad(cooperationModel);
                    }
                },1200);
            } else {
                Toast.makeText(CooperationActivity.this,getString(R.string.cooperation_write_all),Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void cooperationSuccess() {
        ToastUtil.makeToast(this,0,1,getString(R.string.cooperation_success),1);
    }

    @Override
    public void cooperationFail(String reason) {
        // This shows a fixed message whatever reason the presenter passes.
        ToastUtil.makeToast(this,0,1,getString(R.string.coopreation_fail),1);
    }

    @Override
    public void setPresenter(CooperationPresenter presenter) {
        this.presenter = presenter;
    }

    void showDialog(String message) {
        // Each call builds a new dialog and overwrites the field, and the delayed task cancels
        // whichever dialog the field holds when it runs.
        simpleProgressDialog = new SimpleProgressDialog(this).setMessage(message).create();
        simpleProgressDialog.show();
    }

    /**
     * This drops clicks that come within 1200 ms of the last accepted one. For example, after a
     * click accepted at t=5000, a click at 6100 (diff 1100) is ignored and does not update
     * lastClickTime, while one at 6300 (diff 1300) passes and becomes the new lastClickTime.
     */
    public abstract class NoDoubleClickListener implements View.OnClickListener {
        public static final int MIN_CLICK_DELAY_TIME = 1200;
        private long lastClickTime = 0;
        @Override
        public void onClick(View view) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoDoubleClick(view);
            }
        }
        protected abstract void onNoDoubleClick(View view);
    }
}
