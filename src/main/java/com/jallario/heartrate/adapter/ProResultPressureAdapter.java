/*
 * Binds a result screen for four stress-related measures: a header with the user's name, sex, age
 * and record time, one row per analysis entry, and a footer. The isShareMode flag chooses
 * share-layout or normal header and footer holders, and hides the per-row explain icon when
 * sharing. sortNewAnalysis keeps only analysis types 7 to 10 and fixes their order.
 * onBindResultItemHolder then uses each entry's type to pick a chart view, an icon, a title and a
 * tip string. Chart views stay inside the recycled holder and only get new values on later binds.
 * User actions go to iProCommAdapter (edit user info, back to top, show tips), and only when it is
 * non-null.
 */
package com.jallario.heartrate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jallario.heartrate.R;
import com.jallario.heartrate.adapter.base.ProResultBaseAdapter;
import com.jallario.heartrate.adapter.holder.Back2TopFooter;
import com.jallario.heartrate.adapter.holder.BaseFooterHolder;
import com.jallario.heartrate.adapter.holder.BaseHeaderHolder;
import com.jallario.heartrate.adapter.holder.ResultHeaderHolder;
import com.jallario.heartrate.adapter.holder.ResultItemHolder;
import com.jallario.heartrate.adapter.holder.ShareFootHolder;
import com.jallario.heartrate.adapter.holder.ShareHeadHolder;
import com.jallario.heartrate.mvp.model.AnalysisModel;
import com.jallario.heartrate.mvp.model.TriMoniotorResultModel;
import com.jallario.heartrate.mvp.model.UserDataModel;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.util.ClickableSpannableString;
import com.jallario.heartrate.util.DeviceInfoUtil;
import com.jallario.heartrate.util.KPIHelper;
import com.jallario.heartrate.view.HrvRing;
import com.jallario.heartrate.view.SimpleAreaBar;
import com.jallario.heartrate.view.SixEdgeArrow;
import com.jallario.heartrate.view.StepPillarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 压力
 */

public class ProResultPressureAdapter extends ProResultBaseAdapter<BaseHeaderHolder, BaseFooterHolder, ResultItemHolder> {

    /**
     * Set once in the constructor. It picks the header and footer holder classes and whether item
     * rows show the explain icon.
     */
    boolean isShareMode;

    /**
     * @param isShareMode 是否数据分享界面会用到此Adapter
     */
    public ProResultPressureAdapter(Context context, TriMoniotorResultModel dataModel, boolean isShareMode) {
        super(context, dataModel);
        // Passes false to the base adapter's value toggle; onBindResultItemHolder reads
        // isShowValue to show or hide layoutValue.
        setShowValue(false);
        this.isShareMode = isShareMode;
    }

    @Override
    protected BaseHeaderHolder createHeadHolder(ViewGroup parent) {
        if (isShareMode) {
            return ShareHeadHolder.createHolder(context, parent);
        } else {
            return ResultHeaderHolder.createHolder(context, parent);
        }
    }

    @Override
    protected BaseFooterHolder createFootHolder(ViewGroup parent) {
        if (isShareMode) {
            return ShareFootHolder.createHolder(context, parent);
        } else {
            return Back2TopFooter.createHolder(context, parent);
        }
    }

    @Override
    protected ResultItemHolder createItemHolder(ViewGroup parent) {
        return ResultItemHolder.createHolder(context, parent);
    }

