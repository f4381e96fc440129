/*
 * Connects BpAdjustActivity's annotated view fields to the views with ids editHigh, editLow and
 * tvSave, taken either from the activity's decor view or from a given root. findRequiredViewAsType
 * fails if a view is missing or of another type. unbind nulls the three fields and clears the
 * target, so a second call throws IllegalStateException.
 */
package com.jallario.heartrate.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallario.heartrate.R;

public class BpAdjustActivity_ViewBinding implements Unbinder {
    private BpAdjustActivity target;

    @UiThread
    public BpAdjustActivity_ViewBinding(BpAdjustActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BpAdjustActivity_ViewBinding(BpAdjustActivity target, View source) {
        this.target = target;

        target.editHigh = Utils.findRequiredViewAsType(source, R.id.editHigh, "field 'editHigh'", EditText.class);
        target.editLow = Utils.findRequiredViewAsType(source, R.id.editLow, "field 'editLow'", EditText.class);
        target.tvSave = Utils.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BpAdjustActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target before the fields is what lets a repeated unbind be detected by the
        // null check above.
        this.target = null;

        target.editHigh = null;
        target.editLow = null;
        target.tvSave = null;
    }
}
