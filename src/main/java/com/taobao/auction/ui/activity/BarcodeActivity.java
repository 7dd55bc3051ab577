/*
 * Displays a QR code for text passed in an intent extra, under a title bar that shows an optional
 * title extra and has a back button that closes the screen. onCreate binds the two image views,
 * and onPostExecute later fills them. Each onResume regenerates the code on an AsyncTask sized
 * from the screen width, then reveals a logo overlay scaled to the code's size.
 */
package com.taobao.auction.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.taobao.auction.app.AuctionActivity;

import net.glxn.qrgen.android.QRCode;

public class BarcodeActivity extends AuctionActivity {

    /**
     * The class-name prefix keeps these keys apart from other extras, so callers must use these
     * constants when building the intent.
     */
    public static final String EXTRA_TITLE_KEY = BarcodeActivity.class.getName() + ".EXTRA_TITLE";
    public static final String EXTRA_TEXT_KEY = BarcodeActivity.class.getName() + ".EXTRA_TEXT";

    ImageView barcodeImage;
    ImageView logoImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_barcode);

        barcodeImage = (ImageView)findViewById(R.id.barcode_image);
        logoImage = (ImageView)findViewById(R.id.barcode_logo);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.view_compat_actionbar, null);

        Intent intent = getIntent();
        if (intent != null) {
            TextView titleView = (TextView)view.findViewById(R.id.titlebar_txt_title);
            String title = intent.getStringExtra(EXTRA_TITLE_KEY);
            // A blank or whitespace-only title leaves the layout's default title text in place.
            if(title != null && title.trim().length() > 0)
                titleView.setText(title);
        }

        View view2 = view.findViewById(R.id.titlebar_image_back);
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        return view;
    }

    /**
     * The code is rebuilt on every resume, including after returning from another screen. Text
     * that is empty or only whitespace skips generation and leaves the image empty.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = getIntent();
        if (intent != null) {
            String text = intent.getStringExtra(EXTRA_TEXT_KEY);
            if(text != null && text.trim().length() > 0)
                generateQrCode(text);
        }

    }

    private void generateQrCode(String text) {
        new AsyncTask<String, Void, Bitmap>() {

            // Set on the UI thread in onPreExecute, which AsyncTask runs before doInBackground. It
            // is read in both later steps, so the bitmap and the logo share one size.
            private int qrSize;

            // Shows the loading indicator that onPostExecute hides. On a 1080 px wide screen,
            // qrSize becomes 810.
            @Override
            protected void onPreExecute() {

                showDefaultLoading();

                // QR code takes three quarters of the screen width
                qrSize = (int)(getResources().getDisplayMetrics().widthPixels * 0.75f);
            }

            @Override
            protected Bitmap doInBackground(String... strings) {
                // Error-correction level Q lets the code still scan with part of it covered, which
                // leaves room for the logo overlay. The margin hint sets the quiet border to one
                // module.
                return ((QRCode) QRCode.from(strings[0])
                        .withErrorCorrection(ErrorCorrectionLevel.Q)
                        .withSize(qrSize, qrSize)
                        .withHint(EncodeHintType.MARGIN, 1)).bitmap();
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                hideLoading();

                // Assumes the logo's parent is a FrameLayout. With qrSize 810, the side becomes
                // (int) 121.5, which is 121 px.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)logoImage.getLayoutParams();
                layoutParams.width = layoutParams.height = (int)(qrSize * 0.15f);
                logoImage.setLayoutParams(layoutParams);
                logoImage.setVisibility(View.VISIBLE);

                barcodeImage.setImageBitmap(result);
            }
        }.execute(text);
    }
}
