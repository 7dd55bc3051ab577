/*
 * Shows a tip's image full screen, loaded from the Ohtips store by a local id, and closes on the
 * close button, on a timer or on any failure. startActivity packs the tips object and several of
 * its fields into the intent, and init reads them back. Tapping the image runs the tip's default
 * display through ShowerHelper and then closes. finish is overridden so that every exit path
 * deletes the stored bitmap on the Ohtips executor and fades out.
 */
package com.alibaba.android.ohtips.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.ohtips.Ohtips;
import com.alibaba.android.ohtips.R;
import com.alibaba.android.ohtips.model.FullScreenImageTips;
import com.alibaba.android.ohtips.util.ShowerHelper;

import java.util.HashMap;

public class OhtipsFullScreenImageActivity extends Activity {
    private static final String TAG = "OhtipsFullScreenImageActivity";
    /**
     * Intent extra keys shared by startActivity and init.
     */
    public static final String IMAGE_URL = "imgUrl";
    public static final String IMAGE_LOCAL_ID = "imageLocalId";
    public static final String VANISH_TIME = "vanishTime";
    public static final String DIST_URL = "distUrl";
    public static final String DIST_CLASS_FULL_NAME = "distClassFullName";
    public static final String DIST_PARAM = "distParam";
    public static final String TIPS = "tips";

    private ImageView imageView;
    FullScreenImageTips tips;
    String currentImageLocalId;

    public static void startActivity(Context context, FullScreenImageTips tips) {
        Intent intent = new Intent();
        intent.setClass(context, OhtipsFullScreenImageActivity.class);
        intent.putExtra(TIPS, tips);

        // IMAGE_URL receives tips.imagePath and is only checked for emptiness. The bitmap itself
        // is found through IMAGE_LOCAL_ID, which receives tips.imageUrl.
        intent.putExtra(IMAGE_URL, tips.imagePath);
        // The duration is left out when it is not positive, so the reader's default of -1 means
        // the activity never closes on its own.
        if (tips.duration > 0) {
            intent.putExtra(VANISH_TIME, tips.duration);
        }
        intent.putExtra(IMAGE_LOCAL_ID, tips.imageUrl);
        intent.putExtra(DIST_URL, tips.defaultAction);
        intent.putExtra(DIST_CLASS_FULL_NAME, tips.legacyAction);
        try {
            // The cast fails when extras is some other Map type; the failure is logged and the
            // activity still starts, without DIST_PARAM.
            intent.putExtra(DIST_PARAM, (HashMap) tips.extras);
        } catch (Exception e) {
            Ohtips.Log.e("now tips.param only support Hashmap");
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fade animations are used on entry, matching the ones used in finish.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.ohtips_full_screen_image);
        // Any exception escaping init closes the activity instead of leaving a blank screen.
        try {
            init();
        } catch (Exception e) {
            Ohtips.Log.e(TAG + " init exception.", e);
            finish();
        }
    }

    private void init() {
        imageView = (ImageView) findViewById(R.id.full_srceen_tips_img);
        // tips is kept in a field because the image click handler passes it to ShowerHelper.
        tips = (FullScreenImageTips) getIntent().getSerializableExtra(TIPS);

        getIntent().getStringExtra(DIST_URL);
        getIntent().getStringExtra(DIST_CLASS_FULL_NAME);
        HashMap<String, String> param = (HashMap<String, String>) getIntent().getSerializableExtra(DIST_PARAM);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowerHelper.showTipsDefault(OhtipsFullScreenImageActivity.this, tips);
                finish();
            }
        });

        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            String imgUrl = null;
            // if the imgUrl is empty, exit activity.
            if (TextUtils.isEmpty(getIntent().getStringExtra(IMAGE_URL))) {
                finish();
            }
            // auto exit activity: vanishTime <= 0 means forever.
            Long vanishTime = getIntent().getLongExtra(VANISH_TIME, -1L);
            // postDelayed takes milliseconds, so the duration is treated as milliseconds. The
            // Handler is bound to the main looper of the thread running onCreate.
            if (vanishTime > 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, vanishTime);
            }
            imgUrl = getIntent().getStringExtra(IMAGE_URL);
            currentImageLocalId = getIntent().getStringExtra(IMAGE_LOCAL_ID);
            // A null bitmap means nothing is stored under this id, and the activity closes.
            Bitmap bitmap = Ohtips.getInstance().getStore()
                    .loadBitmap(OhtipsFullScreenImageActivity.this, currentImageLocalId);
            if (bitmap == null) {
                Ohtips.Log.e(getClass().getSimpleName() + " bitmap is null, no store exist");
                finish();
            } else {
                Ohtips.Log.d("get bitmap from bitmapUri " + bitmap + " size:" + bitmap.getByteCount());
                imageView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            Ohtips.Log.e("intent param exception.", e);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Cleanup is skipped when no local id was read, for example when init failed early.
        if (!TextUtils.isEmpty(currentImageLocalId)) {
            // The deletion runs on the shared executor, off the thread calling finish, and uses
            // the library context rather than this finishing activity.
            Ohtips.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Ohtips.getInstance().getStore()
                            .deleteBitmap(Ohtips.getInstance().getContext(), currentImageLocalId);
                }
            });
        }
        // Calling this right after super.finish sets the exit transition to a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
