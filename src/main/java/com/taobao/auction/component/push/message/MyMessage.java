/*
 * Data object for a message: a link, a title, a badge count and nested MyExts extensions.
 */
package com.taobao.auction.component.push.message;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MyMessage implements IMTOPDataObject {

    public String url;

    public String title;

    public int badge;

    public MyExts exts;
}
