/*
 * Gives a NIF field a suggestion. The Filter sends the typed text to
 * EntityService.fetchOrganizationProfile on the filter's worker thread, and the single profile in
 * the response, if any, becomes the only suggestion. Rows read "NIF - name", or just the NIF when
 * the name is missing. Picking a row writes only the NIF back into the field. Lookup errors are
 * logged and produce an empty list.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;


import com.jalnonix.core.api.models.entity.EntitiesOrganizationProfileResponse;
import com.jalnonix.core.api.models.entity.EntityOrganizationProfile;

import java.util.ArrayList;
import java.util.List;

import app.api2.EntityService;
import logging.Logger2;

/**
 * Suggestion for the NIF field of an entity: the typed NIF is looked up and the organization found
 * is offered as "NIF - name".
 */
public class OrganizationProfileAdapter extends ArrayAdapter<EntityOrganizationProfile> {

    public OrganizationProfileAdapter(Context context) {
        // The adapter stays empty until a filter result is published.
        super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        EntityOrganizationProfile profile = getItem(position);
        if (profile != null) {
            String nif = profile.getNif() != null ? profile.getNif() : "";
            String name = profile.getOrganizationName() != null ? profile.getOrganizationName() : "";
            // For example, NIF B123 with the name Norte shows "B123 - Norte" and without a name
            // shows "B123". With no NIF but a name, it shows " - Norte".
            view.setText(name.isEmpty() ? nif : nif + " - " + name);
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the filter's worker thread, so the blocking call is allowed here.
                List<EntityOrganizationProfile> found = new ArrayList<>();
                // With nothing typed there is no request, and the result is an empty list.
                if (constraint != null && constraint.length() > 0) {
                    try {
                        retrofit2.Response<EntitiesOrganizationProfileResponse> response = EntityService.fetchOrganizationProfile(constraint.toString());
                        EntitiesOrganizationProfileResponse body = response.body();
                        // The response carries at most one profile, so the list holds zero or one
                        // item. A null body, as on a non-success status, gives zero.
                        if (body != null && body.getData() != null)
                            found.add(body.getData());
                    } catch (Exception e) {
                        // Failures are only logged, and the empty list below is still returned.
                        Logger2.d("Organization profile lookup failed: %s", e.getMessage());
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
                // Runs on the UI thread and replaces the previous suggestion instead of adding to
                // it.
                clear();
                if (results != null && results.values != null)
                    addAll((List<EntityOrganizationProfile>) results.values);
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Only the NIF is written back into the field, not the name shown in the row.
                if (resultValue instanceof EntityOrganizationProfile) {
                    String nif = ((EntityOrganizationProfile) resultValue).getNif();
                    return nif != null ? nif : "";
                }
                return super.convertResultToString(resultValue);
            }
        };
    }
}
