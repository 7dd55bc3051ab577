package com.taobao.auction.ui.activity;

import android.view.View;
import android.widget.Toast;

import taobao.auction.base.util.L;
import taobao.auction.base.util.reflect.Reflect;
import taobao.auction.base.util.reflect.ReflectException;

/**
 * PublishInfoManager is reached by name through reflection, so this class needs no compile-time
 * reference to it. Any ReflectException shows a short toast (0) and is logged instead of crashing.
 */
class DemoActivity$4 implements View.OnClickListener {
    final DemoActivity activity;

    DemoActivity$4(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Reflect.on(Reflect.onClass("com.taobao.appraisal.model.treasure.publish.PublishInfoManager").call("getInstance")).call("clearLocal").call("sync");
        } catch (ReflectException e) {
            Toast.makeText(this.activity, "exception occur.", 0).show();
            L.logException("PublishInfoManager", e);
        }
    }
}
