package com.jallario.heartrate.fragment;

import android.view.View;

import uk.co.senab.photoview.i;

class PhotoTapCloseListener implements i {
    final ImageDetailFragment fragment;

    PhotoTapCloseListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Ignores the coordinates and always finishes the hosting activity.
     */
    public void a(View view, float x, float y) {
        this.fragment.getActivity().finish();
    }
}
