/*
 * Adapts a list of LanguageCultures to a spinner. getView and getDropDownView both go through
 * bindText, which reuses or inflates a platform spinner row and sets its text1 to the culture's
 * display name. The list is kept as given, and a null list is replaced by an empty one, so
 * getCount then returns 0.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnonix.core.api.models.cultures.LanguageCultures;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner of document languages, showing each language's display name.
 */
public class LanguageCultureAdapter extends BaseAdapter {

    private final Context context;
    private List<LanguageCultures> cultures;

    public LanguageCultureAdapter(Context context, List<LanguageCultures> cultures) {
        this.context = context;
        this.cultures = cultures != null ? cultures : new ArrayList<>();
    }

    @Override
    public int getCount() {
        return cultures.size();
    }

    @Override
    public LanguageCultures getItem(int position) {
        return cultures.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the cultures' own ids, so the spinner's selected item id identifies the
        // language, not its position.
        return cultures.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindText(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindText(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bindText(int position, View convertView, ViewGroup parent, int layout) {
        // A recycled row is reused as it is. Otherwise the layout is inflated without attaching it
        // to the parent, because the spinner adds the row itself.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getDisplayName());
        return view;
    }
}
