/*
 * Shows weather stations as coloured pins on a Google map in one of three modes, where 0 is rain,
 * 1 is wind and 2 is temperature, and the user picks the mode with three toggle buttons.
 * onCreateView binds the views and requests the map; onMapReady then calls getStations, which
 * starts GetStationsTask to load and parse the stations off the main thread and hand them to
 * setStations. populatePins clears the map, draws one marker per station that falls in a band and
 * files each marker into that band's list. onMarkerClick, onLegendClick, changeMarkerAlpha and the
 * icon and label helpers all read currentMode and those lists, and they repeat the same band
 * thresholds, so a threshold change must be made in every one of them. Tapping a marker selects
 * it, shows its details and a shaded tile overlay; tapping the map, picking a legend row or
 * switching mode undoes that through restoreMap.
 */
package org.bellelix.weather;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CheckableImageButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.bellelix.weather.adapters.LegendsAdapter;
import org.bellelix.weather.io.StationsHandler;
import org.bellelix.weather.io.models.Station;
import org.bellelix.weather.utils.DateUtils;
import org.bellelix.weather.utils.LogUtils;
import org.bellelix.weather.utils.NetUtils;
import org.bellelix.weather.utils.ServerUtils;

/**
 * Serves as the map's ready callback and marker-tap listener, and as the legend adapter's click
 * listener. Every mode switch and every legend pick runs through the methods of this class on the
 * main thread.
 */
