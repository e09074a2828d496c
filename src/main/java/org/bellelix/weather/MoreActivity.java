/*
 * Shows one of eight information pages, chosen by index, in a container under a toolbar with an up
 * button. The index mSelected is read from saved state in onCreate, then from the launching
 * intent's ARG_SELECTED extra in onStart, so the extra wins when present. onResume builds the page
 * and sets its title from the more_items string array. A value of -1 means nothing is chosen, and
 * then neither page nor title is set.
 */
package org.bellelix.weather;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import static org.bellelix.weather.utils.LogUtils.makeLogTag;

public class MoreActivity extends AppCompatActivity {

    private static final String TAG = makeLogTag(MoreActivity.class);
    public static final String ARG_SELECTED = "selected";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private Fragment mFragment = null;
    /**
     * -1 marks no selection; 0 to 7 choose a page in setContent and an entry of more_items for the
     * title.
     */
    private int mSelected = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more);

        ButterKnife.bind(this);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(ARG_SELECTED)) {
                mSelected = savedInstanceState.getInt(ARG_SELECTED, -1);
            }
        }

        initToolbar();
    }

    private void initToolbar() {
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like Back, returning to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs after onCreate on every start, so an intent extra replaces a restored index.
        if (getIntent() != null && getIntent().hasExtra(ARG_SELECTED)) {
            mSelected = getIntent().getIntExtra(ARG_SELECTED, -1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume builds a new fragment and replaces the container's content.
        setContent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(ARG_SELECTED, mSelected);

        super.onSaveInstanceState(outState);
    }

    private void setTitle() {
        String[] morePagesArray = getResources().getStringArray(R.array.more_items);
        // The index is used directly as a position in more_items, so the array order must match
        // the page order in setContent.
        if (mSelected > -1) {
            String title = morePagesArray[mSelected];
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Maps the index to a fragment, then sets the title and commits. For example, ARG_SELECTED 2
     * shows FAQsFragment, titled with more_items[2].
     */
    private void setContent() {

        if (mSelected > -1) {
            switch (mSelected) {
                case 0:
                    mFragment = new AboutUsFragment();
                    break;
                case 1:
                    mFragment = new SponsorsFragment();
                    break;
                case 2:
                    mFragment = new FAQsFragment();
                    break;
                case 3:
                    mFragment = new TermsFragment();
                    break;
                case 4:
                    mFragment = new DisclaimerFragment();
                    break;
                case 5:
                    mFragment = new PrivacyFragment();
                    break;
                case 6:
                    mFragment = new ContactUsFragment();
                    break;
                case 7:
                    mFragment = new FoundationFragment();
                    break;
                default:
                    break;
            }

            setTitle();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, mFragment).commit();
        }
    }


}
