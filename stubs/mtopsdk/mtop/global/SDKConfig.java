package mtopsdk.mtop.global;

import mtopsdk.mtop.intf.Mtop;

/** Stand-in for the mtop client SDK: the settings shared by all requests. */
public class SDKConfig {
    private static final SDKConfig instance = new SDKConfig();

    public static SDKConfig getInstance() {
        return instance;
    }

    public String getGlobalTtid() {
        return Mtop.instance(null).getTtid();
    }
}
