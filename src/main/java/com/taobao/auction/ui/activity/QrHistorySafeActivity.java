/*
 * Shows one scanned value in one of two modes picked by the CONTENT_TYPE extra. Type 0 shows the
 * text itself with a button that copies it to the clipboard. Any other type shows a warning
 * containing the value as an address, with a button that opens it in SwipeRefreshWebViewActivity.
 * Callers build the launch intent through getIntent, whose extras onCreate reads back. The screen
 * closes itself in onStop, so it never stays behind another page.
 */
package com.taobao.auction.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.ohtips.R;
import com.taobao.auction.ui.activity.common.SwipeRefreshWebViewActivity;
import com.taobao.common.app.AuctionActivity;
import com.taobao.common.ui.actionbar.DefaultActionBar;
import com.taobao.common.ui.view.MTextView;

public class QrHistorySafeActivity extends AuctionActivity{
    /**
     * Extra keys shared by getIntent, which writes them, and onCreate, which reads them.
     */
    public static final String CONTENT_ID = "CONTENT_ID";
    public static final String CONTENT_TYPE = "CONTENT_TYPE";
    private MTextView content;
    private TextView eventButton;
    DefaultActionBar defaultActionBar;

    @Override
    public View onCreateAuctionActionBar(LayoutInflater inflater) {
        // Kept in a field so onCreate can replace this default title in copy mode; onCreate relies
        // on it already existing when it reaches the type check.
        defaultActionBar = new DefaultActionBar(this);
        defaultActionBar.setTitle("外部链接");
        return defaultActionBar.getContentView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_safe_alert);
        content = (MTextView) findViewById(R.id.altert_content);
        eventButton = (TextView) findViewById(R.id.event_button);
        Intent intent = getIntent();
        final String contentId = intent.getStringExtra(CONTENT_ID);
        // A missing extra defaults to 0, so an intent without CONTENT_TYPE opens in copy mode.
        int type = intent.getIntExtra(CONTENT_TYPE, 0);
        // Only 0 means plain text; every other value, such as 1 or -1, is treated as a link.
        if (type == 0) {
            content.setMText(contentId);
            defaultActionBar.setTitle("扫描内容");
            eventButton.setText("复制内容");
            // 复制
            eventButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (copyTextToClipboard(QrHistorySafeActivity.this.getActivity(), contentId)) {
                        Toast mToast = Toast.makeText(QrHistorySafeActivity.this.getActivity(), "内容已复制", Toast.LENGTH_SHORT);
                        mToast.setGravity(Gravity.CENTER, 0, 0);
                        mToast.show();
                    } else {
                        Toast mToast = Toast.makeText(QrHistorySafeActivity.this.getActivity(), "内容已复制", Toast.LENGTH_SHORT);
                        mToast.setGravity(Gravity.CENTER, 0, 0);
                        mToast.show();
                    }
                }
            });
        } else {
            // The same contentId shown in this warning is what the button later opens as a URL.
            content.setMText("即将前往[非拍卖会认证]页面，页面地址是：" + contentId + ",[非拍卖会认证]页面可能存有安全隐患，您是否继续访问");
            // 去访问非认证H5
            eventButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(QrHistorySafeActivity.this,SwipeRefreshWebViewActivity.class);
                    // Passed unchanged as the URL extra that SwipeRefreshWebViewActivity.onCreate
                    // reads.
                    intent.putExtra(SwipeRefreshWebViewActivity.URL,contentId);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * 复制内容到剪切板
     */
    public static boolean copyTextToClipboard(Context context, String content) {
        // Any exception thrown while fetching the clipboard service or setting the text is
        // swallowed, and the method returns false instead.
        boolean success = false;
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content);
            success = true;
        } catch (Exception e) {
        }
        return success;
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means that once the web page or any other screen covers this one, back
        // does not return here.
        finish();
    }

    public static void startActivity(Context context, String contentId, int type) {
        context.startActivity(getIntent(context, contentId, type));
    }

    public static Intent getIntent(Context context, String contentId, int type) {
        Intent intent = new Intent();
        intent.setClass(context, QrHistorySafeActivity.class);
        intent.putExtra(CONTENT_ID, contentId);
        intent.putExtra(CONTENT_TYPE, type);
        return intent;
    }
}
