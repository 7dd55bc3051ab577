/*
 * Request payload for the base update list call: the upper-case fields hold the API name, its
 * version and the login and session flags, and the lower-case fields carry device, app and user
 * details, all left null or zero until a caller fills them.
 */
package com.taobao.auction.component.update.mtl.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetBaseUpdateListRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.atlas.getBaseUpdateList";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;//是否需要登陆
    public boolean NEED_SESSION = false; //是否需要淘宝session
    public String model = null; //机型型号
    public String androidVersion = null;  // 系统版本号
    public long netStatus = 0; //网络类型0：WIFI 1：非WIFI
    public String locale = null;  //设备语言zh_CN、en_US
    public String userId = null;  //用到用户Id
    public String name = null;
    public String md5 = null;
    public String brand = null;  // 手机厂商
    public String group = null;
    public String city = null;  //手机当前所在城市
    public String version = null; // "apk当前版本号 对应前台传参versionName"
}
