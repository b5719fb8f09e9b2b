package com.db.chart.animation;

/**
 * Stand-in for WilliamChart 2's Animation: the chart is drawn at once and the end action runs
 * after that first draw.
 */
public class Animation {

    private Runnable endAction;

    public Animation setEndAction(Runnable endAction) {
        this.endAction = endAction;
        return this;
    }

    public Runnable getEndAction() {
        return endAction;
    }
}
