/*
 * Fills MapFragment's view fields from its layout and sends clicks on three legend cards and three
 * mode buttons to the fragment's handler methods. The constructor looks up each id under source,
 * requiring the view to exist with the expected type, and keeps the six clickable views in its own
 * fields. unbind nulls every target field and then removes those six listeners, so both parts must
 * change together when a bound view is added or removed. Clicks go through
 * DebouncingOnClickListener, which suppresses rapid repeated clicks.
 */
package org.bellelix.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CheckableImageButton;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  /**
   * Kept only so that unbind can detach the listeners after the target's matching fields have been
   * nulled.
   */
  private View rainLegendsClick;
  private View windLegendsClick;
  private View tempLegendsClick;
  private View btnModeRainClick;
  private View btnModeWindClick;
  private View btnModeTempClick;

  @UiThread
  public MapFragment_ViewBinding(final MapFragment target, View source) {
    this.target = target;

    // view is reused for each clickable lookup: found once, cast into the field, remembered for
    // unbind, then given its listener.
    View view;
    target.bgStatus = Utils.findRequiredView(source, R.id.status_bg, "field 'bgStatus'");
    target.contentView = Utils.findRequiredViewAsType(source, R.id.view_content, "field 'contentView'", FrameLayout.class);
    target.markerDetails = Utils.findRequiredViewAsType(source, R.id.view_marker_details, "field 'markerDetails'", LinearLayout.class);
    target.txtPlace = Utils.findRequiredViewAsType(source, R.id.txt_place, "field 'txtPlace'", TextView.class);
    target.txtCondition = Utils.findRequiredViewAsType(source, R.id.txt_condition, "field 'txtCondition'", TextView.class);
    target.txtConditionDesc = Utils.findRequiredViewAsType(source, R.id.txt_condition_desc, "field 'txtConditionDesc'", TextView.class);
    target.txtConditionValue = Utils.findRequiredViewAsType(source, R.id.txt_value, "field 'txtConditionValue'", TextView.class);
    target.forecastView = Utils.findRequiredViewAsType(source, R.id.card_forecast, "field 'forecastView'", LinearLayout.class);
    // All three legend cards share onLegendsClick, which receives the clicked card as its
    // argument.
    view = Utils.findRequiredView(source, R.id.card_rain_legend, "field 'rainLegends'");
    target.rainLegends = Utils.castView(view, R.id.card_rain_legend, "field 'rainLegends'", CardView.class);
    rainLegendsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLegendsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_wind_legend, "field 'windLegends'");
    target.windLegends = Utils.castView(view, R.id.card_wind_legend, "field 'windLegends'", CardView.class);
    windLegendsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLegendsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_temp_legend, "field 'tempLegends'");
    target.tempLegends = Utils.castView(view, R.id.card_temp_legend, "field 'tempLegends'", CardView.class);
    tempLegendsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLegendsClick(p0);
      }
    });
    target.modesView = Utils.findRequiredViewAsType(source, R.id.card_modes, "field 'modesView'", CardView.class);
    target.txtForecast = Utils.findRequiredViewAsType(source, R.id.txt_forecast, "field 'txtForecast'", TextView.class);
    target.rainDrizzle = Utils.findRequiredViewAsType(source, R.id.legend_drizzle, "field 'rainDrizzle'", LinearLayout.class);
    target.rainLight = Utils.findRequiredViewAsType(source, R.id.legend_light, "field 'rainLight'", LinearLayout.class);
    target.rainModerate = Utils.findRequiredViewAsType(source, R.id.legend_moderate, "field 'rainModerate'", LinearLayout.class);
    target.rainHeavy = Utils.findRequiredViewAsType(source, R.id.legend_heavy, "field 'rainHeavy'", LinearLayout.class);
    target.rainExtreme = Utils.findRequiredViewAsType(source, R.id.legend_extreme, "field 'rainExtreme'", LinearLayout.class);
    target.windLPA = Utils.findRequiredViewAsType(source, R.id.legend_wind_lpa, "field 'windLPA'", LinearLayout.class);
    target.windTD = Utils.findRequiredViewAsType(source, R.id.legend_wind_td, "field 'windTD'", LinearLayout.class);
    target.windTS = Utils.findRequiredViewAsType(source, R.id.legend_wind_ts, "field 'windTS'", LinearLayout.class);
    target.windSTS = Utils.findRequiredViewAsType(source, R.id.legend_wind_sts, "field 'windSTS'", LinearLayout.class);
    target.windTYSTY = Utils.findRequiredViewAsType(source, R.id.legend_wind_ty_sty, "field 'windTYSTY'", LinearLayout.class);
    target.tempCold = Utils.findRequiredViewAsType(source, R.id.legend_temp_cold, "field 'tempCold'", LinearLayout.class);
    target.tempNormal = Utils.findRequiredViewAsType(source, R.id.legend_temp_normal, "field 'tempNormal'", LinearLayout.class);
    target.tempHot = Utils.findRequiredViewAsType(source, R.id.legend_temp_hot, "field 'tempHot'", LinearLayout.class);
    target.tempVeryHot = Utils.findRequiredViewAsType(source, R.id.legend_temp_very_hot, "field 'tempVeryHot'", LinearLayout.class);
    // The description names both the field and the method, and it is the text reported if the id
    // can't be found.
    view = Utils.findRequiredView(source, R.id.btn_mode_rain, "field 'btnModeRain' and method 'onRainModeSelected'");
    target.btnModeRain = Utils.castView(view, R.id.btn_mode_rain, "field 'btnModeRain'", CheckableImageButton.class);
    btnModeRainClick = view;
    // Unlike the legends, each mode button has its own handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRainModeSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mode_wind, "field 'btnModeWind' and method 'onWindModeSelected'");
    target.btnModeWind = Utils.castView(view, R.id.btn_mode_wind, "field 'btnModeWind'", CheckableImageButton.class);
    btnModeWindClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWindModeSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mode_temp, "field 'btnModeTemp' and method 'onTempModeSelected'");
    target.btnModeTemp = Utils.castView(view, R.id.btn_mode_temp, "field 'btnModeTemp'", CheckableImageButton.class);
    btnModeTempClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTempModeSelected(p0);
      }
    });
    // emptyView and loadingView are bound as plain View with no cast, so any view type under these
    // ids is accepted.
    target.emptyView = Utils.findRequiredView(source, R.id.view_empty, "field 'emptyView'");
    target.btnTryAgain = Utils.findRequiredViewAsType(source, R.id.btn_try_again, "field 'btnTryAgain'", Button.class);
    target.loadingView = Utils.findRequiredView(source, R.id.view_loading, "field 'loadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MapFragment target = this.target;
    // A second unbind throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so that the fragment stops holding these views after unbinding.
    target.bgStatus = null;
    target.contentView = null;
    target.markerDetails = null;
    target.txtPlace = null;
    target.txtCondition = null;
    target.txtConditionDesc = null;
    target.txtConditionValue = null;
    target.forecastView = null;
    target.rainLegends = null;
    target.windLegends = null;
    target.tempLegends = null;
    target.modesView = null;
    target.txtForecast = null;
    target.rainDrizzle = null;
    target.rainLight = null;
    target.rainModerate = null;
    target.rainHeavy = null;
    target.rainExtreme = null;
    target.windLPA = null;
    target.windTD = null;
    target.windTS = null;
    target.windSTS = null;
    target.windTYSTY = null;
    target.tempCold = null;
    target.tempNormal = null;
    target.tempHot = null;
    target.tempVeryHot = null;
    target.btnModeRain = null;
    target.btnModeWind = null;
    target.btnModeTemp = null;
    target.emptyView = null;
    target.btnTryAgain = null;
    target.loadingView = null;

    // Clearing each listener drops the reference back to target that each anonymous listener
    // holds.
    rainLegendsClick.setOnClickListener(null);
    rainLegendsClick = null;
    windLegendsClick.setOnClickListener(null);
    windLegendsClick = null;
    tempLegendsClick.setOnClickListener(null);
    tempLegendsClick = null;
    btnModeRainClick.setOnClickListener(null);
    btnModeRainClick = null;
    btnModeWindClick.setOnClickListener(null);
    btnModeWindClick = null;
    btnModeTempClick.setOnClickListener(null);
    btnModeTempClick = null;
  }
}
