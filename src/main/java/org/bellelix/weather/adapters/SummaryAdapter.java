/*
 * Shows a list of forecast values as rows, each with an optional day header, a time label, a rain
 * icon, the rain probability, the heat index and the wind. onBindViewHolder reads the value at a
 * position and also looks at the next value to build the time range and decide whether a divider
 * is shown. The row at the last position overrides both with its own time and a hidden divider.
 * The list passed to the constructor is used directly, so changes to it appear once the adapter is
 * notified.
 */
package org.bellelix.weather.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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
import org.bellelix.weather.io.models.Forecast;
import org.bellelix.weather.utils.DateUtils;
import org.bellelix.weather.utils.LogUtils;
import org.bellelix.weather.utils.RainUtils;

public class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.ViewHolder> {
    private static final String TAG = LogUtils.makeLogTag(SummaryAdapter.class);

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_day) public TextView txtDay;
        @BindView(R.id.txt_date) public TextView txtDate;
        @BindView(R.id.view_section) public LinearLayout sectionView;
        @BindView(R.id.view_item) public LinearLayout itemView;
        @BindView(R.id.txt_time) public TextView txtTime;
        @BindView(R.id.img_forecast) public ImageView imgForecast;
        @BindView(R.id.txt_probability) public TextView txtProbability;
        @BindView(R.id.txt_heat_index) public TextView txtHeatIndex;
        @BindView(R.id.txt_wind_speed) public TextView txtWindSpeed;
        @BindView(R.id.img_wind_direction) public ImageView imgWindDirection;
        @BindView(R.id.view_divider) public View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    
    private Context context;
    private List<Forecast.Value> values;

    public SummaryAdapter(Context context, List<Forecast.Value> values) {
        this.context = context;
        this.values = values;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_summary, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final Forecast.Value value = values.get(position);

        // Values flagged as sections begin a new day and show the day label and date above the
        // row.
        if(value.isSection()) {
            //Set section item
            holder.sectionView.setVisibility(View.VISIBLE);
            holder.txtDay.setText(DateUtils.getDayLabel(value.getTimestamp()));
            holder.txtDate.setText(DateUtils.getShortDate(value.getTimestamp()));
        } else {
            holder.sectionView.setVisibility(View.GONE);
        }

        // Needs a following value; when the gap to it exceeds one hour the label becomes a range,
        // e.g. 09:00 and 12:00 give three hours and show "start - end".
        if(position + 1 < getItemCount()) {
            Forecast.Value nextVal = values.get(position + 1);

            double hours =  DateUtils.getHoursDiff(value.getTimestamp(), nextVal.getTimestamp());
            if(hours > 1) {
                String timeRange =
                        DateUtils.getShortTime(value.getTimestamp()) + " - "
                                + DateUtils.getShortTime(nextVal.getTimestamp());
                holder.txtTime.setText(timeRange);
            } else {
                holder.txtTime.setText(DateUtils.getShortTime(value.getTimestamp()));
            }

            // The divider shows before a value that starts a new day, separating one day's group
            // from the next.
            if(values.get(position + 1).isSection()) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
        }

        RainUtils.getRainRange(value.getData().getRainValue());

        holder.imgForecast.setImageResource(RainUtils.getForecastIcon(value.getData().isNight(),
                value.getData().getRainProbability()));
        holder.txtProbability.setText(
                RainUtils.getRainProbability(value.getData().getRainProbability()));
        holder.txtHeatIndex.setText(
                String.format(context.getString(R.string.heat_index),
                        value.getData().getHeatIndex()));
        holder.txtWindSpeed.setText(String.valueOf(value.getData().getWindSpeed()));
        // Adds 180 degrees to the wind direction value before it is used as the arrow rotation.
        holder.imgWindDirection.setRotation(value.getData().getWindDirection() + 180.0F);

        // The last row has no next value, so it shows only its own time, and its divider is made
        // invisible but still takes up space.
        if(position == getItemCount() - 1) {
            holder.txtTime.setText(DateUtils.getShortTime(value.getTimestamp()));
            holder.divider.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return values.size();
    }
}
