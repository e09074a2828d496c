/*
 * Shows place autocomplete predictions in a RecyclerView and marks the ones already saved as
 * favorites. A query typed by the user goes through getFilter: performFiltering runs the blocking
 * Places request in getAutocomplete off the main thread, and publishResults copies the predictions
 * into mResultList and refreshes the list. onBindViewHolder fills each row and compares its place
 * id with mFavorites to set the favorite button. Row and favorite taps go to the two listener
 * interfaces after a short delay, so the listeners should be set before rows are bound.
 */
package org.bellelix.weather.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.CheckableImageButton;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBufferResponse;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.bellelix.weather.R;
import org.bellelix.weather.io.models.Location;
import org.bellelix.weather.utils.LogUtils;

public class PlaceAutoCompleteAdapter extends RecyclerView.Adapter<PlaceAutoCompleteAdapter.ViewHolder> implements Filterable, View.OnClickListener {
    private static final String TAG = LogUtils.makeLogTag(PlaceAutoCompleteAdapter.class);

    /**
     * Row holder whose view fields are filled by ButterKnife.bind from the ids named in the
     * annotations.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_container) LinearLayout itemContainer;
        @BindView(R.id.txt_name) TextView txtName;
        @BindView(R.id.txt_address) TextView txtAddress;
        @BindView(R.id.btn_favorite) CheckableImageButton btnFavorite;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Current results returned by this adapter.
     */
    private ArrayList<AutocompletePrediction> mResultList = new ArrayList<>();

    /**
     * Handles autocomplete requests.
     */
    private GeoDataClient mGeoDataClient;

    /**
     * The bounds used to limit the number of results and contain the geographical area in which
     * to search.
     */
    private LatLngBounds mBounds;

    /**
     * Used to specify place types to search for.
     */
    private AutocompleteFilter mPlaceFilter;

    private Context mContext;

    private OnItemClickListener onItemClickListener;
    private OnFavoriteClickListener onFavoriteClickListener;

