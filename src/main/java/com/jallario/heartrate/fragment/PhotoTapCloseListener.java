/*
 * Closes the hosting activity on any tap on the photo, ignoring the tap coordinates, so tapping
 * the image detail dismisses it.
 */
package com.jallario.heartrate.fragment;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

class PhotoTapCloseListener implements OnPhotoTapListener {
    final ImageDetailFragment fragment;

    PhotoTapCloseListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onPhotoTap(View view, float x, float y) {
        this.fragment.getActivity().finish();
    }
}
