/*
 * Connects each field of a history-row holder to its view in an inflated row layout, and later
 * releases those views. The constructor looks up every view by id and casts it to the field's
 * type. unbind drops the holder reference and nulls every field, so the row views can be freed.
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

public class HistoryRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryRecordAdapter.ViewHolder target;

  @UiThread
  public HistoryRecordAdapter$ViewHolder_ViewBinding(HistoryRecordAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or if the view is not of the
    // given class. The quoted text names the field in that error.
    target.itemRate = Utils.findRequiredViewAsType(source, R.id.history_rate, "field 'itemRate'", TextView.class);
    target.itemOxygen = Utils.findRequiredViewAsType(source, R.id.history_oxygen, "field 'itemOxygen'", TextView.class);
    target.itemBP = Utils.findRequiredViewAsType(source, R.id.history_bp, "field 'itemBP'", TextView.class);
    target.itemPI = Utils.findRequiredViewAsType(source, R.id.history_pi, "field 'itemPI'", TextView.class);
    target.itemBreath = Utils.findRequiredViewAsType(source, R.id.history_breath, "field 'itemBreath'", TextView.class);
    target.itemCreatetime = Utils.findRequiredViewAsType(source, R.id.history_createtime, "field 'itemCreatetime'", TextView.class);
    target.itemNew = Utils.findRequiredViewAsType(source, R.id.history_new, "field 'itemNew'", ImageView.class);
    target.tv_breath = Utils.findRequiredViewAsType(source, R.id.tv_breath, "field 'tv_breath'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryRecordAdapter.ViewHolder target = this.target;
    // target is cleared before the fields are nulled, so a second unbind call fails here instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemRate = null;
    target.itemOxygen = null;
    target.itemBP = null;
    target.itemPI = null;
    target.itemBreath = null;
    target.itemCreatetime = null;
    target.itemNew = null;
    target.tv_breath = null;
  }
}
