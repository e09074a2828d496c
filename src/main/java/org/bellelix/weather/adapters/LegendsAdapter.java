package org.bellelix.weather.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.bellelix.weather.R;

/**
 * Adapter for RecyclerView that shows a list of legends.
 */
public class LegendsAdapter extends RecyclerView.Adapter<LegendsAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * The three lists are read in parallel by position; icons and descriptions must be at least as
     * long as legends, which sets the item count.
     */
    private List<Integer> icons;
    private List<String> descriptions;
    private List<String> legends;

    private OnLegendClickListener onLegendClickListener;

    /**
     * Listener interface for an item that has been clicked.
     */
    public interface OnLegendClickListener {
        /**
         * Called when an item is clicked.
         * @param view The clicked view.
         * @param position The position of the view in the list.
         */
        void onLegendClick(View view, int position);
    }

    /**
     * Sets the click listener for this adapter.
     * @param onLegendClickListener The listener.
     */
    public void setOnLegendClickListener(OnLegendClickListener onLegendClickListener) {
        this.onLegendClickListener = onLegendClickListener;
    }

    /**
     * Constructor.
     * @param icons List of icon drawables.
     * @param legends List of legends.
     * @param descriptions List of legend descriptions.
     */
    public LegendsAdapter(List<Integer> icons, List<String> legends, List<String> descriptions) {
        this.icons = icons;
        this.legends = legends;
        this.descriptions = descriptions;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        /* get the context */
        Context context = parent.getContext();

        /* inflate layout */
        LayoutInflater inflater = LayoutInflater.from(context);
        View legendView = inflater.inflate(R.layout.item_legend, parent, false);

        /* create ViewHolder */
        LegendsAdapter.ViewHolder viewHolder = new ViewHolder(legendView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        /* get data from the lists */
        int icon = icons.get(position);
        String legend = legends.get(position);
        String description = descriptions.get(position);

        // The bound position is stored as the tag so the one shared click handler can tell which
        // row was tapped.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        holder.imgLegend.setImageResource(icon);
        holder.txtTitle.setText(legend);

        // Null or empty descriptions hide the text; the other branch restores visibility because a
        // recycled row may have been hidden.
        if (TextUtils.isEmpty(description)) {
            holder.txtDesc.setVisibility(View.GONE);
        } else {
            holder.txtDesc.setVisibility(View.VISIBLE);
            holder.txtDesc.setText(description);
        }
    }

    @Override
    public int getItemCount() {
        return legends.size();
    }

    @Override
    public void onClick(final View view) {
        if (onLegendClickListener != null) {
            // The listener is called 200 ms after the tap, on the thread that handled the click.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLegendClickListener.onLegendClick(view, (int) view.getTag());
                }
            }, 200);
        }
    }

    /**
     * View holder for a single legend data.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * This field hides RecyclerView.ViewHolder.itemView, so holder.itemView in this adapter
         * means the view_item layout.
         */
        @BindView(R.id.view_item) LinearLayout itemView;
        @BindView(R.id.img_legend) ImageView imgLegend;
        @BindView(R.id.txt_title) TextView txtTitle;
        @BindView(R.id.txt_desc) TextView txtDesc;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
