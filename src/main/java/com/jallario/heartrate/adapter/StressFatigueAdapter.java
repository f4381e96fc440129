/*
 * Shows a history of stress and fatigue records, one row per UserDataModel, with a time label, a
 * "new" badge and four level labels. The constructor works out today's and yesterday's day strings
 * once, and onBindViewHolder matches each record's createTime against them to choose the label.
 * Each positive metric becomes a level text through KPIHelper; zero or below shows "--". Row
 * clicks pass the record to the optional ItemOnClickListener, and replaceDatas swaps the whole
 * list and redraws every row.
 */
package com.jallario.heartrate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.mvp.model.UserDataModel;
import com.jallario.heartrate.util.KPIHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class StressFatigueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<UserDataModel> list;
    ItemOnClickListener onClickListener;
    /**
     * Day strings from this pattern are searched for inside each createTime, so createTime must
     * use the same year-month-day form for the today and yesterday labels to match.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    String today;
    String yesterday;

    public StressFatigueAdapter(Context context, List<UserDataModel> list) {
        this.context = context;
        this.list = list;
        // Today is formatted before the calendar is moved back one day, so this order is needed.
        // Both strings stay fixed for the adapter's lifetime, so an adapter kept past midnight
        // keeps the old days.
        today = format.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH,-1);
        yesterday = format.format(calendar.getTime());
        Log.e("chooseDay","yesterday"+yesterday+"   toady"+today);
    }

    public void setOnClickListener(ItemOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.tri_item_history_stress,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof StressFatigueAdapter.ViewHolder) {
            // Every createTime must contain a colon with at least five characters before it, or
            // the substring below throws.
            String createTime = list.get(position).getCreateTime();
            int index = createTime.lastIndexOf(":");
            // For a time written as HH:mm:ss, the last colon sits before the seconds, so the five
            // characters before it give "HH:mm". For "08:30:15" that is "08:30".
            String substring = createTime.substring(index - 5, index);

            // The fallback branch shows createTime cut at the last colon, which drops the seconds.
            if (createTime.contains(today)) {
                ((ViewHolder) holder).tv_time.setText(context.getString(R.string.text_today) + substring);
            } else if (createTime.contains(yesterday)) {
                ((ViewHolder) holder).tv_time.setText(context.getString(R.string.text_yesterday) + substring);
            } else {
                ((ViewHolder) holder).tv_time.setText(createTime.substring(0, index));
            }
            // The badge shows only on the first row, and only when that record's createTime equals
            // the value stored in Preferences. Other rows always hide it, which also resets
            // recycled holders.
            if (position == 0 && Preferences.getInstance().getIsLastMonth().equals(createTime)) {
                ((ViewHolder) holder).img_new.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).img_new.setVisibility(View.GONE);
            }
            // A value of zero or below is treated as no measurement. A positive value is mapped by
            // KPIHelper to a string resource id for its level.
            if (list.get(position).getMonitorHRV() > 0) {
                ((ViewHolder) holder).tv_hrv.setText(""+context.getString(KPIHelper.getHrvLevelByValueOnHistory(list.get(position).getMonitorHRV())));
            } else {
                ((ViewHolder) holder).tv_hrv.setText("--");
            }
            if (list.get(position).getMonitorMentalscore() > 0) {
                ((ViewHolder) holder).tv_mental.setText(""+context.getString(KPIHelper.getMentalScoreLevelByValueOnHistory(list.get(position).getMonitorMentalscore())));
            } else {
                ((ViewHolder) holder).tv_mental.setText("--");
            }
            if (list.get(position).getMonitorPhysical() > 0) {
                ((ViewHolder) holder).tv_physical.setText(""+context.getString(KPIHelper.getPhysicalLevelByValueOnHistory(list.get(position).getMonitorPhysical())));
            } else {
                ((ViewHolder) holder).tv_physical.setText("--");
            }
            if (list.get(position).getMonitorBalance() > 0) {
                ((ViewHolder) holder).tv_balance.setText(""+ context.getString(KPIHelper.getBalanceLevelByValueOnHistory(list.get(position).getMonitorBalance())));
            } else {
                ((ViewHolder) holder).tv_balance.setText("--");
            }
            // The listener reads list.get(position) at click time, using the position captured at
            // bind time. It therefore relies on a full rebind after the list changes, as
            // replaceDatas does.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.setOniTemClick(v, list.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's views, looked up once by id when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_time;
        private ImageView img_new;
        private TextView tv_hrv, tv_mental, tv_physical, tv_balance;

        public ViewHolder(View itemView) {
            super(itemView);
            img_new = (ImageView) itemView.findViewById(R.id.history_new_stress);
            tv_time = (TextView) itemView.findViewById(R.id.history_createtime_stress);
            tv_hrv = (TextView) itemView.findViewById(R.id.history_hrv_stress);
            tv_mental = (TextView) itemView.findViewById(R.id.history_mental_stress);
            tv_physical = (TextView) itemView.findViewById(R.id.history_physical_stress);
            tv_balance = (TextView) itemView.findViewById(R.id.history_balance_stress);
        }
    }

    /**
     * The given list is kept by reference, and every row is rebound.
     */
    public void replaceDatas(List<UserDataModel> datas) {
        this.list = datas;
        notifyDataSetChanged();
    }

    public interface ItemOnClickListener {
        void setOniTemClick(View view, UserDataModel dataModel);
    }
}
