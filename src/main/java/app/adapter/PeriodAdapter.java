/*
 * Supplies a spinner with quarter period strings, built once in the constructor from the current
 * calendar year and three flags. buildItems fills the items list, getLabel turns a stored value
 * into the text shown, and getView and getDropDownView draw that text in the closed spinner and in
 * the open list. Positions are plain list indexes, so insertFirst shifts every later position by
 * one. indexOfItem and getItemAt map between stored values and positions, falling back to another
 * entry rather than failing when a value or index is not there.
 */
package app.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.telnenix.jalnonix.alpha.R;

import app.util.DisplayUtils;
import app.support.QuarterUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PeriodAdapter implements SpinnerAdapter {
    /**
     * Holds the stored values in display order; buildItems replaces it wholesale, and afterwards
     * only insertFirst changes it.
     */
    private List<String> items = new ArrayList<>();
    private Context context;
    /**
     * textColor stays 0 until setTextColor is called, and getView treats 0 as unset;
     * backgroundColor is read once from resources and used only for drop-down rows.
     */
    private int textColor, backgroundColor;
    private Boolean yearMode;// null, true or false select one of three period layouts
    /**
     * In the two year layouts withOther picks the trailing entry: false adds the other-period
     * string, true adds the annual string only when withAnnual is also set. The quarter-only
     * layout ignores withOther.
     */
    private boolean withAnnual;
    private boolean withOther;

    /**
     * Builds without the annual entry; when withOther is false the year layouts end in the
     * other-period entry.
     */
    public PeriodAdapter(boolean withOther, Context context, Boolean yearMode) {
        this(context, yearMode, false, withOther);
    }

    /**
     * Annual is requested but withOther is false, so the annual entry appears only in the
     * quarter-only layout; the year layouts end in the other-period entry instead.
     */
    public PeriodAdapter(Context context, Boolean yearMode) {
        this(context, yearMode,true, false);
    }

    public PeriodAdapter(Context context, Boolean yearMode, boolean withAnnual) {
        this(context, yearMode, withAnnual, false);
    }

    public PeriodAdapter(Context context, Boolean yearMode, boolean withAnnual, boolean othersPeriod) {
        this.context = context;
        // The year is read once, so an adapter kept alive into a new year keeps listing the old
        // range.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        this.yearMode = yearMode;
        this.withAnnual = withAnnual;
        this.backgroundColor = context.getResources().getColor(R.color.background_dropdowns_actionbar);
        this.withOther = othersPeriod;
        buildItems(currentYear);
    }

    private void buildItems(int year) {
        items = new ArrayList<>();
        //The first year is next year, the last is today's year minus 2
        if(yearMode == null){
            // Quarter-only layout: four fixed labels, plus the annual string when withAnnual is
            // set.
            items.add("1T");
            items.add("2T");
            items.add("3T");
            items.add("4T");
            if (this.withAnnual) {
                items.add(context.getString(R.string.prompt_period_anual));
            }
        } else if (yearMode){
            // With current year Y the loop runs for Y+1, Y, Y-1 and Y-2, adding each year's
            // quarters from 4T down to 1T, which gives 16 entries before the trailing one.
            for (int i = year + 1; i > year - 3; i--) {
                items.add(i + "-4T");
                items.add(i + "-3T");
                items.add(i + "-2T");
                items.add(i + "-1T");
            }
            if(withOther == false) {
                items.add(context.getString(R.string.prompt_period_application_other));
            } else if (this.withAnnual){
                items.add(context.getString(R.string.prompt_period_anual));
            }
        } else {
            for (int i = year + 1; i > year - 3; i--) {
                // Same four years, but each year starts with a year-wide "Y-%T" entry ahead of its
                // quarters, giving 20 entries; getLabel shows that entry as the bare year.
                items.add(i + "-%T");
                items.add(i + "-4T");
                items.add(i + "-3T");
                items.add(i + "-2T");
                items.add(i + "-1T");
            }
            if(withOther == false) {
                items.add(context.getString(R.string.prompt_period_application_other));
            }  else if (this.withAnnual){
                items.add(context.getString(R.string.prompt_period_anual));
            }
        }
    }

    /**
     * Puts an entry ahead of the built list and shifts all positions by one. Because
     * registerDataSetObserver keeps nothing, a spinner that is already bound is not notified.
     */
    public void insertFirst(String text) {
        items.add(0, text);
    }

    @Override
    public String getItem(int i) {
        return items.get(i);
    }

    /**
     * Only the year-with-quarters layout returns values unchanged. In the other layouts a value
     * holding "%" loses its last three characters, so "Y-%T" drops "-%T" and shows just "Y".
     */
    public String getLabel(int i){
        String value = items.get(i);
        if(yearMode != null && yearMode){
            return value;
        } else {
            if(value.contains("%")){
                return value.substring(0, value.length() - 3 );
            } else {
                return value;
            }
        }
    }
    /**
     * Returns the first exact match. Failing that, it returns the position of the current quarter
     * label from QuarterUtils, and 0 if neither is present.
     */
    public int indexOfItem(String item){
        int position = 0;
        for (String value : items){
            if (value.equals(item)) {
                return position;
            }
            position++;
        }
        //If the requested period is not in the list, fall back to the current period
        String currentPeriod = QuarterUtils.getCurrentQuarterLabel();
        position = 0;
        for (String value : items) {
            if (value.equals(currentPeriod)) {
                return position;
            }
            position++;
        }
        return 0;
    }

    /**
     * Out-of-range indexes, negative ones included, fall back to the first entry; on an empty list
     * that fallback throws IndexOutOfBoundsException.
     */
    public String getItemAt(int i) {
        if (i >=0 && i < items.size()){
            return items.get(i);
        } else {
            return items.get(0);
        }
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Observers are ignored, so changes made after construction never reach a bound view on their
     * own.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // nothing to do
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // nothing to do
    }

    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int i) {
        // Ids are the positions themselves, and hasStableIds reports false: insertFirst changes
        // the id of every existing entry.
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view;
        if (convertView == null) {
            view = (TextView) View.inflate(context,
                    android.R.layout.simple_spinner_item, null);
        } else {
            view = (TextView) convertView;
        }
        view.setText(getLabel(position));
        // A colour value of 0 means none was set, so the resource colour is used; a fully
        // transparent colour cannot be chosen this way.
        int itemTextColor = textColor == 0 ? context.getResources().getColor(R.color.period_dropdown_color_text) : textColor;

        view.setTextColor(itemTextColor);
        // Only the quarter-only layout sets a 14dp text size; the other layouts keep the size from
        // the inflated layout.
        if (yearMode == null){
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
        return view;
    }

    @Override
    public boolean isEmpty() {
        return items.size() <= 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view;
        if (convertView == null) {
            view = (TextView) View.inflate(context,
                    android.R.layout.simple_list_item_1, null);
            // Set only on fresh views; recycled views were inflated here earlier and already carry
            // it.
            view.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            view = (TextView) convertView;
        }
        view.setText(getLabel(position));
        view.setTextColor(context.getResources().getColor(R.color.period_dropdown_color_text));
        // The fixed 150dp width is converted to pixels and, together with end ellipsizing, keeps
        // long labels from widening the drop-down.
        int textViewWidth = (int) DisplayUtils.dpToPx(150);
        view.setWidth(textViewWidth);
        view.setBackgroundColor(backgroundColor);
        return view;
    }
}
