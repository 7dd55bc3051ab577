/*
 * Shows the guide layout; tapping its enter button opens NewMainActivity.
 */
package com.taobao.auction.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taobao.auction.R;

/**
 * First-run (or new version) guide, opened by the launcher; its button leads on to the main screen.
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.guide_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this, NewMainActivity.class));
                // Finished, so Back from the main screen does not return to the guide.
                finish();
            }
        });
    }
}
