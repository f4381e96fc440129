/*
 * Item holder for holder_result_item that caches the views of one result row for the adapter to
 * fill. These are the type icon, the pin and explain images, the name, result, value, unit and
 * analysis text, and a FrameLayout for extra content.
 */
package com.jallario.heartrate.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.adapter.base.TagedRecyclerViewHolder;

public class ResultItemHolder extends TagedRecyclerViewHolder {
    public ImageView icType;
    public ImageView imgPin,imgExplain;
    public TextView typeName,typeResult;
    public ViewGroup layoutValue;
    public TextView typeNameSub,tvValue,tvUnit;
    public FrameLayout selfViewContainer;
    public TextView tvAnalysis;

    /**
     * Inflates without attaching; RecyclerView attaches the returned holder's view later.
     */
    public static ResultItemHolder createHolder(Context context,ViewGroup parent){
        View itemView= LayoutInflater.from(context).inflate(R.layout.holder_result_item,parent,false);
        return new ResultItemHolder(itemView);
    }
    /**
     * The constructor is private, so createHolder is the only way to get an instance and every
     * holder is backed by holder_result_item.
     */
    private ResultItemHolder(View itemView) {
        super(itemView);
        icType=(ImageView) itemView.findViewById(R.id.icType);
        imgPin=(ImageView) itemView.findViewById(R.id.imgPin);
        imgExplain=(ImageView) itemView.findViewById(R.id.imgExplain);
        typeName=(TextView) itemView.findViewById(R.id.typeName);
        typeResult=(TextView) itemView.findViewById(R.id.typeResult);
        layoutValue=(ViewGroup) itemView.findViewById(R.id.layoutValue);
        typeNameSub=(TextView)itemView.findViewById(R.id.typeNameSub);
        tvValue=(TextView) itemView.findViewById(R.id.tvValue);
        tvUnit=(TextView) itemView.findViewById(R.id.tvUnit);
        selfViewContainer=(FrameLayout)itemView.findViewById(R.id.selfViewContainer);
        tvAnalysis=(TextView) itemView.findViewById(R.id.tvAnalysis);
    }
}
