/*
 * Shows the subscribe module's main layout; the router's "/main" path starts this activity with a
 * plain Intent.
 */
package com.taobao.subscribe;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_activity_main);
    }
}
