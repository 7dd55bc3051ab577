/*
 * Shows a notice with two fixed lines of text, which are not taken from the intent, and an OK
 * button. OK goes through onBackPressed, so OK and the back key close the screen the same way.
 */
package com.taobao.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taobao.common.app.LoginListenerActivity;
import com.taobao.live.R;

public class VenueAlbumAlarmActivity extends LoginListenerActivity {
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, VenueAlbumAlarmActivity.class));
        // Passing 0 for both animations shows the screen with no transition. onBackPressed does
        // the same when the screen closes.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_venue_album_alarm);
        TextView textView = (TextView) findViewById(R.id.message1);
        textView.setText("伦勃朗经典自画像中年的专场");
        textView = (TextView) findViewById(R.id.message2);
        textView.setText("将于10分钟后开拍");
        findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VenueAlbumAlarmActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void loginIn() {
    }

    @Override
    public void loginOut() {
    }
}
