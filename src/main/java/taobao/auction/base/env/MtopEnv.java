/*
 * Holds one shared Mtop client and sends requests through it synchronously. init builds the client
 * from AppEnv's context, gateway and app info. requestWithWua calls init first if no client exists
 * yet, then builds the request with the ttid and waits for the response. request is the same call
 * without the security token. getSchemeByHost picks the URL scheme from the host name alone.
 */
package taobao.auction.base.env;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * The app's side of the mtop client: one Mtop instance pointed at the gateway of the current
 * environment, and the synchronous request forms the business classes use.
 */
public class MtopEnv {

    /**
     * Stays null until init runs, either called directly or from the first request.
     */
    public static Mtop mtop;

    /**
     * Points mtop at the gateway that AppEnv picks for the current environment; called at start and
     * again when the environment changes. A session held before stays.
     */
    public static void init() {
        mtop = Mtop.instance(AppEnv.getContext());
        mtop.setGateway(AppEnv.getGateway());
        mtop.setAppInfo(AppEnv.getConfigValue(3), AppEnv.getTtid());
    }

    public static MtopResponse request(IMTOPDataObject request) {
        return requestWithWua(request, false);
    }

    /**
     * Sends the request and waits for its answer; with isWua the device's security token goes
     * along.
     */
    public static MtopResponse requestWithWua(IMTOPDataObject request, boolean isWua) {
        if (mtop == null) {
            init();
        }
        // The ttid is attached to every request. syncRequest blocks the calling thread until the
        // response is back.
        return mtop.build(request, AppEnv.getTtid()).useWua(isWua).syncRequest();
    }

    public static void setDebugMode(boolean debug) {
        Mtop.setLogEnabled(debug);
    }

    /**
     * The test hosts are served over http, every other host over https.
     */
    public static String getSchemeByHost(String host) {
        // Example: a host containing waptest gives http; a null host, or any other host, gives
        // https.
        return host != null && host.contains("waptest") ? "http" : "https";
    }
}
