/*
 * onCreate builds the list, binds a MsgCenterPresenter, and requests all messages for the account
 * of the UserManager extra. The presenter answers through the MsgCenterView methods. These switch
 * the FriendLoadLayout between loading, success and error, and update the adapter. Row taps and
 * the single menu item send read requests back to the same presenter. The presenter is bound
 * before its first request and unbound in onDestroy.
 */
package com.jallario.heartrate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseBackBarActivity;
import com.jallario.heartrate.adapter.MsgCenterAdapter;
import com.jallario.heartrate.mvp.model.MsgModel;
import com.jallario.heartrate.mvp.model.PushMsgModel;
import com.jallario.heartrate.mvp.model.UserManager;
import com.jallario.heartrate.mvp.presenter.MsgCenterPresenter;
import com.jallario.heartrate.mvp.view.MsgCenterView;
import com.jallario.heartrate.util.PatternUtil;
import com.jallario.heartrate.view.FriendLoadLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's messages, newest as the server orders them, unread ones marked with a dot.
 * Opening a message marks it read and shows it as text or as a link; the menu marks all read.
 */
public class MsgCenterActivity extends BaseBackBarActivity implements MsgCenterView,
        BaseBackBarActivity.OnMenuItemClickLisener {

    RecyclerView msgRecycler;
    FriendLoadLayout friendLoadLayout;
    MsgCenterAdapter adapter;
    MsgCenterPresenter mPresenter;
    UserManager userManager;

    /**
     * onCreate reads the UserManager back under the same key and uses its account for every
     * request.
     */
    public static void newInstance(Context context, UserManager userManager) {
        Intent intent = new Intent(context, MsgCenterActivity.class);
        intent.putExtra("userManager", userManager);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tri_activity_msg_center);
        setTitleText(getString(R.string.messagemain_title));
        setTitleTextColor(getResources().getColor(R.color.black));
        // The single menu entry is the mark-all-read action handled in onMenuItemClicked.
        addMenuItem(new BackBarMenu(getString(R.string.msg_all_readed),
                getResources().getColor(R.color.text_color_orange), 16f));
        setOnMenuItemClickLisener(this);
        userManager = getIntent().getParcelableExtra("userManager");

        msgRecycler = (RecyclerView) findViewById(R.id.msgRecycler);
        friendLoadLayout = (FriendLoadLayout) findViewById(R.id.friendLoadLayout);
        friendLoadLayout.setLoadText(getString(R.string.hint_loading));
        friendLoadLayout.setErrorImg(R.mipmap.icon_no_data_emoji);
        // The loading state lasts until getAllMsgSuccess or getAllMsgFailed replaces it.
        friendLoadLayout.loading();

        // The adapter starts empty; replaceData fills it once the presenter answers.
        adapter = new MsgCenterAdapter(this, new ArrayList<MsgModel>());
        // itemClickListener is a field initialised when the object is constructed, so it already
        // exists here even though it is declared further down.
        adapter.setOnItemSelectedListener(itemClickListener);
        msgRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        msgRecycler.setAdapter(adapter);

        mPresenter = new MsgCenterPresenter();
        mPresenter.bindView(this);
        mPresenter.getAllMsg(userManager.getUserAccount());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unbindView();
    }

    MsgCenterAdapter.OnItemClickListener itemClickListener = new MsgCenterAdapter.OnItemClickListener() {
        @Override
        public void onItemClicked(View view, MsgModel item) {
            // Only unread items (status 0) are reported as read. The note screen opens whether or
            // not the message was unread, without waiting for the server.
            if (item.getMessageStatus() == 0) {
                mPresenter.setMsgReaded(item);
            }
            PushMsgModel pushMsg = item.getMessageContent();
            Intent intent;
            // A message whose link passes isValidLink opens as a link note, and any other as a
            // text note. Both receive the message's create time and false.
            if (PatternUtil.isValidLink(pushMsg.getMessageLink())) {
                intent = LinkNoteActivity.newIntent(pushMsg, item.getCreateTime(), false);
                intent.setClass(MsgCenterActivity.this, LinkNoteActivity.class);
            } else {
                intent = TextNoteActivity.newIntent(pushMsg, item.getCreateTime(), false);
                intent.setClass(MsgCenterActivity.this, TextNoteActivity.class);
            }
            startActivity(intent);
        }
    };

    @Override
    public void onMenuItemClicked(BackBarMenu menu) {
        // This marks every message of the account read on the server. The rows change only when
        // hintSetAllReadedSuccess is called.
        mPresenter.setAllMsgReaded(userManager.getUserAccount());
    }

    @Override
    public void getAllMsgSuccess(List<MsgModel> allMsgModel) {
        // A null or empty list shows the no-messages text in the error state, not an empty list.
        if (allMsgModel != null && allMsgModel.size() > 0) {
            friendLoadLayout.success();
            adapter.replaceData(allMsgModel);
        } else {
            friendLoadLayout.setErrorText(getString(R.string.msg_none));
            friendLoadLayout.error();
        }
    }

    @Override
    public void getAllMsgFailed(String error) {
        // The presenter's error text is shown unchanged in the error state.
        friendLoadLayout.setErrorText(error);
        friendLoadLayout.error();
    }

    @Override
    public void updateMsgStatus(MsgModel msgModel) {
        adapter.setMsgReaded(msgModel);
    }

    @Override
    public void hintSetAllReadedSuccess() {
        adapter.setAllReaded();
    }

    @Override
    public void hintSetAllReadedFailed(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPresenter(MsgCenterPresenter presenter) {
        // This replaces the presenter made in onCreate; onDestroy unbinds whichever presenter is
        // current.
        mPresenter = presenter;
    }

    @Override
    public void noInternetView() {

    }

    @Override
    public void serverNoRespView() {

    }
}
