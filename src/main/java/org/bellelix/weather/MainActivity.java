/*
 * Hosts the app's four bottom-navigation tabs in one container, and first tries to turn the
 * device's position into a stored user location. onCreate sets up the window, the fused location
 * client and its callback. It then goes through getLocation when the GPS provider is on, or clears
 * the stored location and shows the tab at once. getLocation checks the fine-location permission
 * and either finds a fix, asks for the permission while a loading view is shown, or falls back
 * after an earlier denial. A fix goes to setLocation, which reverse-geocodes it, saves a JSON
 * model through PrefUtils and calls setContent; that method reads mSelectedTab and
 * mSelectedLocationPosition to build the fragment.
 */
package org.bellelix.weather;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.testfairy.TestFairy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bellelix.weather.utils.DateUtils;
import org.bellelix.weather.utils.PrefUtils;
import org.bellelix.weather.views.BottomNavigationViewHelper;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import static org.bellelix.weather.utils.LogUtils.LOGD;
import static org.bellelix.weather.utils.LogUtils.makeLogTag;

/**
 * EasyPermissions calls back into this class through PermissionCallbacks; onPermissionsGranted and
 * onPermissionsDenied below are those callbacks.
 */
public class MainActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = makeLogTag(MainActivity.class);

    /**
     * Holds the menu item id of the chosen tab, not an index; setContent switches on it, and it is
     * saved under ARG_SELECTED so that a recreated activity shows the same tab.
     */
    private int mSelectedTab = 0;

    private static final String ARG_SELECTED = "selected";

    @BindView(R.id.parent)
    ConstraintLayout parent;

    @BindView(R.id.navigation)
    BottomNavigationView navigation;

    @BindView(R.id.container)
    FrameLayout container;

    @BindView(R.id.view_loading)
    RelativeLayout loading;

    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;

    /**
     * Position handed to TodayFragment and SummaryFragment when setContent builds them;
     * setLocationPosition changes it, so a later tab switch opens at the same position.
     */
    private int mSelectedLocationPosition = 0;

    /**
     * The fragment last placed in the container; setLocationPosition checks its type to pass a new
     * position straight to it.
     */
    private Fragment mFragment = null;

    static {
        // Runs when the class loads, so the native library that implements getFairyToken is
        // present before onCreate calls it.
        System.loadLibrary("keys");
    }

    /**
     * Implemented in the native "keys" library; its result is passed to TestFairy.begin.
     */
    public native String getFairyToken();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //TestFairy
        TestFairy.begin(this, getFairyToken());
        // Tags TestFairy sessions with this device's ANDROID_ID.
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        TestFairy.setUserId(androidId);

        Window w = getWindow();

        // On KitKat only (API 19 up to, but not including, Lollipop) the status bar is made
        // translucent, because setStatusBarColor needs Lollipop.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT &&
                android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets the layout extend behind the
            // status bar while keeping the insets it is given stable.
            w.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // From Lollipop onward the translucent flag is cleared and a transparent status bar color
        // gives the see-through bar instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(ContextCompat.getColor(this,android.R.color.transparent));
        }

        setContentView(R.layout.activity_main);

        // Binding has to follow setContentView, because it looks up navigation, container and
        // loading in the inflated layout, and the listener setup below uses them.
        ButterKnife.bind(this);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Asks for a high-accuracy fix every 4000 ms and accepts fixes as often as every 2000 ms;
        // the callback stops updates after the first usable one.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    PrefUtils.setUserLocation(MainActivity.this, null);
                    return;
                }
                // With a fix, setLocation stores the place and shows the tab, then updates stop so
                // that only one fix is used; without a fix the stored location is cleared and the
                // tab is shown anyway.
                Location location = locationResult.getLastLocation();
                if (location != null) {
                    LOGD(TAG, "has location");
                    setLocation(location);
                    stopLocationUpdates();
                } else {
                    LOGD(TAG, "no location");
                    PrefUtils.setUserLocation(MainActivity.this, null);
                    setContent();
                }
            }
        };

        // Each tap on a tab stores that tab and rebuilds the content through setContent.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        BottomNavigationViewHelper.disableShiftMode(navigation);

        // On recreation the saved tab id is reused; on a fresh start the today tab is chosen.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(ARG_SELECTED)) {
                mSelectedTab = savedInstanceState.getInt(ARG_SELECTED, R.id.navigation_today);
            }
        } else {
            mSelectedTab = R.id.navigation_today;
        }

        // Only the GPS provider is checked: when it is off, no lookup happens and the tab appears
        // straight away with a cleared user location.
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        //if has location provider
        if (gps_enabled) {
            getLocation(); //check permissions then set content
        } else {
            PrefUtils.setUserLocation(this, null);
            setContent();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Updates still requested when no fix has come would go on reaching this closed activity.
        stopLocationUpdates();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the tab id so that onCreate and onRestoreInstanceState can bring it back.
        outState.putInt(ARG_SELECTED, mSelectedTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the same key that onCreate reads, so any setContent call after this point uses the
        // restored tab.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(ARG_SELECTED)) {
                mSelectedTab = savedInstanceState.getInt(ARG_SELECTED, R.id.navigation_today);
            }
        }
    }

    /**
     * EasyPermissions turns the raw results into calls to onPermissionsGranted or
     * onPermissionsDenied and, once the request is fully granted, into a call to the method
     * annotated with PERM_LOCATION.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Coming back from the settings screen opened by AppSettingsDialog runs getLocation again.
        // It either goes on with the newly granted permission or falls back again.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            getLocation(); //recursive check if permission is now granted and then set content
        }
    }

    /**
     * Stores the tapped item's id as the tab and rebuilds the content; returning true shows the
     * item as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            mSelectedTab = item.getItemId();
            setContent();
            return true;
        }
    };

    private static final int PERM_LOCATION = 99;

    /**
     * Both intervals are in milliseconds, as LocationRequest expects.
     */
    private static final int UPDATE_INTERVAL = 4000;
    private static final int FASTEST_UPDATE_INTERVAL = 2000;

    /**
     * Shown while the permission dialog is up; setContent reverses both visibilities.
     */
    private void showLoading() {
        loading.setVisibility(View.VISIBLE);
        container.setVisibility(View.GONE);
    }

    /**
     * Each call builds a new fragment for the current tab and replaces whatever the container
     * holds, so fragment instances are never reused across tab switches; the today and summary
     * tabs open at mSelectedLocationPosition.
     */
    private void setContent() {
        loading.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        switch (mSelectedTab) {
            case R.id.navigation_today:
                mFragment = TodayFragment.newInstance(mSelectedLocationPosition);
                break;
            case R.id.navigation_map:
                mFragment = new MapFragment();
                break;
            case R.id.navigation_summary:
                mFragment = SummaryFragment.newInstance(mSelectedLocationPosition);
                break;
            case R.id.navigation_more:
                mFragment = new MoreFragment();
                break;
            default:
                break;
        }

        // A location result can arrive after the activity state is saved, where commit() would
        // throw IllegalStateException; the tab is built again when the activity is recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, mFragment).commitAllowingStateLoss();
    }

    /**
     * With fine-location permission, this uses the last known location when DateUtils.isCacheValid
     * returns true; otherwise, or when that location is null, it requests updates that reach
     * mLocationCallback. Without permission it requests it unless PrefUtils records an earlier
     * denial, in which case it stores no location and shows the tab. EasyPermissions calls it
     * again after PERM_LOCATION is granted.
     */
    @AfterPermissionGranted(PERM_LOCATION)
    @SuppressLint("MissingPermission")
    //checks for permissions. if it has it, checks user's last location
    private void getLocation() {
        if (EasyPermissions.hasPermissions(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            //has permission
            if (DateUtils.isCacheValid(this)) {
                mFusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Got last known location. In some rare situations this can be null.
                        if (location != null) {
                            setLocation(location);
                        } else {
                            // A null last location falls back to live updates; a null Looper
                            // delivers the callbacks on the calling thread.
                            mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                    mLocationCallback,
                                    null /* Looper */);
                        }

                    }
                });
            } else {
                mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                        mLocationCallback,
                        null /* Looper */);
            }
        } else {
            if (!PrefUtils.isPermissionDenied(this)) {
                // request permission
                LOGD(TAG, "no permissions and user has not denied before");
                EasyPermissions.requestPermissions(this,
                        getString(R.string.location_rationale),
                        PERM_LOCATION,
                        android.Manifest.permission.ACCESS_FINE_LOCATION);
                // The loading view covers the container until a permission result leads to
                // setContent.
                showLoading();
            } else {
                PrefUtils.setUserLocation(this, null);
                setContent();
            }
        }
    }

    /**
     * Reverse-geocodes the fix to a single address. It stores a location model only when that
     * address has a locality, and clears the stored location when the lookup fails, finds nothing
     * or lacks a locality. Each of these branches, including an IOException, ends in setContent.
     */
    private void setLocation(Location location) {
        Geocoder gcd = new Geocoder(this);
        List<Address> addresses = null;
        try {
            // Asks for at most one address for the fix's coordinates.
            addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.size() == 0) {
                PrefUtils.setUserLocation(this, null);
                setContent();
            } else {
                Address address = addresses.get(0);

                if (TextUtils.isEmpty(address.getLocality())) {
                    PrefUtils.setUserLocation(this, null);
                } else {
                    // The stored model gets id "0", the locality as its name and "admin area,
                    // country" as its subtitle. For example, "Metro Manila" and "Philippines" give
                    // "Metro Manila, Philippines". A missing part is left out.
                    List<String> parts = new ArrayList<>();
                    if (!TextUtils.isEmpty(address.getAdminArea())) parts.add(address.getAdminArea());
                    if (!TextUtils.isEmpty(address.getCountryName())) parts.add(address.getCountryName());
                    // The model takes the address's own latitude and longitude, not those of the
                    // raw fix.
                    org.bellelix.weather.io.models.Location loc = new org.bellelix.weather.io.models.Location("0", address.getLocality(), TextUtils.join(", ", parts), address.getLatitude(), address.getLongitude(), true, false);
                    // The model is serialized with Gson to a JSON string before it is saved; the
                    // other paths save null instead.
                    PrefUtils.setUserLocation(this, new Gson().toJson(loc));
                    LOGD(TAG, "user location set!");
                }

                setContent();
            }

        } catch (IOException e) {
            // Geocoder throws IOException when the lookup can't be completed, for instance without
            // a network; the location is then cleared and the tab shown.
            e.printStackTrace();
            PrefUtils.setUserLocation(this, null);
            setContent();
        }
    }

    /**
     * Detaches mLocationCallback from the fused client; called after the first usable fix and in
     * onDestroy.
     */
    private void stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    /**
     * With fine location among the granted permissions, this runs getLocation again, which now
     * takes the permitted branch.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        LOGD(TAG, "onPermissionsGranted");

        if (perms.contains(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            LOGD(TAG, "permission granted");
            getLocation();
        }
    }

    /**
     * A denial clears the location, records it so that later getLocation calls stop asking, and
     * shows the tab without a location. A permanent denial also opens AppSettingsDialog, whose
     * return arrives through onActivityResult.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        PrefUtils.setUserLocation(this, null);
        PrefUtils.setPermissionDenied(this, true);
        setContent();

        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Keeps the position for fragments that setContent builds later, and passes it at once to the
     * shown fragment when that is a TodayFragment or SummaryFragment; for any other fragment only
     * the stored value changes.
     */
    public void setLocationPosition(int position) {
        mSelectedLocationPosition = position;
        if (mFragment instanceof TodayFragment) {
            ((TodayFragment) mFragment).setPagerPosition(position);
        } else if (mFragment instanceof SummaryFragment) {
            ((SummaryFragment) mFragment).setPagerPosition(position);
        }
    }
}
