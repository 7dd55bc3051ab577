/*
 * Detects the device's network once, at construction, through the active connection. It classifies
 * that connection as wifi or as a mobile generation, and for mobile it records the APN and whether
 * a WAP gateway proxy applies. The getters return only this captured state, which nothing
 * refreshes, so a network change needs a new instance. The static helpers query connectivity
 * afresh on each call.
 */
package org.android.agoo.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import org.android.agoo.util.PhoneUtil;
import org.android.agoo.util.StringUtils;
import org.apache.http.HttpHost;

public class ConnectManager {
    static final String CDMA = "cdma";
    static final String EDGE = "edge";
    static final String EHRPD = "ehrpd";
    static final String EVDO0 = "evdo0";
    static final String EVDOA = "evdoa";
    static final String EVDOB = "evdob";
    static final String GPRS = "gprs";
    static final String GSM = "gsm";
    static final String HSDPA = "hsdpa";
    static final String HSPA = "hspa";
    static final String HSPA_PLUS = "hspa+";
    static final String HSUPA = "hsupa";
    static final String LTE = "lte";
    static final String MOBILE = "mobile";
    static final String ONEXRTT = "1xrtt";
    private static final String TAG = "ConnectManager";
    static final String TYPE_2G = "2g";
    static final String TYPE_3G = "3g";
    static final String TYPE_4G = "4g";
    static final String TYPE_NONE = "none";
    static final String TYPE_UNKNOWN = "unknown";
    static final String TYPE_WIFI = "wifi";
    static final String UMB = "umb";
    static final String UMTS = "umts";
    static final String WIFI = "wifi";
    static final String WIMAX = "wimax";
    /**
     * Read only by getProvidersName; filled from the phone after the network check.
     */
    private String imsi;
    private String mApn;
    private boolean mUseWap = false;
    private String mNetType;
    /**
     * Set only when a WAP APN matches; otherwise the port stays 0 and the proxy stays null.
     */
    private int mPort;
    private String mProxy;


    /**
     * Any failure inside checkNetworkType is swallowed, so fields it did not reach keep their
     * defaults (mNetType null, mUseWap false).
     */
    public ConnectManager(Context ctx) {
        this.checkNetworkType(ctx);
        this.imsi = PhoneUtil.getImsi(ctx);
    }