public class MapFragment extends Fragment implements OnMapReadyCallback, LegendsAdapter.OnLegendClickListener,
        GoogleMap.OnMarkerClickListener {
    private static final String TAG = LogUtils.makeLogTag(MapFragment.class);

    /**
     * The camera target for onMapReady and restoreMap, which both use it with zoom 5.5, so
     * returning to the default view always lands on the same spot.
     */
    private static final LatLng CENTER = new LatLng(10.7936, 121.7019);

    /**
     * contentView, emptyView and loadingView are switched by showEmpty, showLoading and
     * showContent, each of which leaves exactly one of the three visible.
     */
    @BindView(R.id.view_content)
    FrameLayout contentView;

    @BindView(R.id.view_empty)
    View emptyView;

    @BindView(R.id.btn_try_again)
    Button btnTryAgain;

    @BindView(R.id.view_loading)
    View loadingView;

    /**
     * Resized in onActivityCreated to a height computed from the display density.
     */
    @BindView(R.id.status_bg)
    View bgStatus;

    /**
     * forecastView, modesView and the rain legend card are made visible by setStations once
     * station data has arrived.
     */
    @BindView(R.id.card_forecast)
    LinearLayout forecastView;

    @BindView(R.id.card_modes)
    CardView modesView;

    /**
     * The three mode buttons do not uncheck one another by themselves; each mode handler sets all
     * three so that only its own button stays checked.
     */
    @BindView(R.id.btn_mode_rain)
    CheckableImageButton btnModeRain;

    @BindView(R.id.btn_mode_wind)
    CheckableImageButton btnModeWind;

    @BindView(R.id.btn_mode_temp)
    CheckableImageButton btnModeTemp;

    /**
     * Only one legend card is visible at a time, the one for currentMode. Tapping any of them
     * opens the same bottom sheet through onLegendsClick.
     */
    @BindView(R.id.card_rain_legend)
    CardView rainLegends;

    @BindView(R.id.card_wind_legend)
    CardView windLegends;

    @BindView(R.id.card_temp_legend)
    CardView tempLegends;

    /**
     * Shown by onMarkerClick with the tapped station's name, condition and value, and hidden by
     * restoreMap.
     */
    @BindView(R.id.view_marker_details)
    LinearLayout markerDetails;

    @BindView(R.id.txt_forecast)
    TextView txtForecast;

    @BindView(R.id.txt_place)
    TextView txtPlace;

    @BindView(R.id.txt_condition)
    TextView txtCondition;

    @BindView(R.id.txt_condition_desc)
    TextView txtConditionDesc;

    @BindView(R.id.txt_value)
    TextView txtConditionValue;

    /**
     * The rain legend rows in band order. onLegendClick greys every row except the chosen one by
     * giving it a foreground drawable, and clears the foreground on the chosen row.
     */
    @BindView(R.id.legend_drizzle)
    LinearLayout rainDrizzle;

    @BindView(R.id.legend_light)
    LinearLayout rainLight;

    @BindView(R.id.legend_moderate)
    LinearLayout rainModerate;

    @BindView(R.id.legend_heavy)
    LinearLayout rainHeavy;

    @BindView(R.id.legend_extreme)
    LinearLayout rainExtreme;

    /**
     * The wind legend rows, in the same band order as listLPA to listTYSTY.
     */
    @BindView(R.id.legend_wind_lpa)
    LinearLayout windLPA;

    @BindView(R.id.legend_wind_td)
    LinearLayout windTD;

    @BindView(R.id.legend_wind_ts)
    LinearLayout windTS;

    @BindView(R.id.legend_wind_sts)
    LinearLayout windSTS;

    @BindView(R.id.legend_wind_ty_sty)
    LinearLayout windTYSTY;

    /**
     * The four temperature legend rows, in the same order as listCold to listVeryHot.
     */
    @BindView(R.id.legend_temp_cold)
    LinearLayout tempCold;

    @BindView(R.id.legend_temp_normal)
    LinearLayout tempNormal;

    @BindView(R.id.legend_temp_hot)
    LinearLayout tempHot;

    @BindView(R.id.legend_temp_very_hot)
    LinearLayout tempVeryHot;

    /**
     * Created in onActivityCreated. buildBottomSheet replaces its content on each mode change, and
     * it is dismissed after a legend pick and in onDestroyView.
     */
    private BottomSheetDialog legendsDialog;
    /**
     * The most recent load, or null before the first one. onPause cancels it while it is
     * unfinished, and onResume starts a new load when it finds it cancelled.
     */
    private AsyncTask<Void, Void, Void> getStationsTask;
    private Unbinder unbinder;
    private SupportMapFragment mapFragment;
    /**
     * Null until onMapReady. populatePins draws nothing while it is null.
     */
    private GoogleMap mMap;
    /**
     * Created on the first marker tap after pins are drawn, then only shown or hidden.
     * populatePins sets it back to null because mMap.clear() has removed the overlay from the map.
     */
    private TileOverlay mMapTileOverlay;
    /**
     * The last tapped marker, or null before any tap. restoreMarkerSize and enlargeMarkerIcon read
     * it inside a NullPointerException catch, so a null here only logs a stack trace.
     */
    private Marker mSelectedMarker;
    private ArrayList<Station> stations;

    /**
     * -1 means no pins have been drawn yet. populatePins sets it to 0, 1 or 2 after drawing and
     * skips the redraw when asked for the mode it already holds, so the -1 start makes the first
     * populatePins(0) draw.
     */
    private int currentMode = -1;

    /**
     * The rain band lists grouped in band order. changeMarkerAlpha fills it the first time it runs
     * in rain mode and adds nothing while it is non-empty.
     */
    private List<List<Marker>> rainMarkers = new ArrayList<>();
    /**
     * Rain bands used by populatePins and the helpers: drizzle from 0.1 up to but not including 1,
     * light from 1 below 5, moderate from 5 below 10, heavy from 10 below 20, and extreme from 20
     * up. A station with rain under 0.1, such as 0.0, gets no marker in rain mode.
     */
    private List<Marker> listDrizzle = new ArrayList<>();
    private List<Marker> listLight = new ArrayList<>();
    private List<Marker> listModerate = new ArrayList<>();
    private List<Marker> listHeavy = new ArrayList<>();
    private List<Marker> listExtreme = new ArrayList<>();

    /**
     * Filled once by changeMarkerAlpha in wind mode, in the same way as rainMarkers.
     */
    private List<List<Marker>> windMarkers = new ArrayList<>();
    /**
     * Wind bands: 31 below 45, 45 below 62, 62 below 89, 89 below 118, and 118 up. A station with
     * wind under 31, for example 20, gets no marker in wind mode.
     */
    private List<Marker> listLPA = new ArrayList<>();
    private List<Marker> listTD = new ArrayList<>();
    private List<Marker> listTS = new ArrayList<>();
    private List<Marker> listSTS = new ArrayList<>();
    private List<Marker> listTYSTY = new ArrayList<>();

    /**
     * Filled once by changeMarkerAlpha in temperature mode; it has four bands, not five.
     */
    private List<List<Marker>> tempMarkers = new ArrayList<>();
    /**
     * Temperature bands: under 21, 21 below 29, 29 below 36, and 36 up. Because the lowest band is
     * open-ended, every station gets a marker in this mode.
     */
    private List<Marker> listCold = new ArrayList<>();
    private List<Marker> listNormalTemp = new ArrayList<>();
    private List<Marker> listHot = new ArrayList<>();
    private List<Marker> listVeryHot = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The fragment system attaches the returned view itself, so attachToRoot must stay false.
        View view = inflater.inflate(R.layout.fragment_map, container, false /* attachToRoot */);
        // Fills the @BindView fields and wires the @OnClick methods. The Unbinder is kept so that
        // onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);

        // The map is a child fragment declared in fragment_map. getMapAsync answers later through
        // onMapReady, and that callback, not this method, starts the first load.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getStations checks the network again, so with no connection a tap simply keeps
                // the empty view showing.
                getStations();
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The status bar height is taken as 24 dp converted to pixels; with density 2.0 this gives
        // 48 px and with 3.0 it gives 72 px. The cast drops any fraction.
        int statusBarHeight = (int) (24 * getResources().getDisplayMetrics().density);
        bgStatus.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));

        // The bottom sheet needs the activity as its context. buildBottomSheet, onLegendsClick and
        // onLegendClick all assume this dialog already exists.
        legendsDialog = new BottomSheetDialog(getActivity());

    }

    @Override
    public void onResume() {
        super.onResume();
        // A load cancelled by onPause before it finished starts again.
        if (getStationsTask != null && getStationsTask.isCancelled()) {
            // getStations checks the network again, so a resume while offline shows the empty view
            // instead of restarting the task.
            getStations();
        }
    }

    @Override
    public void onPause() {
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so no result reaches
        // the fragment after it pauses. Only an unfinished task is cancelled, and onResume starts
        // it again.
        if (getStationsTask != null && getStationsTask.getStatus() != AsyncTask.Status.FINISHED) {
            // Passing true allows the thread running doInBackground to be interrupted during the
            // network call.
            getStationsTask.cancel(true);
        }
        super.onPause();
    }


    @SuppressLint("RestrictedApi")
    private void getStations() {
        // Without network the empty view with its try-again button is shown and no task is
        // created, so getStationsTask keeps whatever value it had before.
        if (!NetUtils.hasInternetAccess(getActivity())) {
            showEmpty();
            return;
        }

        // The cast requires the host to be a MainActivity and throws a ClassCastException
        // otherwise. The task holds both references only weakly.
        getStationsTask = new GetStationsTask((MainActivity) getActivity(), this);
        // The task takes Void parameters and ignores them, so the three nulls only fill the
        // varargs.
        getStationsTask.execute(null, null, null);
    }

    /**
     * Set the stations and show them as rain pins on the map
     *
     * @param stations list of stations
     */

    @SuppressLint("RestrictedApi")
    public void setStations(ArrayList<Station> stations) {
        // Each band list is given a new empty list so that markers from an earlier load are not
        // counted with those drawn for this one.
        listDrizzle = new ArrayList<>();
        listLight = new ArrayList<>();
        listModerate = new ArrayList<>();
        listHeavy = new ArrayList<>();
        listExtreme = new ArrayList<>();
        listLPA = new ArrayList<>();
        listTD = new ArrayList<>();
        listTS = new ArrayList<>();
        listSTS = new ArrayList<>();
        listTYSTY = new ArrayList<>();
        listCold = new ArrayList<>();
        listNormalTemp = new ArrayList<>();
        listHot = new ArrayList<>();
        listVeryHot = new ArrayList<>();

        this.stations = stations;

        // The forecast_map format receives the mode label and the forecast hour from DateUtils;
        // each mode handler repeats this call with its own label.
        txtForecast.setText(String.format(getString(R.string.forecast_map), "Past Hour Rain", DateUtils.getForecastHour()));
        // Builds the legend sheet before drawing. populatePins(0) only draws when currentMode is
        // not already 0, and it then calls onLegendClick, which dismisses the sheet built here.
        buildBottomSheet(0);
        populatePins(0);

        // These cards appear only after data has loaded, and the rain button is checked to match
        // the mode just drawn.
        forecastView.setVisibility(View.VISIBLE);
        rainLegends.setVisibility(View.VISIBLE);
        modesView.setVisibility(View.VISIBLE);
        btnModeRain.setChecked(true);
    }

    /**
     * The null checks are needed because the task's callbacks can run after onDestroyView, by
     * which time unbind has set the bound fields to null.
     */
    private void showEmpty() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }

        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Called from the task's onPreExecute. Like showEmpty, it tolerates views that have already
     * been unbound.
     */
    private void showLoading() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by GetStationsTask only when the load returned at least one station, and just before
     * setStations.
     */
    private void showContent() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An open legend sheet would outlive its activity, for example on rotation.
        legendsDialog.dismiss();
        // After this call the bound view fields are null, which is why the show methods check each
        // view before using it.
        unbinder.unbind();
    }

    @Optional
    @OnClick({R.id.card_rain_legend, R.id.card_wind_legend, R.id.card_temp_legend})
    public void onLegendsClick(View v) {
        legendsDialog.show();
    }

    /**
     * The order matters here: populatePins changes currentMode, and only then does restoreMap run,
     * so its alpha and icon resets apply to the bands of the newly selected mode.
     */
    @OnClick(R.id.btn_mode_rain)
    @SuppressLint("RestrictedApi")
    public void onRainModeSelected(View v) {
        btnModeRain.setChecked(true);
        btnModeWind.setChecked(false);
        btnModeTemp.setChecked(false);

        // The label and the legend sheet are set every time, even when rain is already the current
        // mode and populatePins leaves the pins unchanged.
        txtForecast.setText(String.format(getString(R.string.forecast_map), "Past Hour Rain", DateUtils.getForecastHour()));
        buildBottomSheet(0);
        populatePins(0);

        // Clears any selection, hides the overlay and animates the camera back to CENTER.
        restoreMap();

        rainLegends.setVisibility(View.VISIBLE);
        windLegends.setVisibility(View.GONE);
        tempLegends.setVisibility(View.GONE);
    }

    /**
     * Follows the same steps as onRainModeSelected, with mode 1 and the wind legend card.
     */
    @OnClick(R.id.btn_mode_wind)
    @SuppressLint("RestrictedApi")
    public void onWindModeSelected(View v) {
        btnModeRain.setChecked(false);
        btnModeWind.setChecked(true);
        btnModeTemp.setChecked(false);

        txtForecast.setText(String.format(getString(R.string.forecast_map), "Wind Gust", DateUtils.getForecastHour()));
        buildBottomSheet(1);
        populatePins(1);

        restoreMap();

        rainLegends.setVisibility(View.GONE);
        windLegends.setVisibility(View.VISIBLE);
        tempLegends.setVisibility(View.GONE);
    }

    /**
     * Follows the same steps as onRainModeSelected, with mode 2 and the temperature legend card.
     */
    @OnClick(R.id.btn_mode_temp)
    @SuppressLint("RestrictedApi")
    public void onTempModeSelected(View v) {
        btnModeRain.setChecked(false);
        btnModeWind.setChecked(false);
        btnModeTemp.setChecked(true);

        txtForecast.setText(String.format(getString(R.string.forecast_map), "Temperature", DateUtils.getForecastHour()));
        buildBottomSheet(2);
        populatePins(2);

        restoreMap();

        rainLegends.setVisibility(View.GONE);
        windLegends.setVisibility(View.GONE);
        tempLegends.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the legend sheet for the given mode; any mode other than 0, 1 or 2 leaves the sheet
     * as it was. Row i gets images[i], title[i] and subTitle[i], with row 0 using the
     * ic_legend_all icon. The loop runs over title.length, so the image array and the subtitle
     * array must have at least as many entries as the title array, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    private void buildBottomSheet(int mode) {
        if (mode == 0) {
            int images[] = {R.drawable.ic_legend_all, R.drawable.ic_legend_cyan,
                    R.drawable.ic_legend_yellow, R.drawable.ic_legend_orange,
                    R.drawable.ic_legend_red, R.drawable.ic_legend_purple};
            String title[] = getResources().getStringArray(R.array.map_rain_legends);
            String subTitle[] = getResources().getStringArray(R.array.map_rain_legends_desc);

            List<Integer> listImages = new ArrayList<>();
            List<String> listTitle = new ArrayList<>();
            List<String> listSubTitle = new ArrayList<>();

            for (int i = 0; i < title.length; i++) {
                listImages.add(images[i]);
                listTitle.add(title[i]);
                listSubTitle.add(subTitle[i]);
            }

            LegendsAdapter legendAdapter = new LegendsAdapter(listImages, listTitle, listSubTitle);
            // Legend taps return to onLegendClick, which treats which values 1 to 5 as the bands
            // in the order listed here and every other value as all bands.
            legendAdapter.setOnLegendClickListener(this);

            // A new content view is inflated on each call and replaces the previous one in the
            // same dialog. Because it is inflated with no parent, layout params on the layout's
            // root are not applied.
            View contentView = getActivity().getLayoutInflater().inflate(R.layout.bottom_legends_dialog, null);
            RecyclerView legendList = (RecyclerView) contentView.findViewById(R.id.list);
            legendList.setLayoutManager(new LinearLayoutManager(getActivity()));
            legendList.setAdapter(legendAdapter);

            legendsDialog.setContentView(contentView);
        } else if (mode == 1) {
            // Wind mode uses the same six icons as rain mode, paired with the wind string arrays.
            int images[] = {R.drawable.ic_legend_all, R.drawable.ic_legend_cyan,
                    R.drawable.ic_legend_yellow, R.drawable.ic_legend_orange,
                    R.drawable.ic_legend_red, R.drawable.ic_legend_purple};
            String title[] = getResources().getStringArray(R.array.map_wind_legends);
            String subTitle[] = getResources().getStringArray(R.array.map_wind_legends_desc);

            List<Integer> listImages = new ArrayList<>();
            List<String> listTitle = new ArrayList<>();
            List<String> listSubTitle = new ArrayList<>();

            for (int i = 0; i < title.length; i++) {
                listImages.add(images[i]);
                listTitle.add(title[i]);
                listSubTitle.add(subTitle[i]);
            }

            LegendsAdapter legendAdapter = new LegendsAdapter(listImages, listTitle, listSubTitle);
            legendAdapter.setOnLegendClickListener(this);

            View contentView = getActivity().getLayoutInflater().inflate(R.layout.bottom_legends_dialog, null);
            RecyclerView legendList = (RecyclerView) contentView.findViewById(R.id.list);
            legendList.setLayoutManager(new LinearLayoutManager(getActivity()));
            legendList.setAdapter(legendAdapter);

            legendsDialog.setContentView(contentView);
        } else if (mode == 2) {
            // Temperature mode has five entries, the all row plus four bands, and uses green in
            // place of yellow to match ic_marker_green in populatePins.
            int images[] = {R.drawable.ic_legend_all, R.drawable.ic_legend_cyan,
                    R.drawable.ic_legend_green, R.drawable.ic_legend_orange,
                    R.drawable.ic_legend_red};
            String title[] = getResources().getStringArray(R.array.map_temp_legends);
            String subTitle[] = getResources().getStringArray(R.array.map_temp_legends_desc);

            List<Integer> listImages = new ArrayList<>();
            List<String> listTitle = new ArrayList<>();
            List<String> listSubTitle = new ArrayList<>();

            for (int i = 0; i < title.length; i++) {
                listImages.add(images[i]);
                listTitle.add(title[i]);
                listSubTitle.add(subTitle[i]);
            }

            LegendsAdapter legendAdapter = new LegendsAdapter(listImages, listTitle, listSubTitle);
            legendAdapter.setOnLegendClickListener(this);

            View contentView = getActivity().getLayoutInflater().inflate(R.layout.bottom_legends_dialog, null);
            RecyclerView legendList = (RecyclerView) contentView.findViewById(R.id.list);
            legendList.setLayoutManager(new LinearLayoutManager(getActivity()));
            legendList.setAdapter(legendAdapter);

            legendsDialog.setContentView(contentView);
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onMapReady(GoogleMap googleMap) {
        // All marker and camera code goes through mMap, and populatePins draws nothing until this
        // assignment has run.
        mMap = googleMap;
        // The initial view uses moveCamera so it jumps without animation; restoreMap later
        // animates back to the same place and zoom.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(CENTER, 5.5f));
        mMap.setOnMarkerClickListener(this);
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map clears the current selection and overlay and resets the
                // camera.
                restoreMap();
            }
        });

        // Loading starts only once the map exists, because setStations draws pins right away and
        // populatePins does nothing while mMap is null.
        getStations();
    }

    /**
     * Restore map to its default state
     */
    private void restoreMap() {
        markerDetails.setVisibility(View.GONE);

        // The overlay is hidden rather than removed, so the next marker tap only has to show it
        // again.
        if (mMapTileOverlay != null) mMapTileOverlay.setVisible(false);
        // The selected marker gets its normal-size icon back and every marker becomes fully opaque
        // again. mSelectedMarker is not cleared, so a later restoreMarkerSize resets the same
        // marker once more.
        restoreMarkerSize();
        changeMarkerAlpha(null);
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(CENTER, 5.5f));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        //RESTORE PREVIOUS SELECTED MARKER
        restoreMarkerSize();

        mSelectedMarker = marker;
        // populatePins stores the station as each marker's tag, so getTag returns that Station.
        Station station = (Station) mSelectedMarker.getTag();

        if (station == null || station.getStation() == null) {
            // Returning true consumes the tap even when there is no station data, so the map shows
            // no info window and does not move for an untagged marker.
            return true;
        }

        txtPlace.setText(station.getStation().getName());
        txtCondition.setText(getCondition(station));
        txtConditionDesc.setText(getConditionDesc(station));

        if (currentMode == 0) {
            // formatNumber rounds the value to at most one decimal; for example, a rain value of
            // 12.34 is shown through rain_intensity_value as "12.3".
            txtConditionValue.setText(String.format(getString(R.string.rain_intensity_value), formatNumber(station.getRain())));
        } else if (currentMode == 1) {
            txtConditionValue.setText(String.format(getString(R.string.wind_intensity_value), formatNumber(station.getWind())));
        } else if (currentMode == 2) {
            txtConditionValue.setText(String.format(getString(R.string.temp_intensity_value), formatNumber(station.getTemperature())));
        }

        // The overlay is built on the first tap after the pins are drawn (clear() removes it) and
        // afterwards only shown or hidden. restoreMap hides it.
        if (mMapTileOverlay != null) {
            mMapTileOverlay.setVisible(true);
        } else {
            // Create a tile provider, which generates and returns tiles.
            TileProvider tileProvider = new TileProvider() {
                @Override
                public Tile getTile(int x, int y, int zoom) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_tile_overlay);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    return new Tile(256, 256, stream.toByteArray());
                }
            };

            // Create an instance of TileOverlay to add as an overlay to one map.
            mMapTileOverlay = mMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider).transparency(0.5f));
        }

        // Fades every other marker of the current mode to 0.25 alpha and then swaps the selected
        // marker's icon for its _100 variant.
        changeMarkerAlpha(marker);
        enlargeMarkerIcon();
        markerDetails.setVisibility(View.VISIBLE);

        // The camera never zooms out on a tap: a current zoom of 5.5 becomes 7, while a zoom of 9
        // stays 9.
        float zoom = mMap.getCameraPosition().zoom < 7 ? 7 : mMap.getCameraPosition().zoom;
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), zoom));

        // The event is consumed; the camera was already moved above.
        return true;
    }

    /**
     * Restore the selected marker to its default icon
     */
    private void restoreMarkerSize() {
        // The NullPointerException catch handles a null mSelectedMarker before the first tap, as
        // well as a marker whose tag is null.
        try {

            Station station = (Station) mSelectedMarker.getTag();
            // A marker drawn in a given mode always falls inside one of that mode's bands; a value
            // outside every band, such as rain 0.05, leaves the icon unchanged. For example, rain
            // 7.5 falls in the 5 to 10 band and gets the orange icon.
            if (currentMode == 0) {
                if (station.getRain() >= .1 && station.getRain() < 1) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_cyan));
                } else if (station.getRain() >= 1 && station.getRain() < 5) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_yellow));
                } else if (station.getRain() >= 5 && station.getRain() < 10) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_orange));
                } else if (station.getRain() >= 10 && station.getRain() < 20) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_red));
                } else if (station.getRain() >= 20) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_purple));
                }
            } else if (currentMode == 1) {
                if (station.getWind() >= 31 && station.getWind() < 45) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_cyan));
                } else if (station.getWind() >= 45 && station.getWind() < 62) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_yellow));
                } else if (station.getWind() >= 62 && station.getWind() < 89) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_orange));
                } else if (station.getWind() >= 89 && station.getWind() < 118) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_red));
                } else if (station.getWind() >= 118) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_purple));
                }
            } else if (currentMode == 2) {
                // Temperatures 21, 29 and 36 each belong to the higher band because the lower
                // bounds are inclusive; for example, 29.0 gives orange.
                if (station.getTemperature() < 21) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_cyan));
                } else if (station.getTemperature() >= 21 && station.getTemperature() < 29) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_green));
                } else if (station.getTemperature() >= 29 && station.getTemperature() < 36) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_orange));
                } else if (station.getTemperature() >= 36) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_red));
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Enlarge the selected marker icon
     */
    private void enlargeMarkerIcon() {
        // Follows the same band checks as restoreMarkerSize but selects the _100 icons. Any change
        // to a threshold has to be made in both methods.
        Station station;
        try {
            station = (Station) mSelectedMarker.getTag();
            if (currentMode == 0) {
                if (station.getRain() >= .1 && station.getRain() < 1) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_cyan_100));
                } else if (station.getRain() >= 1 && station.getRain() < 5) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_yellow_100));
                } else if (station.getRain() >= 5 && station.getRain() < 10) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_orange_100));
                } else if (station.getRain() >= 10 && station.getRain() < 20) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_red_100));
                } else if (station.getRain() >= 20) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_purple_100));
                }
            } else if (currentMode == 1) {
                if (station.getWind() >= 31 && station.getWind() < 45) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_cyan_100));
                } else if (station.getWind() >= 45 && station.getWind() < 62) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_yellow_100));
                } else if (station.getWind() >= 62 && station.getWind() < 89) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_orange_100));
                } else if (station.getWind() >= 89 && station.getWind() < 118) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_red_100));
                } else if (station.getWind() >= 118) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_purple_100));
                }
            } else if (currentMode == 2) {
                if (station.getTemperature() < 21) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_cyan_100));
                } else if (station.getTemperature() >= 21 && station.getTemperature() < 29) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_green_100));
                } else if (station.getTemperature() >= 29 && station.getTemperature() < 36) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_orange_100));
                } else if (station.getTemperature() >= 36) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_red_100));
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Change all unselected marker alpha
     *
     * @param marker selected marker, or null to make all markers opaque
     */
    private void changeMarkerAlpha(@Nullable Marker marker) {
        // Applies only to the band lists of currentMode; the visibility set by a legend filter is
        // left unchanged and only alpha changes.
        if (currentMode == 0) {
            // The band lists are grouped the first time this mode is used and reused on later
            // calls.
            if (rainMarkers.size() == 0) {
                rainMarkers.add(listDrizzle);
                rainMarkers.add(listLight);
                rainMarkers.add(listModerate);
                rainMarkers.add(listHeavy);
                rainMarkers.add(listExtreme);
            }


            for (List<Marker> band : rainMarkers) {
                for (Marker other : band) {
                    if (marker != null) {
                        // Markers are compared by getId rather than by reference. With marker
                        // null, every marker gets alpha 1.
                        if (!other.getId().equals(marker.getId())) other.setAlpha(.25f);
                        else other.setAlpha(1f);
                    } else {
                        other.setAlpha(1f);
                    }
                }
            }
        } else if (currentMode == 1) {
            if (windMarkers.size() == 0) {
                windMarkers.add(listLPA);
                windMarkers.add(listTD);
                windMarkers.add(listTS);
                windMarkers.add(listSTS);
                windMarkers.add(listTYSTY);
            }

            for (List<Marker> band : windMarkers) {
                for (Marker other : band) {
                    if (marker != null) {
                        if (!other.getId().equals(marker.getId())) other.setAlpha(.25f);
                        else other.setAlpha(1f);
                    } else {
                        other.setAlpha(1f);
                    }
                }
            }
        } else if (currentMode == 2) {
            if (tempMarkers.size() == 0) {
                tempMarkers.add(listCold);
                tempMarkers.add(listNormalTemp);
                tempMarkers.add(listHot);
                tempMarkers.add(listVeryHot);
            }

            for (List<Marker> band : tempMarkers) {
                for (Marker other : band) {
                    if (marker != null) {
                        if (!other.getId().equals(marker.getId())) other.setAlpha(.25f);
                        else other.setAlpha(1f);
                    } else {
                        other.setAlpha(1f);
                    }
                }
            }
        }
    }

    /**
     * Place pins on the map
     *
     * @param mode mode of current layer
     */
    private void populatePins(int mode) {
        // Draws only when the map is ready, stations have been loaded and the requested mode
        // differs from the one shown. For example, populatePins(0) called while currentMode is 0
        // does nothing, and so does a call made before onMapReady.
        if (mMap != null && stations != null && currentMode != mode) {
            if (mode == 0) {
                // clear() removes every marker and tile overlay from the map, which is why
                // mMapTileOverlay is set to null after drawing.
                mMap.clear();
                for (Station station : stations) {
                    // Each marker is placed at the station's latitude and longitude, tagged with
                    // its Station and added to the list of its band; the else-if chain ensures a
                    // station joins at most one band.
                    if (station.getRain() >= 0.1 && station.getRain() < 1) {
                        final Marker marker = mMap.addMarker(new MarkerOptions().position(
                                new LatLng(station.getStation().getLat(), station.getStation().getLon())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_cyan)));
                        marker.setTag(station);
                        listDrizzle.add(marker);
                    } else if (station.getRain() >= 1 && station.getRain() < 5) {
                        final Marker marker = mMap.addMarker(new MarkerOptions().position(
                                new LatLng(station.getStation().getLat(), station.getStation().getLon())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_yellow)));
                        marker.setTag(station);
                        listLight.add(marker);
                    } else if (station.getRain() >= 5 && station.getRain() < 10) {
                        final Marker marker = mMap.addMarker(new MarkerOptions().position(
                                new LatLng(station.getStation().getLat(), station.getStation().getLon())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_orange)));
                        marker.setTag(station);
                        listModerate.add(marker);
                    } else if (station.getRain() >= 10 && station.getRain() < 20) {
                        final Marker marker = mMap.addMarker(new MarkerOptions().position(
                                new LatLng(station.getStation().getLat(), station.getStation().getLon())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_red)));
                        marker.setTag(station);
                        listHeavy.add(marker);
                    } else if (station.getRain() >= 20) {
                        final Marker marker = mMap.addMarker(new MarkerOptions().position(
                                new LatLng(station.getStation().getLat(), station.getStation().getLon())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_purple)));
                        marker.setTag(station);
                        listExtreme.add(marker);
                    }
                }
            } else if (mode == 1) {
                mMap.clear();
                for (Station station : stations) {
                    // Stations with wind under 31 are skipped, so wind mode can show fewer pins
                    // than temperature mode.
                    if (station.getWind() >= 31 && station.getWind() < 45) {
                        Marker marker = mMap.addMarker(new MarkerOptions().position(
                                new LatLng(station.getStation().getLat(), station.getStation().getLon())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_cyan)));
                        marker.setTag(station);
                        listLPA.add(marker);
                    } else if (station.getWind() >= 45 && station.getWind() < 62) {
                        Marker marker = mMap.addMarker(new MarkerOptions().position(
                                new LatLng(station.getStation().getLat(), station.getStation().getLon())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_yellow)));
                        marker.setTag(station);
                        listTD.add(marker);
                    } else if (station.getWind() >= 62 && station.getWind() < 89) {
                        Marker marker = mMap.addMarker(new MarkerOptions().position(
                                new LatLng(station.getStation().getLat(), station.getStation().getLon())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_orange)));
                        marker.setTag(station);
                        listTS.add(marker);
                    } else if (station.getWind() >= 89 && station.getWind() < 118) {
                        Marker marker = mMap.addMarker(new MarkerOptions().position(
                                new LatLng(station.getStation().getLat(), station.getStation().getLon())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_red)));
                        marker.setTag(station);
                        listSTS.add(marker);
                    } else if (station.getWind() >= 118) {
                        Marker marker = mMap.addMarker(new MarkerOptions().position(
                                new LatLng(station.getStation().getLat(), station.getStation().getLon())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_purple)));
                        marker.setTag(station);
                        listTYSTY.add(marker);
                    }
                }
            } else if (mode == 2) {
                mMap.clear();
                for (Station station : stations) {
                    // Every value under 21, negatives included, goes to listCold, as in the other
                    // methods that share these bands.
                    if (station.getTemperature() < 21) {
                        Marker marker = mMap.addMarker(new MarkerOptions().position(
                                new LatLng(station.getStation().getLat(), station.getStation().getLon())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_cyan)));
                        marker.setTag(station);
                        listCold.add(marker);
                    } else if (station.getTemperature() >= 21 && station.getTemperature() < 29) {
                        Marker marker = mMap.addMarker(new MarkerOptions().position(
                                new LatLng(station.getStation().getLat(), station.getStation().getLon())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_green)));
                        marker.setTag(station);
                        listNormalTemp.add(marker);
                    } else if (station.getTemperature() >= 29 && station.getTemperature() < 36) {
                        Marker marker = mMap.addMarker(new MarkerOptions().position(
                                new LatLng(station.getStation().getLat(), station.getStation().getLon())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_orange)));
                        marker.setTag(station);
                        listHot.add(marker);
                    } else if (station.getTemperature() >= 36) {
                        Marker marker = mMap.addMarker(new MarkerOptions().position(
                                new LatLng(station.getStation().getLat(), station.getStation().getLon())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_red)));
                        marker.setTag(station);
                        listVeryHot.add(marker);
                    }
                }
            }

            mMapTileOverlay = null;
            // currentMode is updated only after drawing, so that onLegendClick and the other
            // helpers read the bands of the new mode.
            currentMode = mode;
            // The redrawn pins are all shown, so no legend row of this mode stays faded.
            onLegendClick(null, 0);

        }

    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onLegendClick(View view, int which) {
        // Resetting the map first ensures that no enlarged or faded marker remains after the
        // visible bands change.
        restoreMap();

        // One drawable is shared as the foreground of every greyed row, while a null foreground
        // marks the chosen row, or all rows in the default case. For example, which = 3 in rain
        // mode clears the moderate row, shows listModerate and hides and greys the other four
        // bands.
        ColorDrawable grey = new ColorDrawable(Color.parseColor("#EEFFFFFF"));

        if (currentMode == 0) {
            switch (which) {
                case 1:
                    rainDrizzle.setForeground(null);
                    rainLight.setForeground(grey);
                    rainModerate.setForeground(grey);
                    rainHeavy.setForeground(grey);
                    rainExtreme.setForeground(grey);

                    showMarkers(listDrizzle);
                    hideMarkers(listLight);
                    hideMarkers(listModerate);
                    hideMarkers(listHeavy);
                    hideMarkers(listExtreme);
                    break;
                case 2:
                    rainDrizzle.setForeground(grey);
                    rainLight.setForeground(null);
                    rainModerate.setForeground(grey);
                    rainHeavy.setForeground(grey);
                    rainExtreme.setForeground(grey);

                    showMarkers(listLight);
                    hideMarkers(listDrizzle);
                    hideMarkers(listModerate);
                    hideMarkers(listHeavy);
                    hideMarkers(listExtreme);
                    break;
                case 3:
                    rainDrizzle.setForeground(grey);
                    rainLight.setForeground(grey);
                    rainModerate.setForeground(null);
                    rainHeavy.setForeground(grey);
                    rainExtreme.setForeground(grey);

                    showMarkers(listModerate);
                    hideMarkers(listDrizzle);
                    hideMarkers(listLight);
                    hideMarkers(listHeavy);
                    hideMarkers(listExtreme);
                    break;
                case 4:
                    rainDrizzle.setForeground(grey);
                    rainLight.setForeground(grey);
                    rainModerate.setForeground(grey);
                    rainHeavy.setForeground(null);
                    rainExtreme.setForeground(grey);

                    showMarkers(listHeavy);
                    hideMarkers(listDrizzle);
                    hideMarkers(listLight);
                    hideMarkers(listModerate);
                    hideMarkers(listExtreme);
                    break;
                case 5:
                    rainDrizzle.setForeground(grey);
                    rainLight.setForeground(grey);
                    rainModerate.setForeground(grey);
                    rainHeavy.setForeground(grey);
                    rainExtreme.setForeground(null);

                    showMarkers(listExtreme);
                    hideMarkers(listDrizzle);
                    hideMarkers(listLight);
                    hideMarkers(listModerate);
                    hideMarkers(listHeavy);
                    break;
                // Any which value outside 1 to 5, including the 0 passed by populatePins, clears
                // every row and shows every rain marker.
                default:
                    rainDrizzle.setForeground(null);
                    rainLight.setForeground(null);
                    rainModerate.setForeground(null);
                    rainHeavy.setForeground(null);
                    rainExtreme.setForeground(null);

                    showMarkers(listDrizzle);
                    showMarkers(listLight);
                    showMarkers(listModerate);
                    showMarkers(listHeavy);
                    showMarkers(listExtreme);
                    break;
            }
        } else if (currentMode == 1) {
            switch (which) {
                case 1:
                    windLPA.setForeground(null);
                    windTD.setForeground(grey);
                    windTS.setForeground(grey);
                    windSTS.setForeground(grey);
                    windTYSTY.setForeground(grey);

                    showMarkers(listLPA);
                    hideMarkers(listTD);
                    hideMarkers(listTS);
                    hideMarkers(listSTS);
                    hideMarkers(listTYSTY);
                    break;
                case 2:
                    windLPA.setForeground(grey);
                    windTD.setForeground(null);
                    windTS.setForeground(grey);
                    windSTS.setForeground(grey);
                    windTYSTY.setForeground(grey);

                    showMarkers(listTD);
                    hideMarkers(listLPA);
                    hideMarkers(listTS);
                    hideMarkers(listSTS);
                    hideMarkers(listTYSTY);
                    break;
                case 3:
                    windLPA.setForeground(grey);
                    windTD.setForeground(grey);
                    windTS.setForeground(null);
                    windSTS.setForeground(grey);
                    windTYSTY.setForeground(grey);

                    showMarkers(listTS);
                    hideMarkers(listLPA);
                    hideMarkers(listTD);
                    hideMarkers(listSTS);
                    hideMarkers(listTYSTY);
                    break;
                case 4:
                    windLPA.setForeground(grey);
                    windTD.setForeground(grey);
                    windTS.setForeground(grey);
                    windSTS.setForeground(null);
                    windTYSTY.setForeground(grey);

                    showMarkers(listSTS);
                    hideMarkers(listLPA);
                    hideMarkers(listTD);
                    hideMarkers(listTS);
                    hideMarkers(listTYSTY);
                    break;
                case 5:
                    windLPA.setForeground(grey);
                    windTD.setForeground(grey);
                    windTS.setForeground(grey);
                    windSTS.setForeground(grey);
                    windTYSTY.setForeground(null);

                    showMarkers(listTYSTY);
                    hideMarkers(listLPA);
                    hideMarkers(listTD);
                    hideMarkers(listTS);
                    hideMarkers(listSTS);
                    break;
                default:
                    windLPA.setForeground(null);
                    windTD.setForeground(null);
                    windTS.setForeground(null);
                    windSTS.setForeground(null);
                    windTYSTY.setForeground(null);

                    showMarkers(listLPA);
                    showMarkers(listTD);
                    showMarkers(listTS);
                    showMarkers(listSTS);
                    showMarkers(listTYSTY);
                    break;
            }
        } else if (currentMode == 2) {
            switch (which) {
                case 1:
                    tempCold.setForeground(null);
                    tempNormal.setForeground(grey);
                    tempHot.setForeground(grey);
                    tempVeryHot.setForeground(grey);

                    showMarkers(listCold);
                    hideMarkers(listNormalTemp);
                    hideMarkers(listHot);
                    hideMarkers(listVeryHot);
                    break;
                case 2:
                    tempCold.setForeground(grey);
                    tempNormal.setForeground(null);
                    tempHot.setForeground(grey);
                    tempVeryHot.setForeground(grey);

                    showMarkers(listNormalTemp);
                    hideMarkers(listCold);
                    hideMarkers(listHot);
                    hideMarkers(listVeryHot);
                    break;
                case 3:
                    tempCold.setForeground(grey);
                    tempNormal.setForeground(grey);
                    tempHot.setForeground(null);
                    tempVeryHot.setForeground(grey);

                    showMarkers(listHot);
                    hideMarkers(listNormalTemp);
                    hideMarkers(listCold);
                    hideMarkers(listVeryHot);
                    break;
                case 4:
                    tempCold.setForeground(grey);
                    tempNormal.setForeground(grey);
                    tempHot.setForeground(grey);
                    tempVeryHot.setForeground(null);

                    showMarkers(listVeryHot);
                    hideMarkers(listNormalTemp);
                    hideMarkers(listHot);
                    hideMarkers(listCold);
                    break;
                // Temperature has only four bands, so a which value of 5 falls through to here and
                // shows all bands.
                default:
                    tempCold.setForeground(null);
                    tempNormal.setForeground(null);
                    tempHot.setForeground(null);
                    tempVeryHot.setForeground(null);

                    showMarkers(listCold);
                    showMarkers(listNormalTemp);
                    showMarkers(listHot);
                    showMarkers(listVeryHot);
                    break;
            }

        }

        // Also runs when populatePins calls this method with a null view, at which point the sheet
        // may not be open.
        legendsDialog.dismiss();


    }

    /**
     * Changes only visibility; alpha from changeMarkerAlpha is left as it is.
     */
    private void showMarkers(List<Marker> markers) {
        for (Marker marker : markers) {
            marker.setVisible(true);
        }
    }

    private void hideMarkers(List<Marker> markers) {
        for (Marker marker : markers) {
            marker.setVisible(false);
        }
    }

    /**
     * The pattern groups thousands and keeps at most one decimal, using DecimalFormat's default
     * half-even rounding: 1234.56 becomes "1,234.6" and 12.0 becomes "12".
     */
    private String formatNumber(double number) {
        DecimalFormat df = new DecimalFormat("#,###.#");
        return df.format(number);
    }

    /**
     * Returns "" when the value falls in no band, for example rain below 0.1, wind below 31, or
     * currentMode still at -1.
     */
    private String getCondition(Station station) {
        // The labels follow the same thresholds as populatePins; for example, wind 70 lies between
        // 62 and 89 and gives "TS Strength".
        if (currentMode == 0) {
            if (station.getRain() >= .1 && station.getRain() < 1) {
                return "Drizzle";
            } else if (station.getRain() >= 1 && station.getRain() < 5) {
                return "Light Rain";
            } else if (station.getRain() >= 5 && station.getRain() < 10) {
                return "Moderate Rain";
            } else if (station.getRain() >= 10 && station.getRain() < 20) {
                return "Heavy Rain";
            } else if (station.getRain() >= 20) {
                return "Extreme Rain";
            }
        } else if (currentMode == 1) {
            if (station.getWind() >= 31 && station.getWind() < 45) {
                return "LPA Strength";
            } else if (station.getWind() >= 45 && station.getWind() < 62) {
                return "TD Strength";
            } else if (station.getWind() >= 62 && station.getWind() < 89) {
                return "TS Strength";
            } else if (station.getWind() >= 89 && station.getWind() < 118) {
                return "STS Strength";
            } else if (station.getWind() >= 118) {
                return "TY to STY Strength";
            }
        } else if (currentMode == 2) {
            if (station.getTemperature() < 21) {
                return "Cold";
            } else if (station.getTemperature() >= 21 && station.getTemperature() < 29) {
                return "Normal";
            } else if (station.getTemperature() >= 29 && station.getTemperature() < 36) {
                return "Hot";
            } else if (station.getTemperature() >= 36) {
                return "Very Hot";
            }
        }

        return "";

    }

    private String getConditionDesc(Station station) {
        if (currentMode == 0) {
            // Index 0 of each description array belongs to the all row of the legend sheet, so the
            // bands start at index 1. For example, temperature 30 returns desc[3]. A value outside
            // every band, or currentMode -1, gives "".
            String desc[] = getResources().getStringArray(R.array.map_rain_legends_desc);
            if (station.getRain() >= .1 && station.getRain() < 1) {
                return desc[1];
            } else if (station.getRain() >= 1 && station.getRain() < 5) {
                return desc[2];
            } else if (station.getRain() >= 5 && station.getRain() < 10) {
                return desc[3];
            } else if (station.getRain() >= 10 && station.getRain() < 20) {
                return desc[4];
            } else if (station.getRain() >= 20) {
                return desc[5];
            }
        } else if (currentMode == 1) {
            String desc[] = getResources().getStringArray(R.array.map_wind_legends_desc);
            if (station.getWind() >= 31 && station.getWind() < 45) {
                return desc[1];
            } else if (station.getWind() >= 45 && station.getWind() < 62) {
                return desc[2];
            } else if (station.getWind() >= 62 && station.getWind() < 89) {
                return desc[3];
            } else if (station.getWind() >= 89 && station.getWind() < 118) {
                return desc[4];
            } else if (station.getWind() >= 118) {
                return desc[5];
            }
        } else if (currentMode == 2) {
            String desc[] = getResources().getStringArray(R.array.map_temp_legends_desc);
            if (station.getTemperature() < 21) {
                return desc[1];
            } else if (station.getTemperature() >= 21 && station.getTemperature() < 29) {
                return desc[2];
            } else if (station.getTemperature() >= 29 && station.getTemperature() < 36) {
                return desc[3];
            } else if (station.getTemperature() >= 36) {
                return desc[4];
            }
        }

        return "";
    }

    /**
     * The task is static and holds only weak references, so a pending load does not keep the
     * fragment or its activity alive.
     */
    private static class GetStationsTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<MainActivity> activityRef;
        private WeakReference<MapFragment> fragmentRef;
        /**
         * Has three outcomes: null means the load failed, an empty list leads to the empty view,
         * and a non-empty list is drawn. It is written in doInBackground and read in
         * onPostExecute.
         */
        private ArrayList<Station> stations;

        GetStationsTask(MainActivity activity, MapFragment fragment) {
            activityRef = new WeakReference<MainActivity>(activity);
            fragmentRef = new WeakReference<MapFragment>(fragment);
            stations = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MapFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.showLoading();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            MainActivity activity = activityRef.get();
            // If the activity has already been collected, the list stays the empty one from the
            // constructor, so onPostExecute shows the empty view.
            if (activity == null) {
                return null;
            }

            try {
                // ServerUtils.getStations is called off the main thread, and the parser is given
                // the activity. An IOException becomes a null list, which onPostExecute turns into
                // the empty view.
                String response = ServerUtils.getStations();
                StationsHandler handler = new StationsHandler(activity);
                stations = handler.parse(response);
            } catch (IOException e) {
                e.printStackTrace();
                stations = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);
            MapFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            if (stations == null) {
                fragment.showEmpty();
            } else {
                if (stations.size() > 0) {
                    // The content view is shown before setStations fills the pins and cards.
                    fragment.showContent();
                    fragment.setStations(stations);
                } else {
                    fragment.showEmpty();
                }
            }

        }
    }
}
