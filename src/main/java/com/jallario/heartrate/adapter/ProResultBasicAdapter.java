/*
 * Binds one heart-monitor result to a RecyclerView as a header, one card per measurement type and
 * a footer, using either the normal or the share layout chosen by isShareMode. sortNewAnalysis
 * orders the analysis beans by type as 3, 4, 1, 5, 6 and folds type 2 into type 1.
 * onBindResultItemHolder then reads the bean for each card position and fills the card from the
 * monitor model. Each card gets a line or round progress bar, built or reused in the card's
 * container, plus a tips string for its explain icon. Header links, the footer click and the tips
 * go through iProCommAdapter and do nothing when it is null. Binding the blood pressure card with
 * isFromMonitorFragment set can raise a one-time calibration prompt that opens BpAdjustActivity.
 */
package com.jallario.heartrate.adapter;

import android.content.Context;
import android.content.DialogInterface;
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
import com.jallario.heartrate.activity.BpAdjustActivity;
import com.jallario.heartrate.adapter.base.ProResultBaseAdapter;
import com.jallario.heartrate.adapter.base.TagedRecyclerViewHolder;
import com.jallario.heartrate.adapter.holder.Back2TopFooter;
import com.jallario.heartrate.adapter.holder.BaseFooterHolder;
import com.jallario.heartrate.adapter.holder.BaseHeaderHolder;
import com.jallario.heartrate.adapter.holder.NormalItemHolder;
import com.jallario.heartrate.adapter.holder.ResultHeaderHolder;
import com.jallario.heartrate.adapter.holder.ShareFootHolder;
import com.jallario.heartrate.adapter.holder.ShareHeadHolder;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.dialog.PressuerTipDialog;
import com.jallario.heartrate.mvp.model.AnalysisModel;
import com.jallario.heartrate.mvp.model.TriMoniotorResultModel;
import com.jallario.heartrate.mvp.model.UserDataModel;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.util.ClickableSpannableString;
import com.jallario.heartrate.util.DeviceInfoUtil;
import com.jallario.heartrate.util.KPIHelper;
import com.jallario.heartrate.view.LineProgressBar;
import com.jallario.heartrate.view.RoundProcessbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProResultBasicAdapter extends ProResultBaseAdapter<BaseHeaderHolder, BaseFooterHolder, NormalItemHolder> {
    /**
     * Fixed in the constructor. It decides which header and footer holder classes are created, and
     * so which branch of onBindHeaderHolder runs. It also hides the explain icon on cards.
     */
    boolean isShareMode;
    /**
     * Created on the first calibration prompt and never reset in this class, so
     * showPressureProffreadDialog shows the prompt at most once per adapter.
     */
    PressuerTipDialog dialog;
    /**
     * Read only in onBindResultItemHolder; while it is false, binding the blood pressure card
     * never runs the calibration check.
     */
    boolean isFromMonitorFragment;

    /**
     * Starts true and is cleared once the prompt is shown from the no-calibration-time branch of
     * whetherNeedToCalBrationBp.
     */
    boolean showBpAdjustWindow;

    public ProResultBasicAdapter(Context context, TriMoniotorResultModel resultModel, boolean isShareMode, boolean showValue) {
        super(context, resultModel);
        setShowValue(true);
        this.isShareMode = isShareMode;
        this.showBpAdjustWindow = true;
    }

    @Override
    public TagedRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected BaseHeaderHolder createHeadHolder(ViewGroup parent) {
        // A share head holder sends binding to the ShareHeadHolder branch, which sets a report
        // title and wires no update links.
        if (isShareMode) {
            return ShareHeadHolder.createHolder(context, parent);
        }
        return ResultHeaderHolder.createHolder(context, parent);
    }

    @Override
    protected BaseFooterHolder createFootHolder(ViewGroup parent) {
        // Share mode gets a footer with no click handling; the normal footer scrolls back to the
        // top when tapped.
        if (isShareMode) {
            return ShareFootHolder.createHolder(context, parent);
        }
        return Back2TopFooter.createHolder(context, parent);
    }

    @Override
    protected NormalItemHolder createItemHolder(ViewGroup parent) {
        return NormalItemHolder.createHolder(context, parent);
    }

    @Override
    protected void onBindHeaderHolder(BaseHeaderHolder headerHolder, UserInfoExtra userData, UserDataModel userDataModel) {
        // Sex 1 shows the male label and 2 the female label; any other value leaves tvSex as it
        // was.
        if (headerHolder instanceof ResultHeaderHolder) {
            ResultHeaderHolder resultHeaderHolder = (ResultHeaderHolder) headerHolder;
            resultHeaderHolder.tvName.setText(context.getString(R.string.result_name) + userData.getUserName());
            if (userData.getSex() == 1) {
                resultHeaderHolder.tvSex.setText(context.getString(R.string.result_sex) + context.getString(R.string.text_sex_man));
            } else if (userData.getSex() == 2) {
                resultHeaderHolder.tvSex.setText(context.getString(R.string.result_sex) + context.getString(R.string.text_sex_woman));
            }
            resultHeaderHolder.tvAge.setText(context.getString(R.string.result_age) + userData.getAge());
            resultHeaderHolder.tvCreateTime.setText(context.getString(R.string.result_time) + userDataModel.getCreateTime());
            /**
             *  跳转到制定页面修改用户信息
             * */
            if (iProCommAdapter == null) {
                // Without a callback both update-info links stay unwired, although the text fields
                // above are already filled.
                return;
            }
            resultHeaderHolder.tvUpdateUserInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iProCommAdapter.gotoUpdateUserInfo();
                }
            });
            // The trailing space separates the plain prompt from the link. Every span starts at
            // tip1.length(), so only tip2 is styled and clickable. For example, a tip1 of four
            // characters plus the space puts the link at index 5 through the end.
            String tip1 = context.getString(R.string.update_user_info) + " ";
            String tip2 = context.getString(R.string.update_user_info_now);
            Spannable spannable = new SpannableString(tip1 + tip2);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7900")), tip1.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The true flag makes 12 a size in dip rather than pixels.
            spannable.setSpan(new AbsoluteSizeSpan(12, true), tip1.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new TypefaceSpan("sans-serif-thin"), tip1.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ClickableSpannableString(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iProCommAdapter.gotoUpdateUserInfo();
                }
            }), tip1.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            resultHeaderHolder.tvModifyUserinfo.setText(spannable);
            // LinkMovementMethod makes the TextView pass taps to the clickable span; without it
            // the styled link text would not react.
            resultHeaderHolder.tvModifyUserinfo.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (headerHolder instanceof ShareHeadHolder) {
            ShareHeadHolder shareHeaderHolder = (ShareHeadHolder) headerHolder;
            // The share header repeats the user fields under a report title and leaves out the
            // update-info links.
            shareHeaderHolder.tvReportTitle.setText(context.getString(R.string.report_title_basic));
            shareHeaderHolder.tvName.setText(context.getString(R.string.result_name) + userData.getUserName());
            if (userData.getSex() == 1) {
                shareHeaderHolder.tvSex.setText(context.getString(R.string.result_sex) + context.getString(R.string.text_sex_man));
            } else if (userData.getSex() == 2) {
                shareHeaderHolder.tvSex.setText(context.getString(R.string.result_sex) + context.getString(R.string.text_sex_woman));
            }
            shareHeaderHolder.tvAge.setText(context.getString(R.string.result_age) + userData.getAge());
            shareHeaderHolder.tvCreateTime.setText(context.getString(R.string.result_time) + userDataModel.getCreateTime());
        }
    }

    @Override
    protected void onBindFooterHolder(BaseFooterHolder footerHolder, int footHolderIndex) {
        if (footerHolder instanceof Back2TopFooter) {
            // The callback is checked at click time, not at bind time, so a callback set after
            // binding still works.
            footerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iProCommAdapter == null) {
                        return;
                    }
                    iProCommAdapter.goBackTop();
                }
            });
        } else if (footerHolder instanceof ShareFootHolder) {

        }
    }

    @Override
    protected void onBindResultItemHolder(NormalItemHolder viewHolder, int i) {
        // Lifts the pin image above its sibling views; ViewCompat applies elevation only where the
        // platform supports it.
        ViewCompat.setElevation(viewHolder.imgPin, 20f);
        AnalysisModel.AnalysisBean bean = analysisBeans.get(i - 1);//由于存在一个头布局，需要减1
        int type = bean.getType();
        UserDataModel recentCal = dataModel.getMonitorModel();

        StringBuilder sb = new StringBuilder();
        // Each case fills the card for one measurement type. Type 2 has no card content because
        // sortNewAnalysis never keeps a type 2 bean on its own. Unknown types leave tips empty.
        switch (type) {
            case 1: {
                // Only type 3 shows layoutValue, so every case sets its visibility explicitly,
                // because a recycled holder may carry another type's state.
                viewHolder.layoutValue.setVisibility(View.GONE);

                // Blood pressure bar: the scale comes from KPIHelper.pressureScale and the section
                // runs 30 to 200. Start X is the low pressure and progress is the high pressure,
                // so a reading of 120/80 starts at 80 and shows 120.
                confLineProgressBar(viewHolder.selfViewContainer, 3, Arrays.asList(KPIHelper.pressureScale), 200, 30, 30, dataModel.getMonitorModel().getMonitorLow(), 30, context.getResources().getColor(R.color.light_green), (double) dataModel.getMonitorModel().getMonitorHigh());
                viewHolder.icType.setImageResource(R.mipmap.result_bp);
                viewHolder.typeName.setText(context.getString(R.string.result_pressure_text));
                viewHolder.typeNameSub.setText(context.getString(R.string.result_pressure_text));
                viewHolder.tvUnit.setText(context.getString(R.string.mon_bphigh_minute));
                viewHolder.tvValue.setText(dataModel.getMonitorModel().getMonitorHigh() + "/" + dataModel.getMonitorModel().getMonitorLow());
                sb.append(context.getString(R.string.tip_bp));

                // The calibration prompt can only come from binding the blood pressure card, and
                // only when isFromMonitorFragment is true.
                if (isFromMonitorFragment) {
                    whetherNeedToCalBrationBp();
                }
            }
            break;
            case 2:
                break;
            case 3: {

                viewHolder.layoutValue.setVisibility(View.VISIBLE);
                // The abnormal rate is cast to int, which truncates, so 2.7 shows as 2.
                viewHolder.tvValue_un.setText(((int) dataModel.getMonitorModel().getMonitorAbnormalRate()) + "");
                // The heart rate bar uses the same 30 to 200 section as blood pressure, but starts
                // at 0.
                confLineProgressBar(viewHolder.selfViewContainer, 1, Arrays.asList(KPIHelper.rateScale), 200, 30, 30, 0, 30, context.getResources().getColor(R.color.color_result_breath), dataModel.getMonitorModel().getMonitorRate());

                viewHolder.icType.setImageResource(R.mipmap.result_rate);
                viewHolder.typeName.setText(context.getString(R.string.result_rate_text));
                viewHolder.typeNameSub.setText(context.getString(R.string.result_rate_text));
                viewHolder.tvUnit.setText(context.getString(R.string.mon_rate_BPM));
                viewHolder.tvValue.setText(recentCal.getMonitorRate() + "");
                sb.append(context.getString(R.string.tip_rate));
            }
            break;
            case 4: {
                viewHolder.layoutValue.setVisibility(View.GONE);
                // Oxygen alone uses the round bar, which replaces any line bar left in a recycled
                // container.
                confRoundProgressBar(viewHolder.selfViewContainer, dataModel.getMonitorModel().getMonitorOxygen());

                viewHolder.icType.setImageResource(R.mipmap.result_oxy);
                viewHolder.typeName.setText(context.getString(R.string.result_oxygen_text));
                viewHolder.typeNameSub.setText(context.getString(R.string.result_oxygen_text));
                viewHolder.tvUnit.setText(context.getString(R.string.mon_oxygen_minute));
                viewHolder.tvValue.setText(recentCal.getMonitorOxygen() + "");

                sb.append(context.getString(R.string.tip_oxygen));
            }
            break;
            case 5: {
                viewHolder.layoutValue.setVisibility(View.GONE);
                // The breath section runs from 5 to 35.
                confLineProgressBar(viewHolder.selfViewContainer, 4, Arrays.asList(KPIHelper.breathScale), 35, 5, 30, 0, 30, context.getResources().getColor(R.color.color_result_pi), dataModel.getMonitorModel().getMonitorBreath());

                viewHolder.icType.setImageResource(R.mipmap.result_breath);
                viewHolder.typeName.setText(context.getString(R.string.result_breath_text));
                viewHolder.typeNameSub.setText(context.getString(R.string.result_breath_text));
                viewHolder.tvUnit.setText(context.getString(R.string.mon_breath_minute));
                viewHolder.tvValue.setText(dataModel.getMonitorModel().getMonitorBreath() + "");

                sb.append(context.getString(R.string.tip_breath));
            }
            break;
            case 6: {
                viewHolder.layoutValue.setVisibility(View.GONE);
                // The PI section runs from 0 to 15, and PI has no unit text.
                confLineProgressBar(viewHolder.selfViewContainer, 5, Arrays.asList(KPIHelper.piScale), 15, 0, 30, 0, 30, context.getResources().getColor(R.color.light_green), dataModel.getMonitorModel().getMonitorPI());

                viewHolder.icType.setImageResource(R.mipmap.result_pi);
                viewHolder.typeName.setText(context.getString(R.string.result_pi_text));
                viewHolder.typeNameSub.setText(context.getString(R.string.result_pi_text));
                viewHolder.tvUnit.setText("");
                viewHolder.tvValue.setText(dataModel.getMonitorModel().getMonitorPI() + "");
                sb.append(context.getString(R.string.tip_pi));
            }
            break;
            default:
                sb.append("");
                break;
        }

        if (isShareMode) {
            // INVISIBLE rather than GONE keeps the icon's space in the card layout; the click
            // listener below is still attached.
            viewHolder.imgExplain.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.imgExplain.setVisibility(View.VISIBLE);
        }


        viewHolder.typeResult.setText(bean.getEffect());
        viewHolder.tvAnalysis.setText(bean.getContent());

        // Copied to a final local so the listener shows the tips built for this bind; rebinding
        // the holder attaches a new listener.
        final String tips = sb.toString();
        viewHolder.imgExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iProCommAdapter == null) {
                    return;
                }
                iProCommAdapter.showTips(tips);
            }
        });

    }

    /**
     * 使用一个条状进度条
     ***/
    void confLineProgressBar(ViewGroup viewParent, int i_type, List<Integer> lpb_DivideList, int lpb_section_max, int lpb_section_min, int lpb_RoundWidth, int lpb_startX, int lpb_TextSize, int lpb_Color, double progress) {
        // A container without a line bar as its first child is cleared and gets a new one. Every
        // call sets the scale, section, colour, text size and progress. The first child is always
        // read back as the bar.
        LineProgressBar lpb;
        if (viewParent.getChildCount() == 0 || !(viewParent.getChildAt(0) instanceof LineProgressBar)) {
            //初始化
            viewParent.removeAllViews();
            // The view is inflated with no root, so it gets layout params only when added.
            // resetLayoutParam casts those params to FrameLayout.LayoutParams, which requires the
            // container to be a FrameLayout.
            View view = View.inflate(context, R.layout.include_linearprogressbar, null);
            viewParent.addView(view);
            //设置
            lpb = (LineProgressBar) resetLayoutParam(view, 65);
        } else {
            //更新
            lpb = (LineProgressBar) viewParent.getChildAt(0);
        }
        lpb.setDivideList(lpb_DivideList);
        lpb.setIndex_type(i_type);
        lpb.setSection(lpb_section_max, lpb_section_min);
        lpb.setRoundWidth(lpb_RoundWidth);
        lpb.setStartX(lpb_startX);
        lpb.setTextSize(lpb_TextSize);
        lpb.setCricleColor(lpb_Color);
        lpb.setProgress(progress);

    }

    //round_progressBar
    void confRoundProgressBar(ViewGroup viewParent, int progress) {
        // Uses the same reuse rule as the line bar, keyed on RoundProcessbar. On reuse only
        // progress changes, because the size is set only at creation.
        if (viewParent.getChildCount() == 0 || !(viewParent.getChildAt(0) instanceof RoundProcessbar)) {
            viewParent.removeAllViews();
            View view = View.inflate(context, R.layout.include_roundprocessbar, null);
            viewParent.addView(view);
            // Sizes the bar as 140 by 140 dp converted to pixels.
            RoundProcessbar roundProcessBar = (RoundProcessbar) resetLayoutParam(view, 140, 140);
            roundProcessBar.setProgress(progress);
        } else {
            RoundProcessbar roundProcessBar = (RoundProcessbar) viewParent.getChildAt(0);
            roundProcessBar.setProgress(progress);
        }
    }

    @Override
    protected List<AnalysisModel.AnalysisBean> sortNewAnalysis(List<AnalysisModel.AnalysisBean> oldList) {
        // Keyed by type, so a later bean of a duplicate type replaces an earlier one.
        Map<Integer, AnalysisModel.AnalysisBean> integerAnalysisBeanMap = new HashMap<>();
        for (AnalysisModel.AnalysisBean bean : oldList) {
            integerAnalysisBeanMap.put(bean.getType(), bean);
        }
        List<AnalysisModel.AnalysisBean> newList = new ArrayList<>();
        // The output order is 3, 4, 1, 5, 6 and any other type is dropped. For example, input
        // types [1, 5, 3, 2] become [3, 1 with 2 appended, 5].
        insertBean(3, integerAnalysisBeanMap, newList);
        insertBean(4, integerAnalysisBeanMap, newList);
        // Type 2 only appears as text appended to type 1, so a type 2 bean with no type 1 bean is
        // dropped.
        if (integerAnalysisBeanMap.get(1) != null) {
            AnalysisModel.AnalysisBean bean1 = integerAnalysisBeanMap.get(2);
            AnalysisModel.AnalysisBean totalBean;
            if (bean1 != null) {
                totalBean = integerAnalysisBeanMap.get(1);
                // Changes the type 1 bean in place, so sorting the same beans again would append
                // type 2's text a second time.
                totalBean.setEffect(totalBean.getEffect() + bean1.getEffect());
                totalBean.setContent(totalBean.getContent() + bean1.getContent());
            } else {
                totalBean = integerAnalysisBeanMap.get(1);
            }
            newList.add(totalBean);
        }
        insertBean(5, integerAnalysisBeanMap, newList);
        insertBean(6, integerAnalysisBeanMap, newList);
        return newList;
    }

    void insertBean(int type, Map<Integer, AnalysisModel.AnalysisBean> integerAnalysisBeanMap, List<AnalysisModel.AnalysisBean> newList) {
        // An absent type adds nothing, so the result can hold fewer than five beans.
        if (integerAnalysisBeanMap.get(type) != null) {
            newList.add(integerAnalysisBeanMap.get(type));
        }
    }

    View resetLayoutParam(View view, int height) {
        // The cast needs the view to sit in a FrameLayout, as arranged by addView on the card
        // container.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Converts dp to pixels with truncation: 65 at a scale of 1.5 gives 97.
        layoutParams.height = (int) (height * DeviceInfoUtil.getDeviceDpiScale(context));
        layoutParams.gravity = Gravity.CENTER;
        view.setLayoutParams(layoutParams);
        return view;
    }

    View resetLayoutParam(View view, int width, int height) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Width and height are scaled separately; each is truncated to whole pixels.
        layoutParams.width = (int) (width * DeviceInfoUtil.getDeviceDpiScale(context));
        layoutParams.height = (int) (height * DeviceInfoUtil.getDeviceDpiScale(context));
        layoutParams.gravity = Gravity.CENTER;
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * 是否是 高血压/疑似高血压 用户,如果是则不弹窗
     */
    private void whetherNeedToCalBrationBp() {
        // The checks run in order: hypertension status, then calibration time, then stored
        // pressures, then monitor count.
        if (dataModel.getUserInfoExtra().getHealthHypertension() == 0 || dataModel.getUserInfoExtra().getHealthHypertension() == 1) {
            return;
        }
        // With no calibration time, the prompt needs both stored pressures at -1,
        // KPIHelper.isNeedAdjustBp to accept this user's monitor count from Preferences, and the
        // flag still set.
        if (dataModel.getUserInfoExtra().getCalibrationTimeBP() == null) {
            if (dataModel.getUserInfoExtra().getInfoHigh() == -1 && dataModel.getUserInfoExtra().getInfoLow() == -1) {
                if (KPIHelper.isNeedAdjustBp(Preferences.getInstance().getUserMonitorCount(dataModel.getUserInfoExtra().getUserId())) && showBpAdjustWindow) {
                    showPressureProffreadDialog();
                    showBpAdjustWindow = false;
                }
            }
        } else {
            // A non-null calibration time must be the empty string for the prompt to show. This
            // branch leaves showBpAdjustWindow set, but the dialog field still limits the prompt
            // to one showing.
            if (dataModel.getUserInfoExtra().getCalibrationTimeBP().equals("") && KPIHelper.isNeedAdjustBp(Preferences.getInstance().getUserMonitorCount(dataModel.getUserInfoExtra().getUserId())) && showBpAdjustWindow) {
                showPressureProffreadDialog();
            }
        }
    }

    void showPressureProffreadDialog() {
        // The dialog is built and shown only when none exists yet, so later calls do nothing.
        if (dialog == null) {
            dialog = new PressuerTipDialog(context)
                    .create(false)
                    .setPositiveButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button opens the calibration screen with the user info,
                            // then cancels the prompt.
                            BpAdjustActivity.newInstance(context, dataModel.getUserInfoExtra() != null ? dataModel.getUserInfoExtra() : null);
                            dialog.cancel();
                        }
                    });
            dialog.show();
        }
    }
}
