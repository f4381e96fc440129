/*
 * An abstract base screen that shows a result detail in two lists: recyclerView, which the user
 * scrolls, and screenShootRecycler, which gets the same data and is what the presenter renders
 * into a picture. init reads the user info, the data model and an optional analysis list from the
 * starting intent, and sets up the header, both adapters from subclass hooks, and the presenter;
 * when no analysis list came in, the presenter fetches one and getAnalyzeResultSuccess pushes it
 * to both adapters. Sharing runs from icShare through ChooseSharePopView into
 * mChooseShareListener, then presenter.saveResultPic, and back through createPicSuccess or
 * createPicFailed, with onReqSend closing the progress dialog for the WechatUtil paths.
 */
package com.jallario.heartrate.activity.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.BreathTrainActivity;
import com.jallario.heartrate.activity.EditUserInfoActivity;
import com.jallario.heartrate.adapter.base.ProResultBaseAdapter;
import com.jallario.heartrate.dialog.SimpleProgressDialog;
import com.jallario.heartrate.dialog.TipDialog;
import com.jallario.heartrate.listener.OnResponseUIListener;
import com.jallario.heartrate.mvp.model.AnalysisModel;
import com.jallario.heartrate.mvp.model.TriMoniotorResultModel;
import com.jallario.heartrate.mvp.model.UserDataModel;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.mvp.presenter.ProResultDetailPresenter;
import com.jallario.heartrate.mvp.view.ProResultDetailView;
import com.jallario.heartrate.support.behavior.ActionBarBehavior;
import com.jallario.heartrate.view.ChooseSharePopView;
import com.jallario.heartrate.view.WechatUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseProResultActivity<T extends ProResultBaseAdapter>
        extends
        BaseAlphaActivity
        implements
        ProResultDetailView, ProResultBaseAdapter.IProCommAdapter, WechatUtil.UtilOpListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.screenShootRecycler)
    RecyclerView screenShootRecycler;

    @BindView(R.id.layoutHeader)
    LinearLayout layoutHeader;

    @BindView(R.id.icBack)
    ImageView icBack;
    @BindView(R.id.icShare)
    ImageView icShare;

    public
    @BindView(R.id.tvBreathTrain)
    TextView tvBreathTrain;

    /**
     * Created in init, but setPresenter can replace it afterwards.
     */
    ProResultDetailPresenter mPresenter;

    T adapter;

    /**
     * Fed the same packaged model as adapter, so the capture list matches what is shown on screen.
     */
    T screenAdapter;

    /**
     * Created once in init; shown only for share types that have a hint message.
     */
    SimpleProgressDialog simpleProgressDialog;

    /**
     * Built lazily on the first showTips call and reused afterwards.
     */
    TipDialog dialog;

    UserInfoExtra userInfo;

    UserDataModel dataModel;

    /**
     * Null means nothing was passed in, which makes init ask the presenter for the analysis.
     */
    ArrayList<AnalysisModel.AnalysisBean> analysisBeans;

    /**
     * Read from the "isFromMainFragment" extra and false when absent; subclasses read it through
     * isFormMonitorFragment.
     */
    boolean isFrommonitorFragment = false;

    /**
     * Receives the type chosen in the share pop; the object argument is ignored.
     */
    private OnResponseUIListener mChooseShareListener = new OnResponseUIListener() {

        @Override
        public void onResponse(int type, Object object) {
            // The capture list is made visible before saving, and createPicSuccess or
            // createPicFailed sets it invisible again.
            screenShootRecycler.setVisibility(View.VISIBLE);
            mPresenter.saveResultPic(screenShootRecycler, type);
            // Types other than 1, 2 and 6 leave the message empty, so the picture is still
            // requested but no dialog is shown; for example, type 6 shows hint_save_pic.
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
            if (!TextUtils.isEmpty(message))
                simpleProgressDialog.show();
        }

    };

    /**
     * One listener is shared by the back, share and breath-train views, which it tells apart by
     * view id.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.icShare:
                    ChooseSharePopView sharePopView = new ChooseSharePopView(BaseProResultActivity.this, mChooseShareListener);
                    sharePopView.defineShareStyle();
                    sharePopView.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.icBack:
                    onBackPressed();
                    break;
                case R.id.tvBreathTrain:
                    Intent intent = new Intent();
                    intent.setClass(BaseProResultActivity.this, BreathTrainActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    // Stops a settling fling once the list reaches its first or its last items
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) layoutManager;
                int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                // Runs only on scroll state changes, so a fling already in progress is ended by
                // stopScroll, and passing false lets parent views intercept touches again.
                if (firstVisibleItemPosition == 0) {
                    if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                        recyclerView.stopScroll();
                        recyclerView.requestDisallowInterceptTouchEvent(false);
                    }
                }
                if (lastVisibleItemPosition == 7) {
                    if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                        recyclerView.stopScroll();
                        recyclerView.requestDisallowInterceptTouchEvent(false);
                    }
                }
                if (lastVisibleItemPosition == 6) {
                    if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                        recyclerView.stopScroll();
                        recyclerView.requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

        }

    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because ButterKnife.bind looks up the views in it.
        setContentView(R.layout.activity_pro_result_detail);
        init();
    }

    protected void init() {

        // Must run before any of the bound view fields are used below.
        ButterKnife.bind(this);

        // The intent must carry a Bundle under "bundle" with the keys "userInfo", "userDataModel"
        // and optionally "analysis".
        Bundle bundle = getIntent().getBundleExtra("bundle");
        userInfo = bundle.getParcelable("userInfo");
        dataModel = bundle.getParcelable("userDataModel");
        analysisBeans = bundle.getParcelableArrayList("analysis");
        isFrommonitorFragment = getIntent().getBooleanExtra("isFromMainFragment", false);

        icBack.setOnClickListener(mOnClickListener);
        icShare.setOnClickListener(mOnClickListener);
        tvBreathTrain.setOnClickListener(mOnClickListener);

        // The header grows by the status bar height and takes that height as its top padding, so
        // its content sits below the status bar; for example, a 56px header with a 24px status bar
        // becomes 80px tall with 24px of top padding.
        int statusHeight = getStatusBarHeight(this);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) layoutHeader.getLayoutParams();
        params.setBehavior(new ActionBarBehavior(this));
        params.height = params.height + statusHeight;
        int paddingL = layoutHeader.getPaddingLeft();
        int paddingR = layoutHeader.getPaddingRight();
        int paddingB = layoutHeader.getPaddingBottom();
        layoutHeader.setPadding(paddingL, statusHeight, paddingR, paddingB);
        layoutHeader.setLayoutParams(params);

        adapter = initAdapter();
        // Registers this activity as the adapter's callback target, so adapter events come back
        // here; initAdapter must therefore not return null.
        adapter.setiProCommAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(onScrollListener);

        screenAdapter = initScreenAdapter();
        screenShootRecycler.setLayoutManager(new LinearLayoutManager(this));
        screenShootRecycler.setAdapter(screenAdapter);

        // The null check keeps a single dialog if init runs again.
        if (simpleProgressDialog == null) {
            simpleProgressDialog = new SimpleProgressDialog(this).create();
        }

        mPresenter = new ProResultDetailPresenter();
        mPresenter.bindView(this);

        // When analysis was passed in, no request is made and the adapters keep whatever
        // initAdapter gave them.
        if (analysisBeans == null) {
            mPresenter.getResultAnalysis(dataModel, userInfo);
        }
    }

    /**
     * Builds a new model from the current fields on each call, so each adapter receives its own
     * instance.
     */
    protected TriMoniotorResultModel packageTriDataModel() {
        TriMoniotorResultModel triMoniotorResultModel = new TriMoniotorResultModel();
        triMoniotorResultModel.setMonitorModel(dataModel);
        triMoniotorResultModel.setUserInfoExtra(userInfo);
        triMoniotorResultModel.setAnalysisBeans(analysisBeans);
        return triMoniotorResultModel;
    }

    protected boolean isFormMonitorFragment() {
        return isFrommonitorFragment;
    }

    @Override
    protected Mode chooseAlphaMode() {
        return Mode.IMAGE_TOOLBAR;
    }

    /**
     * The builder's message is used only on the first build; setMessage below refreshes the text
     * on every call.
     */
    @Override
    public void showTips(String ts) {
        if (dialog == null) {
            dialog = new TipDialog.Builder(this)
                    .setMessage(ts)
                    .setNegativeButton(getString(R.string.check), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setMessageSize(14)
                    .setMessageColor(getResources().getColor(R.color.fill_inText))
                    .create();
        }

        dialog.setMessage(ts);
        dialog.show();
    }

    /**
     * Makes the header transparent, then smooth-scrolls the list back to its first item.
     */
    @Override
    public void goBackTop() {
        layoutHeader.setBackgroundColor(getResources().getColor(R.color.transparent));
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void gotoUpdateUserInfo() {
        EditUserInfoActivity.newInstance(this, userInfo, false, true);
    }

    @Override
    public void setPresenter(ProResultDetailPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * For types 1 and 2 the progress dialog stays open until WechatUtil reports back through
     * onReqSend; type 1 passes 0 and type 2 passes 1 to wechatShare.
     */
    @Override
    public void createPicSuccess(String picPath, int type) {
        switch (type) {
            case 1:
                WechatUtil wechatUtil = WechatUtil.getInstance(this);
                wechatUtil.setUtilOpListener(this);
                wechatUtil.wechatShare(0, picPath);
                break;
            case 2:
                WechatUtil wechatUtil1 = WechatUtil.getInstance(this);
                wechatUtil1.setUtilOpListener(this);
                wechatUtil1.wechatShare(1, picPath);
                break;
            case 6:
                simpleProgressDialog.cancel();
                // The media scanner broadcast makes the new file visible to other apps, such as
                // the gallery.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(picPath))));
                String preStr = Environment.getExternalStorageDirectory().getAbsolutePath();
                // Shows the path relative to external storage; for example,
                // "/storage/emulated/0/dir/a.png" with root "/storage/emulated/0" becomes
                // "dir/a.png".
                String pathStr = picPath.split(preStr + "/")[1];
                Toast.makeText(this, getString(R.string.screenshot_save_success) + "\n" + pathStr, Toast.LENGTH_SHORT).show();
                break;
        }

        // Runs for every type, including unhandled ones, so the capture list is always hidden
        // again.
        screenShootRecycler.setVisibility(View.INVISIBLE);
    }

    @Override
    public void createPicFailed(String ts) {
        simpleProgressDialog.cancel();
        Toast.makeText(this, ts, Toast.LENGTH_SHORT).show();
        screenShootRecycler.setVisibility(View.INVISIBLE);
    }

    @Override
    public void getAnalyzeResultSuccess(List<AnalysisModel.AnalysisBean> beans) {
        // Stores the list so that packageTriDataModel includes it, then refreshes both lists.
        analysisBeans = (ArrayList<AnalysisModel.AnalysisBean>) beans;
        adapter.updateData(packageTriDataModel());
        screenAdapter.updateData(packageTriDataModel());
    }

    @Override
    public void getAnalyzeResultFailed(String ts) {
        Toast.makeText(this, ts, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReqSend(boolean success) {
        // Closes the dialog left open by createPicSuccess for types 1 and 2; the toast appears
        // only on failure.
        if (simpleProgressDialog != null)
            simpleProgressDialog.cancel();
        if (!success) {
            Toast.makeText(this, getString(R.string.error_share_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called once from init to build the on-screen list's adapter.
     */
    protected abstract T initAdapter();

    /**
     * Called once from init to build the adapter for the capture list.
     */
    protected abstract T initScreenAdapter();

    @Override
    public void noInternetView() {

    }

    @Override
    public void serverNoRespView() {

    }
}
