/*
 * Points FAQsFragment's listFAQs at the RecyclerView with id list inside the given root, and sets
 * it back to null on unbind. The target is dropped during unbind, so a second unbind throws
 * instead of clearing twice.
 */
package org.bellelix.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FAQsFragment_ViewBinding implements Unbinder {
  private FAQsFragment target;

  @UiThread
  public FAQsFragment_ViewBinding(FAQsFragment target, View source) {
    this.target = target;

    target.listFAQs = Utils.findRequiredViewAsType(source, R.id.list, "field 'listFAQs'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FAQsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listFAQs = null;
  }
}
