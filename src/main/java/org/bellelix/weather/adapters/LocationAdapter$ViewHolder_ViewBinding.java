/*
 * Binds the seven views of a saved-location row into its holder and releases them on unbind. Every
 * lookup is required, so a layout without any one of the ids fails inside the constructor with an
 * error naming the field. The background and foreground layouts are stored next to the content
 * views, and the holder makes them public so code outside the adapter can reach them. Unbind drops
 * the holder first, then nulls each field, and works only once.
 */
package org.bellelix.weather.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CheckableImageButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bellelix.weather.R;

public class LocationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LocationAdapter.ViewHolder target;

  @UiThread
  public LocationAdapter$ViewHolder_ViewBinding(LocationAdapter.ViewHolder target, View source) {
    this.target = target;

    // Both layers come from the same source tree and are typed as RelativeLayout, so a different
    // class at either id fails the type check.
    target.viewBackground = Utils.findRequiredViewAsType(source, R.id.view_background, "field 'viewBackground'", RelativeLayout.class);
    target.viewForeground = Utils.findRequiredViewAsType(source, R.id.view_foreground, "field 'viewForeground'", RelativeLayout.class);
    target.itemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'itemContainer'", LinearLayout.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", TextView.class);
    target.imgMyLocation = Utils.findRequiredViewAsType(source, R.id.img_my_location, "field 'imgMyLocation'", ImageView.class);
    // The holder later calls setChecked and toggle on this button, so it must be a
    // CheckableImageButton.
    target.btnFavorite = Utils.findRequiredViewAsType(source, R.id.btn_favorite, "field 'btnFavorite'", CheckableImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, and a second call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewBackground = null;
    target.viewForeground = null;
    target.itemContainer = null;
    target.txtName = null;
    target.txtAddress = null;
    target.imgMyLocation = null;
    target.btnFavorite = null;
  }
}
