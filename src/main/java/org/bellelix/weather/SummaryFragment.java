/*
 * Shows a swipeable pager of weather locations, with a header giving the current place's name and
 * address, a search button and a favorite toggle. setLocationItems rebuilds the in-memory list
 * from stored preferences: a temporary location first, then saved favorites; with neither, it uses
 * the stored user location or else a built-in default. It then calls setAdapter, which rebinds the
 * pager, indicator and header. currentPosition is shared by every path: it is restored in
 * onCreate, changed by swipes, search results and favorite removal, saved in onSaveInstanceState,
 * and clamped after each rebuild.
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
 * Represents a fragment that hosts a pager of SummaryForecastFragment pages, one for each location.
 */
public class SummaryFragment extends Fragment {
    /**
     * One key for two jobs: the newInstance argument and the saved-state entry that onCreate
     * restores.
     */
    private static final String ARG_POSITION = "position";
    /**
     * Extra key under which the search screen's result Intent carries the chosen Location.
     */
    private static final String ARG_LOCATION= "location";
    private static final String TAG = LogUtils.makeLogTag(SummaryFragment.class);
    /**
     * Request code that onActivityResult checks, so results from other screens are ignored.
     */
    private static final int REQUEST_SEARCH = 100;

    /**
     * Coordinates for the default location that setLocationItems builds when nothing is stored.
     */
    private static final LatLng MANILA = new LatLng(14.609053699999997,121.02225650000001);

    @BindView(R.id.btn_search) ImageButton btnSearch;
    @BindView(R.id.txt_place) TextView txtPlace;
    @BindView(R.id.txt_address) TextView txtAddress;
    @BindView(R.id.btn_favorite) CheckableImageButton btnFavorite;
    @BindView(R.id.pager) ViewPager pager;
    @BindView(R.id.dots_indicator) CircleIndicator indicator;

    /**
     * Index into mLocations of the page being shown. After a rebuild it can briefly point past the
     * end, until setAdapter clamps it.
     */
    private int currentPosition = 0;
    private Unbinder unbinder;
    /**
     * Filled in place by setLocationItems. setAdapter hands this same list object to PagerAdapter,
     * so the adapter's page count follows it.
     */
    private List<Location> mLocations;
    private PagerAdapter mAdapter;

