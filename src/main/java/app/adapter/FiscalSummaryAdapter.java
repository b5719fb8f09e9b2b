/*
 * Gives a text field suggestions from the fiscal directory. The Filter sends the typed text to
 * EntityService.fetchFiscalData on the filter's worker thread and collects the company summaries
 * in the response. publishResults then replaces the adapter's items with those summaries on the UI
 * thread. getView labels each row with the organization name and its province, while
 * convertResultToString writes only the name into the field once a row is picked. A failed lookup
 * yields an empty suggestion list instead of an error.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;


import com.jalnonix.core.api.models.entity.EntitiFiscalSummary;
import com.jalnonix.core.api.models.entity.EntitiesFiscalData;
import com.jalnonix.core.api.models.entity.EntitiesFiscalDataResponse;

import java.util.ArrayList;
import java.util.List;

import app.api2.EntityService;
import logging.Logger2;

/**
 * Suggestions for the company-name field of an entity: the typed text is looked up in the fiscal
 * directory and the organizations found are offered, with their province.
 */
public class FiscalSummaryAdapter extends ArrayAdapter<EntitiFiscalSummary> {

    public FiscalSummaryAdapter(Context context) {
        // The adapter starts empty, and items arrive only through publishResults. The one-line
        // drop-down layout is a single TextView, which the cast in getView relies on.
        super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        EntitiFiscalSummary summary = getItem(position);
        if (summary != null) {
            String text = summary.getOrganizationName() != null ? summary.getOrganizationName() : "";
            // A null or empty province adds nothing. For example, the name Norte with the province
            // Madrid shows "Norte (Madrid)", and without a province it shows just "Norte".
            if (summary.getProvince() != null && !summary.getProvince().isEmpty())
                text += " (" + summary.getProvince() + ")";
            view.setText(text);
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the filter's worker thread, so the blocking call is allowed here.
                List<EntitiFiscalSummary> found = new ArrayList<>();
                // Null or empty text sends no request and publishes an empty list, which clears
                // the suggestions.
                if (constraint != null && constraint.length() > 0) {
                    try {
                        // This is a synchronous Retrofit call. A non-success status still returns
                        // a Response, but its body is null, so it ends as no suggestions.
                        retrofit2.Response<EntitiesFiscalDataResponse> response = EntityService.fetchFiscalData(constraint.toString());
                        EntitiesFiscalDataResponse body = response.body();
                        EntitiesFiscalData data = body != null ? body.getData() : null;
                        if (data != null && data.getCompanySummaryList() != null)
                            found.addAll(data.getCompanySummaryList());
                    } catch (Exception e) {
                        // Network and parse failures are only logged, and the empty list below is
                        // still returned.
                        Logger2.d("Fiscal data lookup failed: %s", e.getMessage());
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread and replaces the old suggestions instead of merging with
                // them.
                clear();
                if (results != null && results.values != null)
                    addAll((List<EntitiFiscalSummary>) results.values);
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // The text put into the field after a pick is the name alone, without the province
                // shown in the row.
                if (resultValue instanceof EntitiFiscalSummary) {
                    String name = ((EntitiFiscalSummary) resultValue).getOrganizationName();
                    return name != null ? name : "";
                }
                return super.convertResultToString(resultValue);
            }
        };
    }
}
