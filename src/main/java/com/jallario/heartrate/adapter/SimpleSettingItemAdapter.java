/*
 * Shows a list of SettingItem rows in a RecyclerView. Each row is inflated from the setting item
 * layout, and its holder finds the title and subtitle views once. Binding copies the item's title
 * and subtitle into those views. The constructor stores the caller's list, and both the row count
 * and the bound items are read from that list each time the RecyclerView asks.
 */
package com.jallario.heartrate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.mvp.model.SettingItem;

import java.util.List;

/**
 * Shows each SettingItem as a title with its subtitle below.
 */
public class SimpleSettingItemAdapter extends RecyclerView.Adapter<SimpleSettingItemAdapter.ItemHolder> {

    private Context context;
    private List<SettingItem> items;

    public SimpleSettingItemAdapter(Context context, List<SettingItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView attaches the row itself, while the
        // parent still supplies the row's layout params.
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.tri_item_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        SettingItem item = items.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvSubTitle.setText(item.getSubTitle());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Both text views are looked up once per inflated row, so binding a recycled row needs no
     * further findViewById calls.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvSubTitle;

        ItemHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvSubTitle = (TextView) itemView.findViewById(R.id.tvSubTitle);
        }
    }
}
