/*
 * Finds the eleven views of a forecast summary row by id inside the given root view and stores
 * them in the holder's fields; unbind sets them back to null. Each lookup is required, so the row
 * layout must contain every id listed, or construction fails. The divider is kept as a plain View
 * because only its visibility is changed, while the other fields are bound to their exact widget
 * types. One binding instance may be unbound only once.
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

public class SummaryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SummaryAdapter.ViewHolder target;

  @UiThread
  public SummaryAdapter$ViewHolder_ViewBinding(SummaryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.txtDay = Utils.findRequiredViewAsType(source, R.id.txt_day, "field 'txtDay'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    // The section header and the item body are separate containers in the same row, so the adapter
    // can hide the header alone.
    target.sectionView = Utils.findRequiredViewAsType(source, R.id.view_section, "field 'sectionView'", LinearLayout.class);
    target.itemView = Utils.findRequiredViewAsType(source, R.id.view_item, "field 'itemView'", LinearLayout.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.imgForecast = Utils.findRequiredViewAsType(source, R.id.img_forecast, "field 'imgForecast'", ImageView.class);
    target.txtProbability = Utils.findRequiredViewAsType(source, R.id.txt_probability, "field 'txtProbability'", TextView.class);
    target.txtHeatIndex = Utils.findRequiredViewAsType(source, R.id.txt_heat_index, "field 'txtHeatIndex'", TextView.class);
    target.txtWindSpeed = Utils.findRequiredViewAsType(source, R.id.txt_wind_speed, "field 'txtWindSpeed'", TextView.class);
    target.imgWindDirection = Utils.findRequiredViewAsType(source, R.id.img_wind_direction, "field 'imgWindDirection'", ImageView.class);
    target.divider = Utils.findRequiredView(source, R.id.view_divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SummaryAdapter.ViewHolder target = this.target;
    // Clearing the target before the fields makes a repeated unbind throw instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDay = null;
    target.txtDate = null;
    target.sectionView = null;
    target.itemView = null;
    target.txtTime = null;
    target.imgForecast = null;
    target.txtProbability = null;
    target.txtHeatIndex = null;
    target.txtWindSpeed = null;
    target.imgWindDirection = null;
    target.divider = null;
  }
}
