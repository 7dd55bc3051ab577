/*
 * Opens the in-app check-code validation screen by passing a valid CheckCodeDO to an activity
 * matched by a fixed action; null or invalid input is only logged.
 */
package com.taobao.accs.antibrush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.accs.utl.ALog;

public class DefaultAntiBrushListener implements IAntiBrushListener {
    @Override
    public void handleAntiBrush(Context context, CheckCodeDO ccdo) {
        if (ccdo != null && ccdo.isValid()) {
            Intent i = new Intent();
            Bundle data = new Bundle();
            data.putSerializable("checkcode", ccdo);
            data.putBoolean("fromaccs", true);
            i.putExtras(data);
            i.setAction("mtopsdk.mtop.antiattack.checkcode.validate.activity_action");

            // Limiting the implicit intent to this app's package keeps it inside the app, and
            // NEW_TASK lets startActivity work from a non-Activity context.
            i.setPackage(context.getPackageName());
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ALog.e("DefaultAntiBrushListener", "handleAntiBrush:" + ccdo.toString());
            context.startActivity(i);
        } else {
            ALog.e("DefaultAntiBrushListener", "handleAntiBrush fail checkCodeDO null or invalid");
        }
    }
}
