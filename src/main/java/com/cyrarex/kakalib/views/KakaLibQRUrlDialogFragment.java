/*
 * Shows a scanned URL in a dialog, marks it as being checked, and later shows a safety verdict
 * passed in through updateStatusUrlResult. onCreateView reads the URL, checks the network once,
 * and enters either the checking state with an animated loader or the network-error state. A
 * verdict may arrive after the view is gone, so destroyView guards late updates. The copy button
 * and the dialog click both use the url field, which a verdict's content can replace.
 */
package com.cyrarex.kakalib.views;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.kakalib.api.beans.DBarcodeInfoResult;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.common.NetWork;
import com.taobao.qr.R;

public class KakaLibQRUrlDialogFragment extends KaDialogFragment {

    /**
     * Package-private so KakaLibQRUrlCopyListener can read it. It holds the argument URL until a
     * result with non-empty content replaces it.
     */
    String url;

    private TextView qrURlSafeStatusTextView;
    private TextView qrUrlTextView;
    private ImageView qrUrlImg;
    public static KakaLibQRUrlDialogFragment newInstance(String url) {
        KakaLibQRUrlDialogFragment d = new KakaLibQRUrlDialogFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        d.setArguments(args);
        return d;
    }
    private ImageView qrUrlSafeStatusImageView;
    private ImageView loadingImageView;
    /**
     * True from onDestroyView until the next onCreateView, while the view fields still point at
     * the destroyed hierarchy.
     */
    private boolean destroyView;
    private boolean networkError;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        destroyView = false;
        url = getArguments().getString("url");
        // Network availability is sampled only once, when the view is created.
        networkError = !NetWork.isNetworkAvailable(getActivity());
        View view = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_dialog_qr_url_result", R.mipmap.common_icon_alert_close), container, false);
        qrUrlImg = ((ImageView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "qr_url_icon", R.id.qr_url_icon)));
        qrUrlImg.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(),"kakalib_text_icon",com.taobao.live.R.drawable.alipay_msp_back));
        qrUrlSafeStatusImageView = (ImageView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "qr_url_icon_safe_status", R.id.qr_url_icon_safe_status));

        // INVISIBLE rather than GONE keeps the icon's space reserved, so showing the verdict later
        // does not shift the layout.
        qrUrlSafeStatusImageView.setVisibility(View.INVISIBLE);
        loadingImageView = (ImageView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "loadingImageView", R.id.loadingImageView));
        qrUrlTextView = ((TextView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "dailog_qr_content", R.id.dailog_qr_content)));
        qrUrlTextView.setText(url);
        qrUrlTextView.setTextColor(Color.BLUE);
        qrURlSafeStatusTextView = (TextView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "dailog_qr_url_status", R.id.dailog_qr_url_status));
        ImageButton copyImageButton = (ImageButton) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "qr_text_copy", R.id.qr_text_copy));
        // The listener keeps a reference to this fragment and reads url on each click.
        copyImageButton.setOnClickListener(new KakaLibQRUrlCopyListener(this));

        if (!networkError) {
            updateStatusChecking();
        }
        else {
            updateStatusNetworkError();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyView = true;
    }


    @SuppressLint("ResourceAsColor")
    public void updateStatusChecking () {
        qrURlSafeStatusTextView.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_url_safe_checking", 2131165205));
        qrURlSafeStatusTextView.setTextColor(KakaLibResourceUtil.getColorByName(getActivity(),"kakalib_color_gray",2131099649));
        loadingImageView.setVisibility(View.VISIBLE);
        ((AnimationDrawable)loadingImageView.getDrawable()).start();
        qrUrlImg.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(),"kakalib_url_web_icon",com.taobao.live.R.drawable.alipay_msp_cvv));
        qrUrlSafeStatusImageView.setVisibility(View.INVISIBLE);
    }

    @SuppressLint("ResourceAsColor")
    public void updateStatusUrlResult (DBarcodeInfoResult result) {
        // Stops before touching any view once the view is destroyed or the fragment is detached
        // from its activity.
        if (destroyView || getActivity() == null || this == null || isDetached()) {
            return;
        }
        // The loader is stopped before any branch, so every result, including null, ends the
        // checking animation.
        loadingImageView.setVisibility(View.GONE);
        ((AnimationDrawable)loadingImageView.getDrawable()).stop();

        // A null result is shown the same way as having no network.
        if (result == null) {
            updateStatusNetworkError();
            return;
        }
        // Null or empty content keeps the original URL for display, copying and opening.
        if(!TextUtils.isEmpty(result.getContent())) {
            qrUrlTextView.setText(result.getContent());
            url = result.getContent();
        }
        // The black flag is checked first, so the white flag is never consulted for a blacklisted
        // URL. A URL that is neither black nor white gets the unknown text and icon.
        if (result.isUrlBlack()) {
            qrURlSafeStatusTextView.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_url_black", 2131165207));
            qrURlSafeStatusTextView.setTextColor(Color.RED);
            qrUrlImg.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(),"kakalib_url_black_icon",com.taobao.live.R.drawable.alipay_msp_close_normal));
            qrUrlSafeStatusImageView.setVisibility(View.INVISIBLE);
        } else {
            qrUrlImg.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(),"kakalib_url_web_icon",com.taobao.live.R.drawable.alipay_msp_cvv));
            qrUrlSafeStatusImageView.setVisibility(View.VISIBLE);
            KakaLibLog.Logd("TAG", "getActivity() ==" + getActivity());
            qrURlSafeStatusTextView.setTextColor(KakaLibResourceUtil.getColorByName(getActivity(),"kakalib_color_gray",2131099649));
            if (result.isUrlWhite()) {
                qrURlSafeStatusTextView.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_url_white", 2131165208));
                qrUrlSafeStatusImageView.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(),"kakalib_url_white",com.taobao.live.R.drawable.alipay_msp_diagonal_line));
            } else {
                qrURlSafeStatusTextView.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_url_unknow", 2131165209));
                qrUrlSafeStatusImageView.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(),"kakalib_url_unknown",com.taobao.live.R.drawable.alipay_msp_comment));
            }
        }
    }

    /**
     * Shows the unknown icon with the network-error text. The text color is not changed, so it
     * keeps whatever color the layout or an earlier call set.
     */
    private void updateStatusNetworkError() {
        qrUrlSafeStatusImageView.setVisibility(View.VISIBLE);
        qrURlSafeStatusTextView.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_url_safe_checking_netwrong", 2131165206));
        qrUrlSafeStatusImageView.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(),"kakalib_url_unknown",com.taobao.live.R.drawable.alipay_msp_comment));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Opens the current url field, which may already have been replaced by a result's content.
        KaKaLibUtils.openAnUrlByBrowser(getActivity(), url);
    }
}
