/*
 * Shows a list of FAQ entries as rows whose HTML answers open and close on tap. A row is inflated
 * once per holder. Each bind then sets the question, loads the answer into the row's WebView
 * inside a dark page, and attaches a tap handler. The expanded flag lives on each FAQ item rather
 * than in the row, so it survives row reuse and every bind restores it. The adapter reads the list
 * it was given directly, without copying it.
 */
package org.bellelix.weather.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.bellelix.weather.R;
import org.bellelix.weather.io.models.FAQ;

public class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.ViewHolder> {
    /**
     * Held by reference: the item count and positions come straight from it, and tapping a row
     * changes items inside it.
     */
    private List<FAQ> faqs;

    public FAQAdapter(List<FAQ> faqs) {
        this.faqs = faqs;
    }

    @NonNull
    @Override
    public FAQAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // get the context
        Context context = parent.getContext();

        // inflate layout
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing false keeps the row unattached for now, since RecyclerView attaches it itself,
        // while the parent still supplies the layout params.
        View view = inflater.inflate(R.layout.item_faq, parent, false);

        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Captured by the tap handler below, which flips this item's flag, so the expanded state
        // follows the data and not the reused row.
        final FAQ item = faqs.get(position);

        // Final locals give the anonymous listener fixed references to this holder's views.
        final WebView webView = holder.answer;
        final ImageView imageView = holder.imgIndicator;

        holder.txtQuestion.setText(item.getQuestion());

        // A rebound row shows the item's own expanded state.
        holder.answer.setVisibility(item.isExpanded() ? View.VISIBLE : View.GONE);
        holder.imgIndicator.setImageResource(item.isExpanded() ? R.drawable.ic_arrow_up_black_24dp
                : R.drawable.ic_arrow_down_black_24dp);

        // For example, an answer of "<p>Hi</p>" becomes a page with a near-black background and
        // white text around that fragment. The answer is inserted as markup, so any tags in it
        // render.
        String htmlString = "<html style='background-color: #141313'>";
        htmlString +=  "<body style='color: #ffffff'>";
        htmlString += item.getAnswer();
        htmlString += "</body>";
        htmlString += "</html>";

        // Loaded as data, not as a URL, so a "#" in the styles does not cut the page off.
        holder.answer.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);

        // Set again on every bind, replacing the listener left over from the row's previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle flips the item's flag and updates the visibility and arrow in place,
                // with no adapter notify call; the next bind reads the same flag.
                if (item.isExpanded()) {
                    item.setExpanded(false);
                    webView.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.ic_arrow_down_black_24dp);
                } else {
                    item.setExpanded(true);
                    webView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.ic_arrow_up_black_24dp);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor fails here with a NullPointerException.
        return faqs.size();
    }


    /**
     * Caches the row's four views. ButterKnife fills the annotated fields during construction, so
     * they are usable as soon as the holder exists.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The fields are package-private so the binding class in the same package can assign and
         * clear them.
         */
        @BindView(R.id.item_container) CardView itemContainer;
        @BindView(R.id.txt_question) TextView txtQuestion;
        @BindView(R.id.answer_view) WebView answer;
        @BindView(R.id.img_indicator) ImageView imgIndicator;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }
}
