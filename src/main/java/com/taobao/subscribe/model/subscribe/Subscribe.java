/*
 * Row model for the subscribe list. The type field picks one of six kinds, and a row carries
 * either an OrgInfo with a showLine flag or a label text with top and bottom padding flags.
 */
package com.taobao.subscribe.model.subscribe;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Subscribe implements Serializable, IMTOPDataObject {
    /**
     * Kind codes 1 to 6; the first three share their values with the constants in SubscribeInfo.
     */
    public static final int TYPE_TUIGUANG = 1;
    public static final int TYPE_TUIJIAN = 2;
    public static final int TYPE_GUANZHU = 3;
    public static final int TYPE_GUANZHU_EMPTY = 4;
    public static final int TYPE_LABEL = 5;
    public static final int TYPE_NEWS = 6;
    
    public int type;
    public OrgInfo info;
    public boolean showLine;
    public String label;
    public boolean showTopPadding;
    public boolean showBottomPadding;
    
    public String timeFormatCache;
    
    public boolean isFollow;
    
    public Subscribe() {
        
    }
    
    /**
     * Builds an organization row; the type is taken as given, so the caller chooses the kind.
     */
    public Subscribe(int type, OrgInfo info, boolean showLine) {
        this.type = type;
        this.info = info;
        this.showLine = showLine;
    }
    
    /**
     * Builds a label row: type is fixed to TYPE_LABEL and info stays null.
     */
    public Subscribe(String label, boolean showTopPadding, boolean showBottomPadding) {
        this.type = TYPE_LABEL;
        this.label = label;
        this.showTopPadding = showTopPadding;
        this.showBottomPadding = showBottomPadding;
    }
}
