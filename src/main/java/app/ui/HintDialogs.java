/*
 * Builds a hint bubble in code: a white vertical layout holding a bold title, the message and a
 * right-aligned OK button, wrapped in a focusable PopupWindow. Both public calls go to one private
 * method, and a flag there picks where the bubble goes. Before building anything, the method
 * checks that the activity is alive and the anchor is attached and visible. The caller gets the
 * popup back so it can dismiss it.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telnenix.jalnonix.alpha.R;

/**
 * "Did you know" hints: a small bubble next to the view the hint is about, closed with its button
 * or a touch outside. When the view is not on screen yet the hint is shown as a dialog instead.
 */
public final class HintDialogs {

    /**
     * Static methods only; no instances.
     */
    private HintDialogs() {
    }

    /**
     * Places the bubble above the anchor when the anchor sits in the lower half of the screen
     * (floating buttons), below it otherwise.
     */
    public static PopupWindow showHint(Activity activity, View anchor, int titleRes, int messageRes) {
        // The true flag turns on placement above the anchor when the anchor is low.
        return show(activity, anchor, titleRes, messageRes, true);
    }

    /**
     * Always places the bubble below the anchor.
     */
    public static PopupWindow showHintDefault(Activity activity, View anchor, int titleRes, int messageRes) {
        // The false flag always uses the plain drop-down position.
        return show(activity, anchor, titleRes, messageRes, false);
    }

    /**
     * A null or finishing activity shows nothing and returns null.
     */
    private static PopupWindow show(Activity activity, View anchor, int titleRes, int messageRes, boolean aboveWhenLow) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // A view with no window token is not attached yet, so a popup could not be anchored to it.
        // This fallback also returns null, so a null return does not mean nothing was shown.
        if (anchor == null || anchor.getWindowToken() == null || !anchor.isShown()) {
            new AlertDialog.Builder(activity)
                    .setTitle(titleRes)
                    .setMessage(messageRes)
                    .setPositiveButton(R.string.Aceptar, null)
                    .show();
            return null;
        }

        // This padding also reserves the side margins in the width calculation below; the bottom
        // gets only half of it.
        int padding = dp(activity, 16);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding / 2);
        content.setBackgroundColor(activity.getResources().getColor(R.color.white));

        TextView title = new TextView(activity);
        title.setText(titleRes);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(activity.getResources().getColor(R.color.app_main_color));
        content.addView(title);

        TextView message = new TextView(activity);
        message.setText(messageRes);
        message.setPadding(0, padding / 2, 0, 0);
        content.addView(message);

        Button ok = new Button(activity);
        ok.setText(R.string.Aceptar);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.END;
        content.addView(ok, buttonParams);

        // At density 2 the cap is 600 px and padding is 32 px: a 720 px wide screen gives min(600,
        // 656) = 600, and a 540 px screen gives 476.
        int width = Math.min(dp(activity, 300), activity.getResources().getDisplayMetrics().widthPixels - 2 * padding);
        // Focusable (true), so back and outside touches reach the popup and close it.
        final PopupWindow popup = new PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        // Colour 0 is fully transparent, so only the white content shows.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setElevation(dp(activity, 8));
        ok.setOnClickListener(v -> popup.dismiss());

        // location[1] is the anchor's top edge in screen pixels.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // On a 1920 px tall screen an anchor whose top is at 1500 is below 960, so the bubble goes
        // above it.
        if (aboveWhenLow && location[1] > screenHeight / 2) {
            // The popup is not laid out yet, so the content is measured at the exact popup width
            // to learn its height.
            content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // A drop-down starts at the anchor's bottom. Moving it up by the anchor height plus
            // the content height puts the bubble's bottom at the anchor's top: with a 112 px
            // anchor and 300 px content, the offset is -412.
            popup.showAsDropDown(anchor, 0, -(anchor.getHeight() + content.getMeasuredHeight()));
        } else {
            popup.showAsDropDown(anchor);
        }
        return popup;
    }

    /**
     * The pixel value is truncated, e.g. 16 dp at density 2.75 is 44 px.
     */
    private static int dp(Activity activity, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
