/*
 * Holds one goods advertisement entry: its type, link, picture and title strings.
 */
package com.taobao.common.model.goods;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ADItem implements IMTOPDataObject {
    public String type;
    public String url;
    public String pic;
    public String title;
}
