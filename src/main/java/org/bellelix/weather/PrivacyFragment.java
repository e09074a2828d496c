/*
 * Displays the privacy text in a WebView. onCreateView inflates the layout and binds contentView
 * through ButterKnife. onActivityCreated wraps the string resource in a small HTML page with a
 * dark background and white justified text, then loads it. onDestroyView releases the binding, so
 * contentView is usable only between onCreateView and onDestroyView.
 */
package org.bellelix.weather;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

public class PrivacyFragment extends Fragment {

    @BindView(R.id.content)
    WebView contentView;

    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_privacy, container, false);
        // The Unbinder is kept so onDestroyView can null the bound field; onActivityCreated runs
        // after this and depends on contentView being set here.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String content = "<html style='background-color: #141313'>";
        content += "<body style='color: #ffffff; text-align: justify; font-size: 15px;'>";
        content += getString(R.string.content_privacy);
        content += "</body>";
        content += "</html>";

        // Loaded as data, not as a URL, so a "#" in the styles does not cut the page off.
        contentView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        // Set after the page is loaded; the body's inline font-size is part of the page markup
        // itself.
        contentView.getSettings().setDefaultFontSize(13);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding twice throws, so each onDestroyView must pair with exactly one earlier bind in
        // onCreateView.
        unbinder.unbind();
    }
}
