/*
 * An activity that only shows the live_activity_main layout; the "/main" route in RouterRegister
 * opens it.
 */
package com.taobao.live;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_main);
    }
}
