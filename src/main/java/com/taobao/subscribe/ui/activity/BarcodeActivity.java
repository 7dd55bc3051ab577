/*
 * Shows a QR code for the text passed in EXTRA_TEXT, with an optional title from EXTRA_TITLE in a
 * custom action bar. onCreate binds the image and banner views. Every onResume starts an AsyncTask
 * that sizes the code from the screen width, renders it off the UI thread and then shows it, with
 * the banner scaled to match. Nothing is drawn when the text is missing or blank.
 */
package com.taobao.subscribe.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.taobao.common.app.AuctionActivity;
import com.taobao.subscribe.R;

import net.glxn.qrgen.android.QRCode;

public class BarcodeActivity extends AuctionActivity {
    /**
     * Both extra keys are prefixed with the full class name; callers put the title and text
     * Strings under them.
     */
    public static final String EXTRA_TITLE = BarcodeActivity.class.getName() + ".EXTRA_TITLE";

    public static final String EXTRA_TEXT = BarcodeActivity.class.getName() + ".EXTRA_TEXT";

    ImageView mImageView;

    ImageView mBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.subscribe_barcode_activity);
        mImageView = (ImageView) findViewById(R.id.barcode_imageview);
        mBanner = (ImageView) findViewById(R.id.barcode_banner);
    }

    @Override
    public View onCreateAuctionActionBar(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.subscribe_action_bar_default, null);
        Intent intent = getIntent();
        if(intent!=null){
            TextView title = (TextView) v.findViewById(R.id.action_bar_title);
            String t= intent.getStringExtra(EXTRA_TITLE);
            // A null, empty or whitespace-only title leaves the layout's own text in place.
            if(t!=null && t.trim().length()>0){
                title.setText(t);
            }
        }
        v.findViewById(R.id.action_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button simply closes this screen.
                finish();
            }
        });
        return v;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to the screen renders the code again from the
        // intent.
        Intent intent = getIntent();
        if (intent != null) {
            String barcode = intent.getStringExtra(EXTRA_TEXT);
            if (barcode != null && barcode.trim().length() > 0) {
                showBarcodeBitmap(barcode);
            }
        }

    }

    private void showBarcodeBitmap(final String barcode) {
        new AsyncTask<String, Void, Bitmap>() {

            // Set in onPreExecute on the UI thread before doInBackground reads it; the AsyncTask
            // callback order is what makes the size available in the background step.
            private int qrSize;

            @Override
            protected Bitmap doInBackground(String... params) {
                return generateQrBitmap(params);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                showQrBitmap(bitmap);
            }

            @Override
            protected void onPreExecute() {
                showLoadingView();
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // Three quarters of the screen width in pixels, truncated; for example a width of
                // 1080 gives 810, and the code is square.
                qrSize = (int) (dm.widthPixels * 0.75f);
            }

            protected Bitmap generateQrBitmap(String... param) {
                // Only the first parameter is encoded, using error correction level Q and a margin
                // of one module.
                QRCode qr = QRCode.from(param[0]).withErrorCorrection(ErrorCorrectionLevel.Q)
                        .withSize(qrSize, qrSize).withHint(EncodeHintType.MARGIN, 1);
                return qr.bitmap();
            }

            protected void showQrBitmap(Bitmap bitmap) {
                hideLoadingView();

                // The cast requires the banner's parent to be a FrameLayout; any other parent
                // makes it throw ClassCastException.
                FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) mBanner
                        .getLayoutParams();
                // The banner's side is 15% of the code size, truncated, so a code size of 810
                // gives 121.
                params.width = params.height = (int) (qrSize * 0.15f);
                mBanner.setLayoutParams(params);
                mBanner.setVisibility(View.VISIBLE);
                mImageView.setImageBitmap(bitmap);
            }
        }.execute(barcode);

    }
}
