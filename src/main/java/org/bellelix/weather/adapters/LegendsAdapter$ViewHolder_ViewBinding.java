/*
 * Finds the four views of a legend row by id, stores them in the holder, and nulls them on unbind.
 * All lookups are required, so a layout missing any id fails in the constructor with the field
 * name in the error. Unbind works once per instance.
 */
package org.bellelix.weather.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bellelix.weather.R;

public class LegendsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LegendsAdapter.ViewHolder target;

  @UiThread
  public LegendsAdapter$ViewHolder_ViewBinding(LegendsAdapter.ViewHolder target, View source) {
    this.target = target;

    // The holder declares its own LinearLayout field named itemView, which hides
    // RecyclerView.ViewHolder's itemView, so this line sets that subclass field, found by id
    // view_item, and not the base one.
    target.itemView = Utils.findRequiredViewAsType(source, R.id.view_item, "field 'itemView'", LinearLayout.class);
    target.imgLegend = Utils.findRequiredViewAsType(source, R.id.img_legend, "field 'imgLegend'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LegendsAdapter.ViewHolder target = this.target;
    // A repeat unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemView = null;
    target.imgLegend = null;
    target.txtTitle = null;
    target.txtDesc = null;
  }
}
