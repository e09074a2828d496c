package org.bellelix.weather;

/**
 * Shows the disclaimer text from a string resource, laid out like the terms page.
 */
public class DisclaimerFragment extends TermsFragment {

    @Override
    protected String getContent() {
        return getString(R.string.content_disclaimer);
    }
}
