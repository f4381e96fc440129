/*
 * Footer holder that inflates holder_back_footer and looks up its layoutBackUp group once, so
 * binding code does not have to search the view tree again.
 */
package com.jallario.heartrate.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallario.heartrate.R;

public class Back2TopFooter extends BaseFooterHolder{
    ViewGroup layoutBackUp;
    public static Back2TopFooter createHolder(Context context,ViewGroup parent){
        View itemView= LayoutInflater.from(context).inflate(R.layout.holder_back_footer,parent,false);
        return new Back2TopFooter(itemView);
    }

    public Back2TopFooter(View itemView) {
        super(itemView);
        layoutBackUp=(ViewGroup)itemView.findViewById(R.id.layoutBackUp);
    }
}
