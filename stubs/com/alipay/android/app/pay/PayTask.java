/*
 * Billing stand-in for the payment SDK's native cashier (outside code): there is no payment
 * service here, so every payment answers unpaid (onPayFailed, after the call returns). Only a
 * test's own call of setAnswerForTest may set another answer.
 */
package com.alipay.android.app.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PayTask {
    public static final String UNPAID = "unpaid";

    public interface OnPayListener {
        void onPaySuccess(Context context, String resultCode, String memo, String ordersNum);

        void onPayFailed(Context context, String resultCode, String memo, String ordersNum);
    }

    private static boolean paidForTest;

    private final Activity activity;
    private final OnPayListener listener;

    public PayTask(Activity activity, OnPayListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** For tests only: whether the next payments answer paid. */
    public static void setAnswerForTest(boolean paid) {
        paidForTest = paid;
    }

    public void pay(String order, String returnUrl) {
        final boolean paid = paidForTest;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (paid) {
                    listener.onPaySuccess(activity, "paid", "", null);
                } else {
                    listener.onPayFailed(activity, UNPAID, "no payment service", null);
                }
            }
        });
    }
}
