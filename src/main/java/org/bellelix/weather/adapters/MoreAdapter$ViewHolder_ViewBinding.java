/*
 * Points a More row's txtTitle at the TextView with id txt_title in the row's view, and sets it
 * back to null on unbind.
 */
package org.bellelix.weather.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bellelix.weather.R;

/**
 * Binds the title of a More row.
 */
public class MoreAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MoreAdapter.ViewHolder target;

  @UiThread
  public MoreAdapter$ViewHolder_ViewBinding(MoreAdapter.ViewHolder target, View source) {
    this.target = target;

    // Fails at bind time if the row layout lacks a TextView with this id.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreAdapter.ViewHolder target = this.target;
    // target is cleared just below, so unbinding the same binding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
  }
}
