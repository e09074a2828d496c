/*
 * Connects TermsFragment's contentView field to the WebView with id content in its layout, and
 * clears the field in unbind. unbind may run only once; a second call throws.
 */
package org.bellelix.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TermsFragment_ViewBinding implements Unbinder {
  private TermsFragment target;

  @UiThread
  public TermsFragment_ViewBinding(TermsFragment target, View source) {
    this.target = target;

    // The lookup fails if the id is missing or the view is not a WebView.
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TermsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
  }
}
