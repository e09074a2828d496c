package org.bellelix.weather;

/**
 * Shows the about us text from a string resource, laid out like the terms page.
 */
public class AboutUsFragment extends TermsFragment {

    @Override
    protected String getContent() {
        return getString(R.string.content_about_us);
    }
}
