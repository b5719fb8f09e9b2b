package com.calvaro.mutativefloatingactionbutton

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * A floating action button that can grow into a pill with a text beside its icon. Inside a
 * CoordinatorLayout it moves out of the way of snackbars through [SnackbarBehavior].
 */
class MutativeFab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), CoordinatorLayout.AttachedBehavior {

    private val iconView = ImageView(context)
    private val textView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        isFocusable = true
        val padding = dp(16)
        setPadding(padding, padding, padding, padding)
        addView(iconView, LayoutParams(dp(24), dp(24)))
        textView.setPadding(dp(8), 0, 0, 0)
        textView.visibility = GONE
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setFabText(text: String?) {
        textView.text = text
    }

    fun setFabIcon(icon: Int) {
        iconView.setImageResource(icon)
    }

    /**
     * View.VISIBLE shows the text beside the icon; View.GONE leaves the round icon alone.
     */
    fun setFabTextVisibility(visibility: Int) {
        textView.visibility = visibility
    }

    override fun getBehavior(): CoordinatorLayout.Behavior<*> = SnackbarBehavior()

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
}
