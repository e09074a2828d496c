/*
 * Shows the forecast for one location as a list, with loading and empty states. The position
 * argument picks the location from the parent SummaryFragment. getForecast then starts a
 * background task that fetches and parses the forecast, marks where each new day begins, and hands
 * the values back on the main thread. Pulling to refresh sets isForceRefresh so that fetch is
 * forced. The task reaches the fragment and activity through weak references, and onPause cancels
 * it.
 */
package org.bellelix.weather;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;


import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import org.bellelix.weather.adapters.SummaryAdapter;
import org.bellelix.weather.io.ForecastHandler;
import org.bellelix.weather.io.models.Forecast;
import org.bellelix.weather.io.models.Location;
import org.bellelix.weather.utils.DateUtils;
import org.bellelix.weather.utils.LogUtils;
import org.bellelix.weather.utils.NetUtils;

public class SummaryForecastFragment extends Fragment {
  /* Fields */
  private static final String TAG = LogUtils.makeLogTag(SummaryForecastFragment.class);

  private static final String ARG_POSITION = "position";
  /**
   * Passed to each new task as its refresh flag. It is set by pull-to-refresh and reset only when
   * a forecast loads, so after a failed forced refresh the try-again button also forces.
   */
  private boolean isForceRefresh = false;

  private List<Forecast.Value> values;

  private AsyncTask<Void,Void,Void> getForecastTask;

  private Location mLocation;

  @BindView(R.id.view_empty) View emptyView;
  @BindView(R.id.btn_try_again) Button btnTryAgain;
  @BindView(R.id.view_loading) View loadingView;
  @BindView(R.id.view_refresh) SwipeRefreshLayout refreshView;
  @BindView(R.id.list_forecast) RecyclerView listForecast;

  private Unbinder unbinder;

  /**
   * The position goes into the arguments Bundle so it is still available when the system recreates
   * the fragment.
   */
  public static SummaryForecastFragment newInstance(int position) {
    SummaryForecastFragment fragment = new SummaryForecastFragment();

    Bundle args = new Bundle();
    args.putInt(ARG_POSITION, position);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_summary_forecast, container, false);
    unbinder = ButterKnife.bind(this, v);

    return v;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    if (getArguments() != null) {
      int position = getArguments().getInt(ARG_POSITION);
      // Requires the parent fragment to be a SummaryFragment. Without arguments mLocation stays
      // null and no fetch starts here.
      mLocation = ((SummaryFragment) getParentFragment()).getLocation(position);
    }

