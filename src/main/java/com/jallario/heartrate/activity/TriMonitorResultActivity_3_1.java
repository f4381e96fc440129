/*
 * Shows the analysis results of a measurement in a list and lets the user share or save them as an
 * image. onNewInstance packs the user info and data into the intent, and initView reads them back
 * and asks ResultPresenter for the analysis while a loading layout is shown. On success the
 * visible list gets one NormalResultAdapter, and a second share-mode copy goes into a hidden
 * RecyclerView behind the other views. The share button opens ChooseSharePopView, and the choice
 * renders that hidden list through the presenter. createPicSuccess then saves the file to the
 * gallery or hands it to WechatUtil, whose onReqSend closes the progress dialog.
 */
package com.jallario.heartrate.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseAlphaActivity;
import com.jallario.heartrate.adapter.NormalResultAdapter;
import com.jallario.heartrate.dialog.SimpleProgressDialog;
import com.jallario.heartrate.listener.OnResponseUIListener;
import com.jallario.heartrate.mvp.model.AnalysisModel;
import com.jallario.heartrate.mvp.model.TriMoniotorResultModel;
import com.jallario.heartrate.mvp.model.UserDataModel;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.mvp.model.UserManager;
import com.jallario.heartrate.mvp.presenter.ResultPresenter;
import com.jallario.heartrate.mvp.view.ResultView;
import com.jallario.heartrate.support.behavior.ActionBarBehavior;
import com.jallario.heartrate.view.ChooseSharePopView;
import com.jallario.heartrate.view.FriendLoadLayout;
import com.jallario.heartrate.view.WechatUtil;

import java.io.File;
import java.util.List;

/**
 * 测量结果页面
 */

