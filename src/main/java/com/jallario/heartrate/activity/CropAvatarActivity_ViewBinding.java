/*
 * Binds the crop activity's one view field to the widget with id cropImageview. The lookup uses
 * the window's decor view unless a source view is given, and unbind clears the field again.
 */
package com.jallario.heartrate.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallario.heartrate.R;
import com.isseiaoki.simplecropview.CropImageView;

public class CropAvatarActivity_ViewBinding implements Unbinder {
    private CropAvatarActivity target;

    @UiThread
    public CropAvatarActivity_ViewBinding(CropAvatarActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CropAvatarActivity_ViewBinding(CropAvatarActivity target, View source) {
        this.target = target;

        target.cropImageView = (CropImageView) Utils.findRequiredViewAsType(source, R.id.cropImageview, "field 'cropImageView'", CropImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CropAvatarActivity target = this.target;
        // A second unbind fails here because the first one already nulled the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cropImageView = null;
    }
}
