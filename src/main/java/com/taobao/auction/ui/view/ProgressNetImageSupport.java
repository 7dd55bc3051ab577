/*
 * Shows a network image inside the progress layout, using a square network image view as the
 * content. The content view is created lazily by ensureContentView and then reused. The base
 * constructor reaches it through createContentView, and later getters and setters get the same
 * instance. setUrl passes the layout itself to NetImageHelperExtend.loadImage.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.taobao.auction.util.NetImageHelperExtend;

/**
 * 带有进度条的网络图片<br>
 * 先显示进度条，图片获取完成后，隐藏进度条
 */
public class ProgressNetImageSupport extends ProgressSupport {
  public ProgressNetImageSupport(Context context) {
    super(context);
  }

  public ProgressNetImageSupport(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  @Override
  public View createContentView(AttributeSet attrs) {
    return ensureContentView(attrs);
  }

  @Override
  public View getContentView() {
    return getSquareContentView();
  }

  public void setUrl(String url) {
    NetImageHelperExtend.loadImage(this, url, new boolean[]{false});
  }

  public void setUrl(String url, ImageView.ScaleType scaleType) {
    ((CustomSquareNetworkImageView) contentView).setScaleType(scaleType);
    NetImageHelperExtend.loadImage(this, url, new boolean[]{false});
  }
  
  public void setLocalImageBitmap(Bitmap bitmap) {
    getSquareContentView().setLocalImageBitmap(bitmap);
  }

  public CustomSquareNetworkImageView getSquareContentView() {
    return ensureContentView(null);
  }

  /**
   * Builds the view only on the first call, so the view the base constructor added is the one
   * returned afterwards. The attrs passed on later calls are ignored.
   */
  public CustomSquareNetworkImageView ensureContentView(AttributeSet attrs) {
    if (contentView == null) {
      contentView = new CustomSquareNetworkImageView(getContext(), attrs);
    }
    return (CustomSquareNetworkImageView) contentView;
  }
  
  public void setImageScaleType(ImageView.ScaleType scaleType) {
    // Does nothing when no content view exists yet, so the scale type is not remembered for one
    // created later.
    if (contentView != null) {
      ((CustomSquareNetworkImageView) contentView).setScaleType(scaleType);
    }
  }
}
