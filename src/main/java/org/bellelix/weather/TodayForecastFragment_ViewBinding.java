/*
 * Connects each of TodayForecastFragment's view fields to a view found by id in its inflated
 * layout, and sets every one of them back to null in unbind. Unlike the summary screen's binding,
 * it adds no click listeners, so unbind has no listeners to remove. The constructor must run on
 * the UI thread once the layout is inflated. unbind may run only once.
 */
package org.bellelix.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Holds only the target fragment; no views are kept here, because no listeners need removing
 * later.
 */
public class TodayForecastFragment_ViewBinding implements Unbinder {
  private TodayForecastFragment target;

  @UiThread
  public TodayForecastFragment_ViewBinding(TodayForecastFragment target, View source) {
    this.target = target;

    // Fields declared as plain View are looked up untyped. These are emptyView, loadingView,
    // anchorView, contentView, dateTimeView and scrollContent.
    target.emptyView = Utils.findRequiredView(source, R.id.view_empty, "field 'emptyView'");
    // Typed lookups check the view's class and throw if the layout has a different widget type
    // under that id.
    target.btnTryAgain = Utils.findRequiredViewAsType(source, R.id.btn_try_again, "field 'btnTryAgain'", Button.class);
    target.loadingView = Utils.findRequiredView(source, R.id.view_loading, "field 'loadingView'");
    target.skyView = Utils.findRequiredViewAsType(source, R.id.sky_view, "field 'skyView'", FrameLayout.class);
    target.starsView = Utils.findRequiredViewAsType(source, R.id.stars_view, "field 'starsView'", ImageView.class);
    target.sunView = Utils.findRequiredViewAsType(source, R.id.sun_view, "field 'sunView'", RelativeLayout.class);
    target.sunBeam1 = Utils.findRequiredViewAsType(source, R.id.sun_beam_1, "field 'sunBeam1'", ImageView.class);
    target.sunBeam2 = Utils.findRequiredViewAsType(source, R.id.sun_beam_2, "field 'sunBeam2'", ImageView.class);
    target.moonView = Utils.findRequiredViewAsType(source, R.id.moon_view, "field 'moonView'", ImageView.class);
    target.mountainsView = Utils.findRequiredViewAsType(source, R.id.mountains_view, "field 'mountainsView'", ImageView.class);
    target.cloudsView1 = Utils.findRequiredViewAsType(source, R.id.clouds_view_1, "field 'cloudsView1'", ImageView.class);
    target.cloudsView2 = Utils.findRequiredViewAsType(source, R.id.clouds_view_2, "field 'cloudsView2'", ImageView.class);
    target.overlayView = Utils.findRequiredViewAsType(source, R.id.overlay_view, "field 'overlayView'", FrameLayout.class);
    target.rainView = Utils.findRequiredViewAsType(source, R.id.rain_view, "field 'rainView'", FrameLayout.class);
    // Most field names follow their ids. The exceptions are anchorView (rain_anchor_view),
    // txtWindDesc (txt_wind_description) and imgDirection (img_wind_direction); a layout rename
    // must change the id used here.
    target.anchorView = Utils.findRequiredView(source, R.id.rain_anchor_view, "field 'anchorView'");
    target.contentView = Utils.findRequiredView(source, R.id.view_content, "field 'contentView'");
    target.dateTimeView = Utils.findRequiredView(source, R.id.view_datetime, "field 'dateTimeView'");
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txtAMPM = Utils.findRequiredViewAsType(source, R.id.txt_ampm, "field 'txtAMPM'", TextView.class);
    target.txtDay = Utils.findRequiredViewAsType(source, R.id.txt_day, "field 'txtDay'", TextView.class);
    target.txtNow = Utils.findRequiredViewAsType(source, R.id.txt_now, "field 'txtNow'", TextView.class);
    target.txtHeatIndex = Utils.findRequiredViewAsType(source, R.id.txt_heat_index, "field 'txtHeatIndex'", TextView.class);
    target.txtTemperature = Utils.findRequiredViewAsType(source, R.id.txt_temperature, "field 'txtTemperature'", TextView.class);
    target.txtCondition = Utils.findRequiredViewAsType(source, R.id.txt_condition, "field 'txtCondition'", TextView.class);
    target.txtProbability = Utils.findRequiredViewAsType(source, R.id.txt_probability, "field 'txtProbability'", TextView.class);
    target.txtWindDesc = Utils.findRequiredViewAsType(source, R.id.txt_wind_description, "field 'txtWindDesc'", TextView.class);
    target.txtWindSpeed = Utils.findRequiredViewAsType(source, R.id.txt_wind_speed, "field 'txtWindSpeed'", TextView.class);
    target.imgDirection = Utils.findRequiredViewAsType(source, R.id.img_wind_direction, "field 'imgDirection'", ImageView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.view_refresh, "field 'refreshView'", SwipeRefreshLayout.class);
    target.viewScroll = Utils.findRequiredViewAsType(source, R.id.view_scroll, "field 'viewScroll'", NestedScrollView.class);
    target.scrollContent = Utils.findRequiredView(source, R.id.scroll_content, "field 'scrollContent'");
    target.viewTutorial = Utils.findRequiredViewAsType(source, R.id.view_tutorial, "field 'viewTutorial'", RelativeLayout.class);
    target.imgTouchIndicator = Utils.findRequiredViewAsType(source, R.id.img_touch_indicator, "field 'imgTouchIndicator'", ImageView.class);
    // Thirty-four fields are bound in all. Each one has a matching null assignment in unbind.
    target.btnStopTutorial = Utils.findRequiredViewAsType(source, R.id.btn_stop_tutorial, "field 'btnStopTutorial'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodayForecastFragment target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, all thirty-four fields are null, so the fragment must not touch them once its
    // view is destroyed.
    target.emptyView = null;
    target.btnTryAgain = null;
    target.loadingView = null;
    target.skyView = null;
    target.starsView = null;
    target.sunView = null;
    target.sunBeam1 = null;
    target.sunBeam2 = null;
    target.moonView = null;
    target.mountainsView = null;
    target.cloudsView1 = null;
    target.cloudsView2 = null;
    target.overlayView = null;
    target.rainView = null;
    target.anchorView = null;
    target.contentView = null;
    target.dateTimeView = null;
    target.txtTime = null;
    target.txtAMPM = null;
    target.txtDay = null;
    target.txtNow = null;
    target.txtHeatIndex = null;
    target.txtTemperature = null;
    target.txtCondition = null;
    target.txtProbability = null;
    target.txtWindDesc = null;
    target.txtWindSpeed = null;
    target.imgDirection = null;
    target.refreshView = null;
    target.viewScroll = null;
    target.scrollContent = null;
    target.viewTutorial = null;
    target.imgTouchIndicator = null;
    target.btnStopTutorial = null;
  }
}
