/*
 * Empty support-library DialogFragment subclass that adds no behaviour of its own.
 */
package com.taobao.common.app;

import android.support.v4.app.DialogFragment;

public class AuctionDialog extends DialogFragment {
}
