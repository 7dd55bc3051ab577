/*
 * Shows scanned plain text in a dialog with a fixed text icon and a copy button. newInstance
 * stores the text in the arguments. onCreateView copies it into mText and passes it to
 * KaKaLibUtils.setTextViewFilterUrl to fill the content view. KakaLibQrTextCopyListener reads
 * mText when copy is tapped. onClick has an empty body, so dialog taps do nothing here.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.taobao.qr.R;

public class KakaLibQrTextDialogFragment extends KaDialogFragment implements View.OnClickListener{

    /**
     * Package-private so the copy listener can read it. It is null until onCreateView has run.
     */
    String mText;

    public static KakaLibQrTextDialogFragment newInstance(String text) {
        KakaLibQrTextDialogFragment d = new KakaLibQrTextDialogFragment();
        Bundle args = new Bundle();
        args.putString("text", text);
        d.setArguments(args);
        return d;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires arguments from newInstance; without them getArguments() returns null and this
        // line throws.
        mText = getArguments().getString("text");
        View view = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_dialog_qr_text_result", R.mipmap.common_icon_alert_caution), container, false);
        ImageView qrProductImg = ((ImageView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "qr_product_img", R.id.qr_product_img)));
        qrProductImg.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(),"kakalib_text_icon",com.taobao.live.R.drawable.alipay_msp_back));
        TextView qrTextTextView = ((TextView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "dailog_qr_content", R.id.dailog_qr_content)));
        KaKaLibUtils.setTextViewFilterUrl(getActivity(), qrTextTextView, mText);
        ImageButton copyImageButton = (ImageButton) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "qr_text_copy", R.id.qr_text_copy));
        copyImageButton.setOnClickListener(new KakaLibQrTextCopyListener(this));
        return view;
    }


    @Override
    public void onClick(View v) {

    }
}
