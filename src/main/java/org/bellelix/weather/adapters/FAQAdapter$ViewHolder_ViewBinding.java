/*
 * Looks up the four views a FAQ row holder needs from the row's view tree, stores them in the
 * holder's fields, and clears them again on unbind. The constructor does every lookup at once, so
 * a layout missing any listed id fails while the binding is built. Each instance can be unbound
 * only once.
 */
package org.bellelix.weather.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bellelix.weather.R;

public class FAQAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FAQAdapter.ViewHolder target;

  @UiThread
  public FAQAdapter$ViewHolder_ViewBinding(FAQAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required and type-checked, and the quoted field name appears in the error
    // raised when the id is absent or the view has a different class.
    target.itemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'itemContainer'", CardView.class);
    target.txtQuestion = Utils.findRequiredViewAsType(source, R.id.txt_question, "field 'txtQuestion'", TextView.class);
    target.answer = Utils.findRequiredViewAsType(source, R.id.answer_view, "field 'answer'", WebView.class);
    target.imgIndicator = Utils.findRequiredViewAsType(source, R.id.img_indicator, "field 'imgIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FAQAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the holder reference first is what makes the null guard above trip on a repeat
    // call.
    this.target = null;

    target.itemContainer = null;
    target.txtQuestion = null;
    target.answer = null;
    target.imgIndicator = null;
  }
}
