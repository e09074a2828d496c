/*
 * Shows the sponsors layout as a fragment and binds its content container. The binding made in
 * onCreateView is released in onDestroyView, so contentView is set only while the view exists.
 */
package org.bellelix.weather;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

public class SponsorsFragment extends Fragment {
  @BindView(R.id.content) LinearLayout contentView;

  private Unbinder unbinder;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_sponsors, container, false);
    // The unbinder is kept so onDestroyView can clear the field; the view can be recreated while
    // the fragment lives, and each onCreateView binds again.
    unbinder = ButterKnife.bind(this, root);

    return root;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // unbind throws if it runs twice on the same binding, which pairing one bind per view with one
    // unbind avoids.
    unbinder.unbind();
  }
}
