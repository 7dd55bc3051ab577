/*
 * Plain activity that only shows the qr_activity_main layout; RouterRegister opens it for the
 * "/main" path.
 */
package com.taobao.qr;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_activity_main);
    }
}
