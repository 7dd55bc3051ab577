/*
 * Action bar for a shared web page, with back, share and title views from share_web_actionbar.
 * Back finishes the activity, and the share button is exposed to callers.
 */
package com.taobao.auction.ui.actionbar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.taobao.auction.R;
import com.taobao.auction.app.AuctionActionBar;

public class ShareWebActionBar extends AuctionActionBar implements OnClickListener {
    private View contentView;
    private Activity activity;
    private TextView shareButton, titleText;

    public TextView getShareButton() {
        return shareButton;
    }

    public ShareWebActionBar(Activity activity) {
        this.activity = activity;
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated without a parent; callers attach the view returned by getContentView.
        contentView = inflater.inflate(R.layout.share_web_actionbar, null);
        contentView.findViewById(R.id.back).setOnClickListener(this);
        shareButton = (TextView) contentView.findViewById(R.id.share_submit);
        // This class is the share button's listener, but onClick does nothing for it; a listener
        // set through getShareButton replaces this one.
        shareButton.setOnClickListener(this);
        titleText = (TextView) contentView.findViewById(R.id.title);
    }

    public void setTitle(String title) {
        // Visibility is set on every call, so the title shows whatever its state in the layout.
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                activity.finish();
                break;
        }
    }

    public View getBackView() {
        // Looked up again on each call rather than cached.
        return contentView.findViewById(R.id.back);
    }


}
