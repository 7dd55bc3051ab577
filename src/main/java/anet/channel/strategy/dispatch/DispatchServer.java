/*
 * Builds the URL of the dispatch request endpoint. It uses either a given connection strategy's
 * address or the default domain from DispatchConstants, and logs the result at debug level.
 */
package anet.channel.strategy.dispatch;

import anet.channel.entity.ConnType;
import anet.channel.strategy.IConnStrategy;
import anet.channel.util.ALog;
import anet.channel.util.ALog$Level;

class DispatchServer {

    private String serverPath = "/amdc/mobileDispatch";

    public static DispatchServer getInstance() {
        return DispatchServer$SingletonHolder.instance;
    }

    public String getUrl(IConnStrategy dispatchServer) {
        StringBuilder buf = new StringBuilder(128);
        if (dispatchServer != null) {
            buf.append(dispatchServer.getConnType() == ConnType.HTTP ? "http://" : "https://");
            buf.append(dispatchServer.getIp());
            buf.append(":");
            buf.append(dispatchServer.getPort());
        } else {
            buf.append("http://");
            buf.append(DispatchConstants.getAmdcServerDomain());

        }
        buf.append(serverPath);
        if (ALog.isPrintLog(ALog$Level.D)) {
            ALog.d("amdc request url", null, "url", buf);
        }
        return buf.toString();
    }
}
