/*
 * Stand-in for com.flask.colorpicker.ColorPickerView (QuadFlask colorpicker, not served): instead
 * of a colour wheel it draws a palette of `density` hues by five shades; a touch selects a colour.
 * Only the members the app and the dialog builder use.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Paints density columns by five rows: each column but the last takes a hue of 360 times the
 * column over density minus one, the last column is grey, and each row sets the brightness; FLOWER
 * draws cells as circles, CIRCLE as squares, and the cell equal to the selection gets an outline.
 * A released touch, clamped to the grid, stores that cell's colour and reports it to the single
 * listener kept.
 */
public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private static final float[] SHADES = {0.35f, 0.55f, 0.75f, 0.9f, 1f};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    private int density = 10;
    private int selectedColor = Color.BLACK;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeWidth(4f);
        selectionPaint.setColor(Color.DKGRAY);
    }

    public void setRenderer(WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        invalidate();
    }

    public WHEEL_TYPE getWheelType() {
        return wheelType;
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void setInitialColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    /** The colour of a cell: the hue by column, then the shade by row (grey in the last column). */
    private int colorAt(int column, int row) {
        float shade = SHADES[row];
        if (column == density - 1) {
            int v = (int) (255 * (shade - SHADES[0]) / (1f - SHADES[0]));
            return Color.rgb(v, v, v);
        }
        float hue = 360f * column / (density - 1);
        return Color.HSVToColor(new float[]{hue, 1f, shade});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width == 0) {
            width = density * 48;
        }
        int height = width * SHADES.length / density;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / density;
        float rowHeight = (float) getHeight() / SHADES.length;
        for (int column = 0; column < density; column++) {
            for (int row = 0; row < SHADES.length; row++) {
                int color = colorAt(column, row);
                paint.setColor(color);
                float left = column * cell;
                float top = row * rowHeight;
                if (wheelType == WHEEL_TYPE.CIRCLE) {
                    canvas.drawRect(left, top, left + cell, top + rowHeight, paint);
                } else {
                    float r = Math.min(cell, rowHeight) * 0.45f;
                    canvas.drawCircle(left + cell / 2, top + rowHeight / 2, r, paint);
                }
                if (color == selectedColor) {
                    canvas.drawRect(left + 2, top + 2, left + cell - 2, top + rowHeight - 2, selectionPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            int column = (int) Math.min(density - 1, Math.max(0, event.getX() * density / getWidth()));
            int row = (int) Math.min(SHADES.length - 1, Math.max(0, event.getY() * SHADES.length / getHeight()));
            selectedColor = colorAt(column, row);
            invalidate();
            if (listener != null) {
                listener.onColorSelected(selectedColor);
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
