/*
 * Turns DeliveryNote objects into RecyclerView rows. BaseListAdapter hands each position to
 * bindItem, which forwards to the ViewHolder, and the static diffCallback decides which rows are
 * redrawn when a new list arrives. The adapter's Context goes to every holder and is used only to
 * resolve amount colours; currency and date text come from the JalnonixApplication singleton. Each
 * bind sets every optional view to visible or gone, because holders are reused for other notes.
 */
package com.jalnonix.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.deliverynote.DeliveryNote;
import com.jalnonix.core.ui.views.DeliveryNoteStatusView;
import com.telnenix.jalnonix.alpha.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Delivery-note rows: number, client, local date, tags, the amount coloured by sign and the
 * status. In multiple-selection mode each row shows a check box that follows the note's selected
 * flag.
 */
public class DeliveryNotesAdapter extends BaseListAdapter<DeliveryNote, DeliveryNotesAdapter.ViewHolder> {

    private final Context context;

    public DeliveryNotesAdapter(Context context) {
        // diffCallback is a static field, so it is already set when this constructor runs, even
        // though it is declared further down.
        super(diffCallback);
        this.context = context;
    }

    @Override
    public void bindItem(ViewHolder holder, DeliveryNote item, ItemClickListener<DeliveryNote> itemClickListener) {
        holder.bind(item, itemClickListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed so the root's layout params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delivery_note_row, parent, false);
        return new ViewHolder(view, context);
    }

    static class ViewHolder extends BaseViewHolder<DeliveryNote> {

        private final Context context;
        private final CheckBox check;
        private final TextView title;
        private final TextView client;
        private final TextView date;
        private final TextView amount;
        private final DeliveryNoteStatusView status;
        private final RecyclerView recyclerTags;

        ViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            check = itemView.findViewById(R.id.delivery_note_check);
            title = itemView.findViewById(R.id.delivery_note_title);
            client = itemView.findViewById(R.id.delivery_note_client);
            date = itemView.findViewById(R.id.delivery_note_date);
            amount = itemView.findViewById(R.id.delivery_note_amount);
            status = itemView.findViewById(R.id.delivery_note_status);
            recyclerTags = itemView.findViewById(R.id.recyclerTags);
        }

        @Override
        public void bind(DeliveryNote item, ItemClickListener<DeliveryNote> itemClickListener) {
            super.bind(item, itemClickListener);
            JalnonixApplication application = JalnonixApplication.getInstance();

            // The check box is updated on every bind, shown or not, so a reused row never keeps
            // the previous note's checked state.
            check.setVisibility(item.isMultipleSelection() ? View.VISIBLE : View.GONE);
            check.setChecked(item.isSelected());

            title.setText(item.getNumber());
            client.setText(item.getEntityString());
            date.setText(formatDate(item.getDeliveryNoteDate(), application));

            double total = item.getTotalAmount();
            amount.setText(application.formatCurrency(total));
            // Zero is tested first: 0 gives orange, 12.5 green and -3 red.
            int color = total == 0 ? R.color.number_orange : (total > 0 ? R.color.number_green : R.color.number_red);
            amount.setTextColor(ContextCompat.getColor(context, color));

            // Both branches set visibility, because a reused holder may still show the status of
            // the note it last displayed.
            if (item.getStatus() != null) {
                status.setVisibility(View.VISIBLE);
                status.setDeliveryNote(item);
            } else {
                status.setVisibility(View.GONE);
            }

            // A new layout manager and TagsAdapter are built on each bind. A null tag list hides
            // the strip, while an empty one keeps it visible with no tags.
            if (item.getTags() != null) {
                recyclerTags.setVisibility(View.VISIBLE);
                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(recyclerTags.getContext());
                layoutManager.setFlexDirection(0);
                layoutManager.setFlexWrap(0);
                recyclerTags.setLayoutManager(layoutManager);
                recyclerTags.setAdapter(new TagsAdapter(item.getTags(), TagsAdapter.TagViewType.VISUALIZE_ROW, recyclerTags.getContext(), null));
            } else {
                recyclerTags.setVisibility(View.GONE);
            }
        }

        /**
         * The server date ("yyyy-MM-dd'T'HH:mm:ss") in the user's local format; text that does not
         * parse is shown as it is.
         */
        private static String formatDate(String serverDate, JalnonixApplication application) {
            if (serverDate == null)
                return "";
            try {
                // A new SimpleDateFormat is built per call because its instances hold mutable
                // parse state. Locale.US keeps parsing independent of the device locale, and parse
                // accepts any text that begins with the pattern, ignoring what follows.
                Date parsed = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(serverDate);
                return application.formatLocalDate(parsed);
            } catch (ParseException e) {
                return serverDate;
            }
        }
    }

    /**
     * Rows are matched by note id, then redrawn only when areContentsTheSame returns false.
     */
    private static final DiffUtil.ItemCallback<DeliveryNote> diffCallback = new DiffUtil.ItemCallback<DeliveryNote>() {
        @Override
        public boolean areItemsTheSame(DeliveryNote oldItem, DeliveryNote newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(DeliveryNote oldItem, DeliveryNote newItem) {
            // Both selection flags are compared besides equals. Entering or leaving multiple
            // selection, or ticking one note, therefore counts as a content change and rebinds
            // that row.
            return oldItem.equals(newItem) && oldItem.isSelected() == newItem.isSelected()
                    && oldItem.isMultipleSelection() == newItem.isMultipleSelection();
        }
    };
}
