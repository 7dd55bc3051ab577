package com.taobao.common.config;

public class LiveConfig {
    public boolean enabled;
    public long timeStamp = -1;
}
