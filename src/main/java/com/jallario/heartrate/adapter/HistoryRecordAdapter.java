/*
 * Shows a list of saved measurement records in a RecyclerView, one inflated row per record.
 * onBindViewHolder shows the record's creation time as today, yesterday, or its full date and
 * minute. It writes rate, oxygen, blood pressure as high/low, PI and breath as text, and shows a
 * marker image only on the first row when that row matches a stored preference value. Row clicks
 * go to an optional OnClickListener with the record and its current adapter position.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallario.heartrate.R;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.mvp.model.UserDataModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class HistoryRecordAdapter extends RecyclerView.Adapter<HistoryRecordAdapter.ViewHolder> {

    List<UserDataModel> datas;
    Context context;
    int textsize;
    OnClickListener onClickListener;
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    String today;
    String yesterday;

    public HistoryRecordAdapter(List<UserDataModel> datas, Context context) {
        this.datas = datas;
        this.context = context;
        // today and yesterday are fixed once here from the device clock. calendar is moved back
        // one day to get yesterday and stays there.
        today = format.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        yesterday = format.format(calendar.getTime());
        Log.e("chooseDay", "yesterday" + yesterday + "   toady" + today);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tri_item_history, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Keeps the given list itself rather than a copy, and rebinds every row.
     */
    public void replaceDatas(List<UserDataModel> data) {
        this.datas = data;
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final UserDataModel data = datas.get(position);
        String datetime = data.getCreateTime();
        // For a createTime shaped like yyyy-MM-dd HH:mm:ss, the last colon sits at index 16. So
        // time is characters 11 to 15 (HH:mm), and the fallback text is the first 16 characters
        // (yyyy-MM-dd HH:mm). The value needs at least five characters before its last colon.
        int index = datetime.lastIndexOf(":");
        String time = datetime.substring(index - 5, index);

        // The label is chosen by substring match against the day strings, and the today check runs
        // first.
        if(datetime.contains(today)){
            holder.itemCreatetime.setText(context.getString(R.string.text_today)+time);
        }else if(datetime.contains(yesterday)){
            holder.itemCreatetime.setText(context.getString(R.string.text_yesterday)+time);
        }else{
            holder.itemCreatetime.setText(datetime.substring(0,index));
        }

        int rate = data.getMonitorRate();
        int oxygen = data.getMonitorOxygen();
        String rateText = rate == 0 ? "0" : rate + "";
        String oxygenText = oxygen == 0 ? "0" : oxygen + "";
        holder.itemRate.setText(rateText);
        holder.itemOxygen.setText(oxygenText);

        int sys = data.getMonitorHigh();
        int dia = data.getMonitorLow();
        String sysStr = sys == 0 ? "0" : sys + "";
        String diaStr = dia == 0 ? "0" : dia + "";

        // Blood pressure is shown as high then low; for example, 120 and 80 give 120/80.
        String bpStr = sysStr + "/" + diaStr;
        holder.itemBP.setText(bpStr);
        double pi = data.getMonitorPI();
        double piSet = pi;
        int breath = data.getMonitorBreath();
        String piStr = piSet == 0 ? "0" : piSet + "";
        String breathStr = breath == 0 ? "0" : breath + "";
        holder.itemPI.setText(piStr);
        holder.itemBreath.setText(breathStr);

        // The marker is considered only for position 0, and only when the stored preference string
        // equals this record's createTime exactly.
        if (position == 0 && Preferences.getInstance().getIsLastMonth().equals(datetime)) {
            holder.itemNew.setVisibility(View.VISIBLE);
        } else {
            holder.itemNew.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // getAdapterPosition is read at click time, so it reflects moves since
                    // binding. It can be RecyclerView.NO_POSITION while a data change has not yet
                    // been laid out.
                    onClickListener.onClicked(v, data, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface OnClickListener {
        void onClicked(View view, UserDataModel data, int position);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.history_rate)
        TextView itemRate;
        @BindView(R.id.history_oxygen)
        TextView itemOxygen;
        @BindView(R.id.history_bp)
        TextView itemBP;
        @BindView(R.id.history_pi)
        TextView itemPI;
        @BindView(R.id.history_breath)
        TextView itemBreath;
        @BindView(R.id.history_createtime)
        TextView itemCreatetime;
        @BindView(R.id.history_new)
        ImageView itemNew;
        @BindView(R.id.tv_breath)
        TextView tv_breath;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
