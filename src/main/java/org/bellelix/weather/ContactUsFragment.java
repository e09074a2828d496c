package org.bellelix.weather;

/**
 * Shows the contact text from a string resource, laid out like the terms page.
 */
public class ContactUsFragment extends TermsFragment {

    @Override
    protected String getContent() {
        return getString(R.string.content_contact_us);
    }
}
