/*
 * Item holder for holder_result_normal_item that caches every child view a result row shows. These
 * are the type icon, the pin and explain images, the name and result text, the value with its
 * unit, an analysis line and a FrameLayout for custom content. It mirrors ResultItemHolder but
 * adds the _un value and sub-name views, and its constructor is public.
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

public class NormalItemHolder extends TagedRecyclerViewHolder {
    public ImageView icType;
    public ImageView imgPin;
    public ImageView imgExplain;
    public TextView typeName;
    public TextView typeResult;
    public ViewGroup layoutValue;
    public TextView typeNameSub;
    public TextView tvValue;
    public TextView tvUnit;
    /**
     * Container that callers can fill with a row-specific view; this class never adds children to
     * it.
     */
    public FrameLayout selfViewContainer;
    public TextView tvAnalysis;
    /**
     * Second value and sub-name views, looked up alongside tvValue and typeNameSub.
     */
    public TextView tvValue_un, typeNameSub_un;
    public NormalItemHolder(View itemView) {
        super(itemView);
        icType= (ImageView) itemView.findViewById(R.id.icType);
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
        tvValue_un= (TextView) itemView.findViewById(R.id.tvValue_un);
        typeNameSub_un=(TextView)itemView.findViewById(R.id.typeNameSub_un);
    }

    public static NormalItemHolder createHolder(Context context, ViewGroup parent){
        View itemView= LayoutInflater.from(context).inflate(R.layout.holder_result_normal_item,parent,false);
        return new NormalItemHolder(itemView);
    }
}
