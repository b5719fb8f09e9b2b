package com.db.chart.model;

/**
 * Stand-in for WilliamChart 2's BarSet: a bar series drawn in one colour.
 */
public class BarSet extends ChartSet {

    private int color = 0xFF000000;

    public BarSet(String[] labels, float[] values) {
        super(labels, values);
    }

    public BarSet setColor(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }
}
