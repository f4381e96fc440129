/*
 * Lists one user's history records as a paged vertical list, ten records per page, taking user
 * info from a HistoryActivity host. Data arrives as a BloodDataEvent and replaces the list.
 * Scrolling to the end of the loaded pages raises the page counter and posts
 * UpdateHistoryRecordEvent, and UpdateHistoryRecordPagerEvent lets others set that counter. The
 * record count in Preferences decides whether more pages exist and when the final record has been
 * reached. A FriendLoadLayout shows loading, the list or an empty message.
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
import com.jallario.heartrate.activity.ProBloodActivity;
import com.jallario.heartrate.adapter.BloodAdapter;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.event.BloodDataEvent;
import com.jallario.heartrate.event.UpdateHistoryRecordEvent;
import com.jallario.heartrate.event.UpdateHistoryRecordPagerEvent;
import com.jallario.heartrate.mvp.model.UserDataModel;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.view.FriendLoadLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PermentfilityFragment extends BaseUnoverlapFragment {
    View contentView;

    RecyclerView recyclerView;
    BloodAdapter adapter;

    FriendLoadLayout friendLoadLayout;

    UserInfoExtra userInfoExtra;

    List<UserDataModel> list_useDataModels=new ArrayList<>();

    /**
     * Number of ten-record pages loaded so far, starting at one.
     */
    int pager=1;

    /**
     * Created once so that initView can remove and re-add the same instance.
     */
    private final ItemDecoreation itemDecoreation = new ItemDecoreation(20);
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and the EventBus registration are made only on first inflation. Registration
        // pairs with the unregister in onDestroy, not with view teardown.
        if(contentView == null){
            contentView = LayoutInflater.from(context).inflate(R.layout.tri_fragment_permentfility,null);
            EventBus.getDefault().register(this);

            friendLoadLayout = (FriendLoadLayout)contentView.findViewById(R.id.friendLayout_blood);
            friendLoadLayout.setLoadText(getString(R.string.hint_loading));
            friendLoadLayout.setErrorImg(R.mipmap.icon_no_data_emoji);
            // Stays in the loading state until the first BloodDataEvent arrives.
            friendLoadLayout.loading();
        }
        initView(contentView);
        return contentView;
    }

    private void initView(View contentView) {

        // Under any other host userInfoExtra stays null and is passed as null to ProBloodActivity.
        if(context instanceof HistoryActivity){
            userInfoExtra=((HistoryActivity)context).getUserInfoExtra();
        }

        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycleView_permertfility);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is rebuilt on every call around the current list.
        adapter = new BloodAdapter(context,list_useDataModels);
        // Removing before adding keeps a reused RecyclerView from stacking duplicate decorations;
        // the scroll listener below is handled the same way.
        recyclerView.removeItemDecoration(itemDecoreation);
        recyclerView.addItemDecoration(itemDecoreation);
        recyclerView.setAdapter(adapter);
        recyclerView.removeOnScrollListener(mScrolllistener);
        recyclerView.addOnScrollListener(mScrolllistener);

        adapter.setOnClickListener(new BloodAdapter.ItemOnClickListener() {
            @Override
            public void setOniTemClick(View view, UserDataModel userDataModel) {
                ProBloodActivity.onNewInstance(context, userInfoExtra, userDataModel, null);
            }
        });
    }

    // 滚动监听
    public RecyclerView.OnScrollListener mScrolllistener = new RecyclerView.OnScrollListener(){

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                // Example with 25 records and pager 1: position 9 is the last fully visible item
                // when scrolling stops (state 0, idle), and 25 / 10 + 1 = 3 > 1. So pager becomes
                // 2 and the next page is requested. At pager 3 the test 3 > 3 fails.
                int lastCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                Log.e("lastposition", "" + lastCompletelyVisibleItemPosition);
                // 1.上滑到最后一条并且 2.上滑到底部并停止,然后查询下一页数据
                // 3.仍有未加载的记录时才请求
                if (lastCompletelyVisibleItemPosition == pager * 10 - 1 && newState == 0
                        && Preferences.getInstance().getLastHistoryRecord() / 10 + 1 > pager) {
                    pager++;
                    Log.e("pager",""+pager);
                    EventBus.getDefault().post(new UpdateHistoryRecordEvent());
                }

                // Checked on every scroll-state change, so the toast can repeat while the last
                // record stays fully visible.
                if(lastCompletelyVisibleItemPosition == Preferences.getInstance().getLastHistoryRecord() - 1){
                    Toast.makeText(context, context.getString(R.string.last_history_record), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Subscribe
    public void updateHistoryRecordPager(UpdateHistoryRecordPagerEvent event) {
        if(event != null){
            // Replaces the counter that the scroll test compares against.
            pager =  event.getPager();
        }
    }

    @Subscribe
    public void getPermertfilityData(BloodDataEvent event) {
        if(event != null) {
            // The event's list replaces the field. An empty list switches to the error view with
            // the no-records text and leaves the adapter's old data in place.
            list_useDataModels = event.getUserDataModels();

            if (list_useDataModels.size() > 0) {
                friendLoadLayout.success();
                adapter.replaceDatas(list_useDataModels);
                adapter.notifyDataSetChanged();
            } else {
                friendLoadLayout.setErrorText(getString(R.string.no_history_record_last_month));
                friendLoadLayout.error();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

      class ItemDecoreation extends RecyclerView.ItemDecoration {

        private int space;

        public ItemDecoreation(int space){
            this.space=space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the bottom edge gets space; the 20 passed above is in pixels, because
            // RecyclerView offsets are pixels.
            outRect.bottom=space;
        }

    }
}
