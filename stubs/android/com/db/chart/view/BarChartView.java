/*
 * Splits the inner width, less the border on both sides, into one slot per entry, centres the
 * sets' bars of an entry in it, and runs each bar from zero, clamped into the value range, to its
 * value; zero-height bars are not drawn.
 */
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.db.chart.model.BarSet;
import com.db.chart.model.ChartSet;

import java.util.ArrayList;

/**
 * Stand-in for WilliamChart 2's BarChartView: for each entry, the bars of all sets side by side,
 * each in its set's colour, from the zero line to the value.
 */
public class BarChartView extends ChartView {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float setSpacing;
    private float barSpacing;
    private float roundCorners;

    public BarChartView(Context context) {
        this(context, null);
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setStyle(Paint.Style.FILL);
        barSpacing = 10 * getResources().getDisplayMetrics().density;
    }

    /** Space between the bars of one entry (the sets); a negative value draws them touching. */
    public void setSetSpacing(float spacing) {
        this.setSpacing = spacing;
    }

    /** Space between the groups of bars of two entries. */
    public void setBarSpacing(float spacing) {
        this.barSpacing = spacing;
    }

    public void setRoundCorners(float radius) {
        this.roundCorners = radius;
    }

    @Override
    protected Rect entryArea(int setIndex, int entryIndex) {
        int entries = Math.max(1, entryCount());
        int sets = Math.max(1, data.size());
        float border = getBorderSpacing();
        float slot = (innerArea.width() - 2 * border) / entries;
        float spacing = Math.max(0, setSpacing);
        float groupWidth = Math.max(sets, slot - Math.max(0, barSpacing));
        float barWidth = Math.max(1, (groupWidth - spacing * (sets - 1)) / sets);
        float groupLeft = innerArea.left + border + slot * entryIndex + (slot - groupWidth) / 2;
        float left = groupLeft + setIndex * (barWidth + spacing);

        float value = data.get(setIndex).getValue(entryIndex);
        float zero = valueToY(Math.max(getMinValue(), Math.min(0, getMaxValue())));
        float y = valueToY(value);
        return new Rect(Math.round(left), Math.round(Math.min(y, zero)), Math.round(left + barWidth), Math.round(Math.max(y, zero)));
    }

    @Override
    protected void onDrawChart(Canvas canvas, ArrayList<ChartSet> data) {
        for (int setIndex = 0; setIndex < data.size(); setIndex++) {
            ChartSet set = data.get(setIndex);
            barPaint.setColor(set instanceof BarSet ? ((BarSet) set).getColor() : 0xFF000000);
            for (int i = 0; i < set.size(); i++) {
                Rect area = entryArea(setIndex, i);
                if (area.height() == 0) {
                    continue;
                }
                canvas.drawRoundRect(new RectF(area), roundCorners, roundCorners, barPaint);
            }
        }
    }
}
