/*
 * Connects the view fields of ProResultReportActivity to the views in its layout, and later clears
 * them again. One constructor searches the activity's window decor view, and the other searches a
 * given root. Each field is looked up by its resource id and checked against the expected type, so
 * a missing or wrong view fails while binding. unbind clears the target and then every field, so
 * it works only once.
 */
package com.jallario.heartrate.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallario.heartrate.R;

public class ProResultReportActivity_ViewBinding implements Unbinder {
  private ProResultReportActivity target;

  @UiThread
  public ProResultReportActivity_ViewBinding(ProResultReportActivity target) {
    // Searches the whole window, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProResultReportActivity_ViewBinding(ProResultReportActivity target, View source) {
    this.target = target;

    // The description string names the field in the error if the id is absent or the view has
    // another type.
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layoutHeader, "field 'layoutHeader'", LinearLayout.class);
    target.layoutBasic = Utils.findRequiredViewAsType(source, R.id.layoutBasic, "field 'layoutBasic'", ViewGroup.class);
    target.layoutBlood = Utils.findRequiredViewAsType(source, R.id.layoutBlood, "field 'layoutBlood'", ViewGroup.class);
    target.layoutPressure = Utils.findRequiredViewAsType(source, R.id.layoutPressure, "field 'layoutPressure'", ViewGroup.class);
    target.icHint = Utils.findRequiredViewAsType(source, R.id.icHint, "field 'icHint'", ImageView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tvFinish, "field 'tvFinish'", TextView.class);
    target.tvUnusualValue = Utils.findRequiredViewAsType(source, R.id.tvUnusualValue, "field 'tvUnusualValue'", TextView.class);
    target.layoutUnusual = Utils.findRequiredViewAsType(source, R.id.layoutUnusual, "field 'layoutUnusual'", ViewGroup.class);
    target.layoutUnusualDetail = Utils.findRequiredViewAsType(source, R.id.layoutUnusualDetail, "field 'layoutUnusualDetail'", ViewGroup.class);
    target.icBack = Utils.findRequiredViewAsType(source, R.id.icBack, "field 'icBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProResultReportActivity target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, so a repeat call fails at the check above.
    this.target = null;

    target.layoutHeader = null;
    target.layoutBasic = null;
    target.layoutBlood = null;
    target.layoutPressure = null;
    target.icHint = null;
    target.tvFinish = null;
    target.tvUnusualValue = null;
    target.layoutUnusual = null;
    target.layoutUnusualDetail = null;
    target.icBack = null;
  }
}
