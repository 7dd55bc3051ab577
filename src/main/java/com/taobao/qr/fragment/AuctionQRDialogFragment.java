/*
 * Shows a dialog with the text decoded from a QR code and lets the user copy it. newInstance
 * checks once whether the text is an HTTP URL and stores the text and that flag in the fragment
 * arguments, and onCreateView reads both back to fill the layout. A URL is drawn in blue with its
 * status line shown, while other text is drawn in dark grey with the status line hidden. Clicks
 * reaching onClick are passed on only for URLs, to the base class first and then to the listener
 * set through setOnClickListener.
 */
package com.taobao.qr.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.views.KaDialogFragment;
import com.taobao.qr.R;
import com.taobao.qr.util.ToastUtil;

public class AuctionQRDialogFragment extends KaDialogFragment implements
        View.OnClickListener {
    String qrText;
    private View.OnClickListener onClickListener;
    private TextView qrUrlTextView;
    private TextView qrURlSafeStatusTextView;
    private boolean isUrl;

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    public static AuctionQRDialogFragment newInstance(String qrText) {
        // The URL check runs once here, so onCreateView and onClick depend on the stored flag and
        // not on the text.
        Boolean isUrl = KaKaLibUtils.isHttpUrl(qrText) ? true : false;
        AuctionQRDialogFragment dialog = new AuctionQRDialogFragment();

        // Putting both values in the arguments lets a recreated fragment rebuild the same view,
        // which depends on the fragment being created through newInstance.
        Bundle args= new Bundle();
        args.putString("qrText",qrText);
        args.putBoolean("isUrl",isUrl);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        qrText = getArguments().getString("qrText");
        isUrl = getArguments().getBoolean("isUrl");

        // Each resource is looked up by name with the generated id also passed in, and the same
        // pattern repeats for every view and string below.
        int layout_id = KakaLibResourceUtil.getLayoutIdByName(
                getActivity(), "qr_kakalib_dialog_qr_url_result", R.layout.qr_kakalib_dialog_qr_url_result);
        View view = inflater.inflate(layout_id, container, false);
        qrUrlTextView = (TextView) view.findViewById(
                KakaLibResourceUtil.getIdByName(getActivity(),
                        "dailog_qr_content", R.id.dailog_qr_content));
        qrUrlTextView.setText(qrText);
        qrURlSafeStatusTextView = (TextView) view.findViewById(
                KakaLibResourceUtil.getIdByName(getActivity(),
                        "dailog_qr_url_status", R.id.dailog_qr_url_status));
        // The flag decides both the text colour and whether the status line takes up space, since
        // GONE removes it from the layout.
        if (isUrl) {
            qrURlSafeStatusTextView.setVisibility(View.VISIBLE);
            qrUrlTextView.setTextColor(Color.BLUE);
        } else {
            qrUrlTextView.setTextColor(getResources().getColor(
                    R.color.qr_kakalib_color_dark_grey));
            qrURlSafeStatusTextView.setVisibility(View.GONE);
        }

        ImageButton mCopyButton = (ImageButton) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(),
                "qr_text_copy", R.id.qr_text_copy));
        mCopyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The boolean result of the copy picks which of the two toast strings is shown.
                if (KaKaLibUtils.copyTextToClipboard(getActivity(), qrText)) {
                    ToastUtil.showToastById(getActivity(),KakaLibResourceUtil.getStringIdByName(getActivity(),"qr_kakalib_copyed", R.string.qr_kakalib_copyed));
                } else
                    ToastUtil.showToastById(getActivity(),KakaLibResourceUtil.getStringIdByName(getActivity(),"qr_kakalib_copyError", R.string.qr_kakalib_copyError));
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // For non-URL text the click is ignored entirely, so neither the base handling nor the
        // registered listener runs.
        if (isUrl) {
            super.onClick(v);
            onClickListener.onClick(v);
        }
    }
}
