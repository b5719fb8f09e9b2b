/*
 * Draws income and expense bars side by side for either one quarter or a whole year. setData
 * stores the period and values, picks the quarterly or yearly layout from the period's month
 * count, builds the labels and calls render. render rebuilds both bar sets, scales the Y axis from
 * the largest value and schedules the animated show. In the quarterly layout, the end of that
 * animation places a value tooltip over each bar. labels and both value arrays are shared state
 * and must stay equal in length.
 */
package app.support;

import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.db.chart.view.BarChartView;
import com.telnenix.jalnonix.alpha.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;

import com.db.chart.animation.Animation;
import com.db.chart.model.BarSet;
import com.db.chart.model.ChartSet;
import com.db.chart.renderer.AxisRenderer;
import com.db.chart.tooltip.Tooltip;
import app.util.DisplayUtils;
import logging.Logger2;

public class BarChartHelper {

    private Activity activity;
    private BarChartView chartView;
    private String[] labels = {"Ene", "Feb", "Mar"};
    private String[] monthNames;
    private String[] shortMonthNames;
    private float[] incomeValues = new float[]{2200F, 1600F, 10F};
    private float[] expenseValues = new float[]{700F, 500F, 10F};
    /**
     * True when the period yields at most four entries; it selects the labels, the bar spacing and
     * whether tooltips appear.
     */
    private boolean quarterly;
    private DecimalFormat valueFormat;
    /**
     * Read by currentLabels, which takes the quarter digit from its sixth character.
     */
    private String period;

    public BarChartHelper(Activity activity, BarChartView chartView) {
        this.activity = activity;
        this.chartView = chartView;

        // Thirteen slots: the twelve months at indexes 0 to 11, and index 12, which becomes the
        // fourth quarterly label.
        monthNames = new String[] {activity.getApplicationContext().getString(R.string.Enero), activity.getApplicationContext().getString(R.string.Febrero), activity.getApplicationContext().getString(R.string.Marzo), activity.getApplicationContext().getString(R.string.Abril),
                activity.getApplicationContext().getString(R.string.Mayo), activity.getApplicationContext().getString(R.string.Junio), activity.getApplicationContext().getString(R.string.Julio), activity.getApplicationContext().getString(R.string.Agosto), activity.getApplicationContext().getString(R.string.Septiembre), activity.getApplicationContext().getString(R.string.Octubre), activity.getApplicationContext().getString(R.string.Noviembre), activity.getApplicationContext().getString(R.string.Diciembre),
                activity.getApplicationContext().getString(R.string.Otros)};
        shortMonthNames = new String[] {activity.getApplicationContext().getString(R.string.Ene), activity.getApplicationContext().getString(R.string.Feb), activity.getApplicationContext().getString(R.string.Mar), activity.getApplicationContext().getString(R.string.Abr),
                activity.getApplicationContext().getString(R.string.May), activity.getApplicationContext().getString(R.string.Jun), activity.getApplicationContext().getString(R.string.Jul), activity.getApplicationContext().getString(R.string.Ago), activity.getApplicationContext().getString(R.string.Sep), activity.getApplicationContext().getString(R.string.Oct), activity.getApplicationContext().getString(R.string.Nov), activity.getApplicationContext().getString(R.string.Dic),
                activity.getApplicationContext().getString(R.string.Otr)};
        // A fixed '.' separator and no grouping make tooltips read like 2200.5 or 10 whatever the
        // device locale, with at most two decimals.
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator('.');
        this.valueFormat = new DecimalFormat("####.##", otherSymbols);
        valueFormat.setGroupingUsed(false);
    }

    /**
     * Indexes expenseValues with the income array's length, so both arrays must be equally long.
     * Empty arrays return the starting value; the default arrays give 2200.
     */
    private float maxValue() {
        float maxValue = -9999999F;
        for (int i = 0; i < incomeValues.length; i++) {
            float incomeValue = incomeValues[i];
            if (maxValue < incomeValue) {
                maxValue = incomeValue;
            }
            float expenseValue = expenseValues[i];
            if (maxValue < expenseValue) {
                maxValue = expenseValue;
            }
        }
        return maxValue;
    }

    /**
     * The yearly layout uses the thirteen short names as they are. The quarterly layout gives
     * three full month names plus index 12; period must have at least six characters or substring
     * throws.
     */
    private String[] currentLabels() {
        if (!quarterly) {
            return shortMonthNames;
        } else {
            int quarter;
            String[] quarterMonths;
            String yearQuarter = period.substring(5, 6);
            // The digit passes through an intermediate code: '1' becomes 3, which slices indexes 0
            // to 2, while '2', '3' and '4' slice 3 to 5, 6 to 8 and 9 to 11. Any other character
            // falls back to indexes 0 to 2.
            switch (yearQuarter) {
                case "1": quarter = 3; break;
                case "2": quarter = 0; break;
                case "3": quarter = 1; break;
                case "4": quarter = 2; break;
                default: quarter = -1; break;
            }
            switch (quarter) {
                case 0: quarterMonths = Arrays.copyOfRange(monthNames, 3, 6); break;
                case 1: quarterMonths = Arrays.copyOfRange(monthNames, 6, 9); break;
                case 2: quarterMonths = Arrays.copyOfRange(monthNames, 9, 12); break;
                case 3: quarterMonths = Arrays.copyOfRange(monthNames, 0, 3); break;
                default: quarterMonths = Arrays.copyOfRange(monthNames, 0, 3); break;
            }
            String[] currentLabels = new String[4];
            System.arraycopy(quarterMonths, 0, currentLabels, 0, 3);
            currentLabels[3] = monthNames[12];
            return currentLabels;
        }
    }

