/*
 * Connects a MoreFragment to its layout. The constructor finds four required views in the given
 * root and assigns them to the fragment's fields, and unbind sets those fields back to null. Only
 * one unbind is allowed per binding, because the first call also drops the target reference.
 */
package org.bellelix.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MoreFragment_ViewBinding implements Unbinder {
  private MoreFragment target;

  @UiThread
  public MoreFragment_ViewBinding(MoreFragment target, View source) {
    this.target = target;

    target.container = Utils.findRequiredView(source, R.id.container_more, "field 'container'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.listMenu = Utils.findRequiredViewAsType(source, R.id.list, "field 'listMenu'", RecyclerView.class);
    target.txtVersion = Utils.findRequiredViewAsType(source, R.id.txt_version, "field 'txtVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreFragment target = this.target;
    // A second unbind finds the target already null and throws IllegalStateException instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.toolbar = null;
    target.listMenu = null;
    target.txtVersion = null;
  }
}
