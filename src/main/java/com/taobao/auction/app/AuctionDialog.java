/*
 * A DialogFragment subclass that adds nothing; all its behavior is inherited.
 */
package com.taobao.auction.app;

import android.support.v4.app.DialogFragment;

public class AuctionDialog extends DialogFragment{
}
