/*
 * Shows a dialog with the AppraisalReportSuccessDialog style, pinned near the top of the window.
 * Its content comes from the dialog_appraisal_report_success layout, which onCreate inflates.
 */
package com.taobao.appraisal.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.taobao.appraisal.R;
import com.taobao.common.util.DensityUtil;

public class AppraisalReportSuccessDialog extends Dialog {

    public AppraisalReportSuccessDialog(Context context) {
        super(context, R.style.AppraisalReportSuccessDialog);

        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        getWindow().setGravity(Gravity.TOP);
        // With TOP gravity, y is the offset down from the top edge: 50 dp converted to pixels by
        // DensityUtil.
        wmlp.y = DensityUtil.dipToPixels(50.0f);
        onWindowAttributesChanged(wmlp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_appraisal_report_success);
    }
}
