/*
 * Handles swipes for a list whose rows are LocationAdapter.ViewHolder. Selecting, drawing and
 * clearing all act on the holder's viewForeground instead of the whole row, so the other views
 * stay in place beneath it. Dragging never reorders rows, and rows with a visible img_my_location
 * cannot be swiped. The constructor's swipe directions apply to every other row.
 */
package org.bellelix.weather.views;

import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import org.bellelix.weather.R;
import org.bellelix.weather.adapters.LocationAdapter;

/**
 * Swipe callback for the saved locations list. Only the row's foreground moves, uncovering its
 * background; a finished swipe is handed to the listener with the row's position.
 */
public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {
    private RecyclerItemTouchListener listener;

    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Returning false means no reorder happens, even if drag directions were given.
        return false;
    }

    @Override
    public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The user's own location row (shown with its marker) is no favorite and is not swiped away.
        if (viewHolder.itemView.findViewById(R.id.img_my_location).getVisibility() == View.VISIBLE) {
            return 0;
        }
        return super.getSwipeDirs(recyclerView, viewHolder);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (viewHolder != null) {
            // viewHolder is null when a selection is released, so only the start of a swipe or
            // drag reaches this call.
            getDefaultUIUtil().onSelected(((LocationAdapter.ViewHolder) viewHolder).viewForeground);
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        // Only the foreground is shifted by dX, so the background shows through the gap it leaves.
        // For example, a 120 px swipe to the left uncovers 120 px at the right edge.
        getDefaultUIUtil().onDraw(c, recyclerView, ((LocationAdapter.ViewHolder) viewHolder).viewForeground,
                dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Resets the foreground's translation when the swipe ends or is cancelled, so a recycled
        // row doesn't start out shifted.
        getDefaultUIUtil().clearView(((LocationAdapter.ViewHolder) viewHolder).viewForeground);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The listener must not be null. It receives the holder's adapter position as read when
        // the swipe completes.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    public interface RecyclerItemTouchListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
