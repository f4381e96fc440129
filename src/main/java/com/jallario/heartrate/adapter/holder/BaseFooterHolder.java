/*
 * Common footer supertype over the tagged holder, extended by ShareFootHolder and Back2TopFooter.
 */
package com.jallario.heartrate.adapter.holder;

import android.view.View;

import com.jallario.heartrate.adapter.base.TagedRecyclerViewHolder;

public abstract class BaseFooterHolder extends TagedRecyclerViewHolder {
    public BaseFooterHolder(View itemView) {
        super(itemView);
    }
}
