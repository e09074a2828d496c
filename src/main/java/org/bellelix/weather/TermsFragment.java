/*
 * Displays HTML text from a string resource in a WebView, wrapped in a page with a dark background
 * and white text. onCreateView inflates and binds the view, onActivityCreated builds and loads the
 * page, and onDestroyView releases the bindings. getContent is the single place that decides the
 * text.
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

public class TermsFragment extends Fragment {

    @BindView(R.id.content) WebView contentView;

    private Unbinder unbinder;

    public TermsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The content is inserted without escaping, so the string resource must already be HTML
        // markup.
        String data = "<html style='background-color: #141313'>";
        data += "<body style='color: #ffffff'>";
        data += getContent();
        data += "</body>";
        data += "</html>";
        // Loaded as data, not as a URL, so a "#" in the styles does not cut the page off.
        contentView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        // The default font size is a WebView setting, so it also applies to the page loaded just
        // above.
        contentView.getSettings().setDefaultFontSize(13);
    }

    /**
     * The page's HTML text. The other text pages of MoreActivity extend this page with their own.
     */
    protected String getContent() {
        return getString(R.string.content_terms);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, contentView is null and must not be used.
        unbinder.unbind();
    }
}
