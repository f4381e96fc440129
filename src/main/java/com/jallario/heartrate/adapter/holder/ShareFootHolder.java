/*
 * Footer used in share mode. createHolder inflates tri_item_share_footview, and the holder caches
 * no child views, so it only supplies the row itself.
 */
package com.jallario.heartrate.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallario.heartrate.R;

public class ShareFootHolder extends BaseFooterHolder {
    public ShareFootHolder(View itemView) {
        super(itemView);
    }
    public static ShareFootHolder createHolder(Context context,ViewGroup parent){
        View itemView= LayoutInflater.from(context).inflate(R.layout.tri_item_share_footview,parent,false);
        return new ShareFootHolder(itemView);
    }

}
