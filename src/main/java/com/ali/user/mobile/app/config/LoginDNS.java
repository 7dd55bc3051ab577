/*
 * Fixed table of RPC gateway domains paired with IP addresses, one entry per environment, with
 * unit-deployment variants for the development and production gateways. The two lookup methods
 * scan entries in declaration order and return the first match, or an empty string when nothing
 * matches. The current-environment methods read the environment type and unit-deploy flag from the
 * data provider and follow the same branches, so for the same provider state the domain and the IP
 * come from one entry.
 */
package com.ali.user.mobile.app.config;

import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;


public enum LoginDNS {
    /**
     * rpc dns o环境
     */
    TAOBAO_GW("gateway.example", "203.0.113.10"),

    /**
     * rpc dns 单元化 o环境
     */
    TAOBAO_UNIT_GW("cell.gateway.example", "203.0.113.11"),

    /**
     * rpc dns 预发环境
     */
    TAOBAO_PRE_GW("staging.gateway.example", "203.0.113.12"),

    /**
     * rpc dns r环境
     */
    TAOBAO_DEV_GW("devgateway.example", "10.125.206.179"),

    /**
     * rpc dns 单元化 r环境
     */
    TAOBAO_UNIT_DEV_GW("cell.devgateway.example", "10.125.19.90");

    private String domain;
    private String ip;

    private LoginDNS(String domain, String ip) {
        this.domain = domain;
        this.ip = ip;
    }

    /**
     * 根据域名得到ip
     * @param domain 域名
     * @return ip
     */
    public static String getIpByDomain(String domain) {
        // TextUtils.equals treats two nulls as equal, but no entry holds a null domain, so a null
        // argument yields the empty string.
        for (LoginDNS v : LoginDNS.values()) {
            if( TextUtils.equals( v.domain , domain ))
                return v.ip;
        }
        return "";
    }

    /**
     * 根据ip得到域名
     * @param ip ip
     * @return 域名
     */
    public static String getDomainByIp(String ip) {
        for (LoginDNS v : LoginDNS.values()) {
            if( TextUtils.equals( v.ip , ip ))
                return v.domain;
        }
        return "";
    }

    public static String getCurrentEnvDomain() {
        // Type 0 or 1 selects development, 2 selects pre-release and any other value selects
        // production; for example, type 3 with unit deploy on and a unit gateway URL containing
        // the unit domain returns cell.gateway.example.
        switch (DataProviderFactory.getDataProvider().getEnvType()) {
            case 0:
            case 1:
                if(DataProviderFactory.getDataProvider().isUnitDeploy() && GWUrlSetting.getTbUnitGw().contains(TAOBAO_UNIT_DEV_GW.domain))
                    return TAOBAO_UNIT_DEV_GW.domain;
                else
                    return TAOBAO_DEV_GW.domain;
            case 2:
                return TAOBAO_PRE_GW.domain;
            default:
                if(DataProviderFactory.getDataProvider().isUnitDeploy() && GWUrlSetting.getTbUnitGw().contains(TAOBAO_UNIT_GW.domain))
                    return TAOBAO_UNIT_GW.domain;
                else
                    return TAOBAO_GW.domain;
        }
    }

    /**
     * Like getCurrentEnvDomain, the unit IP is chosen only when unit deploy is on and the
     * configured unit gateway URL contains the unit domain.
     */
    public static String getCurrentEnvIp() {
        switch (DataProviderFactory.getDataProvider().getEnvType()) {
            case 0:
            case 1:
                if(DataProviderFactory.getDataProvider().isUnitDeploy() && GWUrlSetting.getTbUnitGw().contains(TAOBAO_UNIT_DEV_GW.domain))
                    return TAOBAO_UNIT_DEV_GW.ip;
                else
                    return TAOBAO_DEV_GW.ip;
            case 2:
                return TAOBAO_PRE_GW.ip;
            default:
                if(DataProviderFactory.getDataProvider().isUnitDeploy() && GWUrlSetting.getTbUnitGw().contains(TAOBAO_UNIT_GW.domain))
                    return TAOBAO_UNIT_GW.ip;
                else
                    return TAOBAO_GW.ip;
        }
    }
}
