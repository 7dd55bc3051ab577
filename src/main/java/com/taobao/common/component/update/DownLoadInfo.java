/*
 * Holds a download address and the file name the download is saved under.
 */
package com.taobao.common.component.update;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DownLoadInfo implements IMTOPDataObject {
    public String url;
    public String name;

}
