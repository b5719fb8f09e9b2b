/*
 * Shows active series in a list, optionally led by a "no serie" row and split into normal and
 * rectifying sections under header rows. The constructor sets the leading indexes, and splitSeries
 * fills the two section lists and computes the rectifying header index. getCount, getItem,
 * getItemId and getRowView all derive their position mapping from those indexes. Without headers
 * only the optional no-serie row and the normal series are listed, and every row view is inflated
 * anew rather than reused.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnonix.core.api.models.configuration.Serie;
import com.telnenix.jalnonix.alpha.R;

import java.util.ArrayList;
import java.util.List;

public class SerieAdapter extends ArrayAdapter<Serie> {
    private List<Serie> series;
    private List<Serie> normalSeries;
    private List<Serie> rectifyingSeries;
    private boolean showNoSerie = false;
    /**
     * noSerieIndex is static and shared across instances. The header indices belong to each
     * instance; when showNoSerie is false the normal header index stays 0.
     */
    public static int noSerieIndex;
    /**
     * 0 without the no-serie row and 1 with it; getItem also subtracts it as the offset to reach
     * normal series.
     */
    private int normalHeaderIndex;
    /**
     * Stays -1 until splitSeries computes it, and keeps that value when the given list is null.
     */
    private int rectifyingHeaderIndex = -1;
    private boolean showHeaders = true;

    public SerieAdapter(Context context, List<Serie> series, boolean showNoSerie, boolean showHeaders){
        super(context, R.layout.serie_list_row, series);
        Log.d("ERROR -info","called constructor");
        this.series = series;
        normalSeries = new ArrayList<>();
        rectifyingSeries = new ArrayList<>();
        this.showNoSerie = showNoSerie;
        this.showHeaders = showHeaders;
        // The no-serie row takes position 0 and pushes the normal header to 1; without it the
        // defaults keep the normal header at 0.
        if (this.showNoSerie){
            noSerieIndex = 0;
            normalHeaderIndex = 1;
        }
        splitSeries(this.series);
    }

    private void splitSeries(List<Serie> series){
        if(series == null) {
            return;
        }
        for (Serie serie:series) {
            // Inactive series are skipped, and a series with no type counts as normal.
            if(serie.isActive() && (serie.isNormal() || serie.getType() == null)){
                normalSeries.add(serie);
            }
            if(serie.isActive() && serie.isRectifying()){
                rectifyingSeries.add(serie);
            }
        }
        // Example with the no-serie row, 2 normal and 1 rectifying serie: normal header at 1,
        // normal rows at 2-3, rectifying header at 2+1+1 = 4, rectifying row at 5.
        rectifyingHeaderIndex = normalSeries.size() + 1 + normalHeaderIndex;
    }

    public View getRowView(int position, View convertView, ViewGroup parent){
        // The no-serie and header rows ignore convertView and build a plain TextView from the
        // retention-type layout.
        if (showNoSerie && position == noSerieIndex) {
            //No serie case
            TextView view = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = (TextView) inflater.inflate(R.layout.view_retention_type, parent, false);
            view.setText(R.string.Accounting_Sin_serie);
            return view;
        }
        // With showHeaders false the header check is skipped, so position normalHeaderIndex draws
        // a series row instead.
        if (showHeaders && (position == normalHeaderIndex || position == rectifyingHeaderIndex)) {
            //header
            TextView view = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = (TextView) inflater.inflate(R.layout.view_retention_type, parent, false);
            view.setBackgroundColor(getContext().getResources().getColor(R.color.list_separation_section_background));
            view.setTextColor(getContext().getResources().getColor(R.color.list_separation_section_text));
            if (position == normalHeaderIndex) {
                view.setText(R.string.Accounting_Series_normales);
            }
            if (position == rectifyingHeaderIndex) {
                view.setText(R.string.Accounting_Series_rectificativas);
            }
            return view;
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            Serie item = getItem(position);
            // A new row view is always inflated
            View rowView = inflater.inflate(R.layout.serie_list_row, parent, false);
            // Lookup view for data population
            TextView name = (TextView) rowView.findViewById(R.id.serie_name);
            TextView mask = (TextView) rowView.findViewById(R.id.serie_mask);
            name.setText(item.getName());
            mask.setText(item.getMask());
            return rowView;
        }
    }

    @Override
    public int getCount() {
        Log.d("ERROR -info","called getcount");
        if (!showHeaders) {
            if (!showNoSerie) {
                return normalSeries.size();
            } else {
                return normalSeries.size() + 1;
            }
        }
        // Series plus two headers plus the no-serie row when present: 2 + 1 + 2 + 1 = 6 in the
        // example.
        return normalSeries.size() + rectifyingSeries.size() + 2 + normalHeaderIndex;
    }

    @Override
    public Serie getItem(int position){
        // Without headers the rectifying series are unreachable, and a shown no-serie row shifts
        // normal series by normalHeaderIndex, which is 1 in that case.
        if(!showHeaders) {
            if (showNoSerie) {
                if(position == noSerieIndex) {
                    return Serie.getWithoutSerie(this.getContext());
                } else {
                    return normalSeries.get(position - normalHeaderIndex);
                }
            } else {
                return normalSeries.get(position);
            }
        }
        // Checked first, so rectifying rows are resolved before the lower indexes; in the example
        // position 5 gives 5 - 4 - 1 = 0.
        if(position > rectifyingHeaderIndex){
            return rectifyingSeries.get(position - rectifyingHeaderIndex - 1);
        } else if (showNoSerie && position == noSerieIndex) {
            return Serie.getWithoutSerie(this.getContext());
        } else if (position == rectifyingHeaderIndex) {
            return null;
        } else if (position == normalHeaderIndex) {
            return null;
        } else {
            // Normal rows follow their header, so position 2 gives 2 - 1 - 1 = 0; the index is
            // clamped so it never drops below 0.
            int index = position - normalHeaderIndex - 1 < 0 ? 0 : position - normalHeaderIndex - 1;
            return normalSeries.get(index);
        }
    }

    @Override
    public long getItemId(int position) {
        // Special rows return -1 before getItem is reached, because getItem returns null for
        // headers and calling getId on that would throw.
        if (showNoSerie && position == noSerieIndex) {
            return -1;
        }
        if (showHeaders && position == rectifyingHeaderIndex) {
            return -1;
        }
        if (showHeaders && position == normalHeaderIndex) {
            return -1;
        }
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRowView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getRowView(position, convertView, parent);
    }
}
