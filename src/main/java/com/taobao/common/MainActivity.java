/*
 * Bare activity with no layout of its own, started by the router's /main route.
 */
package com.taobao.common;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
