/*
 * Shows a swipeable pager of forecast pages, one per location, with a header holding the place
 * name, address and a favorite toggle for the page in view. setLocationItems rebuilds mLocations
 * from stored preferences and setAdapter pushes it into the pager and header. The order of sources
 * is: a search result (temp location) first, then favorites; or favorites alone; or the device
 * location; or a fixed default. currentPosition is shared by the click handlers, the page
 * listener, the search result and the saved state, and setAdapter pulls it back into range after
 * the list shrinks. Favorites are kept as a JSON list through PrefUtils, and every change to them
 * is followed by a rebuild.
 */
package org.bellelix.weather;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CheckableImageButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.bellelix.weather.io.LocationHandler;
import org.bellelix.weather.io.LocationsHandler;
import org.bellelix.weather.io.models.Location;
import org.bellelix.weather.utils.LogUtils;
import org.bellelix.weather.utils.PrefUtils;

/**
 * TodayFragment page shows the view pager of the different forecast / locations
 */
public class TodayFragment extends Fragment {
    private static final String TAG = LogUtils.makeLogTag(TodayFragment.class);
    /**
     * Used both as the creation argument key and as the saved instance state key, so onCreate
     * looks up one name on either path.
     */
    private static final String ARG_POSITION = "position";
    /**
     * Public key under which onActivityResult reads the chosen Location from the returned Intent.
     */
    public static final String ARG_LOCATION = "location";
    /**
     * Matched in onActivityResult to recognize results started by onSearchClick.
     */
    private static final int REQUEST_SEARCH = 100;
    private static final LatLng MANILA = new LatLng(14.5680865, 120.8802131); // Default location is manila

    /**
     * The bound views below are set in onCreateView and set back to null by unbind in
     * onDestroyView, so they are null outside the view's lifetime.
     */
    @BindView(R.id.btn_search) ImageButton btnSearch;
    @BindView(R.id.txt_place) TextView txtPlace;
    @BindView(R.id.txt_address) TextView txtAddress;
    @BindView(R.id.btn_favorite) CheckableImageButton btnFavorite;
    @BindView(R.id.pager) ViewPager pager;
    @BindView(R.id.dots_indicator) CircleIndicator indicator;

    /**
     * Replaced by a new adapter on every setAdapter call.
     */
    private PagerAdapter mAdapter;
    private List<Location> mLocations; // contains the temp or user location AND the favorite locations
    /**
     * Index into mLocations of the page in view; after a removal it can point past the end until
     * setAdapter clamps it.
     */
    private int currentPosition = 0;
    private Unbinder unbinder;

