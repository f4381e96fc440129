/*
 * Connects HelpAndFeedBackActivity to its layout. The constructor finds each of the three entry
 * views, casts it to its field's type, stores it on the activity, and gives it a click listener
 * that forwards to the activity's onClick. unbind undoes all of this once, clearing the fields and
 * the listeners.
 */
package com.jallario.heartrate.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallario.heartrate.R;

public class HelpAndFeedBackActivity_ViewBinding implements Unbinder {
  private HelpAndFeedBackActivity target;

  /**
   * Kept so unbind can remove this view's listener.
   */
  private View view2131231052;

  private View view2131231053;

  private View view2131231054;

  @UiThread
  public HelpAndFeedBackActivity_ViewBinding(HelpAndFeedBackActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpAndFeedBackActivity_ViewBinding(final HelpAndFeedBackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method if the id is absent from
    // the layout.
    view = Utils.findRequiredView(source, R.id.linear_fedback_blu, "field 'feedback_blu' and method 'onClick'");
    // castView throws if the found view is not of the field's declared type.
    target.feedback_blu = Utils.castView(view, R.id.linear_fedback_blu, "field 'feedback_blu'", LinearLayout.class);
    view2131231052 = view;
    // DebouncingOnClickListener ignores a further click until it re-enables itself, so a fast
    // double tap starts one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_fedback_hm10, "field 'feedback_hm10' and method 'onClick'");
    target.feedback_hm10 = Utils.castView(view, R.id.linear_fedback_hm10, "field 'feedback_hm10'", RelativeLayout.class);
    view2131231053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_fedback_hm20, "field 'feedback_hm20' and method 'onClick'");
    target.feedback_hm20 = Utils.castView(view, R.id.linear_fedback_hm20, "field 'feedback_hm20'", RelativeLayout.class);
    view2131231054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpAndFeedBackActivity target = this.target;
    // target is set to null just below, so a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedback_blu = null;
    target.feedback_hm10 = null;
    target.feedback_hm20 = null;

    // Removing the listeners stops the views from holding listeners that reference the activity.
    view2131231052.setOnClickListener(null);
    view2131231052 = null;
    view2131231053.setOnClickListener(null);
    view2131231053 = null;
    view2131231054.setOnClickListener(null);
    view2131231054 = null;
  }
}
