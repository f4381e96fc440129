/*
 * Binds a list of UserDataModel records to history rows showing a creation time and a vessel level
 * label. The constructor computes today's and yesterday's date strings once, and onBindViewHolder
 * compares each record's creation time against them to pick a relative or full date label. The
 * first row gets a "new" badge when its time equals a value held in Preferences. An optional
 * ItemOnClickListener receives the tapped record, and replaceDatas swaps the whole list and
 * redraws.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class BloodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Day-only pattern whose output is matched as a substring of each record's creation time; it
     * and the calendar are used only in the constructor.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    private Context context;
    private List<UserDataModel> list;
    String today;
    String yesterday;

    public interface ItemOnClickListener {
        public void setOniTemClick(View v, UserDataModel model);
    }

    ItemOnClickListener onClickListener;

    public BloodAdapter(Context context, List<UserDataModel> list) {
        this.context = context;
        this.list = list;
        // today and yesterday are fixed at construction and never recomputed; Calendar.add rolls
        // across month and year boundaries, so on the first of a month yesterday becomes the last
        // day of the previous month.
        today = format.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        yesterday = format.format(calendar.getTime());
        Log.e("chooseDay", "yesterday" + yesterday + "   toady" + today);
    }


    public void setOnClickListener(ItemOnClickListener listener) {
        this.onClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout's root layout parameters are not applied.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.tri_item_history_permertfility, null));

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            String time = list.get(position).getCreateTime();
            // Assuming a time like "yyyy-MM-dd HH:mm:ss", the last colon sits before the seconds,
            // and the five characters before it are HH:mm; for "... 08:30:15" this gives "08:30".
            int index = time.lastIndexOf(":");
            String temString = time.substring(index - 5, index);
            // A match on today's or yesterday's date string swaps the date for a localized prefix
            // followed by HH:mm; otherwise the full text up to the last colon is shown, which
            // drops only the seconds.
            if (time.contains(today)) {
                ((ViewHolder) holder).tv_time.setText(context.getString(R.string.text_today) + temString);
            } else if (time.contains(yesterday)) {
                ((ViewHolder) holder).tv_time.setText(context.getString(R.string.text_yesterday) + temString);
            } else {
                ((ViewHolder) holder).tv_time.setText(time.substring(0, index));
            }
            // The badge shows only on position 0 and only when its creation time equals the stored
            // Preferences value exactly; every other row hides it, which also resets recycled
            // rows.
            if (position == 0 && Preferences.getInstance().getIsLastMonth().equals(time)) {
                ((ViewHolder) holder).img_new.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).img_new.setVisibility(View.GONE);
            }
            // Levels at or below zero show "--"; positive levels are cast to int, so 2.7 is
            // treated as 2.
            if (list.get(position).getMonitorVascularLevel() > 0) {
                String[] zh_level = new String[]{"一", "二", "三", "四", "五", "六", "七"};
                StringBuffer buffer = new StringBuffer();
                switch ((int) list.get(position).getMonitorVascularLevel()) {
                    // Levels 1 through 6 each pick their own string, and any other positive level
                    // leaves the buffer empty, so the label shows blank text.
                    default:
                        break;
                    case 1:
                        buffer.append(context.getString(R.string.vessel_level_1));
                        break;
                    case 2:
                        buffer.append(context.getString(R.string.vessel_level_2));
                        break;
                    case 3:
                        buffer.append(context.getString(R.string.vessel_level_3));
                        break;
                    case 4:
                        buffer.append(context.getString(R.string.vessel_level_4));
                        break;
                    case 5:
                        buffer.append(context.getString(R.string.vessel_level_5));
                        break;
                    case 6:
                        buffer.append(context.getString(R.string.vessel_level_6));
                        break;
                }
                ((ViewHolder) holder).tv_permertfility.setText(buffer.toString());
            } else {
                ((ViewHolder) holder).tv_permertfility.setText("--");
            }
            // A new listener is set on each bind and looks up the record by the bound position
            // when clicked, so it reads from whatever list is current at that moment.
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
     * 刷新 adapter item
     *
     * @param list
     */
    public void replaceDatas(List<UserDataModel> list) {
        // Keeps the caller's list by reference rather than copying it, then redraws every row.
        this.list = list;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_new;
        private TextView tv_time, tv_permertfility;

        public ViewHolder(View itemView) {
            super(itemView);
            img_new = itemView.findViewById(R.id.history_new_permertfility);
            tv_time = itemView.findViewById(R.id.history_createtime_permertfility);
            tv_permertfility = itemView.findViewById(R.id.history_permertfility);
        }
    }
}