    /**
     * The position stored here is the starting page, read in onCreate only when no saved position
     * exists.
     */
    public static TodayFragment newInstance(int position) {
        TodayFragment fragment = new TodayFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If there's any saved instance, restore it first.
        // Without one, retrieve the position from getArguments().
        if (savedInstanceState != null && savedInstanceState.containsKey(ARG_POSITION)) {
            currentPosition = savedInstanceState.getInt(ARG_POSITION);
        } else if (getArguments() != null) {
            // Arguments are read only without a saved position, so a recreated fragment keeps the
            // page it was on.
            currentPosition = getArguments().getInt(ARG_POSITION, 0);
        }
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_today, container, false);
        // The Unbinder is kept so onDestroyView can release these bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A fresh list is filled before the first adapter is made; onResume fills it again, so on
        // first show the list is built twice.
        mLocations = new ArrayList<>();
        setLocationItems();
    }

    @Override public void onResume() {
        super.onResume();
        // Reloading on every resume picks up preference changes made while the fragment was not in
        // front.
        setLocationItems();
    }

    @OnClick(R.id.btn_search)
    public void onSearchClick(View view) {
        // The result comes back through onActivityResult with REQUEST_SEARCH.
        startActivityForResult(new Intent(getActivity(), SearchActivity.class), REQUEST_SEARCH);
    }

    @SuppressLint("RestrictedApi")
    @OnClick(R.id.btn_favorite)
    public void onFavoriteClick(View view) {
        // currentPosition indexes mLocations; with no page there is no location to change.
        Location location = getLocation(currentPosition);
        if (location != null) {
            if (!location.isFavorite()) {
                // Add to the favorites, and drop the temp location if it is the same place.
                try {
                    // The temp location is parsed only to compare its id with the one being added.
                    Location tempLocation = new LocationHandler(getActivity()).parse(PrefUtils.getTempLocation(getActivity()));
                    List<Location> locations = new LocationsHandler(getActivity()).parse(PrefUtils.getLocations(getActivity()));
                    if (locations == null) {
                        locations = new ArrayList<>();
                    }
                    location.setFavorite(true);
                    // New favorites go to the front, and contains (which uses Location.equals)
                    // skips one already stored; for example, stored [B, C] plus A becomes [A, B,
                    // C].
                    if (locations.size() > 0) {
                        if (!locations.contains(location)) {
                            locations.add(0, location);
                        }
                    } else {
                        locations.add(0, location);
                    }
                    // Clearing the temp location when it is the same place keeps it from being
                    // listed twice, once as temp and once as favorite.
                    if (tempLocation != null && tempLocation.getId().equals(location.getId())) {
                        PrefUtils.setTempLocation(getActivity(), null);
                    }
                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(locations);
                    // The whole list is written back as a JSON array string, the form
                    // setLocationItems parses.
                    PrefUtils.setLocations(getActivity(), jsonStr);
                    btnFavorite.setChecked(true);
                    setLocationItems();
                    Toast.makeText(getActivity(), "Added to your favorites.", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Failed to add to your favorites.", Toast.LENGTH_SHORT).show();
                }
            } else {
                try {
                    // Just remove from your favorites.
                    List<Location> locations = new LocationsHandler(getActivity()).parse(PrefUtils.getLocations(getActivity()));
                    // Only the first entry with a matching id is removed; the break ends the loop
                    // right after saving.
                    for (int i = 0; i < locations.size(); i++) {
                        if (TextUtils.equals(locations.get(i).getId(), location.getId())) {
                            locations.remove(i);
                            Gson gson = new Gson();
                            String jsonStr = gson.toJson(locations);
                            PrefUtils.setLocations(getActivity(), jsonStr);
                            break;
                        }
                    }

                    // Step back one page if the removed item was the last one.
                    if (currentPosition == mLocations.size()-1 && currentPosition != 0) {
                        // mLocations still holds the list from before the removal here, so its
                        // size is the old count; for example, with 3 pages and page 2 in view, the
                        // view moves to page 1.
                        currentPosition = currentPosition-1;
                    }
                    btnFavorite.setChecked(false);
                    setLocationItems();
                    Toast.makeText(getActivity(), "Removed from your favorites.", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Failed to add to your favorites.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful search that returned data is handled; other results go straight to
        // super.
        if (requestCode == REQUEST_SEARCH && resultCode == Activity.RESULT_OK && data != null) {
            // Rebuilding first lets the loop below find a location written to preferences since
            // the list was last built.
            setLocationItems();
            Location location = data.getParcelableExtra(TodayFragment.ARG_LOCATION);
            if (location != null) {
                for (int i = 0; i < mLocations.size(); i++) {
                    if (location.getId().equals(mLocations.get(i).getId())) {
                        currentPosition = i;
                        // When attached, the host (which must be a MainActivity for this cast) is
                        // told the new position; the pager is moved directly only otherwise.
                        if (getActivity() != null) {
                            ((MainActivity)getActivity()).setLocationPosition(currentPosition);
                        } else if (pager != null) {
                            pager.setCurrentItem(currentPosition, true);
                        }
                        break;
                    }
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A method that sets the ViewPager to a new location position.
     * @param position The ViewPager position to navigate.
     */
    public void setPagerPosition(int position) {
        // Does nothing while the view is not bound, leaving currentPosition unchanged too.
        if (pager != null) {
            currentPosition = position;
            pager.setCurrentItem(currentPosition, true);
        }
    }

    /**
     * Rebuilds the location list from preferences and then refreshes the pager and header.
     */
    public void setLocationItems() {
        if (mLocations == null) {
            mLocations = new ArrayList<>();
        }
        // Cleared and refilled in place rather than replaced, so an adapter holding this list sees
        // the new contents.
        mLocations.clear();

        // A stored favorites string that is empty or "[]" counts as no favorites.
        if (TextUtils.isEmpty(PrefUtils.getTempLocation(getActivity()))) {
            // Show the favorite locations
            if (TextUtils.isEmpty(PrefUtils.getLocations(getActivity())) || PrefUtils.getLocations(getActivity()).equalsIgnoreCase("[]")) {
                // Show the user's current location if there's no saved favorite locations
                if (TextUtils.isEmpty(PrefUtils.getUserLocation(getActivity()))) {
                    // Show default location to Manila, Philippines
                    Location location = new Location("ChIJbTgmYNLIlzMR0HiSrNoj7V8", "Metro Manila", "Metro Manila, Philippines", MANILA.latitude, MANILA.longitude, false, false);
                    mLocations.add(location);
                } else {
                    // Show device's exact location
                    try {
                        // If parsing fails, the list stays empty and setAdapter leaves the header
                        // as it was.
                        Location location = new LocationHandler(getActivity()).parse(PrefUtils.getUserLocation(getActivity()));
                        mLocations.add(location);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Show the favorite locations
                try {
                    List<Location> locations = new LocationsHandler(getActivity()).parse(PrefUtils.getLocations(getActivity()));
                    if (locations != null) {
                        mLocations.addAll(locations);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Show the given location in the search result
            try {
                // If there's a temp location, it should be the first location to show.
                // After that, show the favorite locations.
                Location location = new LocationHandler(getActivity()).parse(PrefUtils.getTempLocation(getActivity()));
                // The temp location always takes index 0, ahead of the favorites.
                mLocations.add(location);
                if (!TextUtils.isEmpty(PrefUtils.getLocations(getActivity())) && !PrefUtils.getLocations(getActivity()).equalsIgnoreCase("[]")) {
                    // Show the favorite locations
                    try {
                        List<Location> locations = new LocationsHandler(getActivity()).parse(PrefUtils.getLocations(getActivity()));
                        if (locations != null) {
                            mLocations.addAll(locations);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } catch (IOException e) {
                // The retry call runs setAdapter itself, so the return keeps it from running a
                // second time for this call.
                e.printStackTrace();
                // Just set the temp location to null, then retry.
                PrefUtils.setTempLocation(getActivity(), null);
                setLocationItems();
                return;
            }
        }

        setAdapter();
    }

    @SuppressLint("RestrictedApi")
    private void setAdapter() {
        // The adapter already on the pager reads the same list; notifying it makes the pager
        // recount and, through POSITION_NONE, rebuild its pages.
        if (pager.getAdapter() != null) {
            mAdapter = new PagerAdapter(getChildFragmentManager(), mLocations);
            mAdapter.notifyDataSetChanged();
            pager.getAdapter().notifyDataSetChanged();
        } else {
            mAdapter = new PagerAdapter(getChildFragmentManager(), mLocations);
            mAdapter.notifyDataSetChanged();
            // The transformer and page listener are attached only when the pager has no adapter,
            // so they are not stacked again on each rebuild.
            pager.setPageTransformer(true, new FadePageTransformer());
            pager.setAdapter(mAdapter);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                // Keeps currentPosition, the header and the host activity in step with swipes.
                @Override public void onPageSelected(int position) {
                    currentPosition = position;
                    Location location = mLocations.get(position);
                    txtPlace.setText(location.getName());
                    if (location.isUserLocation()) {
                        txtAddress.setText(getString(R.string.current_location));
                    } else {
                        // The country suffix is dropped from the shown address.
                        txtAddress.setText(location.getAddress().replace(", Philippines", ""));
                    }
                    btnFavorite.setChecked(location.isFavorite());

                    // Tell the activity which location is selected
                    if (getActivity() != null) {
                        ((MainActivity)getActivity()).setLocationPosition(currentPosition);
                    }
                }

                @Override public void onPageScrollStateChanged(int state) {
                }
            });
        }

        // The indicator is bound again after each adapter change so its dots match the page count.
        indicator.setViewPager(pager);
        pager.setCurrentItem(currentPosition);

        // Normally it's fine but the current position might cause some issues on deleting the item.
        if (currentPosition >= mLocations.size()) {
            // Pulls the index back to the last item when the list shrank below it, and to 0 when
            // the list is empty.
            currentPosition = Math.max(mLocations.size() - 1, 0);
        }

        // getLocation returns null for an empty list, so the header is left unchanged when nothing
        // was loaded.
        if (getLocation(currentPosition) != null) {
            txtPlace.setText(mLocations.get(currentPosition).getName());
            if (mLocations.get(currentPosition).isUserLocation()) {
                txtAddress.setText(getString(R.string.current_location));
            } else {
                txtAddress.setText(mLocations.get(currentPosition).getAddress().replace(", Philippines", ""));
            }
            btnFavorite.setChecked(mLocations.get(currentPosition).isFavorite());
        }
    }

    @Override public void onSaveInstanceState(@NonNull Bundle outState) {
        // Restored in onCreate when the fragment is recreated.
        outState.putInt(ARG_POSITION, currentPosition);
        super.onSaveInstanceState(outState);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Unbinding a second time would throw, since the binding clears its target on the first
        // call.
        unbinder.unbind();
    }

    /**
     * Returns null when the list is missing, empty, or the position is past its end.
     */
    public Location getLocation(int position) {
        if (mLocations != null && mLocations.size() > 0 && mLocations.size() > position) {
            return mLocations.get(position);
        }
        return null;
    }

    /**
     * Page count follows the list it was given, which is the fragment's mLocations.
     */
    private static class PagerAdapter extends FragmentPagerAdapter {
        private List<Location> locations;
        public PagerAdapter(FragmentManager fm, List<Location> locations) {
            super(fm);
            this.locations = locations;
        }

        @Override public int getCount() {
            return locations.size();
        }

        @Override public Fragment getItem(int position) {
            // Each page receives only its index, not the Location itself.
            return TodayForecastFragment.newInstance(position);
        }

        @Override public int getItemPosition(@NonNull Object object) {
            // A page reads its location by position when its view is created, so every page is
            // rebuilt (detached and attached again) when the list changes.
            return POSITION_NONE;
        }
    }

    /**
     * Clean and simple page transform that fades pages in and out.
     */
    private class FadePageTransformer implements ViewPager.PageTransformer {
        /**
         * ViewPager places a page at width times position; translating by minus that keeps the
         * page in place while it fades. For example, at 0.25 the shift is -0.25 of the width and
         * alpha is 0.75; at -1 or beyond, 1 or beyond, the page is fully transparent.
         */
        @Override
        public void transformPage(@NonNull View view, float position) {
            if (position <= -1.0F || position >= 1.0F) {
                view.setTranslationX(view.getWidth() * position);
                view.setAlpha(0.0F);
            } else if( position == 0.0F ) {
                view.setTranslationX(view.getWidth() * position);
                view.setAlpha(1.0F);
            } else {
                // position is between -1.0F & 0.0F OR 0.0F & 1.0F
                view.setTranslationX(view.getWidth() * -position);
                view.setAlpha(1.0F - Math.abs(position));
            }
        }
    }
}
