/*
 * Header holder for holder_result_header that caches the user's name, sex, age and creation time
 * plus two user-info text views as public fields. createHolder inflates the layout, and the
 * constructor performs all the lookups once.
 */
package com.jallario.heartrate.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallario.heartrate.R;

public class ResultHeaderHolder extends BaseHeaderHolder {
    public TextView tvName,tvSex,tvAge,tvCreateTime,tvUpdateUserInfo,tvModifyUserinfo;

    /**
     * attachToRoot is false, so the RecyclerView, not this factory, attaches the row.
     */
    public static ResultHeaderHolder createHolder(Context context, ViewGroup parent){
        View itemView= LayoutInflater.from(context).inflate(R.layout.holder_result_header,parent,false);
        return new ResultHeaderHolder(itemView);
    }

    public ResultHeaderHolder(View itemView) {
        super(itemView);
        tvName=(TextView) itemView.findViewById(R.id.tvName);
        tvSex=(TextView) itemView.findViewById(R.id.tvSex);
        tvAge=(TextView) itemView.findViewById(R.id.tvAge);
        tvCreateTime=(TextView) itemView.findViewById(R.id.tvCreateTime);
        tvUpdateUserInfo=(TextView) itemView.findViewById(R.id.tvUpdateUserInfo);
        tvModifyUserinfo=(TextView) itemView.findViewById(R.id.tvModifyUserInfo);
    }
}
