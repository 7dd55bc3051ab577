/*
 * Shows a full-screen, frameless dialog over the scan screen. show() sets a flag that onDismiss()
 * clears, so isShow() is true even before the fragment transaction runs. Closing goes through
 * startAnimAndDismisDialog, which fades the view out over FADE_OUT_MS and dismisses at the end of
 * the fade, or at once when no view exists yet.
 */
package com.taobao.qr.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.views.KaDialogFragment;
import com.taobao.qr.R;

/**
 * Covers the scan screen while the camera opens. Taps do not close it; startAnimAndDismisDialog
 * fades it out and then dismisses it.
 */
public class KakaLibInitAnimDialogFragment extends KaDialogFragment {
    private static final long FADE_OUT_MS = 300;

    /**
     * True from show until the dialog is dismissed, including while the show is still pending.
     */
    private boolean show;

    public static KakaLibInitAnimDialogFragment newInstance() {
        return new KakaLibInitAnimDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(),
                "qr_kakalib_init_anim_dialog", R.layout.qr_kakalib_init_anim_dialog), container, false);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        show = true;
        super.show(manager, tag);
    }

    public boolean isShow() {
        return show;
    }

    public void startAnimAndDismisDialog() {
        View view = getView();
        if (view == null) {
            // With no view yet (the show is still pending or the view is gone) there is nothing to
            // fade, so the dialog is dismissed right away; the state-loss variant also works after
            // the activity has saved its state.
            dismissAllowingStateLoss();
            return;
        }
        view.animate().alpha(0f).setDuration(FADE_OUT_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                // This runs on the UI thread when the 300 ms fade ends; the activity can save its
                // state during the fade, so the state-loss variant is used here too.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        show = false;
        super.onDismiss(dialog);
    }
}
