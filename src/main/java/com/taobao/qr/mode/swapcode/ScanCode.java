/*
 * Plain data holder for one scanned code, holding its content, a date string and an integer type,
 * and marked serializable.
 */
package com.taobao.qr.mode.swapcode;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ScanCode implements Serializable, IMTOPDataObject {
    public String itemContent;
    public String date;
    public int type;

    public String getItemContent() {
        return itemContent;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }
}
