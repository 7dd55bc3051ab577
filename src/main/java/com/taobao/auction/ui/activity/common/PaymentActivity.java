/*
 * Base for payment web screens that pass one payment id along a chain of activities. The id comes
 * from the PAYMENT_ID extra, and every activity started through startPaymentActivity or
 * startPaymentActivityForResult receives it too. When a child returns SUCCESS, this activity sets
 * SUCCESS and finishes, so success unwinds back up the chain.
 */
package com.taobao.auction.ui.activity.common;

import android.content.Intent;
import android.os.Bundle;

import com.taobao.common.util.SequenceTaskManager;

/**
 * 支付Activity基类
 */
public class PaymentActivity extends SwipeRefreshWebViewActivity {

    protected static final String PAYMENT_ID = "payment_id";
    protected static final String REDIRECT = "redirect";

    protected static final int SUCCESS = 1;

    int mPaymentId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to -1 when the extra is absent, and that -1 is then forwarded to the next
            // activities.
            mPaymentId = intent.getIntExtra(PAYMENT_ID, -1);
        }
    }

    /**
     * 跳转到其他的支付Activity
     */
    protected void startPaymentActivity(Intent intent) {
        intent.putExtra(PAYMENT_ID, mPaymentId);
        startActivity(intent);
    }

    public void startPaymentActivityForResult(Intent intent, int requestCode) {
        intent.putExtra(PAYMENT_ID, mPaymentId);
        startActivityForResult(intent, requestCode);
    }
    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 支付成功或失败彻底结束
     */
    protected void finishPayment() {
        // Uses the id shared by the whole chain, so it applies to the chain as a whole rather than
        // only to this activity.
        SequenceTaskManager.finishActivities(mPaymentId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 is handled. Other results, including the platform's RESULT_OK (-1)
        // and RESULT_CANCELED (0), leave this activity open.
        if (resultCode == SUCCESS) {
            setResult(SUCCESS);
            finish();
        }
    }
}
