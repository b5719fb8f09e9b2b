/*
 * Stand-in for com.flask.colorpicker.builder.ColorPickerDialogBuilder (QuadFlask colorpicker, not
 * served): an AlertDialog around the stand-in ColorPickerView. Only the members the app calls.
 */
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Holds one palette view, preset to black, which build places in an AlertDialog with 16 dp padding
 * except at the bottom; the positive button reads the view's colour when pressed and passes it
 * both as the last choice and as the only element of the colours array.
 */
public class ColorPickerDialogBuilder {

    private final AlertDialog.Builder builder;
    private final ColorPickerView colorPickerView;
    private boolean alphaSlider = true;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        colorPickerView = new ColorPickerView(context);
        colorPickerView.setInitialColor(Color.BLACK);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        colorPickerView.setInitialColor(initialColor);
        return this;
    }

    /** The palette holds opaque colours only, so the flag is only kept. */
    public ColorPickerDialogBuilder showAlphaSlider(boolean showAlpha) {
        this.alphaSlider = showAlpha;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        colorPickerView.setRenderer(wheelType);
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        colorPickerView.setDensity(density);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        colorPickerView.addOnColorSelectedListener(listener);
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int selected = colorPickerView.getSelectedColor();
                listener.onClick(dialog, selected, new Integer[]{selected});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener onClickListener) {
        builder.setNegativeButton(text, onClickListener);
        return this;
    }

    public AlertDialog build() {
        FrameLayout frame = new FrameLayout(builder.getContext());
        int padding = (int) (16 * builder.getContext().getResources().getDisplayMetrics().density);
        frame.setPadding(padding, padding, padding, 0);
        frame.addView(colorPickerView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        builder.setView(frame);
        return builder.create();
    }
}
