/*
 * Displays saved locations as rows and keeps the copy saved in preferences in step with edits to
 * the list. Each bind fills a row from the Location at that position and attaches tap handlers
 * that call the registered listeners after a 200 ms delay. The first row gets a distinct look,
 * with no favorite button, when it holds the user's own location. removeItem and restoreItem
 * change the shared list, write the whole list back to preferences as JSON, and then notify the
 * RecyclerView, in that order.
 */
package org.bellelix.weather.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.CheckableImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.List;

import org.bellelix.weather.R;
import org.bellelix.weather.io.models.Location;
import org.bellelix.weather.utils.LogUtils;
import org.bellelix.weather.utils.PrefUtils;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ViewHolder> {
    /**
     * Tag used when logging the saved JSON.
     */
    private static final String TAG = LogUtils.makeLogTag(LocationAdapter.class);

    /**
     * Shared by reference: removeItem and restoreItem change it in place, so the caller's list
     * sees the same edits.
     */
    private List<Location> locations;
    /**
     * This is the constructor's context, used for string lookup during binding and for preference
     * writes, and separate from the parent's context used to inflate rows.
     */
    private Context context;
    /**
     * Both listeners may stay null, and the tap handlers check for that before posting any delayed
     * call.
     */
    private OnLocationClickListener onLocationClickListener;
    private OnRemoveListener onRemoveListener;

    public LocationAdapter(Context context, List<Location> locations) {
        this.context = context;
        this.locations = locations;
    }

    public void setOnLocationClickListener(OnLocationClickListener onLocationClickListener) {
        this.onLocationClickListener = onLocationClickListener;
    }

    public void setOnRemoveListener(OnRemoveListener onRemoveListener) {
        this.onRemoveListener = onRemoveListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        /* get the context */
        Context context = parent.getContext();

        /* inflate layout */
        LayoutInflater inflater = LayoutInflater.from(context);
        View locationView = inflater.inflate(R.layout.item_location, parent, false);

        /* create ViewHolder */
        LocationAdapter.ViewHolder viewHolder = new ViewHolder(locationView);
        return viewHolder;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        /* get data from the list */
        final Location location = locations.get(position);

        // Setting clickable and focusable here lets the container take taps and focus whatever the
        // layout declares.
        holder.itemContainer.setClickable(true);
        holder.itemContainer.setFocusable(true);
        // A new listener is set on every bind, replacing the one left from the row's earlier item.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (onLocationClickListener != null) {
                    // The Handler is made on the thread running onClick, so the delayed call runs
                    // on that same thread 200 ms after the tap.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The view, the item and the position are the values captured when
                            // this row was bound.
                            onLocationClickListener.onLocationClick(view, location, position);
                        }
                    }, 200);
                }
            }
        });

        // Both conditions must hold, so a user location at any index other than 0 shows as an
        // ordinary row with a favorite button. At index 0 it shows the icon and a formatted name,
        // and hides the button.
        if (location.isUserLocation() && position == 0) {
            holder.imgMyLocation.setVisibility(View.VISIBLE);
            // The your_location string is used as a format pattern, and the location name fills
            // its placeholder.
            holder.txtName.setText(String.format(context.getString(R.string.your_location), location.getName()));
            holder.btnFavorite.setVisibility(View.GONE);
        } else {
            holder.imgMyLocation.setVisibility(View.GONE);
            holder.txtName.setText(location.getName());
            holder.btnFavorite.setVisibility(View.VISIBLE);
            if (location.isFavorite()) holder.btnFavorite.setChecked(true);
            holder.btnFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (onRemoveListener != null) {
                        // The remove callback runs first and the button toggles second, both 200
                        // ms after the tap; with no remove listener set, the tap does nothing
                        // here.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onRemoveListener.onRemove(view, location, position);
                                holder.btnFavorite.toggle();
                            }
                        }, 200);
                    }
                }
            });
        }

        // The address is set in both branches.
        holder.txtAddress.setText(location.getAddress());

    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    /**
     * Removes the item at a given position and notifies the adapter about the removal.
     * @param position The index of the item to be removed.
     */
    public void removeItem(int position) {
        // The list is edited, then saved, then the RecyclerView is notified, so the saved JSON
        // already matches what the view will show. An out-of-range position throws from the list
        // before anything is saved.
        locations.remove(position);
        updateSavedLocations();
        notifyItemRemoved(position);
    }

    /**
     * Restores a removed item.
     * @param item The item to be restored.
     * @param position The index where the item will be restored at.
     */
    public void restoreItem(Location item, int position) {
        // For example, removing index 2 and then restoring the same item at 2 returns the list to
        // its old order and saves it again. A position equal to the size appends at the end.
        locations.add(position, item);
        updateSavedLocations();
        notifyItemInserted(position);
    }

    /**
     * Retrieves the current adapter list and save it to preferences.
     */
    private void updateSavedLocations() {
        // The full list is serialized on each call, so the stored JSON is a snapshot of the
        // current list and not a change record.
        Gson gson = new Gson();
        String json = gson.toJson(locations);
        PrefUtils.setLocations(context, json);
        LogUtils.LOGD(TAG, "new json: " + json);
    }


    /**
     * Callback for a tap on a row's container, given the tapped view, the row's Location and the
     * position it was bound at.
     */
    public interface OnLocationClickListener {
        void onLocationClick(View view, Location location, int position);
    }

    /**
     * Called from the favorite button of a non-user row. The adapter does not remove the item
     * here; removal goes through removeItem.
     */
    public interface OnRemoveListener {
        void onRemove(View view, Location location, int position);
    }


    /**
     * Public, with public layer and container fields, so code outside this package can reach them;
     * the other views stay package-private for the binding class.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The adapter never touches the background and foreground layers itself; they are exposed
         * only for other code.
         */
        @BindView(R.id.view_background) public RelativeLayout viewBackground;
        @BindView(R.id.view_foreground) public RelativeLayout viewForeground;

        @BindView(R.id.item_container) public LinearLayout itemContainer;
        @BindView(R.id.txt_name) TextView txtName;
        @BindView(R.id.txt_address) TextView txtAddress;
        @BindView(R.id.img_my_location) ImageView imgMyLocation;
        @BindView(R.id.btn_favorite) CheckableImageButton btnFavorite;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }
}
