/*
 * Holds one static, shared LiveConfig that any code may read or replace.
 */
package com.taobao.common.config;

public class RouterConfigManager {

    public static LiveConfig liveConfig = new LiveConfig();

}
