/*
 * Wraps a GradientDrawable and keeps its stroke width and color in fields, so that either one can
 * be changed alone. Each setter reapplies setStroke with the new value and the stored value of the
 * other, and both start at 0 until they are set.
 */
package com.taobao.subscribe.ui.view;

import android.graphics.drawable.GradientDrawable;

public class StrokeGradientDrawable {
    private int strokeWidth;
    private int  strokeColor;
    private GradientDrawable drawable;

    public StrokeGradientDrawable(GradientDrawable drawable) {
        this.drawable = drawable;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;

        // setStroke takes width and color together, so the stored color goes with every width
        // change.
        drawable.setStroke(strokeWidth, getStrokeColor());
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;

        drawable.setStroke(getStrokeWidth(), strokeColor);
    }

    public GradientDrawable getDrawable() {
        return drawable;
    }
}
