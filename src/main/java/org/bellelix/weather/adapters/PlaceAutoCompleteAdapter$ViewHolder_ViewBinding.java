/*
 * Finds the four row views of a place suggestion by id inside the given root view and stores them
 * in the holder's fields, then clears those fields on unbind. Every lookup is required, so a
 * layout that lacks one of these ids fails while the holder is built.
 */
package org.bellelix.weather.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CheckableImageButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bellelix.weather.R;

public class PlaceAutoCompleteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlaceAutoCompleteAdapter.ViewHolder target;

  @UiThread
  public PlaceAutoCompleteAdapter$ViewHolder_ViewBinding(PlaceAutoCompleteAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.itemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'itemContainer'", LinearLayout.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", TextView.class);
    target.btnFavorite = Utils.findRequiredViewAsType(source, R.id.btn_favorite, "field 'btnFavorite'", CheckableImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceAutoCompleteAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind call reaches this check and
    // throws rather than repeating silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemContainer = null;
    target.txtName = null;
    target.txtAddress = null;
    target.btnFavorite = null;
  }
}
