package mtopsdk.mtop.intf;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.WeakHashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;

/**
 * Stand-in for the mtop client SDK: holds the gateway address, the app's key and ttid, and the
 * login session (kept for the install in the app's private preferences until logout), and builds
 * requests that go to the gateway over HTTP.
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
    /** where the session of the install is kept; null for the instance without an application */
    private SharedPreferences prefs;

    /**
     * The one instance of each application (a new application, as in a new process, starts a fresh
     * one with the session that the install kept); null gives that of the newest application.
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
            mtop.prefs = app.getSharedPreferences("mtopsdk", Context.MODE_PRIVATE);
            mtop.sid = mtop.prefs.getString("sid", null);
            mtop.ecode = mtop.prefs.getString("ecode", null);
            mtop.userId = mtop.prefs.getString("userId", null);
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
        if (prefs != null) {
            prefs.edit().putString("sid", sid).putString("ecode", ecode).putString("userId", userId).apply();
        }
    }

    public void logout() {
        sid = null;
        ecode = null;
        userId = null;
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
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
