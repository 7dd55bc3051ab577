/*
 * Runs start work guarded by a static flag, then either finishes at once or hands over to the
 * guide manager, whose callback opens NewMainActivity and closes this page.
 */
package com.taobao.auction.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.auction.app.PushlibEnv;
import com.taobao.auction.component.guide.GuideManagerImpl;
import com.taobao.auction.component.guide.IGuideManager;

/**
 * Launcher: does the launch work once per process (push registration), then opens the guide on a
 * first run or a new version, else the main screen. With the extra launch_main=false it only does
 * the launch work and finishes, under the page that started it.
 */
public class LaunchActivity extends Activity {

    public static final String EXTRA_LAUNCH_MAIN = "launch_main";

    /**
     * Static, so it stays set for the life of the process; a new process starts at false again.
     */
    private static boolean sLaunched = false;

    public static boolean isLaunched() {
        return sLaunched;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!sLaunched) {
            sLaunched = true;
            PushlibEnv.initPush(getApplication());
        }
        // The extra defaults to true, so a plain launch goes on to the main screen; only an
        // explicit false stops here.
        if (!getIntent().getBooleanExtra(EXTRA_LAUNCH_MAIN, true)) {
            finish();
            return;
        }
        // The callback only gives the path to the main screen; when it runs is up to the guide
        // manager.
        GuideManagerImpl.getInstance().checkGuide(this, new IGuideManager.IJumpCallback() {
            @Override
            public void jump() {
                // No tab: the main screen picks goods when logged out, subscribe when logged in.
                startActivity(new Intent(LaunchActivity.this, NewMainActivity.class));
                // Finished, so Back from the main screen does not return to this page.
                finish();
            }
        });
    }
}
