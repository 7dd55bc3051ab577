/*
 * Pairs a url with a title; the constructor takes the url first, then the title.
 */
package com.taobao.auction.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WebTitleEvent implements IMTOPDataObject {
    public String title;
    public String url;

    public WebTitleEvent(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
