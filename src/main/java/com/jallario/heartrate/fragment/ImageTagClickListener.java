/*
 * Passes the clicked view's tag, parsed as an integer, to the fragment's tag click callback; a
 * non-numeric tag throws NumberFormatException.
 */
package com.jallario.heartrate.fragment;

import android.view.View;

class ImageTagClickListener implements View.OnClickListener {
    final ImageDetailFragment fragment;

    ImageTagClickListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.tagClickCallback.onTagClick(Integer.parseInt(view.getTag().toString()));
    }
}
