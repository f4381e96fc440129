/*
 * Wires the three views of a CpUserAdapter row to the holder's fields and later releases them. The
 * constructor looks up tvName, tvState and btnExit by id in the row view and fails if one is
 * absent or of another type. unbind clears those fields and the stored target, and a second call
 * throws because the target is already null.
 */
package com.jallario.heartrate.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallario.heartrate.R;

public class CpUserAdapter$CpUserHolder_ViewBinding implements Unbinder {
    private CpUserAdapter.CpUserHolder target;

    @UiThread
    public CpUserAdapter$CpUserHolder_ViewBinding(CpUserAdapter.CpUserHolder target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
        target.btnExit = Utils.findRequiredViewAsType(source, R.id.btnExit, "field 'btnExit'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CpUserAdapter.CpUserHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind call hit the check above and throw
        // instead of running again.
        this.target = null;

        target.tvName = null;
        target.tvState = null;
        target.btnExit = null;
    }
}
