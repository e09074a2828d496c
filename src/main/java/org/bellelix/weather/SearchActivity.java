/*
 * Lets the user pick a location: a Places autocomplete prediction, a saved favorite, or the device
 * position turned into an address by Geocoder. The choice goes back to the caller as the
 * "location" extra with RESULT_OK. Two lists are shared: favorites holds the parsed favorites, and
 * mSavedLocations holds the optional user location followed by those favorites for the favorites
 * adapter. Every favorite change goes through refreshFavorites, which persists the list and
 * rebuilds mSavedLocations. onCreate sets up location requests and loads the lists, and onStart
 * builds both adapters.
 */
package org.bellelix.weather;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBufferResponse;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bellelix.weather.adapters.LocationAdapter;
import org.bellelix.weather.adapters.PlaceAutoCompleteAdapter;
import org.bellelix.weather.io.LocationHandler;
import org.bellelix.weather.io.LocationsHandler;
import org.bellelix.weather.io.models.Location;
import org.bellelix.weather.utils.NetUtils;
import org.bellelix.weather.utils.PrefUtils;
import org.bellelix.weather.views.RecyclerItemTouchHelper;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import static org.bellelix.weather.utils.LogUtils.LOGD;
import static org.bellelix.weather.utils.LogUtils.LOGE;
import static org.bellelix.weather.utils.LogUtils.makeLogTag;

/**
 * Serves as the listener for its own adapters, the swipe helper, permission results and Play
 * services connection failures, so all of these callbacks land here.
 */