    @Override
    protected void onBindHeaderHolder(BaseHeaderHolder headerHolder, UserInfoExtra userInfoExtra, UserDataModel userModel) {
        // The branch follows the holder's runtime class, so the header layout comes from
        // createHeadHolder and the isShareMode flag.
        if (headerHolder instanceof ResultHeaderHolder) {
            ResultHeaderHolder rh = (ResultHeaderHolder) headerHolder;
            rh.tvName.setText(context.getString(R.string.result_name) + userInfoExtra.getUserName());
            int sex = userInfoExtra.getSex();
            // Only 1 and 2 set the sex text; any other value leaves tvSex as it was.
            if (sex == 1)
                rh.tvSex.setText(context.getString(R.string.result_sex) + context.getString(R.string.text_sex_man));
            else if (sex == 2) {
                rh.tvSex.setText(context.getString(R.string.result_sex) + context.getString(R.string.text_sex_woman));
            }
            rh.tvAge.setText(context.getString(R.string.result_age) + userInfoExtra.getAge());
            rh.tvCreateTime.setText(context.getString(R.string.result_time) + userModel.getCreateTime());

            // With no iProCommAdapter, the edit-profile link and its click handlers are never set
            // up, because both would call it.
            if (iProCommAdapter == null)
                return;

            rh.tvUpdateUserInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iProCommAdapter.gotoUpdateUserInfo();
                }
            });
            // The trailing space separates the two parts. The styled range starts at p1.length(),
            // so only p2 gets the spans below. For example, if p1 is 6 chars and p2 is 4, the
            // spans cover indices 6 to 10.
            String p1 = context.getString(R.string.update_user_info) + " ";
            String p2 = context.getString(R.string.update_user_info_now);
            SpannableString builder = new SpannableString(p1 + p2);
            ForegroundColorSpan foregroundColorSpan = null;
            foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ff7900"));
            builder.setSpan(foregroundColorSpan, p1.length(), builder.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The true flag makes 12 density-independent pixels rather than raw pixels.
            AbsoluteSizeSpan cas = new AbsoluteSizeSpan(12, true);
            builder.setSpan(cas, p1.length(), builder.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            TypefaceSpan typef = new TypefaceSpan("sans-serif-thin");
            builder.setSpan(typef, p1.length(), builder.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            ClickableSpannableString clickableSpan = new ClickableSpannableString(new View.OnClickListener() {
                @Override
                public void onClick(View widget) {
                    iProCommAdapter.gotoUpdateUserInfo();
                }
            });
            // The whole p2 range is clickable, so tapping it does the same as the tvUpdateUserInfo
            // button.
            builder.setSpan(clickableSpan, p1.length(), builder.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            rh.tvModifyUserinfo.setText(builder);
            // LinkMovementMethod passes touches on the text to click-handling spans; without it
            // the span range would not react to taps.
            rh.tvModifyUserinfo.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (headerHolder instanceof ShareHeadHolder) {
            ShareHeadHolder rh = (ShareHeadHolder) headerHolder;
            rh.tvReportTitle.setText(context.getString(R.string.report_title_pressure));
            rh.tvName.setText(context.getString(R.string.result_name) + userInfoExtra.getUserName());
            int sex = userInfoExtra.getSex();
            if (sex == 1)
                rh.tvSex.setText(context.getString(R.string.result_sex) + context.getString(R.string.text_sex_man));
            else if (sex == 2) {
                rh.tvSex.setText(context.getString(R.string.result_sex) + context.getString(R.string.text_sex_woman));
            }
            rh.tvAge.setText(context.getString(R.string.result_age) + userInfoExtra.getAge());
            rh.tvCreateTime.setText(context.getString(R.string.result_time) + userModel.getCreateTime());
        }

    }

    @Override
    protected void onBindFooterHolder(BaseFooterHolder moreHolder, int position) {
        // Only the normal footer gets a click handler. The share footer gets nothing bound.
        if (moreHolder instanceof Back2TopFooter) {
            moreHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iProCommAdapter != null) {
                        iProCommAdapter.goBackTop();
                    }
                }
            });
        } else if (moreHolder instanceof ShareFootHolder) {

        }

    }

    @Override
    protected void onBindResultItemHolder(ResultItemHolder itemHolder, int pos) {
        // ViewCompat.setElevation takes pixels, so this is 20 px on every device density.
        ViewCompat.setElevation(itemHolder.imgPin, 20);
        if (isShowValue) {
            itemHolder.layoutValue.setVisibility(View.VISIBLE);
        } else {
            itemHolder.layoutValue.setVisibility(View.GONE);
        }
        // The bean index is pos minus one, so pos 1 reads analysisBeans[0].
        AnalysisModel.AnalysisBean bean = analysisBeans.get(pos - 1);
        int type = bean.getType();


        final UserDataModel uem = dataModel.getMonitorModel();
        StringBuilder builder = new StringBuilder();
        // Each known type sets the chart, icon, title and tip. Type 9 and type 10 turn their raw
        // score into a level through KPIHelper first, while HRV and balance pass the float
        // straight to the chart.
        switch (type) {
            case 7: // HRV
                confHrvView(itemHolder.selfViewContainer, uem.getMonitorHRV());
                itemHolder.icType.setImageResource(R.mipmap.ic_hrv);
                itemHolder.typeName.setText(context.getString(R.string.moni_hrv));
                builder.append(context.getString(R.string.tip_hrv));
                break;
            case 8: // balance
                confAreaBar(itemHolder.selfViewContainer, uem.getMonitorBalance());
                itemHolder.icType.setImageResource(R.mipmap.ic_balance);
                itemHolder.typeName.setText(context.getString(R.string.moni_balance));
                builder.append(context.getString(R.string.tip_balance));
                break;
            case 9: // mental pressure
                confStepPillarView(itemHolder.selfViewContainer, KPIHelper.getMentalScoreLevelByValue(uem.getMonitorMentalscore()));
                itemHolder.icType.setImageResource(R.mipmap.ic_mental_pressure);
                itemHolder.typeName.setText(context.getString(R.string.moni_mental));
                builder.append(context.getString(R.string.tip_mental));
                break;
            case 10: // physical fatigue
                confSixEdgeView(itemHolder.selfViewContainer, KPIHelper.getPhysicalLevelByValue(uem.getMonitorPhysical()));
                itemHolder.icType.setImageResource(R.mipmap.ic_physical);
                itemHolder.typeName.setText(context.getString(R.string.moni_physical));
                builder.append(context.getString(R.string.tip_physical));
                break;
            // An unknown type changes nothing in selfViewContainer, the icon or the title, and the
            // tips string stays empty.
            default:
                builder.append("");
                break;
        }
        if (isShareMode) {
            itemHolder.imgExplain.setVisibility(View.INVISIBLE);
        } else {
            itemHolder.imgExplain.setVisibility(View.VISIBLE);
        }

        // The result text is always cleared; only the chart and the analysis text carry the
        // outcome.
        itemHolder.typeResult.setText("");
        itemHolder.tvAnalysis.setText(bean.getContent());
        // Captured as a final local so the click listener keeps the tip for this row's type, not a
        // later bind's.
        final String tips = builder.toString();
        itemHolder.imgExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iProCommAdapter != null) {
                    iProCommAdapter.showTips(tips);
                }
            }
        });
    }


    @Override
    protected List<AnalysisModel.AnalysisBean> sortNewAnalysis(List<AnalysisModel.AnalysisBean> analysisBeans) {
        HashMap<Integer, AnalysisModel.AnalysisBean> tmp = new HashMap<>();
        for (AnalysisModel.AnalysisBean item : analysisBeans) {
            tmp.put(item.getType(), item);
        }
        // order: balance, mental, physical, HRV
        List<AnalysisModel.AnalysisBean> result = new ArrayList<>();
        insertBean(8, tmp, result);
        insertBean(9, tmp, result);
        insertBean(10, tmp, result);
        insertBean(7, tmp, result);
        return result;
    }

    /**
     * Adds the entry for the type only if it is present, so missing types just shorten the list.
     */
    void insertBean(int type, Map<Integer, AnalysisModel.AnalysisBean> data, List<AnalysisModel.AnalysisBean> dst) {
        if (data.get(type) != null) {
            dst.add(data.get(type));
        }
    }

    /**
     * The cast needs the parent to have given the view FrameLayout.LayoutParams, which is why each
     * conf method calls this only after addView. The height is in dp times the scale from
     * getDeviceDpiScale; with a scale of 3.0, a height of 200 becomes 600 px. The view is returned
     * so callers can cast it in the same expression.
     */
    View resetLayoutParam(View view, int height) {
        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) view.getLayoutParams();
        fl.height = (int) (height * DeviceInfoUtil.getDeviceDpiScale(context));
        fl.gravity = Gravity.CENTER;
        view.setLayoutParams(fl);
        return view;
    }

    private void confHrvView(ViewGroup container, float hrv) {
        // Recycled holders keep the chart view added on their first bind. Only a container with no
        // children, or whose child 0 is another chart type, is cleared and fully sets up the view.
        // Later binds only push the new value into child 0.
        if (container.getChildCount() == 0 || !(container.getChildAt(0) instanceof HrvRing)) {
            container.removeAllViews();
            View view = View.inflate(context, R.layout.include_hrv_ring, null);
            container.addView(view);
            // The 20 to 100 range and the scale segments are set only on first setup; later binds
            // call just setHrvValue.
            HrvRing hrvRing = (HrvRing) resetLayoutParam(view, 200);
            hrvRing.setMaxValue(100);
            hrvRing.setMinValue(20);
            hrvRing.setData(createHrvScale());
            hrvRing.setHrvValue(hrv);
        } else {
            HrvRing hrvRing = (HrvRing) container.getChildAt(0);
            hrvRing.setHrvValue(hrv);
        }
    }

    private void confSixEdgeView(ViewGroup container, int level) {
        // Same reuse rule as confHrvView: child 0 is checked for a SixEdgeArrow, otherwise the
        // container is rebuilt.
        if (container.getChildCount() == 0 || !(container.getChildAt(0) instanceof SixEdgeArrow)) {
            container.removeAllViews();
            View view = View.inflate(context, R.layout.include_six_edge_view, null);
            container.addView(view);
            // The horizontal padding is 12 dp turned into pixels. It stays on the container on
            // later binds, since only the first setup sets it.
            int padding = (int) (DeviceInfoUtil.getDeviceDpiScale(context) * 12 * 1);
            container.setPadding(padding, 0, padding, 0);
            SixEdgeArrow sixEdgeView = (SixEdgeArrow) resetLayoutParam(view, 120);
            sixEdgeView.setData(createSixEdgeData());
            sixEdgeView.setCurrentLevel(level);
        } else {
            SixEdgeArrow sixEdgeView = (SixEdgeArrow) container.getChildAt(0);
            sixEdgeView.setCurrentLevel(level);
        }
    }

    private void confStepPillarView(ViewGroup container, int level) {
        // Child 0 is reused when it is a StepPillarView, so recycled rows only receive the new
        // level.
        if (container.getChildCount() == 0 || !(container.getChildAt(0) instanceof StepPillarView)) {
            container.removeAllViews();
            View view = View.inflate(context, R.layout.include_step_pillar_view, null);
            container.addView(view);
            // The padding is 16 dp turned into pixels, and it is applied to the container rather
            // than the chart.
            int padding = (int) (DeviceInfoUtil.getDeviceDpiScale(context) * 16);
            container.setPadding(padding, 0, padding, 0);
            StepPillarView stepView = (StepPillarView) resetLayoutParam(view, 140);
            stepView.setData(createStepPillarData());
            stepView.setCurrentLevel(level);
        } else {
            StepPillarView stepView = (StepPillarView) container.getChildAt(0);
            stepView.setCurrentLevel(level);
        }
    }

    private void confAreaBar(ViewGroup container, float value) {
        // Child 0 is reused when it is a SimpleAreaBar; only the value changes on later binds.
        if (container.getChildCount() == 0 || !(container.getChildAt(0) instanceof SimpleAreaBar)) {
            container.removeAllViews();
            View view = View.inflate(context, R.layout.include_area_bar, null);
            container.addView(view);
            SimpleAreaBar sab = (SimpleAreaBar) resetLayoutParam(view, 120);
            // The area pieces are built once per new chart; a reused bar keeps the pieces it was
            // given.
            sab.setAreas(createAreaBarPieces());
            sab.setValue(value);
        } else {
            SimpleAreaBar sab = (SimpleAreaBar) container.getChildAt(0);
            sab.setValue(value);
        }

    }


    /**
     * The segments come from consecutive pairs of KPIHelper.hrvScale. Five boundaries b0..b4 give
     * four ranges: [b0,b1] bad, [b1,b2] so-so, [b2,b3] good, [b3,b4] nice. Any other array length
     * gives an empty list.
     */
    private List<HrvRing.HrvScale> createHrvScale() {
        List<HrvRing.HrvScale> list = new ArrayList<>();
        if (KPIHelper.hrvScale.length == 5) {
            list.add(new HrvRing.HrvScale(KPIHelper.hrvScale[0], KPIHelper.hrvScale[1], context.getString(R.string.bad)));
            list.add(new HrvRing.HrvScale(KPIHelper.hrvScale[1], KPIHelper.hrvScale[2], context.getString(R.string.soso)));
            list.add(new HrvRing.HrvScale(KPIHelper.hrvScale[2], KPIHelper.hrvScale[3], context.getString(R.string.good)));
            list.add(new HrvRing.HrvScale(KPIHelper.hrvScale[3], KPIHelper.hrvScale[4], context.getString(R.string.nice)));
        }
        return list;
    }

    /**
     * Five indicators, in order from the level 1 resources to the level 5 resources, each with a
     * blue shade, a label and an icon. setCurrentLevel selects among them.
     */
    private List<StepPillarView.ArrowIndicator> createStepPillarData() {
        List<StepPillarView.ArrowIndicator> newData = new ArrayList<>();
        newData.add(new StepPillarView.ArrowIndicator(context.getResources().getColor(R.color.indicator_blue_1), context.getString(R.string.pressure_level_1), R.mipmap.pressure_level_1));
        newData.add(new StepPillarView.ArrowIndicator(context.getResources().getColor(R.color.indicator_blue_2), context.getString(R.string.pressure_level_2), R.mipmap.pressure_level_2));
        newData.add(new StepPillarView.ArrowIndicator(context.getResources().getColor(R.color.indicator_blue_3), context.getString(R.string.pressure_level_3), R.mipmap.pressure_level_3));
        newData.add(new StepPillarView.ArrowIndicator(context.getResources().getColor(R.color.indicator_blue_4), context.getString(R.string.pressure_level_4), R.mipmap.pressure_level_4));
        newData.add(new StepPillarView.ArrowIndicator(context.getResources().getColor(R.color.indicator_blue_5), context.getString(R.string.pressure_level_5), R.mipmap.pressure_level_5));
        return newData;
    }

    /**
     * Five indicators in the same layout as the step pillar data, using the red shades and
     * tired-level labels and icons.
     */
    private List<SixEdgeArrow.ArrowIndicator> createSixEdgeData() {
        List<SixEdgeArrow.ArrowIndicator> newData = new ArrayList<>();
        newData.add(new SixEdgeArrow.ArrowIndicator(context.getResources().getColor(R.color.indicator_red_1), context.getString(R.string.tired_level_1), R.mipmap.tired_level_1));
        newData.add(new SixEdgeArrow.ArrowIndicator(context.getResources().getColor(R.color.indicator_red_2), context.getString(R.string.tired_level_2), R.mipmap.tired_level_2));
        newData.add(new SixEdgeArrow.ArrowIndicator(context.getResources().getColor(R.color.indicator_red_3), context.getString(R.string.tired_level_3), R.mipmap.tired_level_3));
        newData.add(new SixEdgeArrow.ArrowIndicator(context.getResources().getColor(R.color.indicator_red_4), context.getString(R.string.tired_level_4), R.mipmap.tired_level_4));
        newData.add(new SixEdgeArrow.ArrowIndicator(context.getResources().getColor(R.color.indicator_red_5), context.getString(R.string.tired_level_5), R.mipmap.tired_level_5));
        return newData;
    }

    /**
     * Three pieces with fractions 0.3, 0.4 and 0.3, which add up to 1.0. The middle piece has an
     * empty second label, so only the outer pieces carry the hold-up and excited texts.
     */
    private List<SimpleAreaBar.AreaPiece> createAreaBarPieces() {
        List<SimpleAreaBar.AreaPiece> newData = new ArrayList<>();
        newData.add(new SimpleAreaBar.AreaPiece(context.getResources().getColor(R.color.indicator_tri_orange), context.getString(R.string.balance_well), context.getString(R.string.text_hold_up), 0.3f));
        newData.add(new SimpleAreaBar.AreaPiece(context.getResources().getColor(R.color.indicator_tri_green), context.getString(R.string.balance_soso), "", 0.4f));
        newData.add(new SimpleAreaBar.AreaPiece(context.getResources().getColor(R.color.indicator_tri_pink), context.getString(R.string.balance_good), context.getString(R.string.text_excited), 0.3f));
        return newData;
    }
}