public class TriMonitorResultActivity_3_1 extends BaseAlphaActivity implements ResultView, WechatUtil.UtilOpListener {
    private RecyclerView recyclerView;
    private LinearLayout layoutHeader;
    private ImageView imgBack;
    private ImageView imgShare;
    /**
     * Created only in getAnalyzeResultSuccess with a non-null list; until then it is null and
     * share choices are ignored.
     */
    private RecyclerView screenShootRecycler;
    private FriendLoadLayout friendLoadLayout;
    private NormalResultAdapter adapter;
    private NormalResultAdapter screenShootAdapter;
    private UserInfoExtra userInfoExtra;
    private UserDataModel userDataModel;
    private LinearLayoutManager manager;
    private ResultPresenter mPresenter;
    private TextView tv_breanthTrain;
    private ViewGroup rootView;
    boolean isFromMonitorFragment;
    int n = 1;
    private UserManager auth;
    /**
     * Created once in initView; its message is set for each share type, and createPicSuccess,
     * createPicFailed or onReqSend dismisses it.
     */
    SimpleProgressDialog simpleProgressDialog;
    int mode;
    /**
     * Types 1 and 2 show the share hint and type 6 the save hint; any other type leaves the
     * message empty, so the dialog is not shown, though the picture is still rendered.
     */
    private OnResponseUIListener mChooseShareListener = new OnResponseUIListener() {
        @Override
        public void onResponse(int type, Object object) {
            if (screenShootRecycler == null) {
                return;
            }
            // The hidden list is made VISIBLE before rendering; it sits at index 0 of rootView,
            // under the other children, and createPicSuccess or createPicFailed sets it to GONE
            // afterward.
            screenShootRecycler.setVisibility(View.VISIBLE);
            mPresenter.saveResultPic(screenShootRecycler, type);
            String message = "";
            switch (type) {
                case 1:
                case 2:
                    message = getString(R.string.hint_share_weixin);
                    break;
                case 6:
                    message = getString(R.string.hint_save_pic);
                    break;
            }
            simpleProgressDialog.setMessage(message);
            if (!TextUtils.isEmpty(message)) {
                simpleProgressDialog.show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        setMaskAlpha(0);
        initView();

    }

    /**
     * The models travel in a nested bundle and the fragment flag as a top-level extra, which is
     * where initView reads each of them. FLAG_ACTIVITY_CLEAR_TOP closes any activities above an
     * existing instance in the task.
     */
    public static void onNewInstance(Context context, UserInfoExtra userInfoExtra, UserDataModel userDataModel, boolean isFromMainfragment) {
        Intent intent = new Intent();
        intent.setClass(context, TriMonitorResultActivity_3_1.class);
        Bundle datas = new Bundle();
        datas.putParcelable("userInfo", userInfoExtra);
        datas.putParcelable("userDataModel", userDataModel);
        intent.putExtra("bundle", datas);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isFromMainFragment", isFromMainfragment);
        context.startActivity(intent);
    }

    private void initView() {
        setStatusColor();
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // Without the bundle no request is made, and mPresenter and friendLoadLayout stay null.
        if (bundle != null) {

            userDataModel = bundle.getParcelable("userDataModel");
            userInfoExtra = bundle.getParcelable("userInfo");
            isFromMonitorFragment = intent.getBooleanExtra("isFromMainFragment", false);
            Log.e("userInfoExtro", userInfoExtra.getCreateTime());
            mPresenter = new ResultPresenter();
            mPresenter.bindView(this);
            mPresenter.toGetResultAnalzie(userDataModel, userInfoExtra);
            friendLoadLayout = (FriendLoadLayout) findViewById(R.id.friendLoadLayout);
            friendLoadLayout.setLoadText(getString(R.string.hint_loading));
            friendLoadLayout.setErrorImg(R.mipmap.icon_no_data_emoji);
            friendLoadLayout.setErrorText(getString(R.string.error_no_result_data));
            friendLoadLayout.loading();
            // Reload repeats the same analysis request with the stored models.
            friendLoadLayout.setOnReloadListener(new FriendLoadLayout.onReloadListener() {
                @Override
                public void onReload() {
                    mPresenter.toGetResultAnalzie(userDataModel, userInfoExtra);
                }
            });
        }
        tv_breanthTrain = (TextView) findViewById(R.id.tv_BreathTrain);
        tv_breanthTrain.setOnClickListener(clickListener);
        rootView = (ViewGroup) findViewById(R.id.rootView);
        recyclerView = (RecyclerView) findViewById(R.id.result_recycleView);
        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnScrollListener(onScrollListener);
        if (simpleProgressDialog == null) {
            simpleProgressDialog = new SimpleProgressDialog(this).create();
        }
    }

    /**
     * Besides wiring the back and share buttons, this stretches the header by the status bar
     * height and makes that height its top padding, so the header content sits below the status
     * bar; ActionBarBehavior is attached through the CoordinatorLayout params.
     */
    private void setStatusColor() {
        layoutHeader = (LinearLayout) findViewById(R.id.layoutHeader);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgShare = (ImageView) findViewById(R.id.imgShare);
        imgBack.setOnClickListener(clickListener);
        imgShare.setOnClickListener(clickListener);
        int statusBarHeight = getStatusBarHeight(this);
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) layoutHeader.getLayoutParams();
        lp.setBehavior(new ActionBarBehavior(this));
        lp.height += statusBarHeight;
        int paddingLeft = layoutHeader.getPaddingLeft();
        int paddingRight = layoutHeader.getPaddingRight();
        int paddingBottom = layoutHeader.getPaddingBottom();
        layoutHeader.setPadding(paddingLeft, statusBarHeight, paddingRight, paddingBottom);
        layoutHeader.setLayoutParams(lp);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgBack:
                    onBackPressed();
                    break;
                case R.id.imgShare:
                    // A new popup is built on each tap, and its choice comes back through
                    // mChooseShareListener.
                    ChooseSharePopView chooseSharePopView = new ChooseSharePopView(TriMonitorResultActivity_3_1.this, mChooseShareListener);
                    chooseSharePopView.defineShareStyle();
                    chooseSharePopView.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.tv_BreathTrain:
                    Intent intent = new Intent(TriMonitorResultActivity_3_1.this, BreathTrainActivity.class);
                    startActivity(intent);
                    break;

            }
        }
    };
    /**
     * While a fling is settling, this stops it once position 0 is the first visible item or the
     * last visible position is 6 or 7, then lets parent views intercept touches again.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) layoutManager;
                // 最后一个可见的ITEM
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

                // 判断何时拉到顶，
                if (mLayoutManager.findFirstVisibleItemPosition() == 0 && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                    recyclerView.stopScroll();
                    //处理拉到顶部的逻辑
                    recyclerView.requestDisallowInterceptTouchEvent(false);
                }
                if (lastVisibleItem == 7 && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                    recyclerView.stopScroll();
                    recyclerView.requestDisallowInterceptTouchEvent(false);
                }

                if (lastVisibleItem == 6 && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                    recyclerView.stopScroll();
                    recyclerView.requestDisallowInterceptTouchEvent(false);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };


    @Override
    public void setPresenter(ResultPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void serverNoRespView() {

    }

    @Override
    public void noInternetView() {

    }

    /**
     * Type 6 dismisses the dialog, asks the media scanner to index the file and shows its path
     * relative to external storage. Types 1 and 2 pass the file to WechatUtil with 0 and 1, and
     * the dialog stays up until onReqSend.
     */
    @Override
    public void createPicSuccess(String filePath, int type) {
        switch (type) {
            case 6:
                simpleProgressDialog.cancel();
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
                // filePath must lie under the external storage root: with root
                // /storage/emulated/0, the file /storage/emulated/0/Pictures/r.png splits into ""
                // and "Pictures/r.png". Any other path leaves no second element, and split[1]
                // throws.
                String[] split = filePath.split(Environment.getExternalStorageDirectory().getAbsolutePath() + "/");
                String path = split[1];
                Toast.makeText(this, getString(R.string.screenshot_save_success) + "\n" + path, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                WechatUtil util = WechatUtil.getInstance(this);
                util.setUtilOpListener(this);
                util.wechatShare(0, filePath);
                break;
            case 2:
                WechatUtil util2 = WechatUtil.getInstance(this);
                util2.setUtilOpListener(this);
                util2.wechatShare(1, filePath);
                break;
        }
        // Runs for every type, so the hidden list is GONE again after each successful render.
        screenShootRecycler.setVisibility(View.GONE);
    }

    @Override
    public void createPicFailed(String error) {
        simpleProgressDialog.cancel();
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        screenShootRecycler.setVisibility(View.GONE);
    }

    @Override
    public void getAnalyzeResultSuccess(List<AnalysisModel.AnalysisBean> analysisList) {
        // A null list still ends the loading state but sets no adapter, so the list stays empty
        // and sharing does nothing.
        if (analysisList != null) {
            friendLoadLayout.success();
            TriMoniotorResultModel model = new TriMoniotorResultModel(userDataModel, userInfoExtra, analysisList, userDataModel.getMode());
            Log.e("userDataMode", userDataModel.getMode() + "");
            adapter = new NormalResultAdapter(this, model, isFromMonitorFragment);
            adapter.setShareMode(false);
            recyclerView.setAdapter(adapter);
            // Editing user info opens EditUserInfoActivity and finishes this screen; going back to
            // the top clears the header background and smoothly scrolls to position 0.
            adapter.setUpdateUserInfo(new NormalResultAdapter.UpdateUserInfoListener() {
                @Override
                public void goToupdate() {

                    EditUserInfoActivity.newInstance(TriMonitorResultActivity_3_1.this, userInfoExtra, false, true);
                    TriMonitorResultActivity_3_1.this.finish();

                }
            });
            adapter.setiProCommAdapter(new NormalResultAdapter.IProCommAdapter() {
                @Override
                public void goBackTop() {
                    layoutHeader.setBackgroundColor(getResources().getColor(R.color.transparent));
                    recyclerView.smoothScrollToPosition(0);
                }
            });
            // hidden copy of the result list in share mode, used to render the share screenshot
            screenShootAdapter = new NormalResultAdapter(TriMonitorResultActivity_3_1.this, model, false);
            screenShootAdapter.setShareMode(true);
            // The copy shares the same model with share mode on and fills its parent. INVISIBLE,
            // unlike GONE, keeps it in layout.
            screenShootRecycler = new RecyclerView(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            screenShootRecycler.setLayoutParams(params);
            LinearLayoutManager mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            screenShootRecycler.setLayoutManager(mManager);
            screenShootRecycler.setAdapter(screenShootAdapter);
            // Index 0 puts it first among rootView's children, so the others draw over it.
            rootView.addView(screenShootRecycler, 0);
            screenShootRecycler.setVisibility(View.INVISIBLE);
        } else {
            friendLoadLayout.success();
        }
    }

    @Override
    public void getAnalyzeResultFailed(String error) {
        // The error text goes into the load layout, whose reload listener retries the request.
        friendLoadLayout.setErrorText(error);
        friendLoadLayout.error();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unbindView();
    }

    @Override
    protected Mode chooseAlphaMode() {
        return Mode.IMAGE_TOOLBAR;
    }


    /**
     * WechatUtil calls this after a share request; it closes the progress dialog and reports only
     * failures.
     */
    @Override
    public void onReqSend(boolean isSucceed) {
        if (simpleProgressDialog != null) {
            simpleProgressDialog.cancel();
        }
        if (!isSucceed) {
            Toast.makeText(this, getString(R.string.error_share_failed), Toast.LENGTH_SHORT).show();
        }

    }
}
