/*
 * Keeps the value view only when it is a TextView; otherwise prepare writes nothing and getText
 * gives null. Animation values are stored but never played.
 */
package com.db.chart.tooltip;

import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Stand-in for WilliamChart 2's Tooltip: a layout shown above one bar, with the bar's value written
 * in the view of valueId.
 */
public class Tooltip extends RelativeLayout {

    private final TextView valueView;
    private DecimalFormat valueFormat = new DecimalFormat();
    private PropertyValuesHolder[] enterAnimation;
    private PropertyValuesHolder[] exitAnimation;
    private Rect area;

    public Tooltip(Context context, int layoutId, int valueId) {
        super(context);
        View content = LayoutInflater.from(context).inflate(layoutId, this, true);
        View value = content.findViewById(valueId);
        valueView = value instanceof TextView ? (TextView) value : null;
    }

    public void setValueFormat(DecimalFormat format) {
        this.valueFormat = format;
    }

    /** Places the tooltip on the given bar area and writes its value. */
    public void prepare(Rect area, float value) {
        this.area = new Rect(area);
        if (valueView != null) {
            valueView.setText(valueFormat.format(value));
        }
    }

    public Rect getArea() {
        return area;
    }

    public CharSequence getText() {
        return valueView != null ? valueView.getText() : null;
    }

    public void setEnterAnimation(PropertyValuesHolder... values) {
        this.enterAnimation = values;
    }

    public void setExitAnimation(PropertyValuesHolder... values) {
        this.exitAnimation = values;
    }

    public boolean hasEnterAnimation() {
        return enterAnimation != null;
    }

    public boolean hasExitAnimation() {
        return exitAnimation != null;
    }
}
