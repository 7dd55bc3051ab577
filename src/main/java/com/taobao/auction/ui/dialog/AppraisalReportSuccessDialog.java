/*
 * Shows the dialog_report_new layout in a transparent-themed dialog pinned to the top of the
 * screen, 50 dp down. The window position is set in the constructor and the content view in
 * onCreate.
 */
package com.taobao.auction.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.taobao.auction.R;
import com.taobao.auction.model.feed.util.DensityUtil;

public class AppraisalReportSuccessDialog extends Dialog {
    public AppraisalReportSuccessDialog(Context context) {
        super(context, R.style.transparent_dialog_theme);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setGravity(Gravity.TOP);
        params.y = DensityUtil.dipToPx(50);
        // Pushes the edited attributes back to the window so the gravity and the 50 dp y offset
        // take effect.
        onWindowAttributesChanged(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report_new);
    }
}
