/*
 * Connects TodayFragment's bound fields and click handlers to views in its inflated layout, and
 * undoes the connection. The constructor looks up each required view by id, fails with a message
 * naming the field if it is missing or of the wrong type, and assigns it to the fragment. It also
 * routes the search and favorite buttons through debouncing click listeners to onSearchClick and
 * onFavoriteClick. unbind clears those fields and listeners and may run only once.
 */
package org.bellelix.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CheckableImageButton;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.relex.circleindicator.CircleIndicator;

public class TodayFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private TodayFragment target;

  private View btnSearchView;
  private View btnFavoriteView;

  @UiThread
  public TodayFragment_ViewBinding(final TodayFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onSearchClick'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", ImageButton.class);
    btnSearchView = view;
    // The debouncing listener drops clicks that arrive in quick succession before calling the
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick(p0);
      }
    });
    target.txtPlace = Utils.findRequiredViewAsType(source, R.id.txt_place, "field 'txtPlace'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_favorite, "field 'btnFavorite' and method 'onFavoriteClick'");
    target.btnFavorite = Utils.castView(view, R.id.btn_favorite, "field 'btnFavorite'", CheckableImageButton.class);
    btnFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavoriteClick(p0);
      }
    });
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.dots_indicator, "field 'indicator'", CircleIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodayFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSearch = null;
    target.txtPlace = null;
    target.txtAddress = null;
    target.btnFavorite = null;
    target.pager = null;
    target.indicator = null;

    // The listeners are removed so the views no longer hold a reference to the fragment.
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    btnFavoriteView.setOnClickListener(null);
    btnFavoriteView = null;
  }
}
