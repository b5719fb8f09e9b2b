/*
 * A button that tints each compound drawable it has at construction with the app's main color
 * using SRC_ATOP, skipping empty slots; drawables assigned later keep their own colors.
 */
package com.jalnonix.core.ui.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.telnenix.jalnonix.alpha.R;

public class ButtonIconTinted extends AppCompatButton {
    public ButtonIconTinted(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable[] drawables = getCompoundDrawables();


        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setColorFilter(getResources().getColor(R.color.app_main_color), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
}
