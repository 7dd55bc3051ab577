package mtopsdk.mtop.intf;

import android.content.Context;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;

/**
 * Stand-in for the mtop client SDK: holds the gateway address, the app's key and ttid, and the
 * login session, and builds requests that go to the gateway over HTTP.
 */
public class Mtop {
    private static Mtop instance;
    static boolean logEnabled;

    String gateway = "http://localhost:8090";
    String appKey = "";
    String ttid = "";
    volatile String sid;
    volatile String ecode;
    volatile String userId;

    public static synchronized Mtop instance(Context context) {
        if (instance == null) {
            instance = new Mtop();
        }
        return instance;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    /** the gateway's base address, e.g. http://localhost:8090 */
    public void setGateway(String gateway) {
        this.gateway = gateway.endsWith("/") ? gateway.substring(0, gateway.length() - 1) : gateway;
    }

    public void setAppInfo(String appKey, String ttid) {
        this.appKey = appKey;
        this.ttid = ttid;
    }

    /** the session that the login hands on; every request carries it from now on */
    public void registerSessionInfo(String sid, String ecode, String userId) {
        this.sid = sid;
        this.ecode = ecode;
        this.userId = userId;
    }

    public void logout() {
        sid = null;
        ecode = null;
        userId = null;
    }

    public String getSid() {
        return sid;
    }

    public String getUserId() {
        return userId;
    }

    public String getGateway() {
        return gateway;
    }

    public String getTtid() {
        return ttid;
    }

    public MtopBuilder build(IMTOPDataObject request, String ttid) {
        return new MtopBuilder(this, request, ttid);
    }

    public MtopBuilder build(MtopRequest request, String ttid) {
        return new MtopBuilder(this, request, ttid);
    }
}
