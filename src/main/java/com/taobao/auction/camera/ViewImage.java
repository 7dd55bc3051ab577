/*
 * Shows one image, named by the launching intent's data URI, full-screen, and returns the user's
 * choice to the caller as a result code. onCreate wires the album, retake and OK buttons, then
 * dealWithIntent reads the title and confirm extras and resolves the URI to an IImage through a
 * single-image list. onStart decodes a bitmap sized to the device and hands it to the zoomable
 * view, and onStop clears it again. onDestroy closes the list. Picking another picture from the
 * gallery does not show it here: its URI goes back to the caller with RESULT_ACTION_NEW_URI.
 */
package com.taobao.auction.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.auction.camera.ui.ImageViewTouch;
import com.taobao.auction.camera.ui.RotateBitmap;
import com.taobao.auction.gallery.BitmapUtils;
import com.taobao.auction.gallery.IImage;
import com.taobao.auction.gallery.IImageList;
import com.taobao.auction.gallery.ImageManager;
import com.taobao.auction.gallery.common.ApiHelper;

import taobao.auction.base.util.PMAnalytics;

public class ViewImage extends Activity {
    private static final String TAG = ViewImage.class.getSimpleName();

    /**
     * Both extra keys are prefixed with the class's simple name, so they do not clash with keys
     * from other components.
     */
    public static final String EXTRA_TITLE = TAG + ".EXTRA_TITLE";

    public static final String EXTRA_CONFIRM = TAG + ".EXTRA_CONFIRM";

    /**
     * The values passed to setResult. The album and retake codes carry no data.
     * RESULT_ACTION_NEW_URI comes with an intent whose data is the picked image's URI.
     */
    public static final int RESULT_ACTION_RETAKE = 1;
    public static final int RESULT_ACTION_OK = 2;
    public static final int RESULT_ACTION_NEW_URI = 3;
    private static final int REQUEST_PICK_IMAGE = 0;

    private TextView mTitle;
    private ImageViewTouch mImageView;
    private View mAlbum, mRetake, mOK;
    private IImageList mAllImages;
    private IImage mImage;

    /**
     * Chosen per launch from EXTRA_CONFIRM. True shows OK and retake; false shows album and
     * retake. It also selects the analytics label for retake.
     */
    boolean mConfirm = false;

    @Override
    protected void onCreate(Bundle icicle) {
        // The window flags and features are set before super.onCreate and setContentView, because
        // Android rejects requestWindowFeature once content has been added.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (ApiHelper.HAS_ACTION_BAR) {
            requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        super.onCreate(icicle);

        setContentView(R.layout.view_image);

        mTitle = (TextView) findViewById(R.id.view_image_title);
        mImageView = (ImageViewTouch) findViewById(R.id.view_image_image);
        mAlbum = findViewById(R.id.view_image_album);
        mRetake = findViewById(R.id.view_image_retake);
        mOK = findViewById(R.id.view_image_ok);

        mAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PMAnalytics.trackButtonClick("历史拍摄从相册选择");
                pickImage();
            }
        });

        mRetake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PMAnalytics.trackButtonClick(mConfirm ? "当前拍摄重拍" : "历史拍摄重拍");
                setResult(RESULT_ACTION_RETAKE);
                finish();
            }
        });

        mOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PMAnalytics.trackButtonClick("当前拍摄使用照片");
                setResult(RESULT_ACTION_OK);
                finish();
            }
        });

        // Runs last, because it writes into mTitle and toggles the buttons found above.
        dealWithIntent(getIntent());
    }

    @Override
    public void onStart() {
        super.onStart();

        // mImage stays null when the intent had no URI or the list came back empty, and then
        // nothing is decoded.
        if (mImage != null) {
            // Choose max length of screen or device's max texture size
            int maxDim = BitmapUtils.calculateImagesSize();
            int maxTextureSize = BitmapUtils.getMaxTextureSize();
            // The screen-based size is lowered to the texture limit only when that limit is known
            // (positive), then clamped to 512..2048. For example, 3000 with a 4096 limit gives
            // 2048, and 1920 with a limit of 0 stays 1920.
            if (maxTextureSize > 0 && maxTextureSize < maxDim) maxDim = maxTextureSize;
            maxDim = Math.min(2048, maxDim);
            maxDim = Math.max(512, maxDim);

            Bitmap b = mImage.fullSizeBitmap(-1, maxDim,
                    -1, false, false);
            mImageView.setImageRotateBitmapResetBase(new RotateBitmap(b,
                    mImage.getDegreesRotated()), true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // The bitmap is released on every stop, and onStart decodes it again when the activity
        // returns.
        mImageView.clear();
    }

    @Override
    protected void onDestroy() {
        // The list is closed once and nulled, so a later call cannot close it twice.
        if (null != mAllImages) {
            mAllImages.close();
            mAllImages = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful gallery pick with data finishes the activity. A cancelled pick leaves
        // this screen open.
        if ( requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK &&
                data != null ) {

            Uri uri = data.getData();
            Intent intet = new Intent();
            intet.setData(uri);

            setResult(RESULT_ACTION_NEW_URI, intet);
            finish();
        }
    }

    private void dealWithIntent(Intent it) {
        if (it == null) return;

        if (it.hasExtra(EXTRA_TITLE)) {
            mTitle.setText(it.getStringExtra(EXTRA_TITLE));
        }

        Uri uri = it.getData();
        if (uri != null) {
            mAllImages = ImageManager.makeSingleImageList(
                    getContentResolver(), uri);
            // An empty list leaves mImage null instead of looking up a missing entry.
            if (mAllImages != null && mAllImages.getCount() > 0) {
                mImage = mAllImages.getImageForUri(uri);
            }
        }

        mConfirm = it.getBooleanExtra(EXTRA_CONFIRM, false);
        if (mConfirm) {
            mAlbum.setVisibility(View.GONE);
            mOK.setVisibility(View.VISIBLE);
            mRetake.setVisibility(View.VISIBLE);
        } else {
            mAlbum.setVisibility(View.VISIBLE);
            mOK.setVisibility(View.GONE);
            ((FrameLayout.LayoutParams)mRetake.getLayoutParams()).gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        }
    }

    final void pickImage() {

        // Targets external-storage images restricted to image MIME types, and the reply arrives in
        // onActivityResult under REQUEST_PICK_IMAGE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");

        startActivityForResult(intent, REQUEST_PICK_IMAGE);

    }

}
