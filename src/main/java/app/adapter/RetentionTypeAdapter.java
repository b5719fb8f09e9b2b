/*
 * Lists retention types as a leading "no retention" row followed by up to three sections (current,
 * Ceuta and Melilla, old), each under a header row. The constructor splits the given types into
 * three category lists and fixes the header positions. getItem, getCount, getRowText and getView
 * all rely on those positions to map a list position to the first row, a header or a type. The
 * first row and the headers have no item, so getItem returns null there.
 */
package app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnonix.core.api.models.user.RetentionType;
import com.telnenix.jalnonix.alpha.R;

import ui.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RetentionTypeAdapter extends ArrayAdapter<RetentionType> {
    private List<RetentionType> types;
    private String retentionLabel;
    /**
     * Header positions for this adapter's own sections.
     */
    private int currentHeaderPos = 1, oldHeaderPos = -1, ceutaHeaderPos = -1;
    private List<RetentionType> currentTypes = new ArrayList<>();
    private List<RetentionType> oldTypes = new ArrayList<>();
    private List<RetentionType> ceutaTypes = new ArrayList<>();

    public RetentionTypeAdapter(Context context, List<RetentionType> retentionTypes, String retentionLabel) {
        super(context, R.layout.view_retention_type, retentionTypes);
        this.types = retentionTypes;
        this.retentionLabel = retentionLabel;
        splitByCategory();
    }

    /**
     * A null item marks the first row or a header. The header checks run in the order current,
     * old, then Ceuta, so when the old and Ceuta positions coincide the old-values label wins.
     * Type rows read as the formatted percent, a percent sign, " - " and the name.
     */
    private String getRowText(int position) {
        RetentionType type = getItem(position);
        if (type == null) {
            if (position == 0) {
                return getNoRetentionText();
            } else if (position == currentHeaderPos) {
                return getContext().getString(R.string.Valores_actuales);
            } else if (position == oldHeaderPos) {
                return getContext().getString(R.string.Valores_antiguos);
            } else if (position == ceutaHeaderPos) {
                return getContext().getString(R.string.Valores_CeutaYMelilla);
            } else {
                return getContext().getString(R.string.Otros);
            }
        } else {
            return String.format("%s - %s", DialogUtils.formatDecimal(type.getPercent().doubleValue()) + "%", type.getName());
        }
    }

    private String getNoRetentionText() {
        // A label equal to the literal default is swapped for the localized Retencion string; any
        // other label is inserted as given into the Sin_retencion format.
        String retention = "Retención".equals(this.retentionLabel) ? getContext().getString(R.string.Retencion) : this.retentionLabel;
        return String.format(getContext().getString(R.string.Sin_retencion), retention);
    }

    /**
     * A type whose category is none of the three is left out of every list and is never shown.
     */
    private void splitByCategory() {
        for (RetentionType type :
                this.types) {
            RetentionType.AllCategoriasRetencion category = type.getRetentionCategory();
            if (category == RetentionType.AllCategoriasRetencion.Actual) {
                currentTypes.add(type);
            }
            if (category == RetentionType.AllCategoriasRetencion.CeutaYMelilla) {
                ceutaTypes.add(type);
            }
            if (category == RetentionType.AllCategoriasRetencion.Antiguo) {
                oldTypes.add(type);
            }
        }

        // Example with 3 current, 2 Ceuta and 1 old type: the Ceuta header is at 5, the old header
        // at 3+2+3 = 8, and the count is 10. With no Ceuta types both headers land on 3+0+2 = 5,
        // and old rows start at 6.
        ceutaHeaderPos = currentTypes.size() + 2;
        oldHeaderPos = currentTypes.size() + ceutaTypes.size() + (ceutaTypes.size() > 0 ? 3 : 2);

        Comparator<RetentionType> comparator = new Comparator<RetentionType>() {
            @Override
            public int compare(RetentionType left, RetentionType right) {
                // Each section is sorted ascending by order value. This runs after the positions
                // are set, which depend only on list sizes.
                return left.getOrder() - right.getOrder();
            }
        };
        Collections.sort(currentTypes, comparator);
        Collections.sort(oldTypes, comparator);
        Collections.sort(ceutaTypes, comparator);
    }

    /**
     * Rows are mapped by subtracting each section's offset. In the 3/2/1 example, positions 2-4
     * give current indexes 0-2, positions 6-7 give Ceuta indexes 0-1 (position minus 3 current
     * types minus 3 for the first row and two headers), and position 9 gives old index 9-8-1 = 0.
     */
    @Override
    public RetentionType getItem(int position) {
        //Headers and no retention
        if (position == 0 || position == currentHeaderPos || position == oldHeaderPos || position == ceutaHeaderPos) {
            return null;
        }
        if (position > currentHeaderPos && position < ceutaHeaderPos){
            return currentTypes.get(position - 2);
        } else if (position > ceutaHeaderPos && position < oldHeaderPos) {
            return ceutaTypes.get(position - currentTypes.size() - 3);
        } else if (position > oldHeaderPos) {
            return oldTypes.get(position - oldHeaderPos - 1);
        }
        return null;
    }

    @Override
    public int getCount() {
        // Starts at 1 for the no-retention row, and each non-empty section adds its header plus
        // its rows, so with no types at all only that row is listed.
        int result = 1;
        //Current retention
        if (currentTypes.size() > 0) {
            //header + rows
            result += 1 + currentTypes.size();
        }
        if (oldTypes.size() > 0) {
            //header + rows
            result += 1 + oldTypes.size();
        }

        if (ceutaTypes.size() > 0) {
            result += 1 + ceutaTypes.size();
        }
        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = (TextView) inflater.inflate(R.layout.view_retention_type, parent, false);
        } else
            view = (TextView)convertView;
        view.setText(getRowText(position));
        // Both branches set background and text colour because a recycled view may come from the
        // other kind of row, and header colours would otherwise carry over.
        if(position == currentHeaderPos || position == oldHeaderPos || position == ceutaHeaderPos){
            view.setBackgroundColor(getContext().getResources().getColor(R.color.list_separation_section_background));
            view.setTextColor(getContext().getResources().getColor(R.color.list_separation_section_text));
        } else {
            TypedValue outValue = new TypedValue();
            // The theme's selectable background is resolved into a resource id so that normal rows
            // get the standard pressed feedback.
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            view.setBackgroundResource(outValue.resourceId);
            view.setTextColor(getContext().getResources().getColor(R.color.period_dropdown_light_color_text));
        }
        return view;
    }
}
