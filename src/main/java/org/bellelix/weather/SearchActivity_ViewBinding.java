/*
 * Wires a SearchActivity to its layout. The constructor looks up each required view by id, casts
 * it to the field's type and stores it in the activity. Three buttons also get debounced click
 * listeners that forward to the activity's handlers. unbind reverses this: it nulls every field it
 * set and detaches those listeners, and it may run only once per binding. The three button views
 * are kept in fields of this class so that unbind can still reach them after the activity's fields
 * are cleared.
 */
package org.bellelix.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it becomes null once unbind has run, which is how a second
   * unbind is detected.
   */
  private SearchActivity target;

  /**
   * Kept so unbind can remove the location button's listener after target.btnGetLocation has been
   * nulled.
   */
  private View btnGetLocationView;

  private View btnClearView;

  private View btnTryAgainView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // With no explicit root, views are looked up from the window's decor view, so the activity's
    // content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has a different type; the quoted
    // string names the field in that error.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CoordinatorLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.txtSearch = Utils.findRequiredViewAsType(source, R.id.txt_search, "field 'txtSearch'", EditText.class);
    // The view is fetched once and then used twice, to fill the field and to receive the click
    // listener, so it is also kept here for unbind.
    view = Utils.findRequiredView(source, R.id.btn_get_location, "field 'btnGetLocation' and method 'onGetLocation'");
    target.btnGetLocation = Utils.castView(view, R.id.btn_get_location, "field 'btnGetLocation'", ImageButton.class);
    btnGetLocationView = view;
    // The debouncing listener filters rapid repeated clicks before calling doClick, which passes
    // the clicked view to the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetLocation(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClear'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", ImageButton.class);
    btnClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClear(p0);
      }
    });
    target.contentView = Utils.findRequiredViewAsType(source, R.id.view_content, "field 'contentView'", NestedScrollView.class);
    target.cardResults = Utils.findRequiredViewAsType(source, R.id.card_results, "field 'cardResults'", CardView.class);
    target.listResults = Utils.findRequiredViewAsType(source, R.id.list_results, "field 'listResults'", RecyclerView.class);
    target.listFavorites = Utils.findRequiredViewAsType(source, R.id.list_favorites, "field 'listFavorites'", RecyclerView.class);
    target.favoritesView = Utils.findRequiredViewAsType(source, R.id.view_favorites, "field 'favoritesView'", LinearLayout.class);
    target.txtSearchError = Utils.findRequiredViewAsType(source, R.id.txt_search_error, "field 'txtSearchError'", TextView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.view_error, "field 'errorView'", RelativeLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_try_again, "field 'btnTryAgain' and method 'onTryAgain'");
    target.btnTryAgain = Utils.castView(view, R.id.btn_try_again, "field 'btnTryAgain'", Button.class);
    btnTryAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTryAgain(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second call throws instead of silently doing nothing, because the first call cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the check above catches every later call.
    this.target = null;

    target.container = null;
    target.mToolbar = null;
    target.txtSearch = null;
    target.btnGetLocation = null;
    target.btnClear = null;
    target.contentView = null;
    target.cardResults = null;
    target.listResults = null;
    target.listFavorites = null;
    target.favoritesView = null;
    target.txtSearchError = null;
    target.errorView = null;
    target.progress = null;
    target.btnTryAgain = null;

    // Each listener is removed and its view dropped, so the anonymous listeners, which capture the
    // activity, no longer keep it reachable through these views.
    btnGetLocationView.setOnClickListener(null);
    btnGetLocationView = null;
    btnClearView.setOnClickListener(null);
    btnClearView = null;
    btnTryAgainView.setOnClickListener(null);
    btnTryAgainView = null;
  }
}
