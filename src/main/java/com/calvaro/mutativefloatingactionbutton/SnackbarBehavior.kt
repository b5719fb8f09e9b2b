/*
 * Shifts the child through CoordinatorLayout callbacks. It lifts the child by the on-screen part
 * of a snackbar layout, and when that snackbar is removed it recomputes the offset, clamped at 0.
 */
package com.calvaro.mutativefloatingactionbutton

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar
import kotlin.math.min

/** Moves the attached view up while a snackbar is shown and back down once it is gone. */
class SnackbarBehavior : CoordinatorLayout.Behavior<View>() {

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return enabled && dependency is Snackbar.SnackbarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // Clamped to 0 so the child only moves up. For example, height 120 and translationY 0 give
        // -120, and a snackbar slid fully off (translationY 120) gives 0.
        child.translationY =
            min(0F, (dependency.translationY - dependency.height).toInt().toFloat())
        return true
    }

    override fun onDependentViewRemoved(parent: CoordinatorLayout, child: View, dependency: View) {
        child.translationY = min(0F, (dependency.translationY + dependency.height).toInt().toFloat())
    }

    companion object {
        private var enabled = true
    }
}
