/*
 * Connects HealthStateFragment's four view fields to the views under a given layout root, and
 * clears them again. The constructor looks up each view by id and type and fails if a view is
 * absent or of the wrong class; editOtherDisease is found under the id tvOtherDisease. unbind
 * works once per instance: it drops the fragment reference and then nulls the fields, and a second
 * call throws.
 */
package com.jallario.heartrate.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallario.heartrate.R;
import com.jallario.heartrate.view.ContainsEmojiEditText;

public class HealthStateFragment_ViewBinding implements Unbinder {
    private HealthStateFragment target;

    @UiThread
    public HealthStateFragment_ViewBinding(HealthStateFragment target, View source) {
        this.target = target;

        target.tvHypotensor = Utils.findRequiredViewAsType(source, R.id.tvHypotensor, "field 'tvHypotensor'", TextView.class);
        target.tvHeartDisease = Utils.findRequiredViewAsType(source, R.id.tvHeartDisease, "field 'tvHeartDisease'", TextView.class);
        target.tvDiabetes = Utils.findRequiredViewAsType(source, R.id.tvDiabetes, "field 'tvDiabetes'", TextView.class);
        target.editOtherDisease = Utils.findRequiredViewAsType(source, R.id.tvOtherDisease, "field 'editOtherDisease'", ContainsEmojiEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthStateFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHypotensor = null;
        target.tvHeartDisease = null;
        target.tvDiabetes = null;
        target.editOtherDisease = null;
    }
}
