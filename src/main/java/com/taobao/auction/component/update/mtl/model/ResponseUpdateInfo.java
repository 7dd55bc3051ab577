/*
 * Update details returned by the base update check; every field is a String defaulting to null, so
 * size, patchSize and pri must be parsed by the caller before being used as numbers or flags.
 */
package com.taobao.auction.component.update.mtl.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ResponseUpdateInfo  implements IMTOPDataObject{
    /**
     * get Base升级返回响应数据对象说明：
     * name 升级文件名称
     * version 升级版本号
     * url 升级下载地址
     * size 基线包文件字节大小
     * pri 是否强制升级
     * md5 升级文件md5
     * info 升级描述
     * patchUrl 差量升级包下载地址
     * patchSize 差量升级包包大小
     */
    public String name = null;
    public String version = null;
    public String url = null;
    public String size = null;
    public String pri = null;
    public String md5 = null;
    public String info = null;
    public String patchUrl = null;
    public String patchSize = null;
}
