/*
 * Serializable config record that ConfigCache writes to the file cache and restores from it.
 * isValid decides whether a record may be cached, persisted or read. It requires every descriptive
 * field and non-empty content, then checks that the record belongs to the running app.
 */
package com.taobao.orange.model;

import android.text.TextUtils;

import com.taobao.orange.GlobalOrange;

import java.io.Serializable;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 配置文件实体
 */
public class ConfigDO implements Serializable, IMTOPDataObject {

    /**
     * Pinned so stored files keep deserializing for as long as the class stays compatible.
     */
    private static final long serialVersionUID = -8055843941078901219L;
    public String appkey;
    public String appVersion;
    public String id;
    public String name;
    public String resourceId;
    public String type;
    public String loadLevel;
    public String version;
    public Map<String,String> content;
    public String createTime;

    /**
     * createTime is not part of the check. The && chain stops early, so checkConfig runs only once
     * appkey and appVersion are known to be non-empty.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(appkey)
                && !TextUtils.isEmpty(appVersion)
                && !TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(name)
                && !TextUtils.isEmpty(resourceId)
                && !TextUtils.isEmpty(type)
                && !TextUtils.isEmpty(loadLevel)
                && !TextUtils.isEmpty(version)
                && content != null && !content.isEmpty()
                && checkConfig();
    }

    /**
     * 判断app版本号及appkey是否一致
     */
    private boolean checkConfig(){
        // An appVersion of "*" matches any app version; otherwise it must equal the running
        // version exactly. The app key must always match, so a config saved for another key or
        // version is rejected on reload.
        if( (appVersion.equals("*") || appVersion.equals(GlobalOrange.getInstance().getAppVersion()))
                && appkey.equals(GlobalOrange.getInstance().getAppKey())){
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Omits createTime, and prints content through the map's own toString.
        final StringBuilder sb = new StringBuilder("ConfigDO{");
        sb.append("appkey='").append(appkey).append('\'');
        sb.append(", appVersion='").append(appVersion).append('\'');
        sb.append(", id='").append(id).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", resourceId='").append(resourceId).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", loadLevel='").append(loadLevel).append('\'');
        sb.append(", version='").append(version).append('\'');
        sb.append(", content='").append(content).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
