/*
 * Finds the version screen's three TextViews by id and assigns them to the activity's fields.
 * unbind clears them again and may be called only once.
 */
package com.jallario.heartrate.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallario.heartrate.R;

public class VersionActivity_ViewBinding implements Unbinder {
  private VersionActivity target;

  @UiThread
  public VersionActivity_ViewBinding(VersionActivity target) {
    // Searches the whole window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VersionActivity_ViewBinding(VersionActivity target, View source) {
    this.target = target;

    target.tvVerApp = Utils.findRequiredViewAsType(source, R.id.tvVerApp, "field 'tvVerApp'", TextView.class);
    target.tvVerFirmware = Utils.findRequiredViewAsType(source, R.id.tvVerFirmware, "field 'tvVerFirmware'", TextView.class);
    target.tvVerOther = Utils.findRequiredViewAsType(source, R.id.tvVerOther, "field 'tvVerOther'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionActivity target = this.target;
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVerApp = null;
    target.tvVerFirmware = null;
    target.tvVerOther = null;
  }
}
