/*
 * Header for share mode, inflated from holder_pro_share_header, that holds the report title and
 * the user's name, sex, age and creation time as public fields. It has the same base type as
 * ResultHeaderHolder but no user-info editing views.
 */
package com.jallario.heartrate.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallario.heartrate.R;

public class ShareHeadHolder extends BaseHeaderHolder {
    public TextView tvName,tvSex,tvAge,tvCreateTime,tvReportTitle;

    public static ShareHeadHolder createHolder(Context context,ViewGroup parent){
        View itemView= LayoutInflater.from(context).inflate(R.layout.holder_pro_share_header,parent,false);
        return new ShareHeadHolder(itemView);
    }

    public ShareHeadHolder(View itemView) {
        super(itemView);
        tvReportTitle=(TextView) itemView.findViewById(R.id.tvReportTitle);
        tvName=(TextView)itemView.findViewById(R.id.tvName);
        tvSex=(TextView)itemView.findViewById(R.id.tvSex);
        tvAge=(TextView)itemView.findViewById(R.id.tvAge);
        tvCreateTime=(TextView)itemView.findViewById(R.id.tvCreateTime);
    }
}
