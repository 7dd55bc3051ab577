/*
 * Target of the goods module's "/main" route; it only inflates its layout.
 */
package com.taobao.goods;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_activity_main);
    }
}
