/*
 * Fills a SummaryForecastFragment's five view fields from a root view and clears them on unbind,
 * which works once per binding. Required lookups throw if an id is missing or a view has the wrong
 * type, so the layout must contain every id.
 */
package org.bellelix.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SummaryForecastFragment_ViewBinding implements Unbinder {
  private SummaryForecastFragment target;

  @UiThread
  public SummaryForecastFragment_ViewBinding(SummaryForecastFragment target, View source) {
    this.target = target;

    // Stored as a plain View with no cast, so any view type fits this id; the same holds for the
    // loading view.
    target.emptyView = Utils.findRequiredView(source, R.id.view_empty, "field 'emptyView'");
    target.btnTryAgain = Utils.findRequiredViewAsType(source, R.id.btn_try_again, "field 'btnTryAgain'", Button.class);
    target.loadingView = Utils.findRequiredView(source, R.id.view_loading, "field 'loadingView'");
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.view_refresh, "field 'refreshView'", SwipeRefreshLayout.class);
    target.listForecast = Utils.findRequiredViewAsType(source, R.id.list_forecast, "field 'listForecast'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SummaryForecastFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so a repeated unbind hits the check above and throws.
    this.target = null;

    target.emptyView = null;
    target.btnTryAgain = null;
    target.loadingView = null;
    target.refreshView = null;
    target.listForecast = null;
  }
}
