/*
 * Binds the fragment's four label fields to views looked up by id in the inflated layout, and
 * clears those fields when unbound.
 */
package com.jallario.heartrate.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallario.heartrate.R;

public class LifeHabitFragment_ViewBinding implements Unbinder {
	private LifeHabitFragment target;

	@UiThread
	public LifeHabitFragment_ViewBinding(LifeHabitFragment target, View source) {
		this.target = target;

		// Each lookup fails with an error naming the field if the id is missing or not a TextView.
		target.tvIsSmoke = Utils.findRequiredViewAsType(source, R.id.tvIsSmoke, "field 'tvIsSmoke'", TextView.class);
		target.tvIsDrinking = Utils.findRequiredViewAsType(source, R.id.tvIsDrinking, "field 'tvIsDrinking'", TextView.class);
		target.tvFoodPref = Utils.findRequiredViewAsType(source, R.id.tvFoodPref, "field 'tvFoodPref'", TextView.class);
		target.tvWorkType = Utils.findRequiredViewAsType(source, R.id.tvWorkType, "field 'tvWorkType'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		LifeHabitFragment target = this.target;
		// A second unbind throws, since the target reference is dropped on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvIsSmoke = null;
		target.tvIsDrinking = null;
		target.tvFoodPref = null;
		target.tvWorkType = null;
	}
}
