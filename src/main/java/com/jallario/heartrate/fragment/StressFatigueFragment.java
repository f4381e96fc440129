/*
 * Shows a paged list of stress and fatigue records that arrive over EventBus instead of being
 * loaded here. A loading layout stays in its loading state until the first PrefernationDataEvent,
 * then shows either the records or an error message. The page count comes in through
 * UpdateHistoryRecordPagerEvent. When scrolling stops at the end of the current 10-item page, the
 * scroll listener raises the count and posts UpdateHistoryRecordEvent to ask for the next page.
 * Tapping a record opens ProPressureActivity for it.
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
import com.jallario.heartrate.activity.ProPressureActivity;
import com.jallario.heartrate.adapter.StressFatigueAdapter;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.event.PrefernationDataEvent;
import com.jallario.heartrate.event.UpdateHistoryRecordEvent;
import com.jallario.heartrate.event.UpdateHistoryRecordPagerEvent;
import com.jallario.heartrate.mvp.model.UserDataModel;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.view.FriendLoadLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StressFatigueFragment extends BaseUnoverlapFragment {

    /**
     * Holds the records the adapter shows; getStressData replaces this reference with the list
     * carried by each incoming event.
     */
    private List<UserDataModel> list_userDataModels = new ArrayList<>();
    private RecyclerView recyclerView;
    StressFatigueAdapter adapter;
    private UserInfoExtra userInfoExtra;
    View contentView;
    /**
     * Number of 10-item pages loaded so far, starting at 1; set from UpdateHistoryRecordPagerEvent
     * and increased by the scroll listener.
     */
    int pager = 1;
    private FriendLoadLayout friendLoadLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated and EventBus registered only once, so a later onCreateView
        // reuses the view and never registers twice; onDestroy unregisters.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.tri_fragment_stressfatigue, null);
            EventBus.getDefault().register(this);
            friendLoadLayout = contentView.findViewById(R.id.friendLayout_stress);
            friendLoadLayout.setLoadText(getString(R.string.hint_loading));
            friendLoadLayout.setErrorImg(R.mipmap.icon_no_data_emoji);
            // Shows the loading state until getStressData switches the layout to success or error.
            friendLoadLayout.loading();
            ((RecyclerView) contentView.findViewById(R.id.reycyleView_stress)).addItemDecoration(new ItemDecoreation(20));
        }
        // Runs on every onCreateView and builds a fresh adapter over the current list.
        initView(contentView);
        return contentView;
    }

    private void initView(View view) {
        if (context instanceof HistoryActivity) {
            userInfoExtra = ((HistoryActivity) context).getUserInfoExtra();
        }
        recyclerView = view.findViewById(R.id.reycyleView_stress);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        adapter = new StressFatigueAdapter(context, list_userDataModels);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Removing before adding keeps a single copy of the listener when initView runs again on
        // the same RecyclerView.
        recyclerView.removeOnScrollListener(mScrolllistener);
        recyclerView.addOnScrollListener(mScrolllistener);
        adapter.setOnClickListener(new StressFatigueAdapter.ItemOnClickListener() {
            @Override
            public void setOniTemClick(View v, UserDataModel userDataModel) {
                // Opens the detail screen for the tapped record, using the user taken from
                // HistoryActivity; that user stays null when the host is another activity.
                ProPressureActivity.onNewInstance(context, userInfoExtra, userDataModel, null);
            }
        });
    }


    /**
     * Adds space pixels below each item; this fragment uses 20.
     */
    class ItemDecoreation extends RecyclerView.ItemDecoration {
        private int space;

        public ItemDecoreation(int space) {
            super();
            this.space = space;

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
        }

    }

    /**
     * Keeps the page count in step with the one held elsewhere, so the scroll check below targets
     * the right last item.
     */
    @Subscribe
    public void updateHistoryRecordPager(UpdateHistoryRecordPagerEvent updateHistoryRecordPagerEvent) {
        if (updateHistoryRecordPagerEvent != null) {
            pager = updateHistoryRecordPagerEvent.getPager();
        }
    }

    @Subscribe
    public void getStressData(PrefernationDataEvent prefernationDataEvent) {
        if (prefernationDataEvent != null) {
            list_userDataModels = prefernationDataEvent.getUserDataModels();
            // A non-empty list shows the records; an empty one shows the no-record-last-month
            // message in the error state.
            if (list_userDataModels.size() > 0) {
                friendLoadLayout.success();
                adapter.replaceDatas(list_userDataModels);
                adapter.notifyDataSetChanged();
            } else {
                friendLoadLayout.setErrorText(getString(R.string.no_history_record_last_month));
                friendLoadLayout.error();
            }
        }

    }

    public RecyclerView.OnScrollListener mScrolllistener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                //获取最后一个完全显示的ItemPosition
                int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                Log.e("lastposition", "" + lastVisibleItem);
                // Paging fires only once scrolling stops with the last fully visible item at the
                // end of the current page; with pager 2 that is index 19. If the stored total is
                // 35, then 35/10+1 = 4 exceeds 2, so pager becomes 3 and another page is
                // requested; at pager 4 no more requests go out.
                if (lastVisibleItem == pager * 10 - 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if ((Preferences.getInstance().getLastHistoryRecord() / 10 + 1) > pager) {
                        pager++;
                        Log.e("pager", "" + pager);
                        EventBus.getDefault().post(new UpdateHistoryRecordEvent());
                    }
                }
                // Reaching the item whose index is the stored total minus one, such as 34 of 35,
                // shows the end-of-history toast.
                if (lastVisibleItem == Preferences.getInstance().getLastHistoryRecord() - 1) {
                    Toast.makeText(context, context.getString(R.string.last_history_record), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
