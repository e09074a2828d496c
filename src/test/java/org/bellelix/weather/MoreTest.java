/*
 * Checks the More tab's list of eight pages and MoreActivity, which shows the page whose index
 * arrives in the ARG_SELECTED extra. open builds MoreActivity with that extra, and page reads the
 * fragment in its container. A test can therefore pair each index with its title from the
 * more_items array and with its fragment class from PAGES. Text pages are checked through the data
 * last loaded into their WebView.
 */
package org.bellelix.weather;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoreTest extends AppTestBase {

    /**
     * Fragment classes in list order. Index i must match item i of more_items and the extra value
     * i.
     */
    private static final Class<?>[] PAGES = {AboutUsFragment.class, SponsorsFragment.class,
            FAQsFragment.class, TermsFragment.class, DisclaimerFragment.class, PrivacyFragment.class,
            ContactUsFragment.class, FoundationFragment.class};

    @Test
    public void moreTabListsThePagesAndTheVersionAndOpensARow() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_more).performClick();
        // Switching to the More tab is asynchronous, so the test waits until its container shows.
        waitFor(() -> shown(main.findViewById(R.id.container_more)));

        assertEquals("More", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Version 1.0", ((TextView) main.findViewById(R.id.txt_version)).getText().toString());
        RecyclerView list = main.findViewById(R.id.list);
        assertEquals(8, list.getAdapter().getItemCount());
        // Row 2 is FAQs. Clicking it must start MoreActivity with 2 as the selected index, which
        // PAGES pairs with FAQsFragment.
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("FAQs", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());

        row.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra(MoreActivity.ARG_SELECTED, -1));
    }

    @Test
    public void eachRowOpensItsPageUnderItsTitleAndUpGoesBack() {
        String[] items = context().getResources().getStringArray(R.array.more_items);
        for (int i = 0; i < PAGES.length; i++) {
            MoreActivity activity = open(i).get();
            assertEquals(items[i], activity.getSupportActionBar().getTitle().toString());
            assertEquals(PAGES[i], page(activity).getClass());
        }

        // A text page shows its own text, loaded as data so that the "#" of its colours cuts nothing off.
        WebView content = open(4).get().findViewById(R.id.content);
        // Index 4 is the disclaimer and index 5 the privacy page, as PAGES gives. Each must load
        // its own string resource.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains(context().getString(R.string.content_disclaimer)));
        content = open(5).get().findViewById(R.id.content);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains(context().getString(R.string.content_privacy)));

        MoreActivity activity = open(0).get();
        // Home (Up) in the action bar finishes the activity rather than opening another.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageSurvivesRecreation() {
        ActivityController<MoreActivity> controller = open(5);
        // The page index must outlive recreate, so page 5 still shows PrivacyFragment under the
        // Privacy title.
        controller.recreate();
        assertEquals(PrivacyFragment.class, page(controller.get()).getClass());
        assertEquals("Privacy", controller.get().getSupportActionBar().getTitle().toString());
    }

    @Test
    public void faqAnswerExpandsAndCollapses() {
        RecyclerView list = open(2).get().findViewById(R.id.list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        View answer = row.findViewById(R.id.answer_view);
        ImageView arrow = row.findViewById(R.id.img_indicator);
        assertEquals(View.GONE, answer.getVisibility());
        // The first answer starts hidden, yet its WebView already holds a full HTML document.
        assertTrue(shadowOf((WebView) answer).getLastLoadDataWithBaseURL().data.endsWith("</body></html>"));

        // Each click toggles the answer and swaps the arrow drawable between up and down.
        row.performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(R.drawable.ic_arrow_up_black_24dp, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        row.performClick();
        assertEquals(View.GONE, answer.getVisibility());
        assertEquals(R.drawable.ic_arrow_down_black_24dp, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    private static ActivityController<MoreActivity> open(int page) {
        // The index goes in as an int extra, under the same key that the More list sets when a row
        // is clicked.
        Intent intent = new Intent(context(), MoreActivity.class).putExtra(MoreActivity.ARG_SELECTED, page);
        return Robolectric.buildActivity(MoreActivity.class, intent).setup();
    }

    private static Fragment page(MoreActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
