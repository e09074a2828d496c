/*
 * Points SplashActivity's imgSponsor at the ImageView with id img_sponsor and sets it back to null
 * on unbind.
 */
package org.bellelix.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds SplashActivity's sponsor image.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // The one-argument form looks up views from the window's decor view, which covers the
    // activity's whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Fails if no view with this id exists or if it is not an ImageView, instead of leaving the
    // field null.
    target.imgSponsor = Utils.findRequiredViewAsType(source, R.id.img_sponsor, "field 'imgSponsor'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // target is cleared right after this check, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgSponsor = null;
  }
}
