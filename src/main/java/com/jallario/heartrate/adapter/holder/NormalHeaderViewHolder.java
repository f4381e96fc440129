/*
 * Header holder for tri_item_headview that exposes several views as public fields for the adapter
 * to fill. They are the user's name, sex, age and creation time, an update-user-info area with its
 * texts, a title, two unnormal text views, and the header_normal and header_unNormal layouts.
 */
package com.jallario.heartrate.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallario.heartrate.R;

public class NormalHeaderViewHolder extends RecyclerView.ViewHolder{
    public TextView tv_name,tv_sex,tv_age,tv_createTime,tv_update_userinfo,tvModifyUserinfo,tv_headTitle,tv_unnormalData,tv_unnormal;
    public RelativeLayout relative_updateUserInfo;
    public LinearLayout header_normal,header_unNormal;


    /**
     * Each lookup runs once here, so binding avoids repeated findViewById calls. A cast throws
     * ClassCastException if the layout's view type differs from the field type.
     */
    public NormalHeaderViewHolder(View itemView) {
        super(itemView);
        tv_name=(TextView)itemView.findViewById(R.id.tv_userName);
        tv_sex=(TextView)itemView.findViewById(R.id.tv_sex);
        tv_age=(TextView)itemView.findViewById(R.id.tv_age);
        tv_createTime=(TextView)itemView.findViewById(R.id.tv_createTime);
        tv_headTitle=(TextView)itemView.findViewById(R.id.tv_headTitle);
        tv_update_userinfo=(TextView)itemView.findViewById(R.id.tv_update_userinfo);
        relative_updateUserInfo=(RelativeLayout) itemView.findViewById(R.id.relative_updateUserinfo);
        tv_unnormalData=(TextView)itemView.findViewById(R.id.tv_unnormalData);
        tv_unnormal=(TextView)itemView.findViewById(R.id.tv_unNormal);
        header_normal=(LinearLayout)itemView.findViewById(R.id.linear_header_normal);
        header_unNormal=(LinearLayout)itemView.findViewById(R.id.linear_header_unnormal);
        tvModifyUserinfo=(TextView) itemView.findViewById(R.id.tvModifyUserInfo);
    }

    /**
     * Inflates with attachToRoot false so that RecyclerView can attach the row itself; parent only
     * supplies layout params.
     */
    public static NormalHeaderViewHolder creatViewHolder(Context context, ViewGroup parent){
        View itemView= LayoutInflater.from(context).inflate(R.layout.tri_item_headview,parent,false);
        return new NormalHeaderViewHolder(itemView);
    }
}
