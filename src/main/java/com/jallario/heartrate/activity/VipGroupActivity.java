/*
 * Lists the members of the group tied to the stored manager id, shows the group's business name,
 * and lets the user remove a member after a confirm dialog. On every start the activity asks the
 * VipGroupPresenter for the business info and puts the FriendLoadLayout into its loading state.
 * The presenter answers through the VipGroupView callbacks, which switch that layout to success or
 * error and fill the CpUserAdapter. The adapter's exit callback opens the dialog, whose confirm
 * button hands the chosen member to the presenter; a successful exit removes that member from the
 * adapter.
 */
package com.jallario.heartrate.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseBackBarActivity;
import com.jallario.heartrate.adapter.CpUserAdapter;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.mvp.model.GroupBean;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.mvp.presenter.VipGroupPresenter;
import com.jallario.heartrate.mvp.view.VipGroupView;
import com.jallario.heartrate.dialog.TipDialog;
import com.jallario.heartrate.view.FriendLoadLayout;

import java.util.ArrayList;
import java.util.List;

public class VipGroupActivity extends BaseBackBarActivity implements VipGroupView {

    @BindView(R.id.imgCompany)
    ImageView imgCompany;
    @BindView(R.id.tvCompany)
    TextView tvCompany;
    @BindView(R.id.friendLayout)
    FriendLoadLayout friendLoadLayout;
    @BindView(R.id.userRecycler)
    RecyclerView userRecyclerView;
    /**
     * Created and bound in initView. The dialog's confirm handler checks it for null before using
     * it.
     */
    VipGroupPresenter mPresenter;
    CpUserAdapter adapter;
    /**
     * Built once, on first use, and reused for every later removal.
     */
    TipDialog dExitGroup;
    /**
     * Holds the most recently chosen member, which the confirm handler reads when it fires.
     */
    UserInfoExtra tmpUserInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tri_activity_vip_group);
        setTitleText(getString(R.string.title_vip_group));

        initView();
    }

    private void initView() {
        ButterKnife.bind(this);
        // The error text set here is only the default. A failed query replaces it with the
        // server's message.
        friendLoadLayout.setLoadText(getString(R.string.hint_loading));
        friendLoadLayout.setErrorText(getString(R.string.error_no_vipgroup));
        friendLoadLayout.setErrorImg(R.mipmap.icon_no_data_emoji);
        // Starts empty; rows appear only after getGroupFollowerSuccess replaces the data.
        adapter = new CpUserAdapter(this, new ArrayList<UserInfoExtra>());
        adapter.setOnFuncListener(new CpUserAdapter.OnFuncListener() {
            @Override
            public void onExit(View view, UserInfoExtra groupBean) {
                dialogExitGroup(groupBean);
            }
        });

        userRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        userRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));

        userRecyclerView.setAdapter(adapter);

        mPresenter = new VipGroupPresenter();
        mPresenter.bindView(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs in onStart rather than onCreate, so the list is fetched again each time the screen
        // becomes visible, for example after returning from another screen.
        mPresenter.getBusinessInfo(Preferences.getInstance().getManagerId());
        friendLoadLayout.loading();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void dialogExitGroup(UserInfoExtra userInfo) {

        // Stored in a field because the dialog and its listeners are created only once, so a
        // listener cannot capture the member passed on a later call. The confirm handler therefore
        // reads the latest value from this field.
        tmpUserInfo = userInfo;

        if (dExitGroup == null) {
            dExitGroup = new TipDialog.Builder(this)
                    .setMessage(getString(R.string.hint_confirm_exit_login))
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mPresenter == null) {
                                return;
                            }
                            // The dialog is cancelled only after the request is handed to the
                            // presenter. The result arrives later through unFollowSuccess or
                            // unFollowFailed.
                            mPresenter.exitBusiness(tmpUserInfo);
                            dExitGroup.cancel();
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dExitGroup.cancel();
                        }
                    })
                    .create();
        }

        dExitGroup.show();
    }

    @Override
    public void noInternetView() {

    }

    @Override
    public void serverNoRespView() {

    }

    @Override
    public void setPresenter(VipGroupPresenter presenter) {
        if (mPresenter != presenter) {
            mPresenter = presenter;
        }
    }

    @Override
    public void getGroupFollowerSuccess(GroupBean bean) {
        friendLoadLayout.success();
        // The adapter's rows are replaced as a whole with the returned list, not merged with the
        // old ones.
        List<UserInfoExtra> userInfos = bean.getUserInfo();
        adapter.replaceData(userInfos);
        tvCompany.setText(bean.getBusiness().getName());
    }

    @Override
    public void getGroupFollowerFailed(String msg) {
        // Shows the server's message instead of the default empty-group text.
        friendLoadLayout.setErrorText(msg);
        friendLoadLayout.error();
    }

    @Override
    public void unFollowSuccess(UserInfoExtra userInfo) {
        Toast.makeText(this, getString(R.string.hint_group_exit_success), Toast.LENGTH_SHORT).show();
        // Removes only that member from the adapter. The list is not fetched again until the next
        // onStart.
        adapter.exitUser(userInfo);

    }

    @Override
    public void unFollowFailed(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
