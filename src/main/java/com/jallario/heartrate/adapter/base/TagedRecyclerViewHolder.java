/*
 * A RecyclerView holder that carries an int type tag, given at construction or set later.
 * ProResultBaseAdapter uses the tag to choose how to bind the holder.
 */
package com.jallario.heartrate.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TagedRecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * The tag defaults to 0 when the one-argument constructor is used, which equals
     * ProResultBaseAdapter's TYPE_HEADER.
     */
    int tagedType;

    public TagedRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public TagedRecyclerViewHolder(View itemView, int tagedType) {
        super(itemView);
        this.tagedType = tagedType;
    }

    public int getTagedType() {
        return tagedType;
    }

    public void setTagedType(int tagedType) {
        this.tagedType = tagedType;
    }
}
