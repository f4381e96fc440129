/*
 * Binds the link note screen's views with Butterknife: the constructor finds the web view and
 * progress bar by id under a root view and stores them in the screen's fields, and unbind clears
 * both fields and the held screen.
 */
package com.jallario.heartrate.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallario.heartrate.R;

public class LinkNoteActivity_ViewBinding implements Unbinder {
  private LinkNoteActivity target;

  @UiThread
  public LinkNoteActivity_ViewBinding(LinkNoteActivity target) {
    // With no root given, the window's decor view is searched, so the screen's layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LinkNoteActivity_ViewBinding(LinkNoteActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkNoteActivity target = this.target;
    // Target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressBar = null;
  }
}
