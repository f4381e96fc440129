/*
 * Binds one monitoring result to a RecyclerView as a header, up to five metric rows and, when
 * there are at least two rows, a footer. The constructor reorders and merges the model's analysis
 * beans once. getItemCount and getItemViewType derive positions from that list, and
 * onBindViewHolder sends each holder to the header, item or footer binder. The header binder picks
 * between the complete and incomplete summaries, and each item row builds or reuses a progress
 * view in its container. Share mode hides the editing and help controls, clicks go out through the
 * two listener interfaces at the end, and a pressure calibration prompt can appear once per
 * adapter.
 */
package com.jallario.heartrate.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.BpAdjustActivity;
import com.jallario.heartrate.adapter.holder.NormalFooterViewHolder;
import com.jallario.heartrate.adapter.holder.NormalHeaderViewHolder;
import com.jallario.heartrate.adapter.holder.NormalItemHolder;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.dialog.PressuerTipDialog;
import com.jallario.heartrate.dialog.TipDialog;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NormalResultAdapter extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    final int TYPE_HEADER = 0;
    final int TYPE_FOOTER = 1;
    final int TYPE_ITEM = 2;
    Context context;
    /**
     * The result being shown: its user info feeds the header and the calibration check, and its
     * monitor model supplies every value bound.
     */
    TriMoniotorResultModel dataModel;
    /**
     * Rows in display order, built by sortNewAnalysis; position p (counting from 1) shows the bean
     * at index p - 1, and the list size drives the item count.
     */
    List<AnalysisModel.AnalysisBean> analysisBeans;
    /**
     * Shared flag for each bind: onBindViewHolder sets it true for position 1 and false for other
     * item rows just before setItemHolder reads it, so a value from setShowValue lasts only until
     * the next item bind.
     */
    boolean isShowValue;
    IProCommAdapter iProCommAdapter;
    UpdateUserInfoListener updateListener;//修改个人信息监听
    /**
     * Starts true and is cleared once the calibration prompt has been shown, so rebinding the
     * pressure row does not prompt again.
     */
    boolean showBpAdjustWindow;//是否还可以弹出血压校准dialog
    /**
     * Built lazily by showPressureProffreadDialog and reused for later prompts.
     */
    PressuerTipDialog dialog;
    boolean isFromMonitorFragment;//判断是否从monitorFragment跳转
    /**
     * Read through isShareMode when the footer holder is created and on each header and item bind,
     * so a change reaches views only when they are created or rebound.
     */
    boolean shareMode = false;//是否分享模式，true为分享模式


    /**
     * 设置shareMode模式
     *
     * @param shareMode true为分享模式
     */
    public void setShareMode(boolean shareMode) {
        this.shareMode = shareMode;
    }

    /**
     * The model's analysis list is sorted only here, into a new list, so later changes to the
     * model's list do not reach this adapter; dataModel and its bean list must be non-null.
     */
    public NormalResultAdapter(Context context, TriMoniotorResultModel dataModel, boolean isFromMonitorFragment) {
        this.context = context;
        this.dataModel = dataModel;
        isShowValue = false;
        analysisBeans = sortNewAnalysis(dataModel.getAnalysisBeans());
        showBpAdjustWindow = true;
        this.isFromMonitorFragment = isFromMonitorFragment;
    }

    public void setiProCommAdapter(IProCommAdapter iProCommAdapter) {
        this.iProCommAdapter = iProCommAdapter;
    }

    public void setUpdateUserInfo(UpdateUserInfoListener listener) {
        this.updateListener = listener;
    }


    public void setShowValue(boolean showValue) {
        isShowValue = showValue;
    }

    @Override
    public int getItemCount() {
        // A header plus one slot per bean, and one more footer slot only when there are at least
        // two beans. No beans give 1, one bean gives 2 with no footer, two beans give 4, and five
        // beans, the most sortNewAnalysis can produce, give 7.
        int temp = analysisBeans.size() + 1;
        return temp >= 3 ? ++temp : temp;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_HEADER;
        // The footer sits right after the last bean, at index size + 1, and the position >= 3 test
        // matches the count rule. With one bean, position 2 is never asked for; with two beans,
        // position 3 is the footer.
        if (position >= 3 &&
                (position == (analysisBeans.size() + 1))) {
            return TYPE_FOOTER;
        }
        // Positions 1 to size map to beans in setItemHolder.
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return NormalHeaderViewHolder.creatViewHolder(context, parent);
        } else if (viewType == TYPE_FOOTER) {
            // Share mode is read only when the footer holder is made, not when it is rebound.
            if (isShareMode()) {
                return NormalFooterViewHolder.createHolder(context, parent, true);
            }
            return NormalFooterViewHolder.createHolder(context, parent, false);
        } else if (viewType == TYPE_ITEM) {
            return NormalItemHolder.createHolder(context, parent);
        } else {
            // Not reached for the three codes getItemViewType returns.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Dispatch is on holder class rather than position; each holder class matches one view
        // type from onCreateViewHolder.
        if (holder instanceof NormalHeaderViewHolder) {
            seHeadertHolder((NormalHeaderViewHolder) holder, dataModel.getUserInfoExtra(), dataModel.getMonitorModel());
        }

        if (holder instanceof NormalItemHolder) {
            // Only the first metric row shows its value panel; with beans of types 3, 4 and 1,
            // only the type-3 row at position 1 shows it.
            if (position == 1) {
                setShowValue(true);
            } else {
                setShowValue(false);
            }
            setItemHolder((NormalItemHolder) holder, position);
        }
        if (holder instanceof NormalFooterViewHolder) {
            setFooterHolder((NormalFooterViewHolder) holder, position);
        }
    }

    private void setFooterHolder(NormalFooterViewHolder holder, final int position) {
        // A tap anywhere on the footer asks the host to scroll back to the top; nothing happens if
        // no IProCommAdapter was set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iProCommAdapter != null) {
                    iProCommAdapter.goBackTop();
                }
            }
        });
    }

    /**
     * model is dataModel's monitor model and is used here only for the creation time; the two
     * summary helpers read dataModel directly.
     */
    private void seHeadertHolder(final NormalHeaderViewHolder holder, UserInfoExtra userInfoExtra, final UserDataModel model) {
        holder.tv_name.setText(userInfoExtra.getUserName());
        int sex = userInfoExtra.getSex();
        // 1 maps to the man string and 2 to the woman string; any other value leaves tv_sex
        // unchanged.
        if (sex == 1) {
            holder.tv_sex.setText(context.getString(R.string.text_sex_man));
        } else if (sex == 2) {
            holder.tv_sex.setText(context.getString(R.string.text_sex_woman));
        }
        // Appending "" turns the int age into text, so setText gets a CharSequence instead of
        // treating the number as a resource id.
        holder.tv_age.setText(userInfoExtra.getAge() + "");
        holder.tv_createTime.setText(model.getCreateTime());
        // In share mode the whole edit area is hidden and no edit listener is attached.
        if (isShareMode()) {
            holder.relative_updateUserInfo.setVisibility(View.GONE);
        } else {
            holder.relative_updateUserInfo.setVisibility(View.VISIBLE);

            holder.tv_update_userinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (updateListener != null) {
                        updateListener.goToupdate();
                    }
                }
            });
        }

        // Order matters: setHeaderView first picks the complete or incomplete summary from zero
        // values, then setHedViewUnnormalData may override that choice, so swapping them changes
        // which summary stays visible.
        setHeaderView(holder, dataModel);

        setHedViewUnnormalData(holder, dataModel);

        //修改个人信息的提示
        String update = context.getString(R.string.update_user_info) + " ";
        String modif = context.getString(R.string.update_user_info_now);
        // Only the second string, after the separating space, is styled and clickable: from
        // update.length() to the end it gets the orange colour, a 12dip size, the thin typeface
        // and a click that calls goToupdate.
        Spannable spannable = new SpannableString(update + modif);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7900")), update.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(12, true), update.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new TypefaceSpan("sans-serif-thin"), update.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableSpannableString(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateListener != null)
                    updateListener.goToupdate();
            }
        }), update.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvModifyUserinfo.setText(spannable);
        // Clickable spans receive taps only when LinkMovementMethod is set on the TextView.
        holder.tvModifyUserinfo.setMovementMethod(LinkMovementMethod.getInstance());


    }

    private void setItemHolder(NormalItemHolder holder, int position) {
        // 20f is in pixels, as ViewCompat.setElevation takes it.
        ViewCompat.setElevation(holder.imgPin, 20f);
        if (isShowValue) {
            holder.layoutValue.setVisibility(View.VISIBLE);
        } else {
            holder.layoutValue.setVisibility(View.GONE);
        }
        // The header takes position 0, so the bean index is position - 1; position 1 reads bean 0.
        final AnalysisModel.AnalysisBean bean = analysisBeans.get(position - 1);
        int type = bean.getType();
        UserDataModel model = dataModel.getMonitorModel();
        // Collects the help text for the question-mark dialog; the default case leaves it empty.
        StringBuilder builder = new StringBuilder();
        switch (type) {
            // Pressure row: the bar gets index type 3 and cut points 60, 80, 90 and 140, with
            // getMonitorHigh as progress. The value shows as high/low, so 120 and 80 display as
            // 120/80.
            case 1:
                List<Integer> list = new ArrayList<>();
                list.add(60);
                list.add(80);
                list.add(90);
                list.add(140);
                confLinearProgressbar(holder.selfViewContainer, 3, list, 200, 30, 40, dataModel.getMonitorModel().getMonitorLow(), 15, context.getResources().getColor(R.color.light_green), dataModel.getMonitorModel().getMonitorHigh());
                holder.icType.setImageResource(R.mipmap.result_bp);
                holder.typeName.setText(context.getString(R.string.result_pressure_text));
                holder.typeNameSub.setText(context.getString(R.string.result_pressure_text));
                holder.tvUnit.setText(context.getString(R.string.mon_bphigh_minute));
                holder.tvValue.setText(dataModel.getMonitorModel().getMonitorHigh() + "/" + dataModel.getMonitorModel().getMonitorLow());
                builder.append(context.getString(R.string.tip_bp));
                // The calibration check runs only for a result opened from the monitor fragment,
                // and only when this row is bound.
                if (isFromMonitorFragment) {
                    whetherNeedToCalBrationBp();
                }
                break;
            case 3:
                // The abnormal rate is cast to int, so 3.7 shows as 3; the field is filled only on
                // the row whose value panel is visible.
                if (isShowValue) {
                    holder.tvValue_un.setText((int) dataModel.getMonitorModel().getMonitorAbnormalRate() + "");
                }
                List<Integer> list1 = new ArrayList<>();
                list1.add(60);
                list1.add(100);
                // Index type 1 with cut points 60 and 100. The bar's type code differs from the
                // bean type and is also the tag confLinearProgressbar uses to decide reuse.
                confLinearProgressbar(holder.selfViewContainer, 1, list1, 200, 30, 40, 0, 15, context.getResources().getColor(R.color.color_result_breath), dataModel.getMonitorModel().getMonitorRate());
                holder.icType.setImageResource(R.mipmap.result_rate);
                holder.typeName.setText(context.getString(R.string.result_rate_text));
                holder.typeNameSub.setText(context.getString(R.string.result_rate_text));
                holder.tvUnit.setText(context.getString(R.string.mon_rate_BPM));
                holder.tvValue.setText(model.getMonitorRate() + "");
                builder.append(context.getString(R.string.tip_rate));
                break;
            case 4:
                // The oxygen row uses the round bar, so a container that held a linear bar is
                // cleared first.
                confRoundProcessbar(holder.selfViewContainer, dataModel.getMonitorModel().getMonitorOxygen());
                holder.icType.setImageResource(R.mipmap.result_oxy);
                holder.typeName.setText(context.getString(R.string.result_oxygen_text));
                holder.typeNameSub.setText(context.getString(R.string.result_oxygen_text));
                holder.tvUnit.setText(context.getString(R.string.mon_oxygen_minute));
                holder.tvValue.setText(model.getMonitorOxygen() + "");
                builder.append(context.getString(R.string.tip_oxygen));
                break;
            case 5:
                List<Integer> list2 = new ArrayList<>();
                list2.add(12);
                list2.add(20);
                // Cut points 12 and 20, with a section size of 35 starting at 5.
                confLinearProgressbar(holder.selfViewContainer, 4, list2, 35, 5, 40, 0, 15, context.getResources().getColor(R.color.color_result_pi), dataModel.getMonitorModel().getMonitorBreath());
                holder.icType.setImageResource(R.mipmap.result_breath);
                holder.typeName.setText(context.getString(R.string.result_breath_text));
                holder.typeNameSub.setText(context.getString(R.string.result_breath_text));
                holder.tvUnit.setText(context.getString(R.string.mon_breath_minute));
                holder.tvValue.setText(dataModel.getMonitorModel().getMonitorBreath() + "");
                builder.append(context.getString(R.string.tip_breath));
                break;
            case 6:
                List<Integer> list3 = new ArrayList<>();
                list3.add(1);
                list3.add(2);
                // Cut points 1 and 2, a section size of 15 from 0, and no unit text.
                confLinearProgressbar(holder.selfViewContainer, 5, list3, 15, 0, 40, 0, 15, context.getResources().getColor(R.color.light_green), dataModel.getMonitorModel().getMonitorPI());
                holder.icType.setImageResource(R.mipmap.result_pi);
                holder.typeName.setText(context.getString(R.string.result_pi_text));
                holder.typeNameSub.setText(context.getString(R.string.result_pi_text));
                holder.tvUnit.setText("");
                holder.tvValue.setText(dataModel.getMonitorModel().getMonitorPI() + "");
                builder.append(context.getString(R.string.tip_pi));
                break;
            // Any other type keeps whatever progress view the recycled container already holds and
            // gets no tip text.
            default:
                builder.append("");
                break;
        }
        holder.typeResult.setText(bean.getEffect());
        holder.tvAnalysis.setText(bean.getContent());
        final String tips = builder.toString();
        // In share mode the help icon is INVISIBLE rather than GONE, so it keeps its space in the
        // row layout.
        if (isShareMode()) {
            holder.imgExplain.setVisibility(View.INVISIBLE);
        } else {
            holder.imgExplain.setVisibility(View.VISIBLE);
            holder.imgExplain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // tips is final so the listener captures the text built for this bind.
                    showTipDialog(tips);
                }
            });
        }
    }

    /**
     * Marks each out-of-range metric: rate below 60 or above 100, oxygen below 94, high below 90
     * or above 139, low below 60 or above 89, breath below 12 or above 20, PI below 2. Every check
     * ignores zero or negative values.
     */
    private void setHedViewUnnormalData(NormalHeaderViewHolder holder, TriMoniotorResultModel model) {
        StringBuffer buffer = new StringBuffer();
        String rate = "", oxygen = "", bp = "", breath = "", pi = "";
        if (model.getMonitorModel().getMonitorRate() > 0) { //脉率
            if (model.getMonitorModel().getMonitorRate() < 60) {
                rate = context.getString(R.string.moni_rate) + "\t\t";
            }
            if (model.getMonitorModel().getMonitorRate() > 100) {
                rate = context.getString(R.string.moni_rate) + "\t\t";
            }
        }

        if (model.getMonitorModel().getMonitorOxygen() > 0 && model.getMonitorModel().getMonitorOxygen() < 94) {//血氧
            oxygen = context.getString(R.string.moni_oxygen) + "\t\t";
        }

        // High and low share one label, so bp holds the same text whether one or both are out of
        // range.
        if (model.getMonitorModel().getMonitorHigh() > 0) {
            if (model.getMonitorModel().getMonitorHigh() < 90) {//高压
                bp = context.getString(R.string.moni_bp) + "\t\t";
            }
            if (model.getMonitorModel().getMonitorHigh() > 139) {
                bp = context.getString(R.string.moni_bp) + "\t\t";
            }
        }
        if (model.getMonitorModel().getMonitorLow() > 0) {
            if (model.getMonitorModel().getMonitorLow() < 60) {//低压
                bp = context.getString(R.string.moni_bp) + "\t\t";
            }
            if (model.getMonitorModel().getMonitorLow() > 89) {
                bp = context.getString(R.string.moni_bp) + "\t\t";
            }

        }

        if (model.getMonitorModel().getMonitorBreath() > 0) {//呼吸
            if (model.getMonitorModel().getMonitorBreath() < 12) {
                breath = context.getString(R.string.moni_breath) + "\t\t";
            }
            if (model.getMonitorModel().getMonitorBreath() > 20) {
                breath = context.getString(R.string.moni_breath) + "\t\t";
            }

        }

        if (model.getMonitorModel().getMonitorPI() > 0) {
            if (model.getMonitorModel().getMonitorPI() < 2) {//PI
                pi = context.getString(R.string.moni_pi) + "\t\t";
            }
        }

        // The non-short-circuit & evaluates every getter; for booleans the result is the same as
        // with &&.
        if (model.getMonitorModel().getMonitorRate() > 0 &
                model.getMonitorModel().getMonitorOxygen() > 0 &
                model.getMonitorModel().getMonitorHigh() > 0 &
                model.getMonitorModel().getMonitorLow() > 0 &
                model.getMonitorModel().getMonitorBreath() > 0 &
                model.getMonitorModel().getMonitorPI() > 0) {
            // With rate 55, oxygen 98, high 120, low 80, breath 16 and PI 3, only the rate label
            // is set, so tv_unnormalData shows it followed by outside_check, and header_normal
            // becomes visible. If all values are in range, nothing here changes and
            // setHeaderView's choice stands.
            if (model.getMonitorModel().getMonitorRate() < 60 ||
                    model.getMonitorModel().getMonitorRate() > 100 ||
                    model.getMonitorModel().getMonitorOxygen() < 94 ||
                    model.getMonitorModel().getMonitorHigh() < 90 ||
                    model.getMonitorModel().getMonitorHigh() > 139 ||
                    model.getMonitorModel().getMonitorLow() < 60 ||
                    model.getMonitorModel().getMonitorLow() > 89 ||
                    model.getMonitorModel().getMonitorBreath() < 12 ||
                    model.getMonitorModel().getMonitorBreath() > 20 ||
                    model.getMonitorModel().getMonitorPI() < 2) {
                buffer.append(rate).append(oxygen).append(bp).append(breath).append(pi).append(context.getString(R.string.outside_check));
                holder.tv_unnormalData.setText(buffer.toString());
                holder.header_normal.setVisibility(View.VISIBLE);
                holder.header_unNormal.setVisibility(View.GONE);
            }
        } else {
            holder.header_normal.setVisibility(View.GONE);
            holder.header_unNormal.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Lists each metric still at zero; pressure counts as missing when either high or low is zero.
     * With oxygen 0 and PI 0, tv_unnormal shows the oxygen and PI labels followed by
     * moni_no_finish.
     */
    private void setHeaderView(NormalHeaderViewHolder holder, TriMoniotorResultModel model) {
        StringBuffer buffer = new StringBuffer();
        if (model.getMonitorModel().getMonitorRate() == 0) { //脉率
            buffer.append(context.getString(R.string.moni_rate) + "\t\t");
        }
        if (model.getMonitorModel().getMonitorOxygen() == 0) { //血氧
            buffer.append(context.getString(R.string.moni_oxygen) + "\t\t");
        }
        if (model.getMonitorModel().getMonitorHigh() == 0 || model.getMonitorModel().getMonitorLow() == 0) { //血压

            buffer.append(context.getString(R.string.moni_bp) + "\t\t");
        }
        if (model.getMonitorModel().getMonitorBreath() == 0) {
            buffer.append(context.getString(R.string.moni_breath) + "\t\t"); //呼吸
        }
        if (model.getMonitorModel().getMonitorPI() == 0) { //pi
            buffer.append(context.getString(R.string.moni_pi) + "\t\t");
        }

        if (model.getMonitorModel().getMonitorRate() != 0 &
                model.getMonitorModel().getMonitorOxygen() != 0 &
                model.getMonitorModel().getMonitorHigh() != 0 &
                model.getMonitorModel().getMonitorLow() != 0 &
                model.getMonitorModel().getMonitorBreath() != 0 &
                model.getMonitorModel().getMonitorPI() != 0) {

            holder.header_normal.setVisibility(View.VISIBLE);
            holder.header_unNormal.setVisibility(View.GONE);
        } else {
            buffer.append(context.getString(R.string.moni_no_finish));
            holder.tv_unnormal.setText(buffer.toString());
            holder.header_normal.setVisibility(View.GONE);
            holder.header_unNormal.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 分析表顺序：脉率 血氧 血压 呼吸 PI
     *
     * @param analysisBeans
     */
    List<AnalysisModel.AnalysisBean> sortNewAnalysis(List<AnalysisModel.AnalysisBean> analysisBeans) {
        // Beans are keyed by type, so a later bean with the same type replaces an earlier one; a
        // null list throws NullPointerException in the loop.
        Map<Integer, AnalysisModel.AnalysisBean> beanMap = new HashMap<>();
        for (AnalysisModel.AnalysisBean bean : analysisBeans) {
            beanMap.put(bean.getType(), bean);
        }
        List<AnalysisModel.AnalysisBean> analysisBeanList = new ArrayList<>();
        // The order is fixed as 3, 4, 1, 5, 6; types missing from the map are skipped, and any
        // other type is dropped.
        insertBean(3, beanMap, analysisBeanList);
        insertBean(4, beanMap, analysisBeanList);
        // Type 2 never gets its own row. When type 1 exists, type 2's effect and content are
        // appended to it, so effects "A" and "B" become "AB"; without type 1, type 2 is dropped.
        // The type-1 bean is changed in place, so the model's own bean carries the joined text as
        // well.
        if (beanMap.get(1) != null) {
            AnalysisModel.AnalysisBean bean;
            AnalysisModel.AnalysisBean bean1 = beanMap.get(2);
            if (bean1 != null) {
                bean = beanMap.get(1);
                bean.setEffect(bean.getEffect() + bean1.getEffect());
                bean.setContent(bean.getContent() + bean1.getContent());
            } else {
                bean = beanMap.get(1);
            }
            analysisBeanList.add(bean);
        }
        insertBean(5, beanMap, analysisBeanList);
        insertBean(6, beanMap, analysisBeanList);
        return analysisBeanList;
    }

    /**
     * type is stored as the view tag and used as the bar's index type; the remaining arguments are
     * applied only when a new bar is built.
     */
    private void confLinearProgressbar(ViewGroup viewGroup, int type, List<Integer> divideList, int sectionSize,
                                       int startSection, int startX, int startY, int textSize, int color, double progress) {
        // The bar is built and configured only when the container is empty. A child of another
        // kind or built for another type is removed first, so later binds of the same type update
        // only the progress.
        if (viewGroup.getChildCount() > 0 && (!(viewGroup.getChildAt(0) instanceof LineProgressBar)
                || !Integer.valueOf(type).equals(viewGroup.getChildAt(0).getTag()))) {
            viewGroup.removeAllViews();
        }
        if (viewGroup.getChildCount() == 0) {
            // The view is inflated without a parent, so it gets its layout params from addView;
            // resetLayoutParam then casts them to FrameLayout.LayoutParams, so the container must
            // produce that type.
            View view = View.inflate(context, R.layout.include_linearprogressbar, null);
            view.setTag(type);
            viewGroup.addView(view);
            Log.e("pix", "confLinearProgressbar: " + DeviceInfoUtil.getDeviceWidth(context));
            // The inflated root is cast directly, so the layout's root must be the LineProgressBar
            // itself; its height becomes 55 scaled by the device factor.
            LineProgressBar bar = (LineProgressBar) resetLayoutParam(view, 55);
            bar.setIndex_type(type);
            bar.setDivideList(divideList);
            bar.setSection(sectionSize, startSection);
            bar.setRoundWidth(startX);
            bar.setStartX(startY);
            bar.setTextSize(textSize);
            bar.setCricleColor(color);
            bar.setProgress(progress);
        } else {
            LineProgressBar bar = (LineProgressBar) viewGroup.getChildAt(0);
            bar.setProgress(progress);
        }
    }

    private void confRoundProcessbar(ViewGroup viewGroup, int progress) {
        // Unlike the linear bar, no tag is checked: any existing RoundProcessbar is reused and
        // only its progress is set.
        if (viewGroup.getChildCount() > 0 && !(viewGroup.getChildAt(0) instanceof RoundProcessbar)) {
            viewGroup.removeAllViews();
        }
        if (viewGroup.getChildCount() == 0) {
            View view = View.inflate(context, R.layout.include_roundprocessbar, null);
            viewGroup.addView(view);
            // Height 135 and width 160 are scaled by the device factor; a factor of 2 gives 270 by
            // 320 pixels.
            RoundProcessbar bar = (RoundProcessbar) resetLayoutParam(view, 135, 160);
            bar.setProgress(progress);
        } else {
            RoundProcessbar bar = (RoundProcessbar) viewGroup.getChildAt(0);
            bar.setProgress(progress);
        }
    }


    /**
     * Scales both sides by DeviceInfoUtil.getDeviceDpiScale and centres the view; the cast throws
     * ClassCastException if the params are not FrameLayout.LayoutParams.
     */
    View resetLayoutParam(View view, int height, int width) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.width = (int) (width * DeviceInfoUtil.getDeviceDpiScale(context));
        params.height = (int) (height * DeviceInfoUtil.getDeviceDpiScale(context));
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Scales only the height and keeps the width the container assigned; 55 at a factor of 3
     * becomes 165 pixels, and the int cast truncates any fraction.
     */
    View resetLayoutParam(View view, int height) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.height = (int) (height * DeviceInfoUtil.getDeviceDpiScale(context));
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        return view;
    }


    /**
     * Adds the bean for type if it is present, keeping the caller's fixed order.
     */
    void insertBean(int type, Map<Integer, AnalysisModel.AnalysisBean> beanMap, List<AnalysisModel.AnalysisBean> analysisBeanList) {
        if (beanMap.get(type) != null) {
            analysisBeanList.add(beanMap.get(type));
        }
    }

    /**
     * 分析表中问号的提示框
     */
    public void showTipDialog(String tips) {
        // A new dialog is built on every tap; its negative button, labelled with the check string,
        // only dismisses it.
        final TipDialog dialog = new TipDialog.Builder(context).setMessage(tips)
                .setNegativeButton(context.getString(R.string.check), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setMessageSize(14).setMessageColor(context.getResources().getColor(R.color.fill_inText)).create();

        dialog.show();
    }


    /**
     * Implemented by the host so a footer tap can return the list to the top.
     */
    public interface IProCommAdapter {
        void goBackTop();
    }


    /**
     * 判断是否需要提示须进行血压校准
     */
    private void whetherNeedToCalBrationBp() {
        // Users whose getHealthHypertension is 0 or 1 are never prompted; any other value goes on
        // to the calibration checks.
        if (dataModel.getUserInfoExtra().getHealthHypertension() == 0 ||
                dataModel.getUserInfoExtra().getHealthHypertension() == 1) {
        } else {
            // With no calibration time, both stored pressure values must also be -1; an empty time
            // string skips that test. In both branches, KPIHelper must report that the user's
            // monitor count calls for calibration, and the prompt must not have been shown yet.
            if (dataModel.getUserInfoExtra().getCalibrationTimeBP() == null) {
                if (dataModel.getUserInfoExtra().getInfoHigh() == -1 &&
                        dataModel.getUserInfoExtra().getInfoLow() == -1&&
                        KPIHelper.isNeedAdjustBp(Preferences.getInstance().getUserMonitorCount(dataModel.getUserInfoExtra().getUserId())) &&
                        showBpAdjustWindow) {//未校准并且是校准时间
                    showPressureProffreadDialog();
                    // Cleared after showing so later binds of the pressure row on this adapter do
                    // not prompt again.
                    showBpAdjustWindow = false;
                }
            } else {
                if (dataModel.getUserInfoExtra().getCalibrationTimeBP().equals("") &&
                        KPIHelper.isNeedAdjustBp(Preferences.getInstance().getUserMonitorCount(dataModel.getUserInfoExtra().getUserId())) &&
                        showBpAdjustWindow) {//校准时间为空并且是校准时间
                    showPressureProffreadDialog();
                    showBpAdjustWindow = false;
                }
            }
        }
    }

    void showPressureProffreadDialog() {
        // Built once and reused, so create(false) runs only on the first prompt.
        if (dialog == null) {
            dialog = new PressuerTipDialog(context).setText(context.getString(R.string.pressure_prooread_at_time))
                    .setPositiveButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens BpAdjustActivity with the user info; the click's dialog
                            // parameter hides the field, so cancel closes the prompt that was
                            // tapped.
                            BpAdjustActivity.newInstance(context, dataModel.getUserInfoExtra() != null ? dataModel.getUserInfoExtra() : null);
                            dialog.cancel();
                        }
                    }).create(false);
        }
        dialog.show();
    }

    public boolean isShareMode() {
        return shareMode;
    }

    /**
     * Implemented by the host to handle a request to change user info; it is called from the
     * header's edit button and from the styled link text.
     */
    public interface UpdateUserInfoListener {
        void goToupdate();
    }
}
