/*
 * Shows the users under the current manager in a RecyclerView and lets each one be edited,
 * blood-pressure adjusted or deleted. A UserPresenter is bound in init and fetches users by the
 * manager id stored in Preferences. It answers through updateUserList or updateUserFailed, which
 * move the FriendLoadLayout from loading to success or error. A row tap from UserAdapter stores
 * the chosen user in a field, then opens either a bottom PopupWindow or a confirm dialog. After a
 * confirmed delete, notifyDeleteResult removes the row, posts a RefreshUserInfoEvent and sends the
 * user name over the AIDL bridge.
 */
package com.jallario.heartrate.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseBackBarActivity;
import com.jallario.heartrate.adapter.UserAdapter;
import com.jallario.heartrate.aidl.AIDLBridgeConn;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.dialog.TipDialog;
import com.jallario.heartrate.event.RefreshUserInfoEvent;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.mvp.presenter.UserPresenter;
import com.jallario.heartrate.mvp.view.UserView;
import com.jallario.heartrate.view.FriendLoadLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserActivity extends BaseBackBarActivity implements UserView, BaseBackBarActivity.OnMenuItemClickLisener {

    @BindView(R.id.userRecycler)
    RecyclerView userRecyclerView;

    @BindView(R.id.friendLoadLayout)
    FriendLoadLayout friendLoadLayout;

    UserAdapter userAdapter;
    UserPresenter mPresenter;
    PopupWindow dialogEdit;
    TipDialog deleteDialog;

    /**
     * userInfoExtra is the row last chosen for editing and waitDeleteInfo is the row waiting for
     * delete confirmation. The popup and the dialog are built once and reused, so their listeners
     * read these fields at click time to find the current target.
     */
    UserInfoExtra userInfoExtra, waitDeleteInfo;

    /**
     * Tag given to the add menu item; onMenuItemClicked compares the clicked item's tag with this
     * value.
     */
    String menuTag = "tag_add";
    /**
     * Request code that onActivityResult checks before it reloads the list.
     */
    int editUserInfoCode = 32;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tri_activity_user);
        setTitleText(getString(R.string.usermanage_title));
        setTitleTextColor(getResources().getColor(R.color.black));

        // Menu text is drawn in the gray menu colour at size 16.
        BackBarMenu add = new BackBarMenu(getString(R.string.add_text),
                getResources().getColor(R.color.menu_text_gray), 16);
        add.setTag(menuTag);
        addMenuItem(add);
        setOnMenuItemClickLisener(this);
        // Must run after setContentView, because ButterKnife.bind in init looks up the
        // RecyclerView and the load layout in that content.
        init();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.unbindView();
        }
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
    protected void onResume() {
        super.onResume();

        // Reloads on every resume. On the first start, init has already requested the list, so two
        // requests go out: one from onCreate and one from here.
        refreshData();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private void init() {
        ButterKnife.bind(this);
        // The adapter starts empty; replaceDatas fills it once the presenter answers.
        userAdapter = new UserAdapter(new ArrayList<UserInfoExtra>(), this);
        userRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        userRecyclerView.setAdapter(userAdapter);

        userAdapter.setItemOnclickLisener(new UserAdapter.ItemOnclickLisener() {
            @Override
            public void onEdit(UserInfoExtra userInfo) {
                userInfoExtra = userInfo;
                dialogEdit();
            }

            @Override
            public void onDelete(UserInfoExtra userInfo) {
                waitDeleteInfo = userInfo;
                dialogConfirmDelete();
            }
        });

        mPresenter = new UserPresenter();
        mPresenter.bindView(this);
        // The first load request is sent once the presenter has this view bound.
        mPresenter.getUserByManageId(Preferences.getInstance().getManagerId());

        friendLoadLayout.setLoadText(getString(R.string.hint_loading));
        friendLoadLayout.setErrorImg(R.mipmap.icon_no_data_emoji);
        friendLoadLayout.setErrorText(getString(R.string.error_no_more_user_data));
        friendLoadLayout.loading();
        friendLoadLayout.setOnReloadListener(new FriendLoadLayout.onReloadListener() {
            @Override
            public void onReload() {
                   // Reload from the error state asks the presenter for the same manager's users
                   // again.
                   mPresenter.getUserByManageId(Preferences.getInstance().getManagerId());
            }
        });
    }

    /**
     * Sends the request and then shows the loading state; updateUserList or updateUserFailed later
     * swaps it for success or error.
     */
    void refreshData() {
        mPresenter.getUserByManageId(Preferences.getInstance().getManagerId());
        friendLoadLayout.loading();
    }

    @Override
    public void setPresenter(UserPresenter presenter) {
        // Replaces the presenter only when a different instance is passed in.
        if (mPresenter != presenter) {
            mPresenter = presenter;
        }
    }

    @Override
    public void noInternetView() {
    }

    @Override
    public void serverNoRespView() {
    }

    @Override
    public void updateUserList(List<UserInfoExtra> userInfoList) {
        // An empty list does not touch the adapter, so earlier rows stay in it, and the layout
        // shows the error state with the no-data text set in init.
        if (userInfoList.size() >0){
            userAdapter.replaceDatas(userInfoList);
            friendLoadLayout.success();
        }else {
            friendLoadLayout.error();
        }

    }

    @Override
    public void updateUserFailed(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        friendLoadLayout.error();
    }

    @Override
    public void notifyDeleteResult(boolean success, String msg, UserInfoExtra userInfoExtra) {
        if (success){
            Toast.makeText(this, getString(R.string.hint_delete_success), Toast.LENGTH_SHORT).show();
            // Removes the row locally rather than reloading the whole list.
            userAdapter.deleteUserInfo(userInfoExtra);
            EventBus.getDefault().post(new RefreshUserInfoEvent());
            // Sends the deleted user's name through the bridge with operation code 2 and an empty
            // second argument.
            AIDLBridgeConn.newInstance().userManage(2, "", userInfoExtra.getUserName());
        }else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onMenuItemClicked(BackBarMenu menuItem) {
        if (menuItem.getTag().equals(menuTag)){
            // Opens the editor with null user info and both flags false.
            EditUserInfoActivity.newInstance(this, null, false, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results that carry editUserInfoCode (32) reload the list; any other result is
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == editUserInfoCode) {  //更新用户列表
                mPresenter.getUserByManageId(Preferences.getInstance().getManagerId());
            }
        }
    }

    /**
     * One listener serves all three popup buttons, chosen by view id. Both action buttons act on
     * userInfoExtra, the row stored by onEdit.
     */
    View.OnClickListener dialogBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btnTab1:
                    EditUserInfoActivity.newInstance(UserActivity.this, userInfoExtra, false, false);
                    dialogEdit.dismiss();
                    break;
                case R.id.btnTab2:
                    BpAdjustActivity.newInstance(UserActivity.this, userInfoExtra);
                    dialogEdit.dismiss();
                    break;
                case R.id.btnCancel:
                    if (dialogEdit != null && dialogEdit.isShowing()){
                        dialogEdit.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * The dialog is built on first use and reused. Its positive button deletes whatever
     * waitDeleteInfo holds at click time, so a later delete targets the newer row.
     */
    void dialogConfirmDelete(){
        if (deleteDialog == null){
            deleteDialog = new TipDialog.Builder(this)
                    .setMessage(getString(R.string.hint_confirm_delete_user))
                    .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.deleteUserInfo(waitDeleteInfo);
                            deleteDialog.cancel();
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteDialog.cancel();
                        }
                    }).setCancelable(true)
                    .create();
        }
        deleteDialog.show();
    }

    /**
     * The popup is inflated once and reused for every row; each call just shows it again at the
     * bottom of the window.
     */
    void dialogEdit(){
        if (dialogEdit == null){
            View v = LayoutInflater.from(this).inflate(R.layout.tri_bottom_popmenu, null);
            View maskView = v.findViewById(R.id.maskView);
            TextView btnTab1 = (TextView) v.findViewById(R.id.btnTab1);
            TextView btnTab2 = (TextView) v.findViewById(R.id.btnTab2);
            TextView btnCancel = (TextView) v.findViewById(R.id.btnCancel);

            btnTab1.setText(getString(R.string.text_edit_info));
            btnTab2.setText(getString(R.string.text_blood_adjust));

            btnTab1.setOnClickListener(dialogBtnClickListener);
            btnTab2.setOnClickListener(dialogBtnClickListener);
            btnCancel.setOnClickListener(dialogBtnClickListener);

            v.setFocusable(true);
            v.setFocusableInTouchMode(true);

            dialogEdit = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogEdit.setFocusable(true);
            // Touches outside the popup do not dismiss it; the mask view's click listener below
            // dismisses it instead.
            dialogEdit.setOutsideTouchable(false);
            maskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogEdit != null){
                        dialogEdit.dismiss();
                    }
                }
            });
            dialogEdit.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
        // Anchored to the decor view at bottom-centre with no offset; MATCH_PARENT width makes it
        // span the screen.
        dialogEdit.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


}
