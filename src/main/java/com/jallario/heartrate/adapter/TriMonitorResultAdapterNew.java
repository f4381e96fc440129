/*
 * Shows one monitoring result as a fixed list of seven rows: a header with user details, rows for
 * pulse rate, blood oxygen, blood pressure, breathing and PI, and a footer. Everything is read
 * from the single TriMoniotorResultModel given to the constructor; the adapter keeps no other
 * list. getItemViewType maps each position to a row type. onCreateViewHolder then picks a holder
 * class from that type and from the model's current values, and onBindViewHolder dispatches on the
 * holder's class with instanceof rather than on position. The mode field decides which footer is
 * built and whether the per-metric tip buttons show, so call setMode before the rows are created
 * or bound. Clicks are passed out through three callback interfaces set by the host.
 */
package com.jallario.heartrate.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.dialog.TipDialog;
import com.jallario.heartrate.mvp.model.TriMoniotorResultModel;
import com.jallario.heartrate.mvp.model.UserDataModel;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.view.HRVBar;
import com.jallario.heartrate.view.LineProgressBar;
import com.jallario.heartrate.view.LinearBar;
import com.jallario.heartrate.view.RoundProcessbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Deprecated
public class TriMonitorResultAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Written only by setMode, which normalises any input to 0 or 1. It is read when the footer
     * holder is created and each time a metric row is bound.
     */
    private int mode = 0;//0==监测结果界面 1==分享结果界面


    /**
     * Row type for any position outside the seven the adapter reports. onCreateViewHolder turns it
     * into an empty placeholder row.
     */
    private static final int TYPE_NULL = 0;

    private static final int TYPE_HEAMVIEW = 1;//头布局

    private static final int TYPE_FOOTVIEW = 2;//尾布局


    private static final int TYPE_RATE = 3;//脉搏

    private static final int TYPE_OXYGEN = 4;//血氧

    private static final int TYPE_BP = 5;//血压

    private static final int TYPE_BREATH = 6;//呼吸

    /**
     * PI row type; getItemViewType gives it the row just above the footer.
     */
    private static final int TYPE_PI = 7;

    /**
     * Row type that getItemViewType never returns and onCreateViewHolder has no branch for.
     */
    private static final int TYPE_HRV = 8;

    /**
     * Used to inflate every row layout, look up strings, colours and locale-independent resources,
     * and own the tip dialogs.
     */
    private Context context;

    /**
     * Single source for all rows: the monitor values, user info, the analysis list indexed per
     * metric and the tip text map keyed by metric name.
     */
    private TriMoniotorResultModel resultModel;

    /**
     * Public listener slots. They are assigned through the setters below and may stay null until
     * the host sets them.
     */
    public ItemClickToPro itemClickToPro;

    public ItemClickToTop itemClickToTop;

    /**
     * Called from both header variants when the edit-user-info text is tapped. Neither click
     * handler checks it for null, so set it before the header can be clicked.
     */
    public ItemClickToEditUserInfo itemClickToEditUserInfo;

    public void setItemClickToPro(ItemClickToPro itemClickToPro) {
        this.itemClickToPro = itemClickToPro;
    }

    public void setItemClickToTop(ItemClickToTop itemClickToTop) {
        this.itemClickToTop = itemClickToTop;
    }

    public void setItemClickToEditUserInfo(ItemClickToEditUserInfo itemClickToEditUserInfo) {
        this.itemClickToEditUserInfo = itemClickToEditUserInfo;
    }

    public int getMode() {
        return mode;
    }


    /**
     * Clamps the argument to the two supported modes: any value below 1 gives 0 and anything else
     * gives 1. For example, -3 becomes 0, and 1 or 5 becomes 1.
     */
    public void setMode(int mode) {

        if (mode < 1) {
            this.mode = 0;
        } else {
            this.mode = 1;
        }
    }

    /**
     * Keeps the context and model as given. Both are used on every create and bind, so neither may
     * be null.
     */
    public TriMonitorResultAdapterNew(Context context, TriMoniotorResultModel resultModel) {
        this.context = context;
        this.resultModel = resultModel;
    }

    /**
     * The count is fixed at seven and does not depend on the model. Rows whose value is missing
     * still occupy their slot and are filled with an empty placeholder layout instead.
     */
    @Override
    public int getItemCount() {

        return 7;
    }

    /**
     * Positions are counted back from the end, so with seven rows: 0 is the header, 6 the footer,
     * 5 PI, 4 breath, 3 blood pressure, 2 oxygen and 1 pulse rate. The TYPE_NULL branch is reached
     * only for a position outside 0 to 6.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAMVIEW;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOTVIEW;
        } else if (position == getItemCount() - 2) {
            return TYPE_PI;
        } else if (position == getItemCount() - 3) {
            return TYPE_BREATH;
        } else if (position == getItemCount() - 4) {
            return TYPE_BP;
        } else if (position == getItemCount() - 5) {
            return TYPE_OXYGEN;
        } else if (position == getItemCount() - 6) {
            return TYPE_RATE;
        } else {
            return TYPE_NULL;
        }
    }


    /**
     * The holder class depends on both the view type and the model at the moment of creation. A
     * metric type whose value is not positive falls out of its branch to the placeholder at the
     * end, so onBindViewHolder must test the holder's class instead of trusting the view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The full header needs all six values, including both pressure readings, to be nonzero.
        // One zero is enough to select the variant that lists the missing measurements instead.
        if (viewType == TYPE_HEAMVIEW) {

            //如果不能就是测量结果不正常或者数据未上传

            if (resultModel.getMonitorModel().getMonitorRate() != 0 && resultModel.getMonitorModel().getMonitorOxygen() != 0 && resultModel.getMonitorModel().getMonitorLow() != 0
                    && resultModel.getMonitorModel().getMonitorHigh() != 0 && resultModel.getMonitorModel().getMonitorBreath() != 0
                    && resultModel.getMonitorModel().getMonitorPI() != 0) {
                return new HeadViewHolder(LayoutInflater.from(context).inflate(R.layout.tri_item_headview, parent, false));

            } else {

                // Only a default locale whose language is exactly "en" gets the English layout for
                // the incomplete header; every other language shares the second layout.
                if (Locale.getDefault().getLanguage().equals("en")) {
                    return new HeadViewHolder_unnormal(LayoutInflater.from(context).inflate(R.layout.tri_item_headview_unnormal_en, parent, false));

                } else {
                    return new HeadViewHolder_unnormal(LayoutInflater.from(context).inflate(R.layout.tri_item_headview_unnormal, parent, false));

                }
            }

        } else if (viewType == TYPE_FOOTVIEW) {

            // Mode 0 gets the footer with the go-to-top control, and mode 1 gets the share footer,
            // which binds nothing.
            if (mode == 0) {
                return new FootViewHolder(LayoutInflater.from(context).inflate(R.layout.tri_item_footerview, parent, false));
            } else {

                return new FootViewHolder_share(LayoutInflater.from(context).inflate(R.layout.tri_item_share_footview, parent, false));
            }


        } else if (viewType == TYPE_RATE) {
            // Oxygen, breath and PI each require their own value above zero. Pressure requires
            // both systolic and diastolic to be above zero. When the test fails, control falls
            // through to the placeholder return below.
            if (resultModel.getMonitorModel().getMonitorRate() > 0) {
                return new RateViewHouler(LayoutInflater.from(context).inflate(R.layout.tri_item_rate, parent, false));
            }
        } else if (viewType == TYPE_OXYGEN) {
            if (resultModel.getMonitorModel().getMonitorOxygen() > 0) {
                return new OxygenViewHolder(LayoutInflater.from(context).inflate(R.layout.tri_item_recycleview, parent, false));
            }


        } else if (viewType == TYPE_BP) {
            if (resultModel.getMonitorModel().getMonitorHigh() > 0 && resultModel.getMonitorModel().getMonitorLow() > 0) {
                return new BPViewHolder(LayoutInflater.from(context).inflate(R.layout.tri_item_recycleview, parent, false));
            }

        } else if (viewType == TYPE_BREATH) {
            if (resultModel.getMonitorModel().getMonitorBreath() > 0) {
                return new BreathViewHolder(LayoutInflater.from(context).inflate(R.layout.tri_item_recycleview, parent, false));

            }

        } else if (viewType == TYPE_PI) {

            if (resultModel.getMonitorModel().getMonitorPI() > 0) {
                return new PiViewHolder(LayoutInflater.from(context).inflate(R.layout.tri_item_recycleview, parent, false));


            }
        } else {
            // Reached for TYPE_NULL and for any type without a branch above.
            return new DefaultVieHolder(LayoutInflater.from(context).inflate(R.layout.tri_item_null, parent, false));
        }

        // Shared fallback for metric rows whose reading is zero or negative. It inflates the same
        // empty layout as the branch above.
        return new DefaultVieHolder(LayoutInflater.from(context).inflate(R.layout.tri_item_null, parent, false));
    }


    /**
     * Binding fills each row entirely from resultModel. Because of that, rebinding after the model
     * changes is enough to refresh it, but a holder created under older values keeps its original
     * class.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            // User details are optional. When the model has no UserInfoExtra, the name, age, sex
            // and time fields keep whatever the layout or an earlier bind left in them.
            UserInfoExtra infoExtra = resultModel.getUserInfoExtra();

            if (infoExtra != null) {
                ((HeadViewHolder) holder).tv_userName.setText(infoExtra.getUserName());
                ((HeadViewHolder) holder).tv_age.setText(infoExtra.getAge() + "");
                // Sex code 1 shows the male string; any other value, including 0, shows the female
                // string.
                if (infoExtra.getSex() == 1) {
                    ((HeadViewHolder) holder).tv_sex.setText(context.getString(R.string.text_sex_man));
                } else {
                    ((HeadViewHolder) holder).tv_sex.setText(context.getString(R.string.text_sex_woman));
                }

                ((HeadViewHolder) holder).tv_createTime.setText(resultModel.getMonitorModel().getCreateTime().substring(0, resultModel.getMonitorModel().getCreateTime().lastIndexOf(":")));
            }


            ((HeadViewHolder) holder).tv_update_userinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickToEditUserInfo.clickToEditUserInfo(v, holder.getLayoutPosition());
                }
            });


            // Compares every reading with its normal range and shows the warning labels for those
            // outside it, along with the overall warning label.
            setOutsideVisiable(((HeadViewHolder) holder).tv_rate_outSide, ((HeadViewHolder) holder).tv_oxygen_outSide, ((HeadViewHolder) holder).tv_bp_outSide,
                    ((HeadViewHolder) holder).tv_breath_outSide, ((HeadViewHolder) holder).tv_pi_outSide,
                    ((HeadViewHolder) holder).tv_outSide
            );


        } else if (holder instanceof HeadViewHolder_unnormal) {

            // In the incomplete header, the labels show which measurements are missing (zero)
            // rather than which are out of range.
            setTextVisible(((HeadViewHolder_unnormal) holder).tv_rate_unNormal, ((HeadViewHolder_unnormal) holder).tv_oxygen_unNormal, ((HeadViewHolder_unnormal) holder).tv_bp_unNormal,
                    ((HeadViewHolder_unnormal) holder).tv_breath_unNormal, ((HeadViewHolder_unnormal) holder).tv_pi_unNormal);


            UserInfoExtra infoExtra = resultModel.getUserInfoExtra();
            if (infoExtra != null) {
                ((HeadViewHolder_unnormal) holder).tv_userName.setText(infoExtra.getUserName());
                ((HeadViewHolder_unnormal) holder).tv_age.setText(infoExtra.getAge() + "");
                if (infoExtra.getSex() == 1) {
                    ((HeadViewHolder_unnormal) holder).tv_sex.setText(context.getString(R.string.text_sex_man));
                } else {
                    ((HeadViewHolder_unnormal) holder).tv_sex.setText(context.getString(R.string.text_sex_woman));
                }

                ((HeadViewHolder_unnormal) holder).tv_createTime.setText(resultModel.getMonitorModel().getCreateTime().substring(0, resultModel.getMonitorModel().getCreateTime().lastIndexOf(":")));
            }

            ((HeadViewHolder_unnormal) holder).tv_update_userinfo_un.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickToEditUserInfo.clickToEditUserInfo(v, holder.getLayoutPosition());
                }
            });


        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // Asks the footer's parent not to intercept touch events, so the go-to-top control
            // receives its touches even when the parent would otherwise take them, for example
            // while scrolling.
            footViewHolder.linear_go_top.getParent().requestDisallowInterceptTouchEvent(true);
            footViewHolder.linear_go_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks do nothing until a listener is set. When one is, every row is rebound
                    // first, and the host then receives the footer's itemView and current
                    // position.
                    if (itemClickToTop != null) {
                        notifyDataSetChanged();
                        itemClickToTop.clickToTop(holder.itemView, holder.getLayoutPosition());
                    }

                }
            });

            Log.e("footView", "normal");
        } else if (holder instanceof FootViewHolder_share) {
            Log.e("footView", "share");
        } else if (holder instanceof RateViewHouler) {

            // Each metric row has its own setter. Each setter configures the bar, fills the texts
            // from one analysis entry and wires a tip button that shows only in mode 0.
            setRate((RateViewHouler) holder);

        } else if (holder instanceof OxygenViewHolder) {

            setOxygen((OxygenViewHolder) holder);

        } else if (holder instanceof BPViewHolder) {
            setBp((BPViewHolder) holder);

        } else if (holder instanceof BreathViewHolder) {

            setBreath((BreathViewHolder) holder);

        } else if (holder instanceof PiViewHolder) {
            setPi((PiViewHolder) holder);

        } else if (holder instanceof DefaultVieHolder) {
            Log.e("defaultHolder", "");
        }
    }

    /**
     * Header used when at least one of the six readings is zero. Its five per-metric labels are
     * toggled by setTextVisible.
     */
    class HeadViewHolder_unnormal extends RecyclerView.ViewHolder {

        private TextView tv_userName;
        private TextView tv_age;
        private TextView tv_sex;
        private TextView tv_createTime;

        private TextView tv_rate_unNormal;
        private TextView tv_oxygen_unNormal;
        private TextView tv_bp_unNormal;
        private TextView tv_breath_unNormal;
        private TextView tv_pi_unNormal;

        private TextView tv_update_userinfo_un;


        public HeadViewHolder_unnormal(View view) {
            super(view);

            tv_userName = (TextView) view.findViewById(R.id.tv_userName);
            tv_age = (TextView) view.findViewById(R.id.tv_age);
            tv_sex = (TextView) view.findViewById(R.id.tv_sex);
            // This layout uses its own id for the creation time, unlike the full header, which
            // uses tv_createTime.
            tv_createTime = (TextView) view.findViewById(R.id.tv_createTime_unmormal);

            tv_rate_unNormal = (TextView) view.findViewById(R.id.tv_rate_unNormal);
            tv_oxygen_unNormal = (TextView) view.findViewById(R.id.tv_oxygen_unNormal);
            tv_bp_unNormal = (TextView) view.findViewById(R.id.tv_bp_unNormal);
            tv_breath_unNormal = (TextView) view.findViewById(R.id.tv_breath_unNormal);
            tv_pi_unNormal = (TextView) view.findViewById(R.id.tv_pi_unNormal);


            // Tap target that triggers itemClickToEditUserInfo in this header variant.
            tv_update_userinfo_un = (TextView) view.findViewById(R.id.tv_update_userinfo_un);


        }
    }

    /**
     * Header used when all six readings are nonzero. Its per-metric labels and overall label are
     * toggled by setOutsideVisiable according to the normal ranges.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_userName;
        private TextView tv_age;
        private TextView tv_sex;
        private TextView tv_createTime;

        private TextView tv_rate_outSide;
        private TextView tv_oxygen_outSide;
        private TextView tv_bp_outSide;
        private TextView tv_breath_outSide;
        private TextView tv_pi_outSide;

        private TextView tv_outSide;

        private TextView tv_update_userinfo;


        public HeadViewHolder(View view) {
            super(view);

            tv_userName = (TextView) view.findViewById(R.id.tv_userName);
            tv_age = (TextView) view.findViewById(R.id.tv_age);
            tv_sex = (TextView) view.findViewById(R.id.tv_sex);
            tv_createTime = (TextView) view.findViewById(R.id.tv_createTime);

            // One out-of-range label per metric. tv_outSide is the overall label, which hides only
            // when every reading is in range.
            tv_rate_outSide = (TextView) view.findViewById(R.id.tv_rate_outSide);
            tv_oxygen_outSide = (TextView) view.findViewById(R.id.tv_oxygen_outSide);
            tv_bp_outSide = (TextView) view.findViewById(R.id.tv_bp_outSide);
            tv_breath_outSide = (TextView) view.findViewById(R.id.tv_breath_outSide);
            tv_pi_outSide = (TextView) view.findViewById(R.id.tv_pi_outSide);
            tv_outSide = (TextView) view.findViewById(R.id.tv_outSide);

            tv_update_userinfo = (TextView) view.findViewById(R.id.tv_update_userinfo);

        }
    }


    /**
     * Pulse-rate row. It is built from its own layout, whose ids all carry a "_rate" suffix, and
     * it has no ring view container, so setRate only drives the line bar.
     */
    class RateViewHouler extends RecyclerView.ViewHolder {

        FrameLayout relative_item;
        TextView tv_result;
        TextView tv_analizeResult;

        TextView tv_result_data;
        TextView tv_name;

        TextView tv_name_small;

        TextView tv_measurement;

        ImageView img_pop;
        ImageView img_icon;
        TextView tv_analizeResult_small;

        LineProgressBar progressBar;

        TextView tv_result_data_un;


        public RateViewHouler(View view) {
            super(view);
            relative_item = (FrameLayout) view.findViewById(R.id.result_item_rate);

            tv_result = (TextView) view.findViewById(R.id.tv_result_rate);
            tv_analizeResult = (TextView) view.findViewById(R.id.tv_analizeResult_rate);
            tv_result_data = (TextView) view.findViewById(R.id.tv_result_data_rate);
            tv_name = (TextView) view.findViewById(R.id.tv_name_rate);

            tv_name_small = (TextView) view.findViewById(R.id.tv_name_small_rate);

            tv_measurement = (TextView) view.findViewById(R.id.tv_measurement_rate);

            // Tapping this image opens the pulse tip dialog. It is hidden in share mode.
            img_pop = (ImageView) view.findViewById(R.id.tv_pop_rate);
            img_icon = (ImageView) view.findViewById(R.id.img_icon_rate);

            tv_analizeResult_small = (TextView) view.findViewById(R.id.tv_analizeResult_small_rate);


            progressBar = (LineProgressBar) view.findViewById(R.id.progress_result_rate);

            // Second value field in the rate layout. setRate writes the same pulse number here as
            // into tv_result_data.
            tv_result_data_un = (TextView) view.findViewById(R.id.tv_rate_unmormal_data_rate);


        }
    }

    /**
     * Oxygen, pressure, breath and PI rows all inflate the same tri_item_recycleview layout and
     * look up the same ids. Only the setter that binds each one decides whether the ring or the
     * line bar is shown.
     */
    class OxygenViewHolder extends RecyclerView.ViewHolder {

        FrameLayout relative_item;
        TextView tv_result;
        TextView tv_analizeResult;


        TextView tv_result_data;


        TextView tv_name;

        TextView tv_name_small;

        TextView tv_measurement;

        ImageView img_pop;
        ImageView img_icon;

        TextView tv_analizeResult_small;

        LineProgressBar progressBar;

        RelativeLayout relativ_process;

        RoundProcessbar ringView;


        public OxygenViewHolder(View view) {
            super(view);
            relative_item = (FrameLayout) view.findViewById(R.id.result_item);

            tv_result = (TextView) view.findViewById(R.id.tv_result);
            tv_analizeResult = (TextView) view.findViewById(R.id.tv_analizeResult);
            tv_result_data = (TextView) view.findViewById(R.id.tv_result_data);
            tv_name = (TextView) view.findViewById(R.id.tv_name);

            tv_name_small = (TextView) view.findViewById(R.id.tv_name_small);

            tv_measurement = (TextView) view.findViewById(R.id.tv_measurement);

            img_pop = (ImageView) view.findViewById(R.id.tv_pop);
            img_icon = (ImageView) view.findViewById(R.id.img_icon);

            tv_analizeResult_small = (TextView) view.findViewById(R.id.tv_analizeResult_small);

            progressBar = (LineProgressBar) view.findViewById(R.id.progress_result);

            // Container for the circular indicator. setOxygen makes it visible, and the other
            // setters for this layout hide it.
            relativ_process = (RelativeLayout) view.findViewById(R.id.relative_roundProcess);

            ringView = (RoundProcessbar) view.findViewById(R.id.roundProgress_result);

        }
    }


    /**
     * Same view lookups as the oxygen holder. Binding through setBp shows the line bar with a
     * diastolic start point.
     */
    class BPViewHolder extends RecyclerView.ViewHolder {

        FrameLayout relative_item;
        TextView tv_result;
        TextView tv_analizeResult;
        TextView tv_result_data;
        TextView tv_name;

        TextView tv_name_small;

        TextView tv_measurement;

        ImageView img_pop;
        ImageView img_icon;
        TextView tv_analizeResult_small;

        LineProgressBar progressBar;

        RelativeLayout relativ_process;

        RoundProcessbar ringView;


        public BPViewHolder(View view) {
            super(view);
            relative_item = (FrameLayout) view.findViewById(R.id.result_item);

            tv_result = (TextView) view.findViewById(R.id.tv_result);
            tv_analizeResult = (TextView) view.findViewById(R.id.tv_analizeResult);
            tv_result_data = (TextView) view.findViewById(R.id.tv_result_data);
            tv_name = (TextView) view.findViewById(R.id.tv_name);

            tv_name_small = (TextView) view.findViewById(R.id.tv_name_small);

            tv_measurement = (TextView) view.findViewById(R.id.tv_measurement);

            img_pop = (ImageView) view.findViewById(R.id.tv_pop);
            img_icon = (ImageView) view.findViewById(R.id.img_icon);

            tv_analizeResult_small = (TextView) view.findViewById(R.id.tv_analizeResult_small);

            progressBar = (LineProgressBar) view.findViewById(R.id.progress_result);

            relativ_process = (RelativeLayout) view.findViewById(R.id.relative_roundProcess);

            ringView = (RoundProcessbar) view.findViewById(R.id.roundProgress_result);


        }
    }

    /**
     * Same view lookups as the oxygen holder. Binding through setBreath shows the line bar with
     * breath-rate divisions.
     */
    class BreathViewHolder extends RecyclerView.ViewHolder {

        FrameLayout relative_item;
        TextView tv_result;
        TextView tv_analizeResult;
        TextView tv_result_data;
        TextView tv_name;

        TextView tv_name_small;

        TextView tv_measurement;

        ImageView img_pop;
        ImageView img_icon;

        TextView tv_analizeResult_small;

        LineProgressBar progressBar;
        RelativeLayout relativ_process;

        RoundProcessbar ringView;


        public BreathViewHolder(View view) {
            super(view);
            relative_item = (FrameLayout) view.findViewById(R.id.result_item);

            tv_result = (TextView) view.findViewById(R.id.tv_result);
            tv_analizeResult = (TextView) view.findViewById(R.id.tv_analizeResult);
            tv_result_data = (TextView) view.findViewById(R.id.tv_result_data);
            tv_name = (TextView) view.findViewById(R.id.tv_name);

            tv_name_small = (TextView) view.findViewById(R.id.tv_name_small);

            tv_measurement = (TextView) view.findViewById(R.id.tv_measurement);

            img_pop = (ImageView) view.findViewById(R.id.tv_pop);
            img_icon = (ImageView) view.findViewById(R.id.img_icon);

            tv_analizeResult_small = (TextView) view.findViewById(R.id.tv_analizeResult_small);

            progressBar = (LineProgressBar) view.findViewById(R.id.progress_result);

            relativ_process = (RelativeLayout) view.findViewById(R.id.relative_roundProcess);

            ringView = (RoundProcessbar) view.findViewById(R.id.roundProgress_result);


        }
    }


    /**
     * Same view lookups as the oxygen holder. Binding through setPi shows the line bar with PI
     * divisions.
     */
    class PiViewHolder extends RecyclerView.ViewHolder {

        FrameLayout relative_item;
        TextView tv_result;
        TextView tv_analizeResult;
        TextView tv_result_data;
        TextView tv_name;

        TextView tv_name_small;

        TextView tv_measurement;

        ImageView img_pop;
        ImageView img_icon;

        TextView tv_analizeResult_small;

        LineProgressBar progressBar;
        RelativeLayout relativ_process;

        RoundProcessbar ringView;


        public PiViewHolder(View view) {
            super(view);
            relative_item = (FrameLayout) view.findViewById(R.id.result_item);

            tv_result = (TextView) view.findViewById(R.id.tv_result);
            tv_analizeResult = (TextView) view.findViewById(R.id.tv_analizeResult);
            tv_result_data = (TextView) view.findViewById(R.id.tv_result_data);
            tv_name = (TextView) view.findViewById(R.id.tv_name);

            tv_name_small = (TextView) view.findViewById(R.id.tv_name_small);

            tv_measurement = (TextView) view.findViewById(R.id.tv_measurement);

            img_pop = (ImageView) view.findViewById(R.id.tv_pop);
            img_icon = (ImageView) view.findViewById(R.id.img_icon);

            tv_analizeResult_small = (TextView) view.findViewById(R.id.tv_analizeResult_small);

            progressBar = (LineProgressBar) view.findViewById(R.id.progress_result);

            relativ_process = (RelativeLayout) view.findViewById(R.id.relative_roundProcess);

            ringView = (RoundProcessbar) view.findViewById(R.id.roundProgress_result);


        }
    }


    /**
     * Fills the PI row. Because the layout is shared with the oxygen row, the ring container is
     * hidden and the line bar is shown on every bind.
     */
    private void setPi(final PiViewHolder holder) {

        holder.relativ_process.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);

        // Division points 1 and 2 are given to the bar. The 1 matches the lower PI limit that
        // setOutsideVisiable treats as normal.
        List<Integer> list = new ArrayList<>();
        list.add(1);
        list.add(2);

        holder.progressBar.setDivideList(list);
        holder.progressBar.setSection(15, 0);
        holder.progressBar.setTextSize(30);
        holder.progressBar.setRoundWidth(30);
        holder.progressBar.setStartX(0);
        holder.progressBar.setCricleColor(context.getResources().getColor(R.color.light_green));
        // The PI reading is the bar's progress; its start point stays at 0.
        holder.progressBar.setProgress(resultModel.getMonitorModel().getMonitorPI());


        holder.img_icon.setImageResource(R.mipmap.result_pi);
        holder.tv_name.setText(context.getString(R.string.result_pi_text));
        holder.tv_name_small.setText(context.getString(R.string.result_pi_text));
        // PI text comes from analysis entry 5, so getAnalysisBeans must hold at least six entries,
        // or get throws IndexOutOfBoundsException. The other setters use entries 4, 3, 2 and 0.
        holder.tv_result.setText(resultModel.getAnalysisBeans().get(5).getEffect());
        holder.tv_result_data.setText(resultModel.getMonitorModel().getMonitorPI() + "");
        // A single space, rather than a unit string, is written so that no text from an earlier
        // bind stays in the shared measurement field.
        holder.tv_measurement.setText(" ");
        holder.tv_analizeResult.setText(resultModel.getAnalysisBeans().get(5).getContent());

        holder.img_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tip text is looked up by the key "pi" when clicked, so changes to the tip
                // map after binding are picked up.
                showTipDialog(resultModel.getMap_tip().get("pi"));
            }
        });

        // Tip buttons appear only in the result screen (mode 0) and are hidden for sharing. Every
        // setter repeats this rule.
        if (mode != 0) {
            holder.img_pop.setVisibility(View.GONE);
        } else {
            holder.img_pop.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Fills the breath row. As with PI, it hides the ring container and shows the line bar because
     * the layout is shared.
     */
    private void setBreath(final BreathViewHolder holder) {
        holder.relativ_process.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);
        // Division points 12 and 20 are the same bounds that setOutsideVisiable uses as the normal
        // breathing range.
        List<Integer> list = new ArrayList<>();
        list.add(12);
        list.add(20);

        holder.progressBar.setDivideList(list);
        holder.progressBar.setSection(35, 5);
        holder.progressBar.setTextSize(30);
        holder.progressBar.setRoundWidth(30);
        holder.progressBar.setStartX(0);
        holder.progressBar.setCricleColor(context.getResources().getColor(R.color.color_result_oxygen));
        // The breath count drives the bar from a start point of 0; the bar is configured with
        // setSection(35, 5).
        holder.progressBar.setProgress(resultModel.getMonitorModel().getMonitorBreath());
        holder.img_icon.setImageResource(R.mipmap.result_breath);
        holder.tv_name.setText(context.getString(R.string.result_breath_text));
        holder.tv_name_small.setText(context.getString(R.string.result_breath_text));
        // Breath text comes from analysis entry 4.
        holder.tv_result.setText(resultModel.getAnalysisBeans().get(4).getEffect());
        holder.tv_result_data.setText(resultModel.getMonitorModel().getMonitorBreath() + "");
        holder.tv_measurement.setText(context.getString(R.string.mon_breath_minute));
        holder.tv_analizeResult.setText(resultModel.getAnalysisBeans().get(4).getContent());


        holder.img_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                showTipDialog(resultModel.getMap_tip().get("breath"));

            }
        });


        if (mode != 0) {
            holder.img_pop.setVisibility(View.GONE);
        } else {
            holder.img_pop.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Fills the blood pressure row. Both readings go to a single line bar: diastolic as its start
     * point and systolic as its progress.
     */
    private void setBp(final BPViewHolder holder) {

        holder.relativ_process.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);
        // The four division points are 60, 80, 90 and 130. 60 and 90 coincide with the lower
        // limits that setOutsideVisiable uses for diastolic and systolic.
        List<Integer> list = new ArrayList<>();
        list.add(60);
        list.add(80);
        list.add(90);
        list.add(130);

        holder.progressBar.setDivideList(list);

        holder.progressBar.setSection(200, 30);
        holder.progressBar.setRoundWidth(30);
        holder.progressBar.setTextSize(30);
        // The start point takes the diastolic reading instead of the 0 used in the other rows.
        // With 120 over 80, the bar is given start 80 and progress 120.
        holder.progressBar.setStartX(resultModel.getMonitorModel().getMonitorLow());
        holder.progressBar.setCricleColor(context.getResources().getColor(R.color.light_green));
        holder.progressBar.setProgress(resultModel.getMonitorModel().getMonitorHigh());

        holder.img_icon.setImageResource(R.mipmap.result_bp);
        holder.tv_name.setText(context.getString(R.string.result_pressure_text));
        holder.tv_name_small.setText(context.getString(R.string.result_pressure_text));
        // Pressure text comes from analysis entry 0, the first in the list.
        holder.tv_result.setText(resultModel.getAnalysisBeans().get(0).getEffect());
        // Written systolic first, so readings 120 and 80 display as "120/80".
        holder.tv_result_data.setText(resultModel.getMonitorModel().getMonitorHigh() + "/" + resultModel.getMonitorModel().getMonitorLow());
        holder.tv_measurement.setText(context.getString(R.string.mon_bphigh_minute));
        holder.tv_analizeResult.setText(resultModel.getAnalysisBeans().get(0).getContent());


        holder.img_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showTipDialog(resultModel.getMap_tip().get("bp"));
            }
        });


        if (mode != 0) {
            holder.img_pop.setVisibility(View.GONE);
        } else {
            holder.img_pop.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fills the oxygen row, the only row in the shared layout that shows the ring and hides the
     * line bar.
     */
    private void setOxygen(final OxygenViewHolder holder) {
        holder.relativ_process.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.GONE);
        // The oxygen reading is the ring's only input; no range or colour is set on it here.
        holder.ringView.setProgress(resultModel.getMonitorModel().getMonitorOxygen());


        holder.img_icon.setImageResource(R.mipmap.result_oxy);
        holder.tv_name.setText(context.getString(R.string.result_oxygen_text));
        holder.tv_name_small.setText(context.getString(R.string.result_oxygen_text));
        // Oxygen text comes from analysis entry 3.
        holder.tv_result.setText(resultModel.getAnalysisBeans().get(3).getEffect());
        // A trailing space follows the number, so 97 displays as "97 ".
        holder.tv_result_data.setText(resultModel.getMonitorModel().getMonitorOxygen() + " ");
        holder.tv_measurement.setText(context.getString(R.string.mon_oxygen_minute));
        holder.tv_analizeResult.setText(resultModel.getAnalysisBeans().get(3).getContent());

        holder.img_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showTipDialog(resultModel.getMap_tip().get("oxygen"));
            }
        });


        if (mode != 0) {
            holder.img_pop.setVisibility(View.GONE);
        } else {
            holder.img_pop.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Fills the pulse row. Its layout has no ring container, so only the line bar is made visible.
     */
    private void setRate(final RateViewHouler houler) {
        houler.progressBar.setVisibility(View.VISIBLE);
        // Division points 60 and 100 are the same bounds setOutsideVisiable uses for a normal
        // pulse.
        List<Integer> list = new ArrayList<>();
        list.add(60);
        list.add(100);

        houler.progressBar.setDivideList(list);
        houler.progressBar.setSection(200, 30);
        houler.progressBar.setRoundWidth(30);
        houler.progressBar.setStartX(0);
        houler.progressBar.setTextSize(30);
        houler.progressBar.setCricleColor(context.getResources().getColor(R.color.color_result_breath));
        // The pulse reading drives the bar from a start point of 0; the bar is configured with
        // setSection(200, 30), the same section as the pressure bar.
        houler.progressBar.setProgress(resultModel.getMonitorModel().getMonitorRate());


        houler.img_icon.setImageResource(R.mipmap.result_rate);
        houler.tv_name.setText(context.getString(R.string.result_rate_text));
        houler.tv_name_small.setText(context.getString(R.string.result_rate_text));
        // Pulse text comes from analysis entry 2.
        houler.tv_result.setText(resultModel.getAnalysisBeans().get(2).getEffect());
        houler.tv_result_data.setText("" + resultModel.getMonitorModel().getMonitorRate());
        // Both value fields get the same number. The layout decides which of them is visible.
        houler.tv_result_data_un.setText("" + resultModel.getMonitorModel().getMonitorRate());
        houler.tv_measurement.setText(context.getString(R.string.mon_rate_BPM));
        houler.tv_analizeResult.setText(resultModel.getAnalysisBeans().get(2).getContent());

        houler.img_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showTipDialog(resultModel.getMap_tip().get("rate"));
            }
        });

        if (mode != 0) {
            houler.img_pop.setVisibility(View.GONE);
        } else {
            houler.img_pop.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Receives the tapped view and the header's layout position when the edit text in either
     * header variant is clicked.
     */
    public interface ItemClickToEditUserInfo {
        void clickToEditUserInfo(View v, int position);

    }


    public interface ItemClickToPro {
        void clickToPro(View v, int position);
    }

    /**
     * Receives the footer's itemView and layout position after the adapter has rebound all rows.
     */
    public interface ItemClickToTop {
        void clickToTop(View v, int position);
    }


    /**
     * Looks up the views for a heart-rate-variability card: a summary text, four tip buttons, an
     * HRV bar and three linear bars with their containers. onCreateViewHolder has no branch that
     * creates it.
     */
    class HRVViewHolder extends RecyclerView.ViewHolder {
        TextView tv_consolar_hrv;

        ImageView img_pop_hrv;
        ImageView img_pop_physical;

        ImageView img_pop_mental;

        ImageView img_pop_balance;

        HRVBar hrvBar;

        LinearBar linearBar_physical;

        LinearBar linearBar_mental;

        LinearBar linearBar_balance;


        LinearLayout linear_physical;

        LinearLayout linear_mental;

        LinearLayout linear_balance;


        public HRVViewHolder(View itemView) {
            super(itemView);
            tv_consolar_hrv = (TextView) itemView.findViewById(R.id.tv_analizeResult_hrv);

            img_pop_hrv = (ImageView) itemView.findViewById(R.id.tv_pop_hrv);

            img_pop_balance = (ImageView) itemView.findViewById(R.id.tv_pop_balance);

            img_pop_mental = (ImageView) itemView.findViewById(R.id.tv_pop_mental);

            img_pop_physical = (ImageView) itemView.findViewById(R.id.tv_pop_physical);

            hrvBar = (HRVBar) itemView.findViewById(R.id.hrv_bar);

            linearBar_balance = (LinearBar) itemView.findViewById(R.id.progress_balance);

            linearBar_mental = (LinearBar) itemView.findViewById(R.id.progress_mental);
            linearBar_physical = (LinearBar) itemView.findViewById(R.id.progress_physical);

            linear_balance = (LinearLayout) itemView.findViewById(R.id.linear_balance);

            linear_mental = (LinearLayout) itemView.findViewById(R.id.linear_mental);
            linear_physical = (LinearLayout) itemView.findViewById(R.id.linear_physical);


        }
    }


    /**
     * Empty holder for rows with no reading. It carries only the tri_item_null layout.
     */
    class DefaultVieHolder extends RecyclerView.ViewHolder {
        public DefaultVieHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Footer for share mode. It holds no views, and binding it only logs.
     */
    class FootViewHolder_share extends RecyclerView.ViewHolder {


        public FootViewHolder_share(View itemView) {
            super(itemView);
        }
    }

    /**
     * Footer for the result screen. Its single go-to-top container gets a click listener on each
     * bind.
     */
    class FootViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout linear_go_top;


        public FootViewHolder(View itemView) {
            super(itemView);


            linear_go_top = (LinearLayout) itemView.findViewById(R.id.linear_goTop);

        }
    }

    /**
     * Opens a TipDialog showing the given text, with one negative button labelled by
     * R.string.check that dismisses it. Each metric row calls this with the text stored under its
     * key in the tip map.
     */
    public void showTipDialog(String string){
        new TipDialog.Builder(context)
                .setMessage(string)
                .setNegativeButton(context.getString(R.string.check), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).create().show();
    }


    /**
     * Labels each reading against fixed normal ranges. Pulse must be 60 to 100, oxygen at least
     * 94, systolic 90 to 139, diastolic 60 to 89, breath 12 to 20, and PI not below 1. Each
     * metric's label is shown when its value falls outside the range, and the overall label when
     * any does.
     */
    private void setOutsideVisiable(TextView rate, TextView oxygen, TextView bp, TextView breath, TextView pi, TextView out) {

        UserDataModel model = resultModel.getMonitorModel();

        // Records whether systolic alone is out of range. The diastolic step below can then leave
        // the shared pressure label visible, even when diastolic itself is normal.
        boolean catch_bp_high;

        // Repeats every range test in one condition. The overall label hides only when all six
        // readings pass. For example, pulse 72, oxygen 97, 120/80, breath 16 and PI 2 hide it, but
        // raising pulse to 110 shows it.
        if (


                model.getMonitorRate() <= 100 && model.getMonitorRate() >= 60

                        && model.getMonitorOxygen() >= 94

                        && model.getMonitorHigh() <= 139 && model.getMonitorHigh() >= 90 &&
                        model.getMonitorLow() <= 89 && model.getMonitorLow() >= 60 &&


                        model.getMonitorBreath() <= 20 && model.getMonitorBreath() >= 12

                        && !(model.getMonitorPI() < 1)) {

            out.setVisibility(View.GONE);

        } else {
            out.setVisibility(View.VISIBLE);

        }

        // Pulse above 100 or below 60 shows its label. Pulse 60 and pulse 100 both count as
        // normal.
        if (model.getMonitorRate() > 100) {
            rate.setVisibility(View.VISIBLE);

        } else {
            if (model.getMonitorRate() >= 60) {
                rate.setVisibility(View.GONE);

            } else {
                rate.setVisibility(View.VISIBLE);


            }

        }
        // Oxygen has only a lower bound: any value from 94 upward hides the label.
        if (model.getMonitorOxygen() < 94) {
            oxygen.setVisibility(View.VISIBLE);

        } else {
            oxygen.setVisibility(View.GONE);
        }


        // Systolic above 139 or below 90 shows the pressure label and sets the flag. For example,
        // 150 and 85 both set it, and 120 clears it.
        if (model.getMonitorHigh() > 139) {

            catch_bp_high = true;
            bp.setVisibility(View.VISIBLE);
        } else {

            if (model.getMonitorHigh() >= 90) {
                catch_bp_high = false;
                bp.setVisibility(View.GONE);
            } else {
                catch_bp_high = true;
                bp.setVisibility(View.VISIBLE);

            }
        }


        // The diastolic test can overwrite the label state set by the systolic test. Diastolic
        // above 89 or below 60 always shows it. With 120/95, the label ends visible even though
        // systolic was normal.
        if (model.getMonitorLow() > 89) {

            bp.setVisibility(View.VISIBLE);
        } else {

            if (model.getMonitorLow() >= 60) {
                // a normal diastolic value keeps the label shown for an abnormal systolic one
                bp.setVisibility(catch_bp_high ? View.VISIBLE : View.GONE);
            } else {
                // A diastolic reading below 60 shows the pressure label, whatever the systolic
                // result.
                bp.setVisibility(View.VISIBLE);

            }
        }


        // Breath above 20 or below 12 shows its label; 12 and 20 are normal.
        if (model.getMonitorBreath() > 20) {

            breath.setVisibility(View.VISIBLE);
        } else {
            if (model.getMonitorBreath() >= 12) {
                breath.setVisibility(View.GONE);

            } else {
                breath.setVisibility(View.VISIBLE);
            }
        }


        // PI has only a lower limit, so any value of 1 or more hides the label.
        if (model.getMonitorPI() < 1) {

            pi.setVisibility(View.VISIBLE);
        } else {
            pi.setVisibility(View.GONE);

        }


    }


    /**
     * Runs only for the incomplete header. A reading of exactly zero is treated as not measured
     * and shows that metric's label; every nonzero value, including a negative one, hides it.
     */
    private void setTextVisible(TextView rate, TextView oxygen, TextView bp, TextView breath, TextView pi) {


        UserDataModel model = resultModel.getMonitorModel();

        if (model.getMonitorRate() == 0) {

            rate.setVisibility(View.VISIBLE);
        } else {
            rate.setVisibility(View.GONE);
        }


        if (model.getMonitorOxygen() == 0) {
            oxygen.setVisibility(View.VISIBLE);
        } else {
            oxygen.setVisibility(View.GONE);
        }


        // Pressure counts as missing when either reading is zero, so 120/0 shows the label.
        if (model.getMonitorHigh() == 0 || model.getMonitorLow() == 0) {
            bp.setVisibility(View.VISIBLE);
        } else {

            bp.setVisibility(View.GONE);
        }

        if (model.getMonitorBreath() == 0) {
            breath.setVisibility(View.VISIBLE);
        } else {
            breath.setVisibility(View.GONE);

        }
        // The PI label follows the same zero test. Both branches log the PI value before setting
        // visibility.
        if (model.getMonitorPI() == 0) {
            Log.e("catch", "catchPi" + model.getMonitorPI());
            pi.setVisibility(View.VISIBLE);
        } else {
            Log.e("catch2", "catchPi" + model.getMonitorPI());
            pi.setVisibility(View.GONE);
        }


    }

}
