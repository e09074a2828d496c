package org.bellelix.weather;

/**
 * Shows the foundation text from a string resource, laid out like the terms page.
 */
public class FoundationFragment extends TermsFragment {

    @Override
    protected String getContent() {
        return getString(R.string.content_foundation);
    }
}
