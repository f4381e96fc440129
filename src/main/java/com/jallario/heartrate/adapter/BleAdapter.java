/*
 * Renders a list of Bluetooth devices, one row per BLEBean, showing its name, connection status, a
 * connect/disconnect button and a battery icon. Callers fill the shared deviceList through
 * addDeviceList, clear or setDeviceList, and the list view pulls rows through getCount, getItem
 * and getView. getView stores each row's position as the button's tag and registers this adapter
 * as the click handler. onClick reads that tag back and passes the view and position to the
 * OnItembuttonListener set by the caller.
 */
package com.jallario.heartrate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.model.BLEBean;

import java.util.ArrayList;
import java.util.List;

public class BleAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Backing list read by every row callback; addDeviceList and clear refresh the view after
     * changing it, but setDeviceList does not.
     */
    private List<BLEBean> deviceList = new ArrayList<>();
    private Context context;
    /**
     * Receives button clicks with the row position; while it is null, onClick drops every click.
     */
    public OnItembuttonListener itembuttonListener; //定义一个接口实例

    public void setItembuttonListener(OnItembuttonListener itembuttonListener){
        this.itembuttonListener = itembuttonListener;
    }
    /**
     * 为Button按钮定义一个事件监听 如果不为空
     */
    @Override
    public void onClick(View view) {
        if(itembuttonListener!=null){
            // The tag is the Integer position written in getView, so this cast relies on only
            // those buttons having this adapter as their listener.
            int i = (Integer) view.getTag();
            itembuttonListener.setItemButtonListener(view, i);
        }
    }

    public interface  OnItembuttonListener {
        void setItemButtonListener(View v, int position);
    }

    public BleAdapter(Context context){
        this.context = context;
    }

    /**
     * Appends one device and asks the list to redraw, so duplicates are kept as separate rows.
     */
    public void addDeviceList(BLEBean b){
        deviceList.add(b);
        this.notifyDataSetChanged();
    }

    public void clear(){
        deviceList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Copies the given entries into the existing list rather than keeping the caller's list, and
     * does not notify, so the caller must call notifyDataSetChanged to see the change.
     */
    public void setDeviceList(List<BLEBean> list){
        deviceList.clear();
        deviceList.addAll(list);
    }

    /**
     * Returns the live backing list itself, so edits made through it change the rows without any
     * refresh being triggered.
     */
    public List<BLEBean> getDeviceList(){return this.deviceList;}

    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public Object getItem(int i) {
        return deviceList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes whenever rows are inserted or removed above
        // it.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A fresh row inflates the layout and caches its four child views in a ViewHolder kept as
        // the row's tag; a recycled row reuses that holder and skips the lookups.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.ble_list_item, null);
            holder.itemName = view.findViewById(R.id.bleitem_name);
            holder.itemStatus = view.findViewById(R.id.bleitem_satatu);
            holder.connectBtn = view.findViewById(R.id.connect_btn);
            holder.itemBattary = view.findViewById(R.id.battary);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A null entry leaves a recycled row showing whatever the previous device bound to it.
        if (deviceList != null && deviceList.get(i) != null) {
            String name = deviceList.get(i).getBleName();
            if (name != null && name.isEmpty() == false) {
                holder.itemName.setText(name);
            } else {
                // An empty or null device name falls back to this fixed label.
                holder.itemName.setText("unknowm");
            }

            // 0: disconnected, 1: connecting, 2: connected
            switch (deviceList.get(i).getConnectStatus()){
                case 0:
                    holder.connectBtn.setText(context.getString(R.string.ble_connect));
                    // Each state with a button rewrites the tag because recycled rows may carry a
                    // different position from earlier use.
                    holder.connectBtn.setTag(i);
                    holder.connectBtn.setOnClickListener(this);
                    holder.itemBattary.setVisibility(View.GONE);
                    holder.itemStatus.setText(context.getString(R.string.ble_disconnectIng));
                    break;
                case 1:
                    holder.connectBtn.setText(context.getString(R.string.ble_connecting));
                    holder.connectBtn.setTag(i);
                    // While connecting, the listener is removed so taps on the button do nothing
                    // until the status changes.
                    holder.connectBtn.setOnClickListener(null);
                    holder.itemBattary.setVisibility(View.GONE);
                    holder.itemStatus.setText(context.getString(R.string.ble_connecting));
                    break;
                case 2:
                    holder.connectBtn.setText(context.getString(R.string.ble_disconnect));
                    holder.connectBtn.setTag(i);
                    holder.connectBtn.setOnClickListener(this);
                    // The battery icon is visible only when connected (status 2); states 0 and 1
                    // hide it.
                    holder.itemBattary.setVisibility(View.VISIBLE);
                    holder.itemStatus.setText(context.getString(R.string.ble_connected));
                    break;
                // Any other status leaves the button, status text and battery visibility exactly
                // as the recycled row had them.
                default:
                    break;
            }

            int batteryLevel = deviceList.get(i).getBattery();
            // Only the exact levels 1, 10, 20 and 60 pick an icon; for example level 20 shows
            // battery_60, and any other value keeps the icon already on the row.
            switch (batteryLevel){
                case 1:
                    holder.itemBattary.setImageResource(R.mipmap.battery_10);
                    break;
                case 10:
                    holder.itemBattary.setImageResource(R.mipmap.battery_40);
                    break;
                case 20:
                    holder.itemBattary.setImageResource(R.mipmap.battery_60);
                    break;
                case 60:
                    holder.itemBattary.setImageResource(R.mipmap.battery_100);
                    break;
            }
        }
        return view;
    }

    class ViewHolder {
        private TextView itemName;
        private TextView itemStatus;
        private TextView connectBtn;
        private ImageView itemBattary;
    }
}
