/*
 * Wraps a GradientDrawable and remembers its stroke width and colour. setStroke takes both values
 * at once, so each setter re-applies the stored other value. Both start at 0, so setting only a
 * width strokes with colour 0.
 */
package com.taobao.auction.ui.view;

import android.graphics.drawable.GradientDrawable;

public class StrokeGradientDrawable {

  private GradientDrawable drawable;
  private int strokeWidth;
  private int strokeColor;

  public StrokeGradientDrawable(GradientDrawable drawable) {
    this.drawable = drawable;
  }

  public int getStrokeWidth() {
    return strokeWidth;
  }

  public void setStrokeWidth(int strokeWidth) {
    this.strokeWidth = strokeWidth;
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
