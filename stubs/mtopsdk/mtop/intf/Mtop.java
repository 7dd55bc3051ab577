package mtopsdk.mtop.intf;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;

/**
 * Stand-in for the mtop client SDK: holds the gateway address, the app's key and ttid, and the
 * login session, and builds requests that go to the gateway over HTTP.
 */
public class Mtop {
    private static final Map<Context, Mtop> instances = new WeakHashMap<Context, Mtop>();
    private static Mtop instance;
    static boolean logEnabled;

    String gateway;
    String appKey = "";
    String ttid = "";
    volatile String sid;
    volatile String ecode;
    volatile String userId;

    /**
     * The one instance of each application (a new application, as in a new process, starts a fresh
     * one without a session); null gives that of the newest application.
     */
    public static synchronized Mtop instance(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        if (app == null) {
            if (instance == null) {
                instance = new Mtop();
            }
            return instance;
        }
        Mtop mtop = instances.get(app);
        if (mtop == null) {
            mtop = new Mtop();
            instances.put(app, mtop);
            instance = mtop;
        }
        return mtop;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    /** the gateway's base address (scheme, host and port) */
    public void setGateway(String gateway) {
        this.gateway = gateway != null && gateway.endsWith("/") ? gateway.substring(0, gateway.length() - 1) : gateway;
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
