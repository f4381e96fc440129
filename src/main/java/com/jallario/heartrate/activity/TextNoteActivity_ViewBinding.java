/*
 * Binds the note screen's content and date text views into the activity's fields, and clears them
 * again on unbind. The single-argument constructor binds from the window's decor view.
 */
package com.jallario.heartrate.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallario.heartrate.R;

public class TextNoteActivity_ViewBinding implements Unbinder {
  private TextNoteActivity target;

  @UiThread
  public TextNoteActivity_ViewBinding(TextNoteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextNoteActivity_ViewBinding(TextNoteActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the given field, when the id is missing from the
    // layout or the view is not a TextView.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextNoteActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.tvDate = null;
  }
}
