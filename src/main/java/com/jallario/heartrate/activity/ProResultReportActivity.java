/*
 * Shows the summary page of a professional measurement report and lets the user open the detailed
 * pages for basic condition, blood vessels and pressure. Starting it builds the view, reads the
 * user info and data from the intent, and asks ResultPresenter for the analysis. When the
 * presenter calls getAnalyzeResultSuccess, the list is stored, scanned for missing indicator
 * types, and the screen is set up from that scan. The scan sets the shared flag fields and
 * noDesKPI, and dealByUnusualValue reads them, so the scan must run first. Clicks on the section
 * layouts pass the stored list on to the detail pages.
 */
package com.jallario.heartrate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseAlphaActivity;
import com.jallario.heartrate.mvp.model.AnalysisModel;
import com.jallario.heartrate.mvp.model.UserDataModel;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.mvp.presenter.ResultPresenter;
import com.jallario.heartrate.mvp.view.ResultView;
import com.jallario.heartrate.util.DeviceInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProResultReportActivity extends BaseAlphaActivity implements ResultView {
    @BindView(R.id.layoutHeader)
    LinearLayout layoutHeader;
    @BindView(R.id.layoutBasic)
    ViewGroup layoutBasic;
    @BindView(R.id.layoutBlood)
    ViewGroup layoutBlood;
    @BindView(R.id.layoutPressure)
    ViewGroup layoutPressure;
    @BindView(R.id.icHint)
    ImageView icHint;
    @BindView(R.id.tvFinish)
    TextView tvFinish;
    @BindView(R.id.tvUnusualValue)
    TextView tvUnusualValue;
    @BindView(R.id.layoutUnusual)
    ViewGroup layoutUnusual;
    @BindView(R.id.layoutUnusualDetail)
    ViewGroup layoutUnusualDetail;
    @BindView(R.id.icBack)
    ImageView icBack;

    ResultPresenter mPresenter;
    /**
     * Null until the presenter reports success, and the click listener uses this to ignore taps
     * that come earlier.
     */
    ArrayList<AnalysisModel.AnalysisBean> analysisBean;
    /**
     * Display names of the indicator types that are absent from the analysis, in the fixed order
     * that clearBrokenDes checks them; rebuilt on each result.
     */
    List<String> noDesKPI;

    /**
     * Each flag is true when its indicator type is missing from the latest analysis list, not when
     * it is present.
     */
    boolean flagPressure;
    boolean flagRate;
    boolean flagOxygen;
    boolean flagBreath;
    boolean flagPI;
    boolean flagHrv;
    boolean flagBalance;
    boolean flagMentalScore;
    boolean flagPhysical;
    boolean flagVesselLevel;


    UserInfoExtra userInfoExtra;
    UserDataModel userData;

    /**
     * Packs both parcelables into a nested bundle under the key "bundle", and initView reads back
     * those same keys, so the two must stay in step.
     */
    public static void newInstance(Context context, UserInfoExtra userInfoExtra, UserDataModel userDataModel) {
        Intent intent = new Intent();
        intent.setClass(context, ProResultReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("userInfo", userInfoExtra);
        bundle.putParcelable("userDataModel", userDataModel);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_result_report);
        initView();
    }

    @Override
    protected Mode chooseAlphaMode() {
        return Mode.IMAGE_TOOLBAR;
    }

    /**
     * ButterKnife.bind must come first, because the listener and margin lines below use the bound
     * view fields.
     */
    void initView() {
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        userInfoExtra = bundle.getParcelable("userInfo");
        userData = bundle.getParcelable("userDataModel");
        layoutBasic.setOnClickListener(mClickListener);
        layoutBlood.setOnClickListener(mClickListener);
        layoutPressure.setOnClickListener(mClickListener);
        icBack.setOnClickListener(mClickListener);
        // Pushes the header down by the status bar height, presumably so it is not drawn under the
        // status bar in the image-toolbar mode.
        int height = getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutHeader.getLayoutParams();
        params.topMargin = height;
        layoutHeader.setLayoutParams(params);
        mPresenter = new ResultPresenter();
        mPresenter.bindView(this);
        // The result comes back through getAnalyzeResultSuccess or getAnalyzeResultFailed; the
        // failure callback does nothing, so the sections keep their layout state.
        mPresenter.toGetResultAnalzie(userData, userInfoExtra);
    }

    /**
     * Needs clearBrokenDes to have run first, since it reads noDesKPI and every flag. With missing
     * values it shows the unusual panels, hides the hint icon and uses a 40-unit top margin on
     * tvFinish; otherwise the reverse, with 120.
     */
    private void dealByUnusualValue(boolean hasUnUsusualValue) {
        if (hasUnUsusualValue) {
            layoutUnusual.setVisibility(View.VISIBLE);
            layoutUnusualDetail.setVisibility(View.VISIBLE);
            icHint.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvFinish.getLayoutParams();
            // The base value is multiplied by the device scale factor, so a scale of 2.0 gives 80
            // pixels here and 240 in the other branch.
            layoutParams.topMargin = (int) (40 * DeviceInfoUtil.getDeviceDpiScale(this));
            tvFinish.setLayoutParams(layoutParams);
        } else {
            layoutUnusual.setVisibility(View.GONE);
            layoutUnusualDetail.setVisibility(View.GONE);
            icHint.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvFinish.getLayoutParams();
            layoutParams.topMargin = (int) (120 * DeviceInfoUtil.getDeviceDpiScale(this));
            tvFinish.setLayoutParams(layoutParams);
        }

        // Cleared first because append adds to the existing text. If types 7 and 9 are missing,
        // the text becomes the HRV name, a tab, the mental name and a tab.
        tvUnusualValue.setText("");
        for (String str : noDesKPI) {
            tvUnusualValue.append(str + "\t");
        }


        // A section is disabled only when every indicator in its group is missing, so one present
        // value keeps it usable.
        if (flagPressure && flagRate && flagOxygen && flagBreath && flagPI) {//基本身体状况
            disableLayout(layoutBasic);
        } else {
            enabelLayout(layoutBasic);
        }

        if (flagHrv && flagBalance && flagMentalScore && flagPhysical) {//压力疲劳
            disableLayout(layoutPressure);
        } else {
            enabelLayout(layoutPressure);
        }

        if (flagVesselLevel) {//血管年龄
            disableLayout(layoutBlood);
        } else {
            enabelLayout(layoutBlood);
        }

    }


    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Before any result arrives, every click is ignored, including the back icon.
            if (analysisBean == null) return;
            switch (v.getId()) {
                case R.id.layoutBasic: {
                    ProBasicActivity.onNewInstance(ProResultReportActivity.this, userInfoExtra, userData, analysisBean, true);
                }
                break;
                case R.id.layoutBlood: {
                    ProBloodActivity.onNewInstance(ProResultReportActivity.this, userInfoExtra, userData, analysisBean);
                }
                break;
                case R.id.layoutPressure: {
                    ProPressureActivity.onNewInstance(ProResultReportActivity.this, userInfoExtra, userData, analysisBean);
                }
                break;
                case R.id.icBack: {
                    onBackPressed();
                }
                break;
            }
        }
    };


    /**
     * Returns true and records the name when the type has no bean in the map, so a true result
     * means missing.
     */
    private boolean insertBean(int item, Map<Integer, AnalysisModel.AnalysisBean> map, String name) {
        if (map.get(item) == null) {
            noDesKPI.add(name);
            return true;
        }
        return false;
    }

    /**
     * Only types 1 and 3 to 11 are checked; any other type in the source is ignored.
     */
    void clearBrokenDes(List<AnalysisModel.AnalysisBean> source) {

        Map<Integer, AnalysisModel.AnalysisBean> filterMap = new HashMap<>();

        for (AnalysisModel.AnalysisBean bean : source) {
            // If two beans share a type, the later one replaces the earlier, which does not matter
            // here because only presence is tested.
            filterMap.put(bean.getType(), bean);
        }

        // A new list on each call, so names from an earlier result do not carry over.
        noDesKPI = new ArrayList<>();

        flagPressure = insertBean(1, filterMap, getString(R.string.moni_bp));
        flagRate = insertBean(3, filterMap, getString(R.string.moni_rate));
        flagOxygen = insertBean(4, filterMap, getString(R.string.moni_oxygen));
        flagBreath = insertBean(5, filterMap, getString(R.string.moni_breath));
        flagPI = insertBean(6, filterMap, getString(R.string.moni_pi));

        flagHrv = insertBean(7, filterMap, getString(R.string.moni_hrv));
        flagBalance = insertBean(8, filterMap, getString(R.string.moni_balance));
        flagMentalScore = insertBean(9, filterMap, getString(R.string.moni_mental));
        flagPhysical = insertBean(10, filterMap, getString(R.string.moni_physical));
        flagVesselLevel = insertBean(11, filterMap, getString(R.string.moni_vessel_level));
    }

    void enabelLayout(ViewGroup layout) {
        layout.setEnabled(true);
        layout.setAlpha(1);
    }

    /**
     * Turning off enabled stops the layout from taking clicks, and the 0.7 alpha shows it dimmed.
     */
    void disableLayout(ViewGroup layout) {
        layout.setEnabled(false);
        layout.setAlpha(0.7f);
    }

    @Override
    public void setPresenter(ResultPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void getAnalyzeResultSuccess(List<AnalysisModel.AnalysisBean> list) {
        // The raw cast requires the presenter to pass an ArrayList, because the detail pages take
        // this field as an ArrayList.
        analysisBean = (ArrayList) list;

        clearBrokenDes(list);

        // Any missing indicator, in any group, switches the page to its unusual-value layout.
        dealByUnusualValue(noDesKPI.size() != 0);
    }

    @Override
    public void getAnalyzeResultFailed(String errorInfo) {

    }

    @Override
    public void createPicSuccess(String url, int mod) {

    }

    @Override
    public void createPicFailed(String errorInfo) {

    }

    @Override
    public void noInternetView() {

    }

    @Override
    public void serverNoRespView() {

    }
}
