package com.taobao.personal;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    /*
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the personal_activity_main layout; this is the screen the /main route opens.
        setContentView(R.layout.personal_activity_main);
    }

}
