/*
 * Bare activity that only runs the base onCreate and sets no layout.
 */
package com.taobao.treasure;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
    }
}