    refreshView.setProgressViewOffset(false,
        getResources().getDimensionPixelOffset(R.dimen.refresher_offset),
        getResources().getDimensionPixelOffset(R.dimen.refresher_offset_end));
    refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        isForceRefresh = true;
        getForecast();
      }
    });

    btnTryAgain.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getForecast();
      }
    });

    // SET UP LIST
    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
    listForecast.setLayoutManager(manager);

    // With no location nothing is fetched now; try-again and pull still call getForecast, which
    // then shows the empty view.
    if (mLocation != null)
      getForecast();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    if (getForecastTask != null) {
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
    // The connectivity check comes first, so without access the empty view shows even when a
    // location is set.
    if (!NetUtils.hasInternetAccess(getActivity())) {
      showEmpty();
    } else {
      if (mLocation != null) {
        // Requires the host activity to be a MainActivity. The field holds only the newest task,
        // and that task is the one onPause cancels.
        getForecastTask = new GetForecastTask((MainActivity) getActivity(), this, mLocation,
            isForceRefresh);
        getForecastTask.execute(null, null, null);
      } else {
        showEmpty();
      }
    }
  }

  private void setAdapter(List<Forecast.Value> forecast) {
    // listForecast is null after onDestroyView, so a result that arrives then is dropped.
    if (listForecast != null) {
      SummaryAdapter adapter = new SummaryAdapter(getActivity(), forecast);
      listForecast.setAdapter(adapter);

      showList();
    }
  }

  /**
   * Each of the three show methods stops the refresh spinner and hides the other two states; the
   * null checks let them run after the views are unbound.
   */
  private void showList() {
    if (refreshView != null)
      refreshView.setRefreshing(false);
    if (emptyView != null)
      emptyView.setVisibility(View.GONE);
    if (loadingView != null)
      loadingView.setVisibility(View.GONE);
    if (listForecast != null)
      listForecast.setVisibility(View.VISIBLE);
  }

  private void showLoading() {
    if (refreshView != null)
      refreshView.setRefreshing(false);
    if (emptyView != null)
      emptyView.setVisibility(View.GONE);
    if (listForecast != null)
      listForecast.setVisibility(View.GONE);
    if (loadingView != null)
      loadingView.setVisibility(View.VISIBLE);
  }

  private void showEmpty() {
    if (refreshView != null)
      refreshView.setRefreshing(false);
    if (loadingView != null)
      loadingView.setVisibility(View.GONE);
    if (listForecast != null)
      listForecast.setVisibility(View.GONE);
    if (emptyView != null)
      emptyView.setVisibility(View.VISIBLE);
  }

  /**
   * Fetches and parses the forecast off the main thread, then updates the fragment. forecast stays
   * null on any failure, which shows the empty view.
   */
  private static class GetForecastTask extends AsyncTask<Void,Void,Void> {
    private WeakReference<MainActivity> activityRef;
    private WeakReference<SummaryForecastFragment> fragmentRef;
    private Location location;

    private boolean shouldRefresh;
    private Forecast forecast;

    GetForecastTask(MainActivity activity, SummaryForecastFragment fragment, Location loc, boolean
        force) {
      activityRef = new WeakReference<>(activity);
      fragmentRef = new WeakReference<>(fragment);
      location = loc;
      forecast = null;

      shouldRefresh = force;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();

      SummaryForecastFragment fragment = fragmentRef.get();
      if (fragment != null) {
        // When the fetch came from a pull, the spinner already shows progress, so the full loading
        // view is not laid over the list.
        if (!fragment.refreshView.isRefreshing()) {
          fragment.showLoading();
        }
      }
    }

    @Override
    protected Void doInBackground(Void... params) {
      MainActivity activity = activityRef.get();
      // Without the activity no handler can be made; forecast stays null, so the empty view shows.
      if (activity == null)
        return null;

      try {
        ForecastHandler handler = new ForecastHandler(activity);
        // A null forecast or values list throws a NullPointerException below, which is caught like
        // an IOException and leaves forecast null.
        forecast = handler.parse(handler.getResponse(location, shouldRefresh));

        // set sections
        if (forecast.getValues().size() > 0) {
          for (int i=0; i<forecast.getValues().size(); i++) {
            Forecast.Value value = forecast.getValues().get(i);

            // The first value always starts a section; later ones start one only when getDayFormat
            // differs from the previous value's. For example, Mon 09:00, Mon 15:00, Tue 09:00 give
            // true, false, true.
            if (i == 0) {
              forecast.getValues().get(i).setSection(true);
            } else {
              Forecast.Value prev = forecast.getValues().get(i - 1);

              if (TextUtils.equals(DateUtils.getDayFormat(value.getTimestamp()),
                  DateUtils.getDayFormat(prev.getTimestamp()))) {
                forecast.getValues().get(i).setSection(false);
              } else {
                forecast.getValues().get(i).setSection(true);
              }
            }
          }
        }
      } catch (IOException e) {
        e.printStackTrace();
        forecast = null;
      } catch (NullPointerException e) {
        e.printStackTrace();
        forecast = null;
      }

      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);

      SummaryForecastFragment fragment = fragmentRef.get();
      // The fragment is gone, so there is nothing to update.
      if (fragment == null)
        return;

      if (forecast != null) {
        if (forecast.getValues() != null) {
          MainActivity activity = activityRef.get();
          // Even with a parsed forecast, a lost activity ends in the empty view.
          if (activity == null) {
            fragment.showEmpty();
            return;
          }

          // Reset only here, so a failed forced fetch keeps forcing later attempts.
          fragment.isForceRefresh = false;

          fragment.setAdapter(forecast.getValues());
        } else {
          fragment.showEmpty();
        }
      } else {
        fragment.showEmpty();
      }
    }
  }
}