    /**
     * The extra info is uppercased and matched by substring, so a marker anywhere in a longer APN
     * name still selects the gateway. A throwable is printed and leaves whatever fields were
     * already set.
     */
    private final void checkApn(Context ctx, NetworkInfo info) {
        try {
            if (info.getExtraInfo() != null) {
                String apn = info.getExtraInfo().toUpperCase().trim();
                if (apn != null) {
                    mApn = apn;
                    // Carrier WAP APNs route traffic through a fixed gateway proxy
                    if (mApn.indexOf("CMWAP") != -1 || mApn.indexOf("UNIWAP") != -1
                            || mApn.indexOf("3GWAP") != -1) {
                        mUseWap = true;
                        mProxy = "10.0.0.172";
                        mPort = 80;
                        return;
                    }
                    if (mApn.indexOf("CTWAP") != -1) {
                        mUseWap = true;
                        mProxy = "10.0.0.200";
                        mPort = 80;
                        return;
                    }
                }
            }
            // Reached when there is no extra info or no WAP marker matched; mApn keeps any value
            // already assigned.
            mUseWap = false;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * With no active network nothing is assigned. Wifi clears the WAP flag. Any other type runs
     * the APN check first and then classifies the subtype name.
     */
    private final void checkNetworkType(Context ctx) {
        try {
            ConnectivityManager manager = (ConnectivityManager) ctx.getApplicationContext()
                    .getSystemService("connectivity");
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null) {
                // Lowercased so it compares against the lowercase constant.
                String type = networkInfo.getTypeName().toLowerCase();
                if (WIFI.equals(type)) {
                    mNetType = TYPE_WIFI;
                    mUseWap = false;
                } else {
                    checkApn(ctx, networkInfo);
                    checkMoblieType(networkInfo.getSubtypeName().toLowerCase());
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * A connection still being set up counts as connected; a missing network or any throwable
     * gives false.
     */
    public static final boolean isNetworkConnected(Context ctx) {
        try {
            NetworkInfo networkInfo = ((ConnectivityManager) ctx.getApplicationContext()
                    .getSystemService("connectivity")).getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isConnectedOrConnecting();
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Most names need an exact match, but "cdma" is a prefix test, so any name beginning with it
     * maps to 3g. "hspa" maps to 3g while "hspa+" maps to 4g. An unmatched name leaves mNetType
     * unchanged, null on first use, and TYPE_UNKNOWN is never assigned here.
     */
    private final void checkMoblieType(String subtypename) {
        if (TextUtils.isEmpty(subtypename)) {
            mNetType = TYPE_NONE;
        } else if (subtypename.equals(GSM) || subtypename.equals(GPRS) || subtypename.equals(EDGE)) {
            mNetType = TYPE_2G;
        } else if (subtypename.startsWith(CDMA) || subtypename.equals(UMTS)
                || subtypename.equals(ONEXRTT) || subtypename.equals(EHRPD)
                || subtypename.equals(EVDO0) || subtypename.equals(EVDOA)
                || subtypename.equals(EVDOB) || subtypename.equals(HSUPA)
                || subtypename.equals(HSDPA) || subtypename.equals(HSPA)) {
            mNetType = "3g";
        } else if (subtypename.equals(LTE) || subtypename.equals(UMB)
                || subtypename.equals(HSPA_PLUS)) {
            mNetType = "4g";
        }
    }

    public final boolean isWapNetwork() {
        return mUseWap;
    }

    public final String getApn() {
        return mApn;
    }

    public final String getNetType() {
        return mNetType;
    }

    public final String getProxy() {
        return mProxy;
    }

    public final int getProxyPort() {
        return mPort;
    }

    /**
     * Tests the IMSI prefixes in order and returns the first matching short code, or null when the
     * IMSI is empty or no prefix matches.
     */
    public final String getProvidersName() {
        String providers = null;
        if (!TextUtils.isEmpty(imsi)) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                providers = "cm";
            } else if (imsi.startsWith("46001")) {
                providers = "cu";
            } else if (imsi.startsWith("46003")) {
                providers = "ct";
            }
        }
        return providers;
    }

    /**
     * Returns null unless the active network is wifi. Below API 11 it reads the platform default
     * proxy, and from API 11 it reads the JVM http proxy properties.
     */
    public static HttpHost getWifiProxy(Context context) {
        HttpHost proxy = null;
        NetworkInfo ni = ((ConnectivityManager) context.getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
        String netType = "";
        if (ni != null) {
            String type = ni.getTypeName().toLowerCase();
            if ("wifi".equals(type)) {
                netType = "wifi";
            }
        }
        if (TextUtils.equals(netType, "wifi")) {
            if (Build.VERSION.SDK_INT < 11) {
                String proxyAddress = Proxy.getDefaultHost();
                int port = Proxy.getDefaultPort();
                if (proxyAddress != null) {
                    proxy = new HttpHost(proxyAddress, port);
                }
            } else {
                try {
                    // The port is parsed before the host is read, so a missing or non-numeric port
                    // throws NumberFormatException, which is caught and leaves the result null
                    // even if a host is set.
                    int port2 = Integer.parseInt(System.getProperty("http.proxyPort"));
                    String proxyAddress2 = System.getProperty("http.proxyHost");
                    if (!StringUtils.isEmpty(proxyAddress2)) {
                        proxy = new HttpHost(proxyAddress2, port2);
                    }
                } catch (NumberFormatException e) {
                }
            }
        }
        return proxy;
    }
}
