/*
 * Shows one row per string of the given array, inflated from item_more, and reports taps to an
 * optional listener with the row's current index. The array is used as passed, so its length is
 * the item count and its order is the row order.
 */
package org.bellelix.weather.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.bellelix.weather.R;

/**
 * Lists the titles of the More tab; a tap reports the row's index.
 */
public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.ViewHolder> {
    private String[] items;
    /**
     * May stay null, in which case taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public MoreAdapter(String[] items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.txtTitle.setText(items[position]);
        // A fresh listener is set on each bind and replaces the one left from the holder's
        // previous row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // Reads the position when the click happens rather than using the one given to
                    // onBindViewHolder, so the index stays right after rows move. RecyclerView
                    // returns NO_POSITION (-1) while the row has no current position.
                    onItemClickListener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_title) TextView txtTitle;

        public ViewHolder(View view) {
            super(view);
            // Binds txtTitle once per holder; recycled holders keep the binding.
            ButterKnife.bind(this, view);
        }
    }
}
