/*
 * Shows a swipeable list of image links and adds a button that opens one associated link.
 * startActivity packs the start position, full-screen flag, image list and link into the intent.
 * onCreate installs this screen's layout, wires the button, then runs the base class's parameter
 * and view setup. setContentView runs before findViewById so the button exists when the listener
 * is attached.
 */
package com.taobao.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.taobao.common.ui.activity.ImageBrowserActivity;
import com.taobao.common.util.UriHandler;
import com.taobao.live.R;

import java.util.ArrayList;

import taobao.auction.base.util.CollectionUtil;
import taobao.auction.base.util.L;

public class LiveImageBrowserActivity extends ImageBrowserActivity {
    public static final String URL = "url";
    /**
     * Static, so every open screen shares one link: each successful startActivity overwrites it.
     * The click handler reads the link carried in its own screen's intent first.
     */
    static String mUrl;

    public static void startActivity(Context context, ArrayList<String> arrayList, String str, int i, boolean z) {
        // An empty list only logs, so no screen opens and mUrl keeps the link from the last
        // launch.
        if (CollectionUtil.isEmpty(arrayList)) {
            L.e("ImageBrowserActivity", "imageList is empty.");
            return;
        }
        mUrl = str;
        Intent intent = new Intent(context, LiveImageBrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", i);
        bundle.putBoolean("full_screen", z);
        bundle.putStringArrayList("urlLst", arrayList);
        bundle.putString(URL, str);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.live_image_browser);
        super.setupParam();
        findViewById(R.id.to_detail_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prefers this screen's own link; falls back to the shared static link when the
                // intent carries no url extra.
                String url = getIntent().getStringExtra(URL);
                UriHandler.openUri(LiveImageBrowserActivity.this, url != null ? url : LiveImageBrowserActivity.mUrl);
            }
        });
        super.setupViews();
        // Replaces the default window animation with a fade in and out.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        if (this.isFullScreen) {
            // FLAG_FULLSCREEN hides the status bar.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
