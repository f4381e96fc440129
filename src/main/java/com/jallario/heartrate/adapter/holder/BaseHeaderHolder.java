/*
 * Common header supertype over the tagged holder, extended by ResultHeaderHolder and
 * ShareHeadHolder.
 */
package com.jallario.heartrate.adapter.holder;

import android.view.View;

import com.jallario.heartrate.adapter.base.TagedRecyclerViewHolder;

public abstract class BaseHeaderHolder extends TagedRecyclerViewHolder {
    public BaseHeaderHolder(View itemView) {
        super(itemView);
    }
}
