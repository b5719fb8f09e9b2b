/*
 * Loads one of two rotation animation resources by the flag: rotate_90 when clockwise is true,
 * otherwise rotate_negative_90.
 */
package app.support;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telnenix.jalnonix.alpha.R;

public class RotationAnimations {

    public static Animation loadRotation(Context context, boolean clockwise) {
        if (clockwise) {
            return AnimationUtils.loadAnimation(context, R.anim.rotate_90);
        } else {
            return AnimationUtils.loadAnimation(context, R.anim.rotate_negative_90);
        }
    }
}
