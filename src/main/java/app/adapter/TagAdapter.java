/*
 * Offers tag suggestions to an autocomplete field. The constructor starts TagApi.fetchAllTags, and
 * its result fills allTags. The Filter scans allTags for tags whose text contains the typed
 * string, ignoring case, and publishResults replaces the visible items with those matches. Until
 * the fetch succeeds allTags is empty, so typing finds nothing, and after a failed fetch it stays
 * empty for the adapter's life.
 */
package app.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;


import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.tags.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.api2.ApiCallbacks;
import app.api2.TagApi;

/**
 * Suggestions for a tag AutoCompleteTextView. The company's tags are fetched once when the adapter
 * is made; typed text keeps the tags whose text contains it, ignoring case.
 */
public class TagAdapter extends ArrayAdapter<Tag> {

    /**
     * This is the full tag list; the adapter's own items are only the latest matches.
     */
    private final List<Tag> allTags = new ArrayList<>();

    public TagAdapter(Context context) {
        super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>());
        TagApi.fetchAllTags(new ApiCallbacks.Callback<List<Tag>>() {
            @Override
            public void onSuccess(List<Tag> result) {
                // Each successful fetch replaces the list instead of merging into it.
                allTags.clear();
                if (result != null)
                    allTags.addAll(result);
            }

            @Override
            public void onFailure(Throwable t, ApiError errorResponse) {
                // Without the list there is nothing to suggest.
            }
        });
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<Tag> matches = new ArrayList<>();
                // Null text becomes the empty string, which every text contains, so it matches
                // every tag that has a text.
                String typed = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
                // Filtering runs off the UI thread while the fetch callback may refill allTags, so
                // a copy is scanned instead of the list itself.
                for (Tag tag : new ArrayList<>(allTags)) {
                    // Both sides are lower-cased with the default locale. For example, typed "Ca"
                    // becomes "ca" and matches both "Casa" and "Barca".
                    if (tag.getText() != null && tag.getText().toLowerCase(Locale.getDefault()).contains(typed))
                        matches.add(tag);
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                clear();
                if (results != null && results.values != null)
                    addAll((List<Tag>) results.values);
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // The picked tag's text goes into the field, and it may be null for a tag without
                // text.
                return resultValue instanceof Tag ? ((Tag) resultValue).getText() : super.convertResultToString(resultValue);
            }
        };
    }
}
