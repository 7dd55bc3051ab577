/*
 * Shows decoded QR text in a dialog. newInstance checks whether the text is an HTTP URL and stores
 * both the text and the result in the arguments bundle. onCreateView reads them back to style the
 * text and to show or hide the status view. A copy button puts the text on the clipboard and shows
 * a toast for success or failure. onClick passes clicks on only for URL results, first to the base
 * dialog and then to the listener set through setOnClickListener.
 */
package com.taobao.auction.qrcode;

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

public class AuctionQRDialogFragment extends KaDialogFragment implements View.OnClickListener {

    private TextView qrUrlTextView;
    private TextView qrURlSafeStatusTextView;
    /**
     * Set by setOnClickListener; onClick calls it only when isUrl is true.
     */
    private View.OnClickListener onClickListener;
    String qrText;
    private boolean isUrl;

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    public static AuctionQRDialogFragment newInstance(String qrText) {
        // The URL check runs once here and is stored in the arguments, so the fragment does not
        // check the text again after it is recreated.
        Boolean isUrl = KaKaLibUtils.isHttpUrl(qrText) ? true : false;
        AuctionQRDialogFragment dialog = new AuctionQRDialogFragment();
        Bundle args = new Bundle();
        args.putString("qrText", qrText);
        args.putBoolean("isUrl", isUrl);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fields come from the arguments, not from constructor parameters, because a fragment that
        // the framework re-creates keeps its arguments but gets no constructor parameters.
        qrText = getArguments().getString("qrText");
        isUrl = getArguments().getBoolean("isUrl");
        int layoutId = KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_dialog_qr_url_result",
                R.layout.kakalib_dialog_qr_url_result);
        View view = inflater.inflate(layoutId, container, false);
        qrUrlTextView = (TextView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "dailog_qr_content",
                R.id.dailog_qr_content));
        qrUrlTextView.setText(qrText);
        qrURlSafeStatusTextView = (TextView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(),
                "dailog_qr_url_status", R.id.dailog_qr_url_status));
        // URL text is drawn in blue with the status view shown; other text is dark grey and the
        // status view is removed from the layout.
        if (isUrl) {
            qrURlSafeStatusTextView.setVisibility(View.VISIBLE);
            qrUrlTextView.setTextColor(Color.BLUE);
        } else {
            qrUrlTextView.setTextColor(getResources().getColor(R.color.kakalib_color_dark_grey));
            qrURlSafeStatusTextView.setVisibility(View.GONE);
        }
        ImageButton copyImageButton = (ImageButton) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(),
                "qr_text_copy", R.id.qr_text_copy));
        copyImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy result decides which string resource the toast shows.
                if (KaKaLibUtils.copyTextToClipboard(getActivity(), qrText)) {
                    ToastUtil.showShortToastById(getActivity(), KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_copyed", R.string.kakalib_copyed));
                } else {
                    ToastUtil.showShortToastById(getActivity(), KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_copyError", R.string.kakalib_copyError));
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // For non-URL results the click is ignored, and the base dialog's own handling is skipped
        // too.
        if (isUrl) {
            //普通Url的情况
            super.onClick(v);
            onClickListener.onClick(v);
        }
    }
}
