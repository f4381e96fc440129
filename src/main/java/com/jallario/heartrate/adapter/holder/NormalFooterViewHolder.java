/*
 * Footer holder whose layout depends on isShare: true inflates tri_item_share_footview and false
 * inflates holder_back_footer. Unlike the BaseFooterHolder footers, it extends the plain
 * RecyclerView.ViewHolder.
 */
package com.jallario.heartrate.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallario.heartrate.R;

public class NormalFooterViewHolder extends RecyclerView.ViewHolder {
    ViewGroup layoutBackUp;
    /**
     * Holds this holder's own footer view.
     */
    public View itemView;

    public static NormalFooterViewHolder createHolder(Context context, ViewGroup parent,boolean isShare) {
        View itemView;
        if(isShare)
            itemView=LayoutInflater.from(context).inflate(R.layout.tri_item_share_footview,parent,false);
        else
            itemView = LayoutInflater.from(context).inflate(R.layout.holder_back_footer, parent, false);

        return new NormalFooterViewHolder(itemView,isShare);
    }

    public NormalFooterViewHolder(View itemView,boolean isShare) {
        super(itemView);
        this.itemView = itemView;
        layoutBackUp = (ViewGroup) itemView.findViewById(R.id.layoutBackUp);
    }
}
