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
     * Static, so it holds the most recently inflated footer view, shared across all instances.
     */
    public static View itemView;

    /**
     * isShare picks the share footer layout; otherwise the back-to-top footer layout is inflated.
     */
    public static NormalFooterViewHolder createHolder(Context context, ViewGroup parent,boolean isShare) {
        if(isShare)
            itemView=LayoutInflater.from(context).inflate(R.layout.tri_item_share_footview,parent,false);
        else
            itemView = LayoutInflater.from(context).inflate(R.layout.holder_back_footer, parent, false);

        return new NormalFooterViewHolder(itemView,isShare);
    }

    public NormalFooterViewHolder(View itemView,boolean isShare) {
        super(itemView);
        layoutBackUp = (ViewGroup) itemView.findViewById(R.id.layoutBackUp);
    }
}
