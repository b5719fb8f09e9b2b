package com.db.chart.renderer;

/**
 * Stand-in for WilliamChart 2's AxisRenderer: only the label position enum is used.
 */
public class AxisRenderer {

    public enum LabelPosition {
        NONE, OUTSIDE, INSIDE
    }
}
