/*
 * Walks through the origins that HttpDns resolves for a host, handing out the current origin and a
 * port for it. Callers take an origin with getOrigin, turn it into a port with getPort, and call
 * updateOriginPos after each try to advance. The origin and port positions are shared instance
 * state, and an out-of-range origin position wraps back to the first origin and its first port.
 */
package com.taobao.accs.net;

import com.spdu.httpdns.HttpDns;
import com.spdu.httpdns.HttpDnsOrigin;
import com.taobao.accs.utl.ALog;

import java.util.List;

/**
 * ACCS get httpdns origin list and port tool class
 *
 */
public class HttpDnsProvider {
    private static final String TAG = HttpDnsProvider.class.getSimpleName();

    private static HttpDnsProvider sInstance = null;
    private List<HttpDnsOrigin> mOrigins;

    private int mCurrOriginPos = 0;
    private int mCurrPortPos = 0;

    public HttpDnsProvider(String host) {

        mOrigins = HttpDns.getInstance().getOriginsByHttpDns(host);
    }

    public List<HttpDnsOrigin> getOriginsByHttpDns(String host) {
        List<HttpDnsOrigin> origins = HttpDns.getInstance().getOriginsByHttpDns(host);

        // A null or empty lookup keeps the previous list, so callers still get the last known
        // origins, which stay null if no lookup has succeeded yet.
        if (origins != null && origins.size() > 0) {
            mOrigins = origins;
        }
        return mOrigins;
    }

    public HttpDnsOrigin getOrigin() {
        return getOrigin(mOrigins);
    }

    public HttpDnsOrigin getOrigin(List<HttpDnsOrigin> origins) {
        HttpDnsOrigin origin = null;
        if (origins == null || origins.size() == 0) {
            ALog.d(TAG, "origins null or 0");
            return origin;
        }

        // Wraps once updateOriginPos has moved past the end: with three origins, position 3 resets
        // to origin 0 and port slot 0.
        if (mCurrOriginPos < 0 || mCurrOriginPos >= origins.size()) {
            mCurrOriginPos = 0;
            mCurrPortPos = 0;
        }

        origin = origins.get(mCurrOriginPos);

        return origin;

    }

    public int getPort(HttpDnsOrigin origin) {
        int port = 443;
        if (origin != null) {
            if (mCurrPortPos < 0) {
                mCurrPortPos = 0;
            }
            // Port slot 1 uses the extended port and slot 0 the regular one. A port of 0 falls
            // back to 443.
            if (mCurrPortPos == 1) {
                port = origin.getSpdyExtPort();
            } else {
                port = origin.getSpdyPort();
            }
            if (port == 0) {
                port = 443;
            }
        } else {
            ALog.d(TAG, "getPort origin null port:" + port);
        }
        return port;
    }

    /**
     * update originPos and portPos: each origin gets two port tries before moving on to the next origin.
     */
    public void updateOriginPos() {
        mCurrPortPos++;
        // Starting at origin 0 and port 1, the increment gives port 2, which moves to origin 1 and
        // port 0.
        if (mCurrPortPos >= 2) {
            mCurrOriginPos++;
            mCurrPortPos = 0;
        }

        if (ALog.isPrintLog(ALog.Level.D)) {
            ALog.d(TAG, "updateOriginPos " + "OriginPos:" + mCurrOriginPos + " " + "PortPos:" + mCurrPortPos);
        }
    }

    /**
     * @return the mCurrOriginPos
     */
    public int getCurrOriginPos() {

        return mCurrOriginPos;
    }

    /**
     * @return the mCurrPortPos
     */
    public int getCurrPortPos() {
        return mCurrPortPos;
    }

}
