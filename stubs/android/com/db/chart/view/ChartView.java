package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.db.chart.animation.Animation;
import com.db.chart.model.ChartSet;
import com.db.chart.renderer.AxisRenderer;
import com.db.chart.tooltip.Tooltip;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Stand-in for WilliamChart 2's ChartView (com.db.chart, not served by any registry). It keeps the
 * data sets and the axis settings, draws the grid, the axes and their labels on a Canvas, and lets
 * a subclass draw the entries. Tooltips are child views placed over an entry.
 */
public abstract class ChartView extends RelativeLayout {

    protected final ArrayList<ChartSet> data = new ArrayList<>();
    private final ArrayList<Tooltip> tooltips = new ArrayList<>();

    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint gridPaint;
    private int gridRows;
    private int gridColumns;

    private boolean hasAxisBorderValues;
    private float minValue;
    private float maxValue;
    private float step = 1;
    private float borderSpacing;
    private boolean xAxis = true;
    private boolean yAxis = true;
    private AxisRenderer.LabelPosition xLabels = AxisRenderer.LabelPosition.OUTSIDE;
    private AxisRenderer.LabelPosition yLabels = AxisRenderer.LabelPosition.OUTSIDE;
    private final DecimalFormat labelFormat = new DecimalFormat("#.##");

