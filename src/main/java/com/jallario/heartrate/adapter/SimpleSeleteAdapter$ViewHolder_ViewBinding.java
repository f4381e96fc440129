/*
 * Fills and clears the two view fields of SimpleSeleteAdapter.ViewHolder; ButterKnife.bind in the
 * holder's constructor reaches this class by name. The constructor looks up tvName and imgSeleted
 * in the item view, and unbind nulls them along with the target.
 */
package com.jallario.heartrate.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallario.heartrate.R;

public class SimpleSeleteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SimpleSeleteAdapter.ViewHolder target;

  @UiThread
  public SimpleSeleteAdapter$ViewHolder_ViewBinding(SimpleSeleteAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.imgSelected = Utils.findRequiredViewAsType(source, R.id.imgSeleted, "field 'imgSelected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleSeleteAdapter.ViewHolder target = this.target;
    // A second unbind call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.imgSelected = null;
  }
}
