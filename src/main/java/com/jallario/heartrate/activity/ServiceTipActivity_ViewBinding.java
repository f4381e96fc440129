/*
 * Connects the WebView, the accept bar and the two buttons of ServiceTipActivity to their views,
 * searching either the window decor view or a given root. Each lookup checks the view's type, so a
 * layout without one of these ids fails right away. unbind clears the target and then the fields,
 * and a second call throws.
 */
package com.jallario.heartrate.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallario.heartrate.R;

public class ServiceTipActivity_ViewBinding implements Unbinder {
  private ServiceTipActivity target;

  @UiThread
  public ServiceTipActivity_ViewBinding(ServiceTipActivity target) {
    // The decor view contains the content only after setContentView, so binding has to come after
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceTipActivity_ViewBinding(ServiceTipActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.layoutAdmit = Utils.findRequiredViewAsType(source, R.id.layoutAdmit, "field 'layoutAdmit'", ViewGroup.class);
    target.tvNotAdmit = Utils.findRequiredViewAsType(source, R.id.tvNotAdmit, "field 'tvNotAdmit'", TextView.class);
    target.tvAdmit = Utils.findRequiredViewAsType(source, R.id.tvAdmit, "field 'tvAdmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceTipActivity target = this.target;
    // Stops a second unbind, because the target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.layoutAdmit = null;
    target.tvNotAdmit = null;
    target.tvAdmit = null;
  }
}
