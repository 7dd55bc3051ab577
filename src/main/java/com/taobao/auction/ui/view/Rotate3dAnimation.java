package com.taobao.auction.ui.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An Animation that turns a view about the Y axis from fromDegrees to toDegrees, pivoting at
 * (pivotX, pivotY), while moving it along Z. The Camera is created in initialize, which must run
 * before applyTransformation. When reverse is set, the Z offset grows from 0 to depth. Otherwise
 * it falls from depth to 0.
 */
public class Rotate3dAnimation extends Animation
{
  private final float fromDegrees;  //初始的角度
  private final float toDegrees;    //最终的角度
  private final float pivotX;       //旋转中心X
  private final float pivotY;       //旋转中心Y
  private final float depth;        //深度
  private final boolean reverse;    //是否翻转
  private Camera camera;

  public Rotate3dAnimation(float fromDegrees, float toDegrees, 
      float pivotX, float pivotY, float depth, boolean reverse)
  {
    this.fromDegrees = fromDegrees;
    this.toDegrees = toDegrees;
    this.pivotX = pivotX;
    this.pivotY = pivotY;
    this.depth = depth;
    this.reverse = reverse;
  }
  @Override
  public void initialize(int width, int height, int parentWidth, int parentHeight)
  {
    super.initialize(width, height, parentWidth, parentHeight);
    camera = new Camera();
  }
  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t)
  {
    // Angle around the y-axis of the rotation at the given time, in degrees.
    //根据插值时间计算绕Y轴的角度
    float degrees = (fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime));

    final float centerX = pivotX;
    final float centerY = pivotY;
    final Camera camera = this.camera;

    final Matrix matrix = t.getMatrix();

    // save and restore keep camera changes from building up across frames.
    camera.save();
    if (reverse)
    {
      // With depth 300 at interpolatedTime 0.25, this gives 75, while the other branch gives 225.
      camera.translate(0.0f, 0.0f, depth * interpolatedTime);
    }
    else
    {
      camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
    }
    camera.rotateY(degrees);
    camera.getMatrix(matrix);
    camera.restore();

    // Moving the pivot to the origin before the rotation and back after it makes the turn centre
    // on the pivot rather than the top-left corner.
    matrix.preTranslate(-centerX, -centerY);
    matrix.postTranslate(centerX, centerY);

  }
}
