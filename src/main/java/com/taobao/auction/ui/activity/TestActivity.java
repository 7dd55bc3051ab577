/*
 * Debug-only screen for exercising ProgressNetImageSupport. It loads one remote image, and each
 * tap on the second button advances a simulated progress value by a random step, driving the
 * view's progress and finish callbacks.
 */
package com.taobao.auction.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.alibaba.android.ohtips.R;
import com.taobao.common.app.AuctionActivity;
import com.taobao.common.ui.view.ProgressNetImageSupport;

import java.util.Random;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.tool.NetImageHelper;

public class TestActivity extends AuctionActivity {
    ProgressNetImageSupport imageView;
    ImageButton testButton;

    ImageButton testButton2;

    @Override
    public View onCreateAuctionActionBar(LayoutInflater inflater) {
        return null;
    }

    public static void startActivity(Context context) {
        Intent i = new Intent(context, TestActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish only schedules closing, so the rest of onCreate still runs in non-debug builds.
        if (!AppEnv.isDebug()) {
            finish();
        }
        setContentView(R.layout.activity_test);

        imageView = (ProgressNetImageSupport) findViewById(R.id.net_image_view);
        NetImageHelper.displayImage(imageView.getContentView(), "http://images.example/imgextra/i1/sample.jpg", false);
        testButton = (ImageButton) findViewById(R.id.button);
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        testButton2 = (ImageButton) findViewById(R.id.button2);

        testButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nextInt(15) adds 0 to 14 per tap. Below 100 the view gets onProgress; from 100
                // to 150 it gets onFinish. Above 150 the value resets, e.g. 148 + 10 = 158 becomes
                // 0 and shows onProgress(0).
                percent += new Random().nextInt(15);
                if(percent>150) {
                    percent = 0;
                }
                if(percent < 100) {
                    imageView.onProgress(percent);
                } else {
                    imageView.onFinish(false);
                }
            }
        });

    }


    /**
     * Progress state kept across taps for the life of this activity instance.
     */
    int percent=0;
}
