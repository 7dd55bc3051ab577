/*
 * Builds and shows the scan-result dialogs for a scan controller, each shown under the one tag
 * DIALOG_ID_BARCODE through the inherited showDialogFragment. A QR result gets an
 * AuctionQRDialogFragment, with or without a caller listener. A scan that finds no code, or a
 * failed decode, gets a text dialog whose click restarts the controller's preview and asks for one
 * more frame.
 */
package com.taobao.auction.qrcode;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibBaseDialogHelper;
import com.cyrarex.kakalib.views.KakaLibTextDialogFragment;

public class QRDialogHelper extends KakaLibBaseDialogHelper {

    /**
     * Every dialog in this class is shown under this single tag.
     */
    private static final String DIALOG_ID_BARCODE = "DIALOG_ID_BARCODE";

    public QRDialogHelper(KakaLibScanController controller) {
        super(controller);
    }

    public void showQRUrlDialog(FragmentActivity activity, String qrText) {
        AuctionQRDialogFragment qrDialogFragment = AuctionQRDialogFragment.newInstance(qrText);
        showDialogFragment(activity, qrDialogFragment, DIALOG_ID_BARCODE);
    }

    /**
     * The wrapper calls the caller's listener first and then dismisses the dialog, so the listener
     * runs while the dialog is still attached.
     */
    public void showQRUrlDialog(final FragmentActivity activity, String qrText, final View.OnClickListener listener) {
        final AuctionQRDialogFragment qrDialogFragment = AuctionQRDialogFragment.newInstance(qrText);
        qrDialogFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                qrDialogFragment.dismiss();
            }
        });
        showDialogFragment(activity, qrDialogFragment, DIALOG_ID_BARCODE);
    }

    public void showNoQRCodeFoundDialog(FragmentActivity activity) {
        KakaLibTextDialogFragment textDialogFragment = KakaLibTextDialogFragment.newInstance(activity.getString(
                KakaLibResourceUtil.getStringIdByName(activity, "kakalib_no_qr_obtain", R.string.kakalib_no_qr_obtain)));
        textDialogFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controller may be null; in that case the click does not restart scanning.
                if (getScanController() != null) {
                    getScanController().restartPreviewModeAndRequestOneFrame();
                }
            }
        });
        showDialogFragment(activity, textDialogFragment, DIALOG_ID_BARCODE);
    }

    public void showErrorFoundDialog(FragmentActivity activity) {
        // Same flow as showNoQRCodeFoundDialog; only the message differs, and it reports a failed
        // decode.
        KakaLibTextDialogFragment textDialogFragment = KakaLibTextDialogFragment.newInstance(activity.getString(
                KakaLibResourceUtil.getStringIdByName(activity, "kakalib_poster_decode_failed", R.string.kakalib_poster_decode_failed)));
        textDialogFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getScanController() != null) {
                    getScanController().restartPreviewModeAndRequestOneFrame();
                }
            }
        });
        showDialogFragment(activity, textDialogFragment, DIALOG_ID_BARCODE);
    }
}
