/*
 * Stand-in for the scan SDK's one-message dialog (outside code, not on Maven Central).
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class KakaLibTextDialogFragment extends KaDialogFragment {
    public static KakaLibTextDialogFragment newInstance(String text) {
        KakaLibTextDialogFragment dialog = new KakaLibTextDialogFragment();
        Bundle args = new Bundle();
        args.putString("text", text);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(getArguments().getString("text"));
        return text;
    }
}
