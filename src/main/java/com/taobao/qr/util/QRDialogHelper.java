/*
 * Shows a text dialog saying no QR code was obtained, shown through the base dialog helper under a
 * fixed tag.
 */
package com.taobao.qr.util;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibBaseDialogHelper;
import com.cyrarex.kakalib.views.KakaLibTextDialogFragment;
import com.taobao.qr.R;

public class QRDialogHelper extends KakaLibBaseDialogHelper {


    public QRDialogHelper(KakaLibScanController controller) {
        super(controller);
    }

    public void showNoQrDialog(FragmentActivity activity) {
        KakaLibTextDialogFragment barCodeDialog = KakaLibTextDialogFragment.newInstance(
                activity.getString(KakaLibResourceUtil.getStringIdByName(activity, "qr_kakalib_no_qr_obtain", R.string.qr_kakalib_no_qr_obtain)));
        // Clicking the dialog restarts the camera preview and asks for one frame, which resumes
        // scanning. The controller check skips this if none is set.
        barCodeDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getScanController() != null) {
                    getScanController().restartPreviewModeAndRequestOneFrame();
                }
            }
        });

        showDialogFragment(activity, barCodeDialog, "DIALOG_ID_BARCODE");
    }
}
