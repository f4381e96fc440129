/*
 * Looks up the four views that TestActivity uses inside a given root view, assigns them to its
 * package-visible fields, and clears them again on unbind. The one-argument constructor uses the
 * window's decor view as that root, so setContentView must already have run. Each lookup throws if
 * its id is missing or if the view has a different type.
 */
package com.jallario.heartrate.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallario.heartrate.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    target.testRecyclerView = Utils.findRequiredViewAsType(source, R.id.testRecycler, "field 'testRecyclerView'", RecyclerView.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layoutHeader, "field 'layoutHeader'", LinearLayout.class);
    target.layoutPic = Utils.findRequiredViewAsType(source, R.id.layoutPic, "field 'layoutPic'", ViewGroup.class);
    target.btn01 = Utils.findRequiredViewAsType(source, R.id.btn01, "field 'btn01'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.testRecyclerView = null;
    target.layoutHeader = null;
    target.layoutPic = null;
    target.btn01 = null;
  }
}