    /**
     * Set 0 is income and set 1 is expense, matching the order in which render adds them. The
     * rectangle at position i gets the value at index i, formatted by valueFormat, so there must
     * be no more rectangles than values.
     */
    private void showTooltips() {

        if (chartView != null) {
            ArrayList<Rect> incomeRects = chartView.getEntriesArea(0);

            if (incomeRects != null && !incomeRects.isEmpty()) {
                for (int i = 0; i < incomeRects.size(); i++) {
                    Tooltip tooltip = new Tooltip(activity, R.layout.barchart_one_tooltip, R.id.value);
                    tooltip.setValueFormat(valueFormat);

                    tooltip.prepare(incomeRects.get(i), incomeValues[i]);
                    tooltip.setEnterAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 1f));
                    tooltip.setExitAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 0f));

                    this.chartView.showTooltip(tooltip, true);
                }
            }

            ArrayList<Rect> expenseRects = chartView.getEntriesArea(1);

            if (expenseRects != null && !expenseRects.isEmpty()) {
                for (int i = 0; i < expenseRects.size(); i++) {
                    Tooltip tooltip = new Tooltip(activity, R.layout.barchart_one_tooltip, R.id.value);
                    tooltip.setValueFormat(valueFormat);

                    tooltip.prepare(expenseRects.get(i), expenseValues[i]);
                    tooltip.setEnterAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 1f));
                    tooltip.setExitAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 0f));

                    this.chartView.showTooltip(tooltip, true);
                }
            }
        }
    }

    /**
     * Replaces the chart data with an empty list, then dismisses tooltips and removes all child
     * views.
     */
    public void clear() {
        chartView.addData(new ArrayList<ChartSet>());
        chartView.dismissAllTooltips();
        chartView.removeAllViews();
        chartView.removeAllViewsInLayout();
    }

    /**
     * getPeriodMonths plus one is the number of entries copied, so both inputs need at least that
     * many. Up to four entries means quarterly arrays of four; more means arrays of thirteen, with
     * unfilled slots left at zero. A period of 3 months copies 4 entries and goes quarterly.
     */
    public void setData(float[] incomeValues, float[] expenseValues, String period) {
        this.period = period;
        int totalIterations = QuarterUtils.getPeriodMonths(period) + 1;
        this.quarterly = totalIterations <= 4;
        if (this.quarterly) {
            this.incomeValues = new float[4];
            this.expenseValues = new float[4];
        } else {
            this.incomeValues = new float[13];
            this.expenseValues = new float[13];
        }
        for (int i = 0; i < totalIterations; i++) {
            this.incomeValues[i] = incomeValues[i];
            this.expenseValues[i] = expenseValues[i];
        }

        labels = currentLabels();

        render(this.chartView);
    }

    /**
     * Income is added before expense, which fixes the set indexes 0 and 1 that showTooltips reads.
     */
    public void render(final BarChartView chart) {
        chart.reset();

        BarSet incomeDataSet = new BarSet(labels, incomeValues);
        incomeDataSet.setColor(Color.parseColor("#32c362"));

        BarSet expenseDataSet = new BarSet(labels, expenseValues);
        expenseDataSet.setColor(Color.parseColor("#c33232"));

        ArrayList<ChartSet> barchartData = new ArrayList<>();
        barchartData.add(incomeDataSet);
        barchartData.add(expenseDataSet);
        chart.addData(barchartData);


        if (quarterly) {
            chart.setSetSpacing(DisplayUtils.dpToPx(-15));
            chart.setRoundCorners(DisplayUtils.dpToPx(2));
        } else {
            chart.setSetSpacing(DisplayUtils.dpToPx(-5));
            chart.setRoundCorners(DisplayUtils.dpToPx(2));
        }

        Paint gridPaint = new Paint();
        gridPaint.setColor(activity.getResources().getColor(R.color.grid_color));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(DisplayUtils.dpToPx(0.75F));

        // The axis always spans six steps: the step is the largest value divided by six and
        // rounded up, and the top is six steps. A maximum of 2200 gives a step of 367 and a top of
        // 2202. A maximum of 0 gives a step of 0, so it is raised to 1 for an axis of 0 to 6.
        int maxVal = (int) Math.ceil(maxValue() / 6.0);
        if (maxVal == 0) {
            maxVal = 1;
        }
        int stepVal = maxVal;
        float origin = (float) (6.0 * maxVal);

        chart.setBorderSpacing(5).setAxisBorderValues(0, origin, stepVal).setGrid(6, 4, gridPaint).
                setStep(stepVal).setXAxis(true).setXLabels(AxisRenderer.LabelPosition.OUTSIDE).setYLabels(AxisRenderer.LabelPosition.OUTSIDE).
                setLabelsColor(activity.getResources().getColor(R.color.labels_color)).setAxisColor(activity.getResources().getColor(R.color.axis_color));


        final Runnable tooltipTask = new Runnable() {
            @Override
            public void run() {
                // Tooltips belong to the quarterly layout only; an exception while placing them is
                // logged rather than thrown.
                if (quarterly) {
                    try {
                        showTooltips();
                    } catch (Exception e) {
                        Logger2.d("Error trying to pint chart: "+e);
                    }
                }
            }
        };

        // The show runs 200 ms later from the chart's message queue, and the tooltip task runs as
        // the animation's end action, once the animation finishes.
        chart.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation anim = new Animation();
                chart.show(anim.setEndAction(tooltipTask));
            }
        }, 200);

        Logger2.d("Showing to Barchart %d", chart.hashCode());
    }
}