    /**
     * Matched against each prediction's place id by id; may be null, which leaves every row
     * unchecked.
     */
    private List<Location> mFavorites;
    /**
     * Initializes with autocomplete query bounds, filter and the saved favorite locations.
     *
     */
    public PlaceAutoCompleteAdapter(Context context, GeoDataClient geoDataClient,
                                    LatLngBounds bounds, AutocompleteFilter filter, List<Location> favorites) {
        mContext = context;
        mGeoDataClient = geoDataClient;
        mBounds = bounds;
        mPlaceFilter = filter;
        mFavorites = favorites;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnFavoriteClickListener(OnFavoriteClickListener listener) {
        this.onFavoriteClickListener = listener;
    }

    /**
     * Rows already on screen keep their old favorite state until they are bound again.
     */
    public void updateSavedLocations(List<Location> favorites) {
        this.mFavorites = favorites;
    }

    /**
     * Sets the bounds for all subsequent queries.
     */
    public void setBounds(LatLngBounds bounds) {
        this.mBounds = bounds;
    }

    /**
     * Empties the predictions and redraws, leaving an empty list until the next filter result
     * arrives.
     */
    public void clear() {
        if(mResultList != null) {
            mResultList.clear();
        }

        notifyDataSetChanged();
    }

    public AutocompletePrediction getItem(int position) {
        return mResultList.get(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_place, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final AutocompletePrediction item = mResultList.get(position);
        // The tag carries the prediction so that the shared onClick can recover it from the
        // clicked view.
        if(item != null) {
            holder.itemContainer.setTag(item);
            holder.itemContainer.setOnClickListener(this);
            holder.txtName.setText(item.getPrimaryText(null));
            holder.txtAddress.setText(item.getFullText(null));

            // Starts as "not saved" and flips when any favorite id equals the prediction's place
            // id; e.g. favorites with ids A and B and a prediction with id B give false, a checked
            // button, and add=false passed to the listener.
            boolean addFavorite = true;
            if(mFavorites != null && mFavorites.size() > 0) {
                for(int i = 0; i < mFavorites.size(); i++) {
                    if(TextUtils.equals(mFavorites.get(i).getId(), item.getPlaceId())) {
                        addFavorite = false;
                        break;
                    }
                }
            }
            holder.btnFavorite.setChecked(!addFavorite);
            // The add flag is fixed when the row is bound, so it changes only when the row is
            // bound again.
            final boolean favorite = addFavorite;
            holder.btnFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if(onFavoriteClickListener != null) {
                        // The callback and the button toggle run 200 ms after the tap, on a
                        // Handler created on the current thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onFavoriteClickListener.onFavoriteClick(v, item, favorite);
                                holder.btnFavorite.toggle();
                            }
                        }, 200);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mResultList.size();
    }

    /**
     * Shared click handler for every row container; the prediction comes back from the view tag
     * set during binding.
     */
    @Override
    public void onClick(final View v) {
        if(onItemClickListener != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onItemClickListener.onItemClick(v, (AutocompletePrediction)v.getTag());
                }
            }, 200);
        }
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // An empty constraint skips the network call and yields an empty list with count
                // 0; a failed query returns null, which also yields count 0.
                FilterResults filterResults = new FilterResults();
                ArrayList<AutocompletePrediction> predictions = new ArrayList<>();
                if(!TextUtils.isEmpty(constraint)) {
                    predictions = getAutocomplete(constraint);
                }

                filterResults.values = predictions;
                if(predictions != null) {
                    filterResults.count = predictions.size();
                } else {
                    filterResults.count = 0;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only a non-empty result replaces the list, so a query with no predictions leaves
                // the previous suggestions in place.
                if(results != null && results.count > 0) {
                    mResultList.clear();
                    mResultList.addAll((ArrayList<AutocompletePrediction>) results.values);
                    notifyDataSetChanged();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                if(resultValue instanceof AutocompletePrediction) {
                    return ((AutocompletePrediction) resultValue).getFullText(null);
                } else {
                    return super.convertResultToString(resultValue);
                }
            }
        };
    }

    /**
     * Submits an autocomplete query to the Places Geo Data Autocomplete API.
     * Results are returned as frozen AutocompletePrediction objects, ready to be cached.
     * Returns null if the query did not complete successfully.
     * This method MUST be called off the main UI thread, as it will block until data is returned
     * from the API, which may include a network request.
     *
     * @param constraint Autocomplete query string
     * @return Results from the autocomplete API or null if the query was not successful.
     */
    private ArrayList<AutocompletePrediction> getAutocomplete(CharSequence constraint) {
        LogUtils.LOGD(TAG, "Starting autocomplete query for: " + constraint);

        // Submit the query to the autocomplete API.
        //
        // Note that we're calling await on the Task, which blocks until the result is
        // ready. This is OK because performFiltering() runs on a worker thread and not the main
        // UI thread
        Task<AutocompletePredictionBufferResponse> results =
                mGeoDataClient.getAutocompletePredictions(constraint.toString(), mBounds, mPlaceFilter);

        // Wait for predictions, set the timeout.
        try {
            // Waits at most 60 seconds; a timeout, interruption or execution failure is only
            // printed, and the code then reads the task result anyway.
            Tasks.await(results, 60, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            e.printStackTrace();
        }

        try {
            // getResult throws RuntimeExecutionException when the task failed, which is handled
            // below by showing a toast and returning null.
            AutocompletePredictionBufferResponse autocompletePredictions = results.getResult();

            LogUtils.LOGD(TAG, "Query completed. Received " + autocompletePredictions.getCount() + " predictions.");

            // Freeze the results immutable representation that can be stored safely.
            return DataBufferUtils.freezeAndClose(autocompletePredictions);
        } catch (RuntimeExecutionException e) {
            // The toast shows the exception text so that a failed query is visible to the user.
            Toast.makeText(mContext, "Error contacting API: " + e.toString(), Toast.LENGTH_SHORT).show();
            LogUtils.LOGE(TAG, "Error getting autocomplete prediction API call", e);

            return null;
        }
    }

    /**
     * Receives the prediction of a tapped row together with the tapped view.
     */
    public static interface OnItemClickListener {
        void onItemClick(View view, AutocompletePrediction data);
    }

    /**
     * The add flag is true when the place was not among the favorites at bind time, so the
     * listener should save it; false means remove.
     */
    public static interface OnFavoriteClickListener {
        void onFavoriteClick(View view, AutocompletePrediction data, boolean add);
    }
}
