package com.taobao.share.ui.agent;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taobao.share.ui.ShareSource;

/**
 * Shows the source's default share URL as a QR code, for another phone to scan.
 */
public class QRCodeShare {


  ShareSource shareSource;
  public QRCodeShare(ShareSource source) {
    this.shareSource =source;
  }

  /**
   * The code is two thirds of the screen width; a URL that cannot be encoded shows nothing.
   */
  public void show(Activity activity) {
    int size = activity.getResources().getDisplayMetrics().widthPixels * 2 / 3;
    BitMatrix matrix;
    try {
      matrix = new QRCodeWriter().encode(shareSource.getShareUrl(0), BarcodeFormat.QR_CODE, size, size);
    } catch (WriterException e) {
      return;
    }
    int[] pixels = new int[size * size];
    for (int y = 0; y < size; y++) {
      for (int x = 0; x < size; x++) {
        pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
      }
    }
    ImageView codeView = new ImageView(activity);
    codeView.setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888));
    new AlertDialog.Builder(activity).setTitle(shareSource.getShareTitle()).setView(codeView).show();
  }
}
