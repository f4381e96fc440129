/*
 * Shows a user's history records in a paged vertical list, taking the user from HistoryActivity
 * when hosted there. Over EventBus, a BasicIndeticatorEvent replaces the list and switches the
 * loading layout to success or to an empty-state error, and an UpdateHistoryRecordPagerEvent sets
 * the page counter. Scrolling to the last row of the loaded pages, while Preferences reports more
 * records, raises the page and posts UpdateHistoryRecordEvent. Tapping a row opens one of two
 * result screens, chosen by the record's mode.
 */
package com.jallario.heartrate.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.HistoryActivity;
import com.jallario.heartrate.activity.ProBasicActivity;
import com.jallario.heartrate.activity.TriMonitorResultActivity_3_1;
import com.jallario.heartrate.adapter.HistoryRecordAdapter;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.event.BasicIndeticatorEvent;
import com.jallario.heartrate.event.UpdateHistoryRecordEvent;
import com.jallario.heartrate.event.UpdateHistoryRecordPagerEvent;
import com.jallario.heartrate.mvp.model.UserDataModel;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.view.FriendLoadLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BasicIndeticalsFragment extends BaseUnoverlapFragment {
    View contentView;
    RecyclerView recyclerView;
    HistoryRecordAdapter adapter;
    List<UserDataModel> list = new ArrayList<>();
    /**
     * One-based count of loaded pages of ten records; at pager 2 the next load triggers at row 19.
     */
    int pager = 1;
    UserInfoExtra userInfoExtra;
    FriendLoadLayout friendLoadLayout;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and EventBus registration happen only once; later calls reuse contentView, so
        // the fragment is not registered twice while the view is kept.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.tri_fragment_basicindecator, null);
            EventBus.getDefault().register(this);
            friendLoadLayout = (FriendLoadLayout) contentView.findViewById(R.id.friendLayout_basic);
            friendLoadLayout.setLoadText(getString(R.string.hint_loading));
            friendLoadLayout.setErrorImg(R.mipmap.icon_no_data_emoji);
            friendLoadLayout.loading();
            ((RecyclerView) contentView.findViewById(R.id.recycleView_basic)).addItemDecoration(new ItemDecoreation(20));
        }
        // Runs on every call, so the adapter is rebuilt around the current list, and the scroll
        // listener is removed before being added so it is never attached twice.
        initView(contentView);
        return contentView;
    }

    private void initView(View view) {
        // Outside HistoryActivity, userInfoExtra stays null and is passed as null to the screens
        // opened on click.
        if (context instanceof HistoryActivity){
            userInfoExtra = ((HistoryActivity) context).getUserInfoExtra();
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView_basic);
        LinearLayoutManager manager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        adapter = new HistoryRecordAdapter(list, context);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.removeOnScrollListener(mScrolllistener);
        recyclerView.addOnScrollListener(mScrolllistener);
        adapter.setOnClickListener(mOnclicklistener);
    }

    public RecyclerView.OnScrollListener mScrolllistener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();//获取RecyclerView的LayoutManager
            if (manager instanceof LinearLayoutManager) {
                int lastPosition = ((LinearLayoutManager) manager).findLastCompletelyVisibleItemPosition();
                //获取最后一个完全显示的itemPosition
                Log.e("lastposition", lastPosition + "    " + list.size());
                // Example: with getLastHistoryRecord() at 25 and pager 1, coming to rest with row
                // 9 fully visible gives 25/10+1 = 3 > 1, so pager becomes 2; at pager 3 the check
                // 3 > 3 fails and no further page is requested.
                if (lastPosition == pager * 10 - 1 && newState == RecyclerView.SCROLL_STATE_IDLE && Preferences.getInstance().getLastHistoryRecord() / 10 + 1 > pager) {
                    //判断当前是停止状态、滑到最低部，且当前加载到页数小于数据总页数
                    pager++;
                    Log.e("pager", "" + pager);
                    EventBus.getDefault().post(new UpdateHistoryRecordEvent());
                }

                // Checked on every scroll-state change, not only idle, so the toast can appear
                // more than once while the last record stays fully visible.
                if (lastPosition == Preferences.getInstance().getLastHistoryRecord() - 1) {
                   Toast.makeText(context,context.getString(R.string.last_history_record),Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Subscribe
    public void updateHistoryRecordPager(UpdateHistoryRecordPagerEvent event) {
        if (event != null) {
            // Overwrites pager with no range check; a value of 1 makes the next load trigger at
            // row 9.
            pager = event.getPager();
        }
    }

    @Subscribe
    public void getUserDataModels(BasicIndeticatorEvent event){
        if (event != null) {
            // Takes the event's list by reference; a null list would throw on size(), and the
            // click listener indexes this same list.
            list = event.getUserDataModels();
            if (list.size() > 0) {
                friendLoadLayout.success();
                adapter.replaceDatas(list);
                adapter.notifyDataSetChanged();
            } else {
                friendLoadLayout.setErrorText(getString(R.string.no_history_record_last_month));
                friendLoadLayout.error();
            }

        }
    }

    class ItemDecoreation extends RecyclerView.ItemDecoration {
        private int space;

        public ItemDecoreation(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adds a fixed gap of space pixels below every item; onCreateView passes 20.
            outRect.bottom = space;
        }
    }

    public HistoryRecordAdapter.OnClickListener mOnclicklistener = new HistoryRecordAdapter.OnClickListener() {
        @Override
        public void onClicked(View v, UserDataModel userDataModel, int position) {
            // Mode 1 opens ProBasicActivity and any other mode opens TriMonitorResultActivity_3_1;
            // both receive the record passed by the adapter.
            if (list.get(position).getMode() == 1) {
                ProBasicActivity.onNewInstance(context, userInfoExtra, userDataModel, null, false);
            } else {
                TriMonitorResultActivity_3_1.onNewInstance(context, userInfoExtra, userDataModel, false);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only on destroy, matching the one-time registration in onCreateView, so
        // events still arrive after the view is destroyed and before onDestroy.
        EventBus.getDefault().unregister(this);
    }
}
