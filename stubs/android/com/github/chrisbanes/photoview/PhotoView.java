/*
 * Stand-in for PhotoView (com.github.chrisbanes:PhotoView, not served): an ImageView that can be
 * zoomed by code, between a minimum and a maximum scale. Only the members the app calls.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    private float minimumScale = 1f;
    private float maximumScale = 3f;
    private float scale = 1f;
    private boolean zoomable = true;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public float getScale() {
        return scale;
    }

    public float getMinimumScale() {
        return minimumScale;
    }

    public float getMaximumScale() {
        return maximumScale;
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            setScale(minimumScale, false);
        }
    }

    public boolean isZoomable() {
        return zoomable;
    }

    public void setScale(float scale) {
        setScale(scale, false);
    }

    /** Scales the image about its centre, kept between the minimum and maximum scale. */
    public void setScale(float scale, boolean animate) {
        if (!zoomable && scale != minimumScale) {
            return;
        }
        this.scale = Math.max(minimumScale, Math.min(maximumScale, scale));
        if (animate) {
            animate().scaleX(this.scale).scaleY(this.scale).setDuration(200).start();
        } else {
            setScaleX(this.scale);
            setScaleY(this.scale);
        }
    }
}