    private boolean shown;
    /** Inner chart area (where entries are drawn), computed on every draw. */
    protected final Rect innerArea = new Rect();

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        axisPaint.setColor(Color.BLACK);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(density);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(12 * density);
    }

    public void addData(ArrayList<? extends ChartSet> sets) {
        data.addAll(sets);
    }

    public void addData(ChartSet set) {
        data.add(set);
    }

    public ArrayList<ChartSet> getData() {
        return data;
    }

    /** Removes data and tooltips; the chart is drawn again after the next show. */
    public void reset() {
        data.clear();
        dismissAllTooltips();
        shown = false;
        invalidate();
    }

    public void show() {
        shown = true;
        invalidate();
    }

    /** Draws the chart and runs the animation's end action once it has been drawn. */
    public void show(Animation animation) {
        // Draws the whole chart at once, with no entry animation, and only posts the end action to
        // the view's queue; WilliamChart animates the entries before it runs the end action.
        show();
        if (animation != null && animation.getEndAction() != null) {
            post(animation.getEndAction());
        }
    }

    public boolean isChartShown() {
        return shown;
    }

    public ChartView setBorderSpacing(float spacing) {
        this.borderSpacing = spacing;
        return this;
    }

    public ChartView setAxisBorderValues(float minValue, float maxValue, float step) {
        if (maxValue <= minValue || step <= 0) {
            throw new IllegalArgumentException("Invalid axis border values");
        }
        this.hasAxisBorderValues = true;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
        return this;
    }

    public ChartView setStep(int step) {
        if (step <= 0) {
            throw new IllegalArgumentException("Step can't be lower or equal to 0");
        }
        this.step = step;
        return this;
    }

    public ChartView setGrid(int rows, int columns, Paint paint) {
        this.gridRows = rows;
        this.gridColumns = columns;
        this.gridPaint = paint;
        return this;
    }

    public ChartView setXAxis(boolean visible) {
        this.xAxis = visible;
        return this;
    }

    public ChartView setYAxis(boolean visible) {
        this.yAxis = visible;
        return this;
    }

    public ChartView setXLabels(AxisRenderer.LabelPosition position) {
        this.xLabels = position;
        return this;
    }

    public ChartView setYLabels(AxisRenderer.LabelPosition position) {
        this.yLabels = position;
        return this;
    }

    public ChartView setLabelsColor(int color) {
        labelPaint.setColor(color);
        return this;
    }

    public ChartView setAxisColor(int color) {
        axisPaint.setColor(color);
        return this;
    }

    public float getMinValue() {
        return hasAxisBorderValues ? minValue : Math.min(0, dataMin());
    }

    public float getMaxValue() {
        if (hasAxisBorderValues) {
            return maxValue;
        }
        float max = dataMax();
        return max > getMinValue() ? max : getMinValue() + 1;
    }

    private float dataMin() {
        float min = 0;
        for (ChartSet set : data) {
            for (int i = 0; i < set.size(); i++) {
                min = Math.min(min, set.getValue(i));
            }
        }
        return min;
    }

    private float dataMax() {
        float max = 0;
        for (ChartSet set : data) {
            for (int i = 0; i < set.size(); i++) {
                max = Math.max(max, set.getValue(i));
            }
        }
        return max;
    }

    /** Screen y of a value inside the inner area. */
    protected float valueToY(float value) {
        float min = getMinValue();
        float max = getMaxValue();
        float ratio = (value - min) / (max - min);
        return innerArea.bottom - ratio * innerArea.height();
    }

    protected int entryCount() {
        return data.isEmpty() ? 0 : data.get(0).size();
    }

    protected float getBorderSpacing() {
        return borderSpacing;
    }

    private void computeInnerArea() {
        float density = getResources().getDisplayMetrics().density;
        float textHeight = labelPaint.getTextSize();
        int left = getPaddingLeft();
        if (yLabels == AxisRenderer.LabelPosition.OUTSIDE) {
            left += (int) (labelPaint.measureText(labelFormat.format(getMaxValue())) + 4 * density);
        }
        int bottom = getHeight() - getPaddingBottom();
        if (xLabels == AxisRenderer.LabelPosition.OUTSIDE) {
            bottom -= (int) (textHeight + 4 * density);
        }
        int top = getPaddingTop() + (int) (textHeight / 2);
        int right = getWidth() - getPaddingRight();
        innerArea.set(left, top, Math.max(left, right), Math.max(top, bottom));
    }

    /** Areas of the entries of one set, in the view's coordinates (empty before layout). */
    public ArrayList<Rect> getEntriesArea(int setIndex) {
        ArrayList<Rect> areas = new ArrayList<>();
        if (setIndex < 0 || setIndex >= data.size() || getWidth() == 0 || getHeight() == 0) {
            return areas;
        }
        computeInnerArea();
        for (int i = 0; i < data.get(setIndex).size(); i++) {
            areas.add(entryArea(setIndex, i));
        }
        return areas;
    }

    /** Area that the subclass draws for one entry of one set. */
    protected abstract Rect entryArea(int setIndex, int entryIndex);

    /** Draws the entries of every set inside {@link #innerArea}. */
    protected abstract void onDrawChart(Canvas canvas, ArrayList<ChartSet> data);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!shown || data.isEmpty()) {
            return;
        }
        computeInnerArea();
        float min = getMinValue();
        float max = getMaxValue();

        if (gridPaint != null) {
            for (int row = 0; row <= gridRows; row++) {
                float y = innerArea.top + (gridRows == 0 ? 0 : innerArea.height() * row / (float) gridRows);
                canvas.drawLine(innerArea.left, y, innerArea.right, y, gridPaint);
            }
            for (int column = 0; column <= gridColumns; column++) {
                float x = innerArea.left + (gridColumns == 0 ? 0 : innerArea.width() * column / (float) gridColumns);
                canvas.drawLine(x, innerArea.top, x, innerArea.bottom, gridPaint);
            }
        }

        onDrawChart(canvas, data);

        if (xAxis) {
            float y = valueToY(Math.max(min, Math.min(0, max)));
            canvas.drawLine(innerArea.left, y, innerArea.right, y, axisPaint);
        }
        if (yAxis) {
            canvas.drawLine(innerArea.left, innerArea.top, innerArea.left, innerArea.bottom, axisPaint);
        }

        if (yLabels != AxisRenderer.LabelPosition.NONE) {
            labelPaint.setTextAlign(Paint.Align.RIGHT);
            float x = yLabels == AxisRenderer.LabelPosition.OUTSIDE ? innerArea.left - 2 : innerArea.left + labelPaint.measureText(labelFormat.format(max)) + 2;
            for (float value = min; value <= max + step / 1000f; value += step) {
                canvas.drawText(labelFormat.format(value), x, valueToY(value) + labelPaint.getTextSize() / 3, labelPaint);
            }
        }
        if (xLabels != AxisRenderer.LabelPosition.NONE) {
            labelPaint.setTextAlign(Paint.Align.CENTER);
            int count = entryCount();
            float y = xLabels == AxisRenderer.LabelPosition.OUTSIDE ? innerArea.bottom + labelPaint.getTextSize() + 2 : innerArea.bottom - 2;
            for (int i = 0; i < count; i++) {
                Rect first = entryArea(0, i);
                Rect last = entryArea(data.size() - 1, i);
                canvas.drawText(data.get(0).getLabel(i), (first.left + last.right) / 2f, y, labelPaint);
            }
        }
    }

    /** Adds a tooltip over the area it was prepared for. */
    public void showTooltip(Tooltip tooltip, boolean correctPosition) {
        Rect area = tooltip.getArea();
        tooltip.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (area != null) {
            int left = area.centerX() - tooltip.getMeasuredWidth() / 2;
            int top = area.top - tooltip.getMeasuredHeight();
            if (correctPosition) {
                left = Math.max(0, Math.min(left, getWidth() - tooltip.getMeasuredWidth()));
                top = Math.max(0, top);
            }
            params.leftMargin = left;
            params.topMargin = top;
        }
        tooltips.add(tooltip);
        addView(tooltip, params);
    }

    public void dismissAllTooltips() {
        for (View tooltip : tooltips) {
            removeView(tooltip);
        }
        tooltips.clear();
    }
}
