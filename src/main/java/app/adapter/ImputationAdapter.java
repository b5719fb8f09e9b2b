package app.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner of computable (imputation) percentages, 100 % down to 0 % in steps of 5. The items are
 * Integer percentages. The VAT variant starts with an extra entry, NO_IMPUTATION (999), shown as
 * a dash, that stands for "no computable VAT".
 */
public class ImputationAdapter extends LabelSpinnerAdapter<Integer> {

    public static final int NO_IMPUTATION = 999;

    public ImputationAdapter(Context context) {
        this(context, false);
    }

    public ImputationAdapter(Context context, boolean withNoImputation) {
        super(context, percentages(withNoImputation));
    }

    private static List<Integer> percentages(boolean withNoImputation) {
        List<Integer> values = new ArrayList<>();
        if (withNoImputation)
            values.add(NO_IMPUTATION);
        for (int percentage = 100; percentage >= 0; percentage -= 5)
            values.add(percentage);
        return values;
    }

    /**
     * The position of the given percentage (or NO_IMPUTATION), or -1 when it is not listed.
     */
    public int positionOf(int percentage) {
        for (int i = 0; i < getCount(); i++) {
            Integer value = getItem(i);
            if (value != null && value == percentage)
                return i;
        }
        return -1;
    }

    public int indexOfPercentage(int percentage) {
        return positionOf(percentage);
    }

    @Override
    protected String label(Integer value) {
        if (value == NO_IMPUTATION)
            return "-";
        return value + " %";
    }
}
