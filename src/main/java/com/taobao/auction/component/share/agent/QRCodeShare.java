/*
 * Only holds the ShareSource given to its constructor; no sharing behaviour is defined.
 */
package com.taobao.auction.component.share.agent;

import com.taobao.auction.component.share.ShareSource;

public class QRCodeShare {

    ShareSource shareSource;

    public QRCodeShare(ShareSource shareSource) {
        this.shareSource = shareSource;
    }
}
