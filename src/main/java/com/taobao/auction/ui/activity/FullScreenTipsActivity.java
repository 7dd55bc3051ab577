/*
 * Shows one full-screen image, which closes on a tap or, when a positive delay is given, after
 * that many milliseconds. Callers go through startActivity, which puts the image URL into the
 * intent and adds the optional extras only when they hold a usable value. onCreate prefers a
 * bitmap loaded from the local path extra and otherwise loads a sized copy of the URL over the
 * network. Both opening and finishing use fade transitions.
 */
package com.taobao.auction.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.ohtips.R;
import com.taobao.common.app.AuctionActivity;
import com.taobao.common.ui.view.CustomNetworkImageView;
import com.taobao.common.util.PicUtil;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.tool.SimpleLocalDiskImageHelper;
import taobao.auction.base.util.L;
import taobao.auction.base.util.StringUtil;

public class FullScreenTipsActivity extends AuctionActivity {

    public static final String IMG_URL = "imgUrl";
    public static final String VANISH_TIME = "vanishTime";
    public static final String BITMAP_URI = "bitmap_uri";

    private CustomNetworkImageView imageView;

    private static final String TAG = "FullScreenTipsActivity";

    /**
     * Passes no local bitmap path, so onCreate loads the image from the URL.
     */
    public static void startActivity(Context context, String imgUrl, Long vanishTime) {
        startActivity(context, imgUrl, vanishTime, null);
    }

    public static void startActivity(Context context, String imgUrl, Long vanishTime, String bitmapPath) {
        Intent intent = new Intent();
        intent.setClass(context, FullScreenTipsActivity.class);
        intent.putExtra(IMG_URL, imgUrl);
        // A null or non-positive vanish time, and a null or empty path, are left out of the
        // intent. onCreate then reads its defaults of -1 and null, which skip the timer and the
        // local load.
        if (null != vanishTime && vanishTime > 0) {
            intent.putExtra(VANISH_TIME, vanishTime);
        }
        if (null != bitmapPath && bitmapPath.length() > 0) {
            intent.putExtra(BITMAP_URI, bitmapPath);
        }
        context.startActivity(intent);
    }

    @Override
    public View onCreateAuctionActionBar(LayoutInflater inflater) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.fulls_creen_tips_layout);
        imageView = (CustomNetworkImageView) findViewById(R.id.ad_img_inslide);
        imageView.setOnClickListener(new CloseClickListener(this));
        try {
            String imageUrl = getIntent().getStringExtra(IMG_URL);
            if (StringUtil.isEmpty(imageUrl)) {
                finish();
            }
            // The default of -1 leaves the timer off. For example, 3000 posts VanishTimeoutTask,
            // which calls finish about three seconds later on this activity's thread.
            Long vanishTime = getIntent().getLongExtra(VANISH_TIME, -1);
            if (vanishTime > 0) {
                new Handler().postDelayed(new VanishTimeoutTask(this), vanishTime);

            }
            String bitmapUri = getIntent().getStringExtra(BITMAP_URI);
            Bitmap bitmap = null;
            // A bitmap is used only when a path was given and loadBitmap returns non-null.
            // Otherwise the URL is passed through PicUtil.getSizedUrlQ90 with LARGE_SIZES and
            // loaded over the network.
            if (null != bitmapUri) {
                bitmap = SimpleLocalDiskImageHelper.loadBitmap(this, bitmapUri);
            }
            if (null != bitmap) {
                Log.i(TAG, "get bitmap from bitmapUri " + bitmap + " size:" + bitmap.getByteCount());
                imageView.setLocalImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
            } else {
                Log.i(TAG, "get bitmap from url " + imageUrl);
                final String sizedUrl = PicUtil.getSizedUrlQ90(imageUrl, PicUtil.LARGE_SIZES);
                NetImageHelper.displayImage(imageView, sizedUrl, false);
            }
        } catch (Exception e) {
            L.e(TAG, "intent param exception.");
            finish();
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish, so closing by tap, by timer or on error all leave with the
        // same fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private static class CloseClickListener implements View.OnClickListener {
        final FullScreenTipsActivity activity;

        CloseClickListener(FullScreenTipsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            this.activity.finish();
        }
    }

    private static class VanishTimeoutTask implements Runnable {
        final FullScreenTipsActivity activity;

        VanishTimeoutTask(FullScreenTipsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            this.activity.finish();
        }
    }
}
