/*
 * List adapter for found BLE devices. Its item list is shared with the click listener, connect
 * task, connect handler and list refresher in this package. Each row shows name, address and a
 * button whose text follows the item's status: 0 connect, 1 connecting, 2 disconnect. Every button
 * carries its row position as a tag and uses one shared click listener, which changes statuses and
 * starts connections. Their results return through the connect handler.
 */
package com.jallario.heartrate.activity;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.c.BleDeviceItem;

import java.util.ArrayList;
import java.util.List;

public class BLEDeviceAdapter extends BaseAdapter {
    final BLEActivity bleActivity;
    /**
     * Raw list of BleDeviceItem; readers cast each element, and replaceDevices keeps this same
     * list instance.
     */
    List devices;
    private View.OnClickListener itemClickListener;
    /**
     * Receives connect results from BLEConnectTask, with the row position in arg1.
     */
    Handler connectHandler;

    public BLEDeviceAdapter(BLEActivity bleActivity) {
        devices = new ArrayList();
        itemClickListener = new BLEItemClickListener(this);
        connectHandler = new BLEConnectHandler(this);
        this.bleActivity = bleActivity;
    }

    /**
     * Copies into the existing list instead of swapping it, so every class reading adapter.devices
     * sees the new contents; callers then call notifyDataSetChanged.
     */
    public void replaceDevices(List devices) {
        this.devices.clear();
        this.devices.addAll(devices);
    }

    @Override
    public int getCount() {
        return devices != null ? devices.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return devices != null ? devices.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BleDeviceItem item = (BleDeviceItem) devices.get(position);
        // A fresh row is inflated on every call, ignoring any recycled convertView.
        convertView = LayoutInflater.from(bleActivity.getApplicationContext()).inflate(R.layout.ble_list_item, null);
        BLEDeviceViewHolder holder;
        if (convertView != null) {
            holder = new BLEDeviceViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.bleitem_name);
            holder.addrView = (TextView) convertView.findViewById(R.id.bleitem_addr);
            holder.btnView = (TextView) convertView.findViewById(R.id.bleitem_btn);
            convertView.setTag(holder);
        } else {
            holder = (BLEDeviceViewHolder) convertView.getTag();
        }
        holder.nameView.setText(item.getName());
        holder.addrView.setText(item.getAddress());
        // The shared click listener parses this tag back to an int to find the item.
        holder.btnView.setTag(Integer.valueOf(position));
        holder.btnView.setOnClickListener(itemClickListener);
        // Status values other than 0, 1 and 2 leave the button text as inflated.
        switch (item.getStatus()) {
            case 0:
                holder.btnView.setText("连接");
                break;
            case 1:
                holder.btnView.setText("连接中");
                break;
            case 2:
                holder.btnView.setText("断开");
                break;
        }
        return convertView;
    }
}
