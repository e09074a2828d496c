/*
 * Shows one location's current forecast on a drawn sky. newInstance stores an index, and
 * onActivityCreated resolves it through the parent TodayFragment. It then wires up
 * pull-to-refresh, the try-again button and the tutorial, and calls getForecast. getForecast
 * either shows the empty view or starts GetForecastTask, which fetches and parses off the main
 * thread and then calls setForecast or showEmpty. onPause cancels the running task, and
 * onDestroyView unbinds the views. The show methods and setForecast guard against views that are
 * already released.
 */
package org.bellelix.weather;

import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;


import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

import org.bellelix.weather.io.ForecastHandler;
import org.bellelix.weather.io.models.Forecast;
import org.bellelix.weather.io.models.Location;
import org.bellelix.weather.utils.DateUtils;
import org.bellelix.weather.utils.ImageUtils;
import org.bellelix.weather.utils.LogUtils;
import org.bellelix.weather.utils.NetUtils;
import org.bellelix.weather.utils.PrefUtils;
import org.bellelix.weather.utils.RainUtils;
import org.bellelix.weather.utils.SkyUtils;
import org.bellelix.weather.utils.SunMoonUtils;

/**
 * One page of the today forecast: the current forecast value of the location at its position in
 * the parent TodayFragment, drawn over a sky that follows the hour, the clouds and the rain.
 */
public class TodayForecastFragment extends Fragment {
  /* Fields */
  private static final String TAG = LogUtils.makeLogTag(TodayForecastFragment.class);

  /**
   * Key under which newInstance stores the position that onActivityCreated reads back.
   */
  private static final String ARG_POSITION = "position";

  /**
   * Set by pull-to-refresh to bypass the cache, and reset after a successful load.
   */
  private boolean isForceRefresh = false;

  /**
   * The last fetch started, kept so that onPause can cancel it. It is null before the first fetch
   * and after each pause.
   */
  private AsyncTask<Void,Void,Void> getForecastTask;

  /**
   * Stays null if no position argument was found. While it is null, getForecast only shows the
   * empty view.
   */
  private Location mLocation;

  @BindView(R.id.view_empty) View emptyView;
  @BindView(R.id.btn_try_again) Button btnTryAgain;
  @BindView(R.id.view_loading) View loadingView;
  @BindView(R.id.sky_view) FrameLayout skyView;
  @BindView(R.id.stars_view) ImageView starsView;
  @BindView(R.id.sun_view) RelativeLayout sunView;
  @BindView(R.id.sun_beam_1) ImageView sunBeam1;
  @BindView(R.id.sun_beam_2) ImageView sunBeam2;
  @BindView(R.id.moon_view) ImageView moonView;
  @BindView(R.id.mountains_view) ImageView mountainsView;
  @BindView(R.id.clouds_view_1) ImageView cloudsView1;
  @BindView(R.id.clouds_view_2) ImageView cloudsView2;
  @BindView(R.id.overlay_view) FrameLayout overlayView;
  @BindView(R.id.rain_view) FrameLayout rainView;
  @BindView(R.id.rain_anchor_view) View anchorView;
  @BindView(R.id.view_content) View contentView;
  @BindView(R.id.view_datetime) View dateTimeView;
  @BindView(R.id.txt_time) TextView txtTime;
  @BindView(R.id.txt_ampm) TextView txtAMPM;
  @BindView(R.id.txt_day) TextView txtDay;
  @BindView(R.id.txt_now) TextView txtNow;
  @BindView(R.id.txt_heat_index) TextView txtHeatIndex;
  @BindView(R.id.txt_temperature) TextView txtTemperature;
  @BindView(R.id.txt_condition) TextView txtCondition;
  @BindView(R.id.txt_probability) TextView txtProbability;
  @BindView(R.id.txt_wind_description) TextView txtWindDesc;
  @BindView(R.id.txt_wind_speed) TextView txtWindSpeed;
  @BindView(R.id.img_wind_direction) ImageView imgDirection;
  @BindView(R.id.view_refresh) SwipeRefreshLayout refreshView;
  @BindView(R.id.view_scroll) NestedScrollView viewScroll;
  @BindView(R.id.scroll_content) View scrollContent;
  @BindView(R.id.view_tutorial) RelativeLayout viewTutorial;
  @BindView(R.id.img_touch_indicator) ImageView imgTouchIndicator;
  @BindView(R.id.btn_stop_tutorial) ImageButton btnStopTutorial;