    /**
     * Use this factory method to create a new instance of this fragment using the provided parameters.
     *
     * @param position the position of the new fragment
     * @return a new instance of SummaryFragment.
     */
    public static SummaryFragment newInstance(int position) {
        SummaryFragment fragment = new SummaryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     * Arguments go through newInstance.
     */
    public SummaryFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved position is read first. Only without saved state is the position taken from the
        // arguments, which newInstance always sets.
        if(savedInstanceState != null) {
            if(savedInstanceState.containsKey(ARG_POSITION))
                currentPosition=savedInstanceState.getInt(ARG_POSITION);
        } else if (getArguments() != null) {
            currentPosition = getArguments().getInt(ARG_POSITION, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_summary, container, false);
        // The Unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is created before the first fill. onResume fills it again, so setAdapter has to
        // cope with an adapter that is already set.
        mLocations = new ArrayList<>();
        setLocationItems();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here shows any changes to the stored preferences made while this fragment was
        // not resumed.
        setLocationItems();
    }


    @OnClick(R.id.btn_search)
    public void onSearchClick(View v) {
        // The result comes back to onActivityResult under REQUEST_SEARCH.
        startActivityForResult(new Intent(getActivity(), SearchActivity.class), REQUEST_SEARCH);
    }

    @SuppressLint("RestrictedApi")
    @OnClick(R.id.btn_favorite)
    public void onFavoriteClick(View v) {
        // getLocation returns null for an empty list or an out-of-range index, so the tap then
        // does nothing.
        Location location = getLocation(currentPosition);

        if(location != null) {
            if(!location.isFavorite()) {
                try {
                    // The temporary location is parsed only to check whether it is the one being
                    // favorited.
                    Location tempLocation = new LocationHandler(getActivity()).parse(PrefUtils.getTempLocation(getActivity()));
                    List<Location> locations = new LocationsHandler(getActivity()).parse(PrefUtils.getLocations(getActivity()));

                    // A null parse result is treated as no favorites yet.
                    if(locations==null) {
                        locations = new ArrayList<>();
                    }

                    // The flag is set on the shown Location object itself before serialization, so
                    // the stored JSON marks it as a favorite.
                    location.setFavorite(true);

                    // Both branches insert at index 0; an empty list just skips the duplicate
                    // check. Example: stored [A, B], favoriting C saves [C, A, B].
                    if(locations.size()>0) {
                        if(!locations.contains(location)) {
                            //insert only if list doesnt contain the location
                            locations.add(0, location);
                        }
                    } else {
                        locations.add(0, location); //insert at the top of the list
                    }

                    //clear temp location
                    if(tempLocation!=null) {
                        // Matching is by id. Without this, the next rebuild would list the
                        // location twice: once as the temporary first entry and once among the
                        // favorites.
                        if(tempLocation.getId().equals(location.getId())) {
                            PrefUtils.setTempLocation(getActivity(), null);
                        }
                    }
                    // The whole list is serialized again and replaces the stored string, not just
                    // appended to it.
                    String json = new Gson().toJson(locations);
                    PrefUtils.setLocations(getActivity(), json);
                    btnFavorite.setChecked(true);
                    // The rebuild reads back what was just stored, so the pager and header show
                    // the new list.
                    setLocationItems();
                    Toast.makeText(getActivity(), "Added to your favorites.", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(),  "Failed to add to your favorites.", Toast.LENGTH_SHORT).show();
                }
            } else {
                try {
                    // Removal path: the first stored entry with the same id is removed, then the
                    // list is saved. TextUtils.equals also treats two null ids as equal.
                    List<Location> locations = new LocationsHandler(getActivity()).parse(PrefUtils.getLocations(getActivity()));
                    for (int i = 0; i < locations.size(); i++) {
                        if(TextUtils.equals(locations.get(i).getId(), location.getId())) {
                            locations.remove(i);
                            String json = new Gson().toJson(locations);
                            PrefUtils.setLocations(getActivity(), json);
                            break;
                        }
                    }

                    // This uses the list as it was before the rebuild. If the last page was
                    // removed, the position steps back one. Example: three pages at index 2 go to
                    // index 1. Index 0 stays as it is.
                    if(currentPosition==mLocations.size()-1) {
                        if(currentPosition != 0) {
                            currentPosition = currentPosition-1;
                        }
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results of the search request are handled; anything else goes straight
        // to super.
        if(requestCode==REQUEST_SEARCH && resultCode==Activity.RESULT_OK) {
            if(data!=null) {
                // The rebuild comes first, so a location that the search just stored is already in
                // mLocations for the id lookup below.
                setLocationItems();
                Location location = data.getParcelableExtra(ARG_LOCATION);
                if(location!=null) {
                    // The returned location is found by id. If no entry matches, currentPosition
                    // stays as it was.
                    for (int i = 0; i < mLocations.size(); i++) {
                        if (location.getId().equals(mLocations.get(i).getId())) {
                            currentPosition = i;
                            // With an activity attached, the new position goes to
                            // MainActivity.setLocationPosition. The pager is moved directly only
                            // when there is no activity.
                            if (getActivity() != null) {
                                ((MainActivity) getActivity()).setLocationPosition(currentPosition);
                            } else {
                                if(pager!=null) {
                                    pager.setCurrentItem(currentPosition, true);
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Ignored while the view is unbound (pager is null after onDestroyView). In that case
     * currentPosition is also left as it was.
     */
    public void setPagerPosition(int position) {
        if(pager!=null) {
            currentPosition = position;
            pager.setCurrentItem(currentPosition, true);
        }

    }

    public void setLocationItems() {
        if(mLocations == null) {
            mLocations = new ArrayList<>();
        }
        mLocations.clear();

        // A stored temporary location, when present, always becomes the first page.
        if(TextUtils.isEmpty(PrefUtils.getTempLocation(getActivity()))) {
            // A stored "[]" counts as having no favorites, the same as an empty string.
            if(TextUtils.isEmpty(PrefUtils.getLocations(getActivity())) || PrefUtils.getLocations(getActivity()).equalsIgnoreCase("[]")) {
                if(TextUtils.isEmpty(PrefUtils.getUserLocation(getActivity()))) {
                    // Built-in fallback, used only when there is no temporary location, no
                    // favorites and no stored user location.
                    mLocations.add(new Location(
                            "ChIJbTgmYNLIlzMR0HiSrNoj7V8",
                            "Metro Manila",
                            "Metro Manila, Philippines",
                            MANILA.latitude,
                            MANILA.longitude,
                            false,
                            false));
                } else {
                    try {
                        // If parsing fails, the list stays empty; setAdapter then shows no place.
                        Location location = new LocationHandler(getActivity()).parse(PrefUtils.getUserLocation(getActivity()));
                        mLocations.add(location);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    List<Location> locationsStored = new LocationsHandler(getActivity()).parse(PrefUtils.getLocations(getActivity()));
                    if (locationsStored != null) {
                        mLocations.addAll(locationsStored);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                Location location = new LocationHandler(getActivity()).parse(PrefUtils.getTempLocation(getActivity()));
                mLocations.add(location);

                // With no favorites stored, the list holds only the temporary location.
                if(TextUtils.isEmpty(PrefUtils.getLocations(getActivity())) || PrefUtils.getLocations(getActivity()).equalsIgnoreCase("[]")) {

                } else {
                    try {
                        List<Location> locationsStored = new LocationsHandler(getActivity()).parse(PrefUtils.getLocations(getActivity()));
                        if (locationsStored != null) {
                            mLocations.addAll(locationsStored);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An unreadable temporary location is cleared, and the method starts over on the
                // branch without one. The return stops this pass from calling setAdapter a second
                // time.
                PrefUtils.setTempLocation(getActivity(), null);
                setLocationItems();
                return;
            }
        }
        // Reached once per completed pass, after the list is filled.
        setAdapter();
    }

    @SuppressLint("RestrictedApi")
    private void setAdapter() {
       try {
           // On a rebuild, a new adapter is stored in mAdapter, but the pager keeps its first
           // adapter. That adapter holds the same mLocations object, so notifying it updates the
           // page count. Because getItemPosition returns POSITION_NONE, every page is also
           // rebuilt.
           if (pager.getAdapter()!=null) {
               mAdapter = new PagerAdapter(getChildFragmentManager(), mLocations);
               mAdapter.notifyDataSetChanged();
               pager.getAdapter().notifyDataSetChanged();
           } else {
               mAdapter = new PagerAdapter(getChildFragmentManager(), mLocations);
               mAdapter.notifyDataSetChanged();
               pager.setAdapter(mAdapter);
               // The listener is added only when the first adapter is set, so rebuilds do not
               // stack listeners.
               pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                   @Override
                   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                   }

                   @Override
                   public void onPageSelected(int position) {
                       // A swipe updates the shared position and the header, then reports the
                       // position to MainActivity.
                       currentPosition = position;
                       Location location = mLocations.get(position);
                       txtPlace.setText(location.getName());

                       if(location.isUserLocation()) {
                           txtAddress.setText(getString(R.string.current_location));
                       } else {
                           // The country suffix is dropped for display. Example: "Metro Manila,
                           // Philippines" shows as "Metro Manila".
                           txtAddress.setText(location.getAddress().replace(", Philippines", ""));
                       }
                       btnFavorite.setChecked(location.isFavorite());

                       if (getActivity() != null) {
                           ((MainActivity) getActivity()).setLocationPosition(currentPosition);
                       }
                   }

                   @Override
                   public void onPageScrollStateChanged(int state) {

                   }
               });
           }

           // The indicator is re-attached after each adapter change so its dot count matches the
           // list.
           indicator.setViewPager(pager);
           pager.setCurrentItem(currentPosition);
           // ViewPager clamps the item itself, and the field is clamped here to match. For
           // example, position 4 with three locations becomes 2. An empty list gives 0 and shows
           // no place.
           if(currentPosition>=mLocations.size()) {
               currentPosition = Math.max(mLocations.size()-1, 0);
           }
           if(mLocations.isEmpty())
               return;
           // The header is filled here directly so that it matches the clamped position after a
           // rebuild, without relying on page-change callbacks.
           txtPlace.setText(mLocations.get(currentPosition).getName());
           if(mLocations.get(currentPosition).isUserLocation()) {
               txtAddress.setText(getString(R.string.current_location));
           } else {
               txtAddress.setText(mLocations.get(currentPosition).getAddress().replace(", Philippines", ""));
           }
           btnFavorite.setChecked(mLocations.get(currentPosition).isFavorite());
       } catch (IndexOutOfBoundsException e) {
           e.printStackTrace();
           setLocationItems();
       }

    }

    /**
     * Returns null when the list is null or empty, or when position >= size; otherwise it returns
     * the entry at that index.
     */
    public Location getLocation(int position) {
        if(mLocations==null)
            return null;
        if(mLocations.size()<=0)
            return null;
        if(mLocations.size()>position) {
            return mLocations.get(position);
        }
        return null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // onCreate reads this key from the saved state before it looks at the arguments.
        outState.putInt(ARG_POSITION, currentPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null. This is why setAdapter's callers check pager
        // before using it.
        unbinder.unbind();
    }

    /**
     * Page count comes from the shared location list. Each page is created from its index alone.
     */
    private static class PagerAdapter extends FragmentPagerAdapter {

        private List<Location> locations;

        public PagerAdapter(FragmentManager fm, List<Location> locations) {
            super(fm);
            this.locations = locations;
        }

        @Override
        public int getCount() {
            // The count is read from the live list on every call, so it follows the contents after
            // clear() and refill.
            return locations.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The page receives only its index, not the Location itself.
            return SummaryForecastFragment.newInstance(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // A page reads its location by position when its view is created, so every page is
            // rebuilt (detached and attached again) when the list changes.
            return POSITION_NONE;
        }
    }
}
