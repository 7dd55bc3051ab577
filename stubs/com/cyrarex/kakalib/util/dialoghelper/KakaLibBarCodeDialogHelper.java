/*
 * Stand-in for the scan SDK's result dialogs (outside code, not on Maven Central): the decoded
 * text, or word that a picture holds no QR code; a tap on either goes back to scanning.
 */
package com.cyrarex.kakalib.util.dialoghelper;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.views.KakaLibTextDialogFragment;

public class KakaLibBarCodeDialogHelper extends KakaLibBaseDialogHelper {
    public KakaLibBarCodeDialogHelper(KakaLibScanController controller) {
        super(controller);
    }

    public void showQRText(FragmentActivity activity, DecodeResult result) {
        show(activity, KakaLibTextDialogFragment.newInstance(result.strCode), "DIALOG_ID_QR_TEXT");
    }

    public void showNoQRCodeFoundDialog(FragmentActivity activity) {
        String text = activity.getString(KakaLibResourceUtil.getStringIdByName(activity, "qr_kakalib_no_qr_obtain", 0));
        show(activity, KakaLibTextDialogFragment.newInstance(text), "DIALOG_ID_NO_QR");
    }

    private void show(FragmentActivity activity, KakaLibTextDialogFragment dialog, String tag) {
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartPreviewModeAndRequestOneFrame();
            }
        });
        showDialogFragment(activity, dialog, tag);
    }
}
