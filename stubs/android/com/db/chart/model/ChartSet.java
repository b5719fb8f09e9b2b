package com.db.chart.model;

/**
 * Stand-in for WilliamChart 2 (com.db.chart, not served by any registry): one series of a chart,
 * a label and a value per entry.
 */
public abstract class ChartSet {

    private final String[] labels;
    private final float[] values;

    protected ChartSet(String[] labels, float[] values) {
        if (labels.length != values.length) {
            throw new IllegalArgumentException("Arrays size doesn't match.");
        }
        this.labels = labels.clone();
        this.values = values.clone();
    }

    public int size() {
        return values.length;
    }

    public String getLabel(int index) {
        return labels[index];
    }

    public float getValue(int index) {
        return values[index];
    }

    public float[] getScreenValues() {
        return values.clone();
    }
}