  private Unbinder unbinder;

  /**
   * position is an index into the parent's locations, not a location id.
   */
  public static TodayForecastFragment newInstance(int position) {
    TodayForecastFragment fragment = new TodayForecastFragment();

    Bundle args = new Bundle();
    // The index goes into the arguments bundle rather than a field, so it survives when the system
    // recreates the fragment.
    args.putInt(ARG_POSITION, position);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_today_forecast, container, false);
    unbinder = ButterKnife.bind(this, v);

    return v;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    if (getArguments() != null) {
      int position = getArguments().getInt(ARG_POSITION);
      // This cast requires the fragment to be a child of TodayFragment. The Location is fetched
      // from the parent again each time the activity is created.
      mLocation = ((TodayFragment) getParentFragment()).getLocation(position);
    }

    // false turns off the spinner's scale animation; the two dimensions set its start and resting
    // offsets.
    refreshView.setProgressViewOffset(false,
        getResources().getDimensionPixelOffset(R.dimen.refresher_offset),
        getResources().getDimensionPixelOffset(R.dimen.refresher_offset_end));
    refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Set before the fetch so that the task is created with the force flag. It stays true
        // until a load succeeds, so after a failed pull the next try-again also bypasses the
        // cache.
        isForceRefresh = true;
        getForecast();
      }
    });

    btnTryAgain.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Uses whatever isForceRefresh currently holds, which is false unless a pull has not yet
        // succeeded.
        getForecast();
      }
    });

    // The tutorial shows until its stop button is pressed once.
    viewTutorial.setVisibility(PrefUtils.shouldShowTutorial(getActivity()) ? View.VISIBLE : View.GONE);
    btnStopTutorial.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PrefUtils.setShowTutorial(getActivity(), false);
        viewTutorial.setVisibility(View.GONE);
      }
    });

    // Without a location no fetch starts, and the views keep the state they were given by the
    // layout.
    if (mLocation != null)
      getForecast();
  }

  @Override
  public void onPause() {
    if (getForecastTask != null) {
      // After cancel, AsyncTask does not call onPostExecute, so a request that finishes late
      // leaves the paused page untouched. The page loads again only through a refresh, try again,
      // or a new onActivityCreated.
      getForecastTask.cancel(true);
      getForecastTask = null;
    }

    super.onPause();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  private void getForecast() {
    // Checked first so that an offline device gets the empty view at once instead of a failed
    // request.
    if (!NetUtils.hasInternetAccess(getActivity()) || mLocation == null) {
      showEmpty();
    } else {
      // The activity is cast to MainActivity, so this fragment must be hosted there. Each call
      // makes a new task, and getForecastTask holds only the latest one.
      getForecastTask = new GetForecastTask((MainActivity) getActivity(), this, mLocation,
          isForceRefresh);
      // Takes no parameters; the task's inputs all travel through its constructor.
      getForecastTask.execute(null, null, null);
    }
  }

  /**
   * Shows the value for the current hour: the latest one that is not in the future, else the
   * first.
   */
  private void setForecast(List<Forecast.Value> values) {
    // txtTime stands in for every bound view: once unbinding has cleared them, nothing is drawn.
    if (txtTime == null)
      return;

    // Starts from the first value, and each value whose time is not in the future replaces it, so
    // the list must be ordered by time. For example, with 09:00, 10:00 and 11:00 at 10:30, the
    // minutes ago are 90, 30 and -30, so 10:00 is chosen. If every value lies ahead, the first one
    // stays.
    Forecast.Value value = values.get(0);
    for (Forecast.Value v : values) {
      if (DateUtils.getMinutesAgo(v.getTimestamp()) >= 0)
        value = v;
    }

    String time = value.getTimestamp();
    Forecast.Data data = value.getData();
    boolean isNight = data.isNight();
    // cloud holds the rain probability. It drives the sky and overlay colours, the cloud images
    // and the mountain tint below, as well as the probability text.
    int cloud = data.getRainProbability();

    txtTime.setText(DateUtils.getTime(time));
    txtAMPM.setText(DateUtils.getAMPM(time));
    txtDay.setText(DateUtils.getDayLabel(time));
    txtHeatIndex.setText(String.format(getString(R.string.heat_index), data.getHeatIndex()));
    txtTemperature.setText(String.format(getString(R.string.temperature), data.getTemperature()));
    txtCondition.setText(data.getPrecipitation());
    txtProbability.setText(RainUtils.getRainProbability(cloud));
    txtWindDesc.setText(String.format(getString(R.string.wind_description),
        data.getWindDescription(), data.getWindDirectionDesc()));
    txtWindSpeed.setText(String.valueOf(data.getWindSpeed()));
    // The arrow is turned half a circle from the direction value; for example, 90 becomes 270
    // degrees.
    imgDirection.setRotation(data.getWindDirection() + 180.0F);

    // Sky and overlay gradients, then the clouds, mountains, sun or moon for this hour.
    skyView.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
        SkyUtils.getSkyColorTop(getActivity(), time, isNight, cloud),
        SkyUtils.getSkyColorMiddle(getActivity(), time, isNight, cloud),
        SkyUtils.getSkyColorBottom(getActivity(), time, isNight, cloud)}));
    overlayView.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
        SkyUtils.getOverlayColorTop(getActivity(), time, isNight, cloud),
        SkyUtils.getOverlayColorMiddle(getActivity(), time, isNight, cloud),
        SkyUtils.getOverlayColorBottom(getActivity(), time, isNight, cloud)}));
    cloudsView1.setImageResource(ImageUtils.getCloudBelow(cloud));
    int cloudAbove = ImageUtils.getCloudAbove(cloud);
    // A resource id of 0 means there is no upper cloud layer, so the view is hidden and no image
    // is loaded.
    cloudsView2.setVisibility(cloudAbove == 0 ? View.GONE : View.VISIBLE);
    if (cloudAbove != 0)
      cloudsView2.setImageResource(cloudAbove);
    mountainsView.setColorFilter(ImageUtils.getMountainTintColor(getActivity(), time, isNight, cloud));

    DisplayMetrics metrics = getResources().getDisplayMetrics();
    starsView.setVisibility(isNight ? View.VISIBLE : View.GONE);
    moonView.setVisibility(isNight ? View.VISIBLE : View.GONE);
    sunView.setVisibility(isNight ? View.GONE : View.VISIBLE);
    // Sun and moon are both placed according to the screen height in pixels, even though only one
    // of them is visible.
    sunView.setTranslationY(SunMoonUtils.getSunPosition(time, metrics.heightPixels));
    moonView.setTranslationY(SunMoonUtils.getMoonPosition(time, metrics.heightPixels));

    // One drop for each particle the rain range gives a second, all leaning with the wind.
    rainView.removeAllViews();
    rainView.setVisibility(data.isRaining() ? View.VISIBLE : View.GONE);
    String direction = data.getWindDirectionDesc();
    rainView.setTranslationX(RainUtils.getRainViewScroll(direction));
    // Seeding with the timestamp's hash lays the drops out the same way every time the same value
    // is shown, so a refresh that picks the same hour redraws an identical pattern. The
    // removeAllViews call above keeps repeated loads from stacking drops.
    Random random = new Random(time.hashCode());
    int drops = RainUtils.getParticlesPerSecond(RainUtils.getRainRange(data.getRainValue()));
    for (int i = 0; i < drops; i++) {
      ImageView drop = new ImageView(getActivity());
      drop.setImageResource(R.drawable.ic_rain_drop);
      drop.setRotation(RainUtils.getRainRotation(direction));
      // Each drop gets a random point within the full screen width and height in pixels.
      drop.setX(random.nextInt(metrics.widthPixels));
      drop.setY(random.nextInt(metrics.heightPixels));
      rainView.addView(drop);
    }

    // Runs last, so the page is revealed only after every view has been filled.
    showContent();
  }

  /**
   * Also stops the pull spinner, which ends a pull-to-refresh once the content is shown.
   */
  private void showContent() {
    if (refreshView != null)
      refreshView.setRefreshing(false);
    if (emptyView != null)
      emptyView.setVisibility(View.GONE);
    if (loadingView != null)
      loadingView.setVisibility(View.GONE);
    if (contentView != null)
      contentView.setVisibility(View.VISIBLE);
  }

  /**
   * Leaves the pull spinner alone; onPreExecute calls this only when no pull is in progress.
   */
  private void showLoading() {
    if (emptyView != null)
      emptyView.setVisibility(View.GONE);
    if (contentView != null)
      contentView.setVisibility(View.GONE);
    if (loadingView != null)
      loadingView.setVisibility(View.VISIBLE);
  }

  /**
   * Also stops the pull spinner, so a failed refresh doesn't keep spinning.
   */
  private void showEmpty() {
    if (refreshView != null)
      refreshView.setRefreshing(false);
    if (loadingView != null)
      loadingView.setVisibility(View.GONE);
    if (contentView != null)
      contentView.setVisibility(View.GONE);
    if (emptyView != null)
      emptyView.setVisibility(View.VISIBLE);
  }

  /**
   * Loads the forecast through the cache (ForecastHandler.getResponse). Holds the activity and fragment weakly, so a slow request doesn't keep either alive.
   */
  private static class GetForecastTask extends AsyncTask<Void,Void,Void> {
    /**
     * These references let the activity and fragment be collected while the request runs. Each
     * callback reads them and checks for null before use.
     */
    private WeakReference<MainActivity> activityRef;
    private WeakReference<TodayForecastFragment> fragmentRef;
    private Location location;

    /**
     * Copied from isForceRefresh when the task is created, so later changes to that flag don't
     * affect this run.
     */
    private boolean shouldRefresh;
    /**
     * Written in doInBackground and read in onPostExecute. AsyncTask runs these in order, so the
     * value written is the one read.
     */
    private Forecast forecast;

    GetForecastTask(MainActivity activity, TodayForecastFragment fragment, Location loc, boolean
        force) {
      activityRef = new WeakReference<>(activity);
      fragmentRef = new WeakReference<>(fragment);
      location = loc;
      shouldRefresh = force;
    }

    @Override
    protected void onPreExecute() {
      TodayForecastFragment fragment = fragmentRef.get();
      // During a pull the spinner already shows progress, so the content stays visible instead of
      // being swapped for the loading view.
      if (fragment != null && !fragment.refreshView.isRefreshing()) {
        fragment.showLoading();
      }
    }

    @Override
    protected Void doInBackground(Void... params) {
      MainActivity activity = activityRef.get();
      // Without the activity there is no context for ForecastHandler. forecast stays null, so
      // onPostExecute shows the empty view if the fragment still exists.
      if (activity == null)
        return null;

      try {
        ForecastHandler handler = new ForecastHandler(activity);
        // shouldRefresh tells getResponse whether to bypass the cache, and parse turns the
        // response for this location into a Forecast.
        forecast = handler.parse(handler.getResponse(location, shouldRefresh));
      } catch (IOException | RuntimeException e) {
        // A failed request or unreadable data is shown as the empty view.
        e.printStackTrace();
        forecast = null;
      }

      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      TodayForecastFragment fragment = fragmentRef.get();
      if (fragment == null)
        return;

      // Requires a live activity and at least one value, because setForecast starts from
      // values.get(0). A null or empty list shows the empty view instead.
      if (activityRef.get() != null && forecast != null && forecast.getValues() != null
          && forecast.getValues().size() > 0) {
        fragment.isForceRefresh = false;
        fragment.setForecast(forecast.getValues());
      } else {
        fragment.showEmpty();
      }
    }
  }
}
