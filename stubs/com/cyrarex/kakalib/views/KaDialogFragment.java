/*
 * Stand-in for the scan SDK's dialog base (outside code, not on Maven Central): a tap on the
 * dialog's content reaches the click listener and closes the dialog; closing and cancelling are
 * told to the dialog callback.
 */
package com.cyrarex.kakalib.views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

public class KaDialogFragment extends DialogFragment implements View.OnClickListener {
    private IKaDialogCallback kaCallback;
    private View.OnClickListener onClickListener;

    public void setKaCallback(IKaDialogCallback callback) {
        kaCallback = callback;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (kaCallback != null) {
            kaCallback.onCancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (kaCallback != null) {
            kaCallback.onDismiss();
        }
    }
}