public class SearchActivity extends AppCompatActivity
        implements EasyPermissions.PermissionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        PlaceAutoCompleteAdapter.OnItemClickListener,
        PlaceAutoCompleteAdapter.OnFavoriteClickListener,
        LocationAdapter.OnLocationClickListener,
        RecyclerItemTouchHelper.RecyclerItemTouchListener,
        LocationAdapter.OnRemoveListener {

    @BindView(R.id.container)
    CoordinatorLayout container;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.txt_search)
    EditText txtSearch;

    @BindView(R.id.list_results)
    RecyclerView listResults;

    @BindView(R.id.btn_clear)
    ImageButton btnClear;

    @BindView(R.id.btn_get_location)
    ImageButton btnGetLocation;

    @BindView(R.id.card_results)
    CardView cardResults;

    @BindView(R.id.txt_search_error)
    TextView txtSearchError;

    @BindView(R.id.list_favorites)
    RecyclerView listFavorites;

    @BindView(R.id.view_favorites)
    LinearLayout favoritesView;

    @BindView(R.id.view_content)
    NestedScrollView contentView;

    @BindView(R.id.progress)
    ProgressBar progress;

    @BindView(R.id.view_error)
    RelativeLayout errorView;

    @BindView(R.id.btn_try_again)
    Button btnTryAgain;

    private GeoDataClient mGeoDataClient;
    private PlaceAutoCompleteAdapter mAdapter;
    private LocationAdapter mFavoritesAdapter;
    private TextWatcher mSearchWatcher;
    /**
     * getSavedLocations clears and refills this object in place, then notifies the adapter it was
     * handed to, rather than assigning a new list.
     */
    private List<Location> mSavedLocations;
    /**
     * Only the favorites, newest first when added through the star. Add, remove, swipe and undo
     * change it, and then getSavedLocations reassigns it from preferences on each successful
     * parse.
     */
    private List<Location> favorites;

    private final static String TAG = makeLogTag(SearchActivity.class);

    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;
    private LocationRequest mLocationRequest;

    /**
     * In milliseconds: updates are wanted about every 4 s but are accepted as often as every 2 s.
     */
    private static final int FASTEST_UPDATE_INTERVAL = 2000;
    private static final int UPDATE_INTERVAL = 4000;
    private static final int PERM_LOCATION = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding comes before anything else so the view fields are set for initToolbar,
        // getSavedLocations and the show methods below.
        ButterKnife.bind(this);

        // Construct a GeoDataClient.
        mGeoDataClient = Places.getGeoDataClient(this);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Updates are requested only in getUserLocation and removed by stopLocationUpdates once
        // the callback has handled an address or a geocoder error.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Called for each update until updates are stopped; a null result or null last location
        // returns early and leaves updates running.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }

                android.location.Location lastLoc = locationResult.getLastLocation();

                if (lastLoc != null) {
                    LOGD(TAG, "has location");

                    try {
                        Geocoder geo = new Geocoder(SearchActivity.this);
                        // Asks for at most one address for the latest fix; getFromLocation may
                        // throw IOException, which is handled below.
                        List<Address> addressList = geo.getFromLocation(lastLoc.getLatitude(), lastLoc.getLongitude(), 1);

                        // keep receiving updates until an address is found
                        if (addressList == null || addressList.size() == 0) {
                            return;
                        }

                        Address addr = addressList.get(0);

                        if (TextUtils.isEmpty(addr.getLocality())) {
                            // show message to set location directly
                            PrefUtils.setUserLocation(SearchActivity.this, null);

                            new MaterialDialog.Builder(SearchActivity.this)
                                    .content(R.string.location_failed)
                                    .positiveText(R.string.try_again)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                            // Try again starts a new round of updates, since the
                                            // current round is stopped below whatever the user
                                            // answers.
                                            getUserLocation();
                                        }
                                    })
                                    .negativeText(R.string.close)
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();

                        } else {
                            // The second text is the admin area and country joined by ", ", for
                            // example "Cebu, Philippines"; a missing part is left out.
                            List<String> parts = new ArrayList<>();
                            if (!TextUtils.isEmpty(addr.getAdminArea())) parts.add(addr.getAdminArea());
                            if (!TextUtils.isEmpty(addr.getCountryName())) parts.add(addr.getCountryName());
                            // The flags are true, false here, against false, false for a picked
                            // place and false, true for a new favorite. The id "0" stands in for a
                            // place id.
                            Location location = new Location("0",
                                    addr.getLocality(),
                                    TextUtils.join(", ", parts),
                                    addr.getLatitude(),
                                    addr.getLongitude(), true, false);

                            // Stored as JSON so getSavedLocations can parse it back with
                            // LocationHandler and put it first in mSavedLocations.
                            String tempLocStr = new Gson().toJson(location);
                            PrefUtils.setUserLocation(SearchActivity.this, tempLocStr);
                            LOGD(TAG, "user location set!");
                        }

                        // Rebuilds the list so the new user location, or its removal, shows at the
                        // top, and replaces the loading panel with favorites.
                        getSavedLocations();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The saved list is unchanged; it replaces the loading panel.
                        showFavorites();
                    }

                    // Reached after an address is handled or the geocoder throws, so either ends
                    // the updates; an empty address list returned earlier and keeps them going.
                    stopLocationUpdates();
                } else {
                    LOGD(TAG, "no location");
                }
            }
        };

        // Both lists exist before getSavedLocations and before onStart builds the adapters, and
        // all of these read them.
        mSavedLocations = new ArrayList<>();
        favorites = new ArrayList<>();

        initToolbar();
        getSavedLocations();

        // Left swipes only, with no drag directions; swiped favorite rows go to onSwiped.
        new ItemTouchHelper(new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this))
                .attachToRecyclerView(listFavorites);
    }

    /**
     * Rebuilds mSavedLocations from preferences: the stored user location first, if present and
     * parseable, then all favorites. A parse failure skips only that part. With no stored
     * favorites string, favorites keeps its old contents but none are added. Example: a user
     * location plus two favorites gives 3 rows.
     */
    private void getSavedLocations() {
        if (mSavedLocations == null) mSavedLocations = new ArrayList<>();
        mSavedLocations.clear();

        if (!TextUtils.isEmpty(PrefUtils.getUserLocation(this))) {
            try {
                LocationHandler handler = new LocationHandler(this);
                Location location = handler.parse(PrefUtils.getUserLocation(this));
                mSavedLocations.add(location);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(PrefUtils.getLocations(this))) {
            try {
                LocationsHandler handler = new LocationsHandler(this);
                favorites = handler.parse(PrefUtils.getLocations(this));
                mSavedLocations.addAll(favorites);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Null on the first call from onCreate, because onStart creates the adapter afterwards.
        if (mFavoritesAdapter != null) mFavoritesAdapter.notifyDataSetChanged();

        showFavorites();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow leaves through onBackPressed without calling setResult, so the caller gets
        // RESULT_CANCELED.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initToolbar() {
        setSupportActionBar(mToolbar);

        // Shows the up arrow and hides the logo and title.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        txtSearch.requestFocus();
        // Replaced on every onStart. A non-empty query swaps the location button for the clear
        // button and shows results. An empty one goes back to favorites.
        txtSearch.removeTextChangedListener(mSearchWatcher);
        mSearchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each change filters the predictions again using the whole current text. Without
                // an adapter, which happens when there was no network at start, only the panel
                // switches.
                if (!TextUtils.isEmpty(charSequence)) {
                    btnGetLocation.setVisibility(View.GONE);
                    btnClear.setVisibility(View.VISIBLE);

                    if (mAdapter != null) {
                        listResults.setAdapter(mAdapter);
                        mAdapter.getFilter().filter(charSequence.toString());
                        mAdapter.notifyDataSetChanged();
                    }

                    showResults();

                } else {
                    btnGetLocation.setVisibility(View.VISIBLE);
                    btnClear.setVisibility(View.GONE);

                    showFavorites();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        txtSearch.addTextChangedListener(mSearchWatcher);

        // Both adapters are rebuilt on each onStart, so returning to the screen picks up the
        // current mSavedLocations and favorites.
        initializeFavorites();
        initializeAutocomplete();
    }

    @Override
    protected void onDestroy() {
        // A lookup still waiting for an address ends with the screen.
        stopLocationUpdates();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and reruns the @AfterPermissionGranted method for PERM_LOCATION.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Back from the app settings opened by the denial dialog, the permission is checked again.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            getUserLocation();
        }
    }

    /**
     * Search mode: inside the content panel only the prediction list is visible.
     */
    private void showResults() {
        contentView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        txtSearchError.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        favoritesView.setVisibility(View.GONE);
        listResults.setVisibility(View.VISIBLE);
    }

    /**
     * Favorites mode: the favorites panel is visible only when at least one saved location exists,
     * counting the user location; otherwise the content panel shows nothing.
     */
    private void showFavorites() {
        contentView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        txtSearchError.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        listResults.setVisibility(View.GONE);

        if (mSavedLocations.size() > 0) {
            favoritesView.setVisibility(View.VISIBLE);
        } else {
            favoritesView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the content panel and shows the retry view; the children inside the content panel keep
     * their current visibility.
     */
    private void showError() {
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Shown while a device location is awaited; the location callback replaces it through
     * getSavedLocations or showFavorites.
     */
    private void showLoading() {
        contentView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        txtSearchError.setVisibility(View.GONE);
        favoritesView.setVisibility(View.GONE);
        listResults.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    /**
     * Without network access, shows the retry view and leaves mAdapter as it is (null on the first
     * run), so typing then only switches to an empty results panel.
     */
    private void initializeAutocomplete() {
        // show error if no internet access
        if (!NetUtils.hasInternetAccess(this)) {
            showError();
            return;
        }

        // Predictions are limited to the single country code given here.
        AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                .setCountry("PH")
                .build();

        // The current favorites list is handed over here; later changes reach the adapter through
        // updateSavedLocations in refreshFavorites.
        mAdapter = new PlaceAutoCompleteAdapter(this, mGeoDataClient, null, typeFilter, favorites);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnFavoriteClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listResults.setLayoutManager(layoutManager);
        listResults.setItemAnimator(new DefaultItemAnimator());
        // This runs on every onStart and on Try again, so the check stops a new divider from being
        // added each time.
        if (listResults.getItemDecorationCount() == 0) {
            listResults.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
        listResults.setAdapter(mAdapter);
        showFavorites();
    }

    private void initializeFavorites() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listFavorites.setLayoutManager(layoutManager);
        listFavorites.setItemAnimator(new DefaultItemAnimator());
        // The swipe helper attached in onCreate is the first decoration.
        if (listFavorites.getItemDecorationCount() == 1) {
            listFavorites.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }

        // A new adapter over the same mSavedLocations object is made on each onStart.
        mFavoritesAdapter = new LocationAdapter(this, mSavedLocations);
        mFavoritesAdapter.setOnLocationClickListener(this);
        mFavoritesAdapter.setOnRemoveListener(this);
        listFavorites.setAdapter(mFavoritesAdapter);

        showFavorites();
    }

    /**
     * The single path for favorite changes: it persists favorites as JSON, passes them to the
     * autocomplete adapter, then re-reads preferences through getSavedLocations. A successful
     * parse leaves favorites pointing at a new list, not the one just edited.
     */
    private void refreshFavorites() {
        if (favorites == null) return;

        PrefUtils.setLocations(this, new Gson().toJson(favorites));

        if (mAdapter != null) mAdapter.updateSavedLocations(favorites);
        getSavedLocations();
    }

    /**
     * Shows the search error in place of the results; it stays until a show method hides it.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        LOGE(TAG, connectionResult.getErrorMessage());

        txtSearchError.setVisibility(View.VISIBLE);
        listResults.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_clear)
    public void onClear(View v) {
        // An empty text fires the watcher, which swaps the buttons back; clear drops the old
        // predictions from the adapter.
        txtSearch.setText("");
        if (mAdapter != null) {
            mAdapter.clear();
            showFavorites();
        }
    }

    @OnClick(R.id.btn_get_location)
    public void onGetLocation(View v) {
        getUserLocation();
    }

    /**
     * Every request uses the one mLocationCallback, so removing it ends all updates started by
     * getUserLocation.
     */
    private void stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    @AfterPermissionGranted(PERM_LOCATION)
    @SuppressLint("MissingPermission")
    private void getUserLocation() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null /* Looper */);

            // show loading while getting user location
            showLoading();

        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.location_rationale),
                    PERM_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    @OnClick(R.id.btn_try_again)
    public void onTryAgain(View v) {
        // Checks network access again and rebuilds the autocomplete adapter, ending on favorites
        // or on the error view again.
        initializeAutocomplete();
    }

    /**
     * Fetches details for the tapped prediction, saves them as the temporary location, and
     * finishes with RESULT_OK and the "location" extra. An unsuccessful task does nothing, and the
     * screen stays open.
     */
    @Override
    public void onItemClick(View view, AutocompletePrediction item) {
        Task<PlaceBufferResponse> placeResult = mGeoDataClient.getPlaceById(item.getPlaceId());
        placeResult.addOnCompleteListener(new OnCompleteListener<PlaceBufferResponse>() {
            @Override
            public void onComplete(@NonNull Task<PlaceBufferResponse> task) {
                if (task.isSuccessful()) {
                    PlaceBufferResponse places = task.getResult();
                    // Only the first place is used; its values are copied into Location before the
                    // buffer is released.
                    Place place = places.get(0);

                    Location location = new Location(place.getId(),
                            place.getName().toString(),
                            place.getAddress().toString(),
                            place.getLatLng().latitude,
                            place.getLatLng().longitude, false, false);

                    String tempLocStr = new Gson().toJson(location);
                    PrefUtils.setTempLocation(SearchActivity.this, tempLocStr);

                    places.release();

                    LOGD(TAG, location.toString());

                    Intent i = new Intent();
                    i.putExtra("location", location);
                    setResult(RESULT_OK, i);
                    finish();
                }
            }
        });
    }

    /**
     * false removes the first favorite whose id equals the prediction's place id, then persists;
     * if no id matches, nothing changes. true fetches the place details and inserts the place at
     * index 0.
     */
    @Override
    public void onFavoriteClick(View view, AutocompletePrediction item, boolean isFavorite) {
        if (!isFavorite) {
            // remove favorite
            for (int i = 0; i < favorites.size(); i++) {
                if (TextUtils.equals(favorites.get(i).getId(), item.getPlaceId())) {
                    favorites.remove(i);
                    refreshFavorites();
                    break;
                }
            }
        } else {
            // add to favorite
            if (item != null) {
                Task<PlaceBufferResponse> placeResult = mGeoDataClient.getPlaceById(item.getPlaceId());
                placeResult.addOnCompleteListener(new OnCompleteListener<PlaceBufferResponse>() {
                    @Override
                    public void onComplete(@NonNull Task<PlaceBufferResponse> task) {
                        if (task.isSuccessful()) {
                            PlaceBufferResponse places = task.getResult();
                            Place place = places.get(0);

                            Location location = new Location(place.getId(),
                                    place.getName().toString(),
                                    place.getAddress().toString(),
                                    place.getLatLng().latitude,
                                    place.getLatLng().longitude, false, true);

                            // Put at the front, so in mSavedLocations it comes right after the
                            // user location, if there is one.
                            favorites.add(0, location);
                            refreshFavorites();

                            places.release();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof LocationAdapter.ViewHolder) {
            final String name = mSavedLocations.get(viewHolder.getAdapterPosition()).getName();

            // back up the removed item
            final Location deletedItem = mSavedLocations.get(viewHolder.getAdapterPosition());
            final int deleteIndex = viewHolder.getAdapterPosition();
            // Favorites follow the user location in mSavedLocations when one sits at index 0.
            final int favoriteIndex = deleteIndex - (mSavedLocations.size() - favorites.size());

            mFavoritesAdapter.removeItem(viewHolder.getAdapterPosition());
            // Example: with a user location and favorites A and B, mSavedLocations has 3 rows;
            // swiping row 2 (B) gives favoriteIndex 2 - (3 - 2) = 1, which is B's index in
            // favorites.
            favorites.remove(favoriteIndex);
            refreshFavorites();

            Snackbar snackbar = Snackbar.make(container,
                    String.format(getString(R.string.item_removed), name),
                    Snackbar.LENGTH_LONG);

            // Undo puts the row and the favorite back at their old indexes and persists again.
            // refreshFavorites then rebuilds mSavedLocations from preferences.
            snackbar.setAction(getString(R.string.undo), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFavoritesAdapter.restoreItem(deletedItem, deleteIndex);

                    favorites.add(favoriteIndex, deletedItem);
                    refreshFavorites();
                }
            });

            snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.action_undo));
            snackbar.show();
        }
    }

    @Override
    public void onLocationClick(View v, Location data, int pos) {
        LOGD(TAG, "selected:" + pos + " name:" + data.getName());

        // Only the device location is also written to the temporary location preference; every row
        // returns through the "location" extra.
        if (data.isUserLocation()) {
            PrefUtils.setTempLocation(this, new Gson().toJson(data));
        }

        Intent i = new Intent();
        i.putExtra("location", data);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void onRemove(View view, final Location loc, final int pos) {
        // Runs 250 ms later. pos was taken when the row was bound and is stale once another row, or
        // this one on a double tap, has been removed, so the row is found by the location itself.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // indexOf uses Location's equals and gives -1 when the row is already gone; the
                // favorites loop and the refresh still run in that case.
                int index = mSavedLocations.indexOf(loc);
                if (index >= 0) mFavoritesAdapter.removeItem(index);

                // remove also from search list
                for (int i = 0; i < favorites.size(); i++) {
                    // Matched by id rather than by object, because refreshFavorites may have put
                    // freshly parsed objects into favorites since the row was bound.
                    if (favorites.get(i).getId().equals(loc.getId())) {
                        favorites.remove(i);
                        break;
                    }
                }
                refreshFavorites();
            }
        }, 250);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Together with the annotation on getUserLocation, this starts the location lookup once
        // fine location access is granted.
        if (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            LOGD(TAG, "permission granted");
            getUserLocation();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The denial is recorded on every denial; the dialog appears only when a permission is
        // permanently denied.
        PrefUtils.setPermissionDenied(this, true);

        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new MaterialDialog.Builder(this)
                    .title(R.string.location_denied)
                    .content(R.string.location_denied_desc)
                    .titleColorRes(R.color.action_delete_bg)
                    .positiveText(R.string.go_to_settings)
                    .negativeText(R.string.no_thanks)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The app details settings screen expects a package: URI naming this
                            // app.
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            // Started for a result with the settings request code, so the return
                            // lands in onActivityResult.
                            startActivityForResult(intent, AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }
}
