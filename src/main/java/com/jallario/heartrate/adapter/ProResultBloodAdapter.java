/*
 * Binds the rows of a blood-vessel result list: a header with the user's details, analysis items,
 * and a footer, choosing share-style or interactive header and footer holders from the share flag.
 * sortNewAnalysis narrows the incoming analysis beans to type 11 only. Each item row reads its
 * bean at position minus one, beside data from the inherited monitor model. A VesselView is
 * inflated into each item's container on first bind and reused on later binds. Clicks go through
 * the inherited iProCommAdapter callback, which may be null.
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
import com.jallario.heartrate.view.VesselView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProResultBloodAdapter extends ProResultBaseAdapter<BaseHeaderHolder, BaseFooterHolder, ResultItemHolder> {

    /**
     * When true, the share header and footer are used and the explain icon is hidden, giving a
     * read-only layout.
     */
    boolean isShareMode;

    public ProResultBloodAdapter(Context context, TriMoniotorResultModel triMoniotorResultModel,
                                 boolean isShareMode) {
        super(context, triMoniotorResultModel);
        // Turns value display on, so onBindResultItemHolder always makes layoutValue visible for
        // this adapter.
        this.setShowValue(true);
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
    protected void onBindHeaderHolder(BaseHeaderHolder holder, UserInfoExtra userInfo, UserDataModel user) {

        // createHeadHolder returns one of two holder types, so binding dispatches on the runtime
        // type.
        if (holder instanceof ResultHeaderHolder) {
            ResultHeaderHolder headerHolder = (ResultHeaderHolder) holder;
            String prefixName = context.getString(R.string.result_name);
            headerHolder.tvName.setText(prefixName + userInfo.getUserName());

            String prefixSex = context.getString(R.string.result_sex);
            int sex = userInfo.getSex();

            // Sex is coded 1 for man and 2 for woman; any other value leaves tvSex with whatever
            // text it already had.
            if (sex == 1) {
                headerHolder.tvSex.setText(prefixSex + context.getString(R.string.text_sex_man));
            } else if (sex == 2) {
                headerHolder.tvSex.setText(prefixSex + context.getString(R.string.text_sex_woman));
            }
            String prefixAge = context.getString(R.string.result_age);
            headerHolder.tvAge.setText(prefixAge + userInfo.getAge());

            String prefixTime = context.getString(R.string.result_time);
            headerHolder.tvCreateTime.setText(prefixTime + user.getCreateTime());

            // Without a callback the update-info listener and link are not set up, since both
            // would call iProCommAdapter.
            if (iProCommAdapter == null) {
                return;
            }
            headerHolder.tvUpdateUserInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iProCommAdapter.gotoUpdateUserInfo();
                }
            });

            String prefixStr = context.getString(R.string.update_user_info) + " ";
            String leftRightText = context.getString(R.string.update_user_info_now);

            // The spans below all start at prefixStr.length(), so only the second string is
            // styled; e.g. a 7-char prefix and 3-char suffix give spans over 7..10.
            String text = prefixStr + leftRightText;
            Spannable spanText = new SpannableString(text);


            spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7900")),
                    prefixStr.length(),
                    spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            // The true flag makes the size 12dp rather than 12 pixels.
            AbsoluteSizeSpan spanSizeTwo = new AbsoluteSizeSpan(12, true);
            spanText.setSpan(spanSizeTwo, prefixStr.length(), spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            TypefaceSpan tfs = new TypefaceSpan("sans-serif-thin");
            spanText.setSpan(tfs, prefixStr.length(), spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            ClickableSpannableString spanUpUser = new ClickableSpannableString(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iProCommAdapter.gotoUpdateUserInfo();
                }
            });

            spanText.setSpan(spanUpUser, prefixStr.length(), spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            headerHolder.tvModifyUserinfo.setText(spanText);
            // LinkMovementMethod is required for a clickable span in a TextView to receive taps.
            headerHolder.tvModifyUserinfo.setMovementMethod(LinkMovementMethod.getInstance());

        } else if (holder instanceof ShareHeadHolder) {
            ShareHeadHolder headerHolder = (ShareHeadHolder) holder;
            headerHolder.tvReportTitle.setText(context.getString(R.string.report_title_blood));

            String prefixName = context.getString(R.string.result_name);
            headerHolder.tvName.setText(prefixName + userInfo.getUserName());

            String prefixSex = context.getString(R.string.result_sex);
            int sex = userInfo.getSex();
            if (sex == 1) {
                headerHolder.tvSex.setText(prefixSex + context.getString(R.string.text_sex_man));
            } else if (sex == 2) {
                headerHolder.tvSex.setText(prefixSex + context.getString(R.string.text_sex_woman));
            }
            String prefixAge = context.getString(R.string.result_age);
            headerHolder.tvAge.setText(prefixAge + userInfo.getAge());

            String prefixTime = context.getString(R.string.result_time);
            headerHolder.tvCreateTime.setText(prefixTime + user.getCreateTime());
        }
    }

    @Override
    protected void onBindFooterHolder(BaseFooterHolder holder, int position) {
        // The callback is checked at click time, not bind time, so a callback set after binding
        // still works.
        if (holder instanceof Back2TopFooter) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iProCommAdapter != null) {
                        iProCommAdapter.goBackTop();
                    }
                }
            });
        } else if (holder instanceof ShareFootHolder) {

        }
    }

    @Override
    protected void onBindResultItemHolder(ResultItemHolder holder, int position) {

        // ViewCompat.setElevation takes pixels, so this is 20px and varies in physical size with
        // density.
        ViewCompat.setElevation(holder.imgPin, 20);

        if (isShowValue) {
            holder.layoutValue.setVisibility(View.VISIBLE);
        } else {
            holder.layoutValue.setVisibility(View.GONE);
        }
        // Position 0 is the header, so position 1 maps to bean index 0.
        AnalysisModel.AnalysisBean bean = analysisBeans.get(position - 1);
        int viewType = bean.getType();

        UserDataModel user = dataModel.getMonitorModel();
        final StringBuilder tipBuilder = new StringBuilder();
        // Only type 11 fills the icon, names, unit and value; any other type leaves those views as
        // the previous bind left them and the tip empty.
        switch (viewType) {
            case 11:
                confVesselView(holder.selfViewContainer, (int) user.getMonitorVascularLevel());
                holder.icType.setImageResource(R.mipmap.ic_result_vessel_level);
                holder.typeName.setText(context.getString(R.string.moni_vessel_level));

                holder.typeNameSub.setText(context.getString(R.string.moni_vessel_age));
                holder.tvUnit.setText(context.getString(R.string.unit_age));
                // The empty-string concatenation makes this setText(CharSequence); passing the int
                // would be read as a string resource id.
                holder.tvValue.setText((int) user.getMonitorVascularAge() + "");

                tipBuilder.append(context.getString(R.string.tip_vessel_level));

                break;
            default:
                break;
        }
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout matches in both
        // modes.
        if (isShareMode) {
            holder.imgExplain.setVisibility(View.INVISIBLE);
        } else {
            holder.imgExplain.setVisibility(View.VISIBLE);
        }
        holder.typeResult.setText("");
        holder.tvAnalysis.setText(bean.getContent());
        // Copied into a final local so the click listener shows the tip built for this bind.
        final String tips = tipBuilder.toString();
        holder.imgExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iProCommAdapter != null) {
                    iProCommAdapter.showTips(tips);
                }
            }
        });

    }

    /**
     * Inflates the vessel view only when the container is empty; later binds of a recycled holder
     * reuse child 0 and just update the level. The level is 1-based and is shifted to a 0-based
     * index into the six descriptions.
     */
    private void confVesselView(ViewGroup layoutContainer, int level) {
        if (layoutContainer.getChildCount() == 0) {
            View view = View.inflate(context, R.layout.include_vessel_view, null);
            layoutContainer.addView(view);
            // Works out a dp height such that the pixel height comes out near 720: scale 2.0 gives
            // 360.5, truncated to 360dp, then resetLayoutParam multiplies back to 720px; scale 3.0
            // gives 240dp, also 720px.
            float dp = (360.0f * 2) / DeviceInfoUtil.getDeviceDpiScale(context) + 0.5f;
            // The cast requires the inflated layout's root to be a VesselView, and
            // resetLayoutParam requires the container to give it FrameLayout.LayoutParams.
            VesselView selfView = (VesselView) resetLayoutParam(view, (int) dp);
            selfView.setVesselDes(createVesselDes());
            selfView.setLevel(level - 1);
        } else {
            // Relies on the first child being the VesselView added in the branch above.
            VesselView selfView = (VesselView) layoutContainer.getChildAt(0);
            selfView.setLevel(level - 1);

        }

    }

    /**
     * Builds six title/detail pairs in level order, so entry i describes level i + 1.
     */
    private List<VesselView.VesselDes> createVesselDes() {

        List<VesselView.VesselDes> list = new ArrayList<>();
        list.add(new VesselView.VesselDes(context.getString(R.string.vessel_level_1),
                context.getString(R.string.vessel_level_detail_1)));

        list.add(new VesselView.VesselDes(context.getString(R.string.vessel_level_2),
                context.getString(R.string.vessel_level_detail_2)));

        list.add(new VesselView.VesselDes(context.getString(R.string.vessel_level_3),
                context.getString(R.string.vessel_level_detail_3)));

        list.add(new VesselView.VesselDes(context.getString(R.string.vessel_level_4),
                context.getString(R.string.vessel_level_detail_4)));

        list.add(new VesselView.VesselDes(context.getString(R.string.vessel_level_5),
                context.getString(R.string.vessel_level_detail_5)));

        list.add(new VesselView.VesselDes(context.getString(R.string.vessel_level_6),
                context.getString(R.string.vessel_level_detail_6)));

        return list;
    }

    /**
     * Keys beans by type, so a later bean of a duplicate type replaces an earlier one. Only type
     * 11 is copied out, giving an empty list when it is absent and at most one element otherwise.
     */
    @Override
    protected List<AnalysisModel.AnalysisBean> sortNewAnalysis(List<AnalysisModel.AnalysisBean> data) {
        Map<Integer, AnalysisModel.AnalysisBean> map = new HashMap<>();

        for (AnalysisModel.AnalysisBean bean : data) {
            map.put(bean.getType(), bean);
        }
        List<AnalysisModel.AnalysisBean> list = new ArrayList<>();

        insertBean(11, map, list);

        return list;
    }


    /**
     * Adds the bean for the given type only if present; the order of calls fixes the order of the
     * result list.
     */
    void insertBean(int viewType, Map<Integer, AnalysisModel.AnalysisBean> map, List<AnalysisModel.AnalysisBean> list) {
        if (map.get(viewType) != null) {
            list.add(map.get(viewType));
        }
    }


    /**
     * Converts the dp height to pixels with the device scale, overwrites the view's height and
     * centres it both ways, returning the same view so callers can cast it.
     */
    View resetLayoutParam(View view, int heightDp) {

        FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams) view.getLayoutParams();// 取控件当前的布局参数
        layoutparams.height = (int) (heightDp * DeviceInfoUtil.getDeviceDpiScale(context));
        layoutparams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        view.setLayoutParams(layoutparams);
        return view;
    }


}
