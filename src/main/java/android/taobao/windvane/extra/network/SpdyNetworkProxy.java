/*
 * Network proxy that first rewrites each URL with TBImageUrlStrategy.convergenceUrl and then
 * fetches it through CacheNetwork. It converts the result into an IResponse, copying the body,
 * description, status, headers and timing statistics. It also forwards SPDY-support checks and
 * stat resets for a host to CacheNetwork.
 */
package android.taobao.windvane.extra.network;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.connect.IResponse;
import android.taobao.windvane.connect.WVNetWorkProxyInterface;

import anetwork.channel.Response;
import anetwork.channel.statist.StatisticData;

import com.taobao.tao.util.TBImageUrlStrategy;

import java.util.Map;

import mtopsdk.ncache.CacheNetwork;

public class SpdyNetworkProxy implements WVNetWorkProxyInterface {
    @Override
    public IResponse fetch(Context context, String url, Map<String, String> headerfields,
                           boolean useCaches, boolean compress, int connectTimeout) {
        // The request goes to the rewritten URL, not the one the caller passed in.
        String convergenceUrl = TBImageUrlStrategy.getInstance().convergenceUrl(url);

        return toIResponse(new CacheNetwork(context).get(convergenceUrl,
                headerfields, useCaches, compress, connectTimeout));
    }

    private IResponse toIResponse(Response response) {
        IResponse iresp = null;

        // A missing response, a missing body and an empty body all return null, so callers see an
        // empty reply the same way as a failed one.
        if (response == null || response.getBytedata() == null || response.getBytedata().length <= 0) {
            return null;
        } else {
            iresp = new IResponse();
        }

        iresp.setData(response.getBytedata());
        iresp.setDesc(response.getDesc());
        iresp.setStatusCode(response.getStatusCode());
        iresp.setHeaders(response.getConnHeadFields());
        StatisticData statData = response.getStatisticData();
        // Statistics are copied only when both the network result and the IResponse carry a
        // statistics object; otherwise the response goes back without them.
        if (statData != null && iresp.statistics != null) {
            iresp.statistics.dnsTime = statData.dnsTime;
            iresp.statistics.firstDataTime = statData.firstDataTime;
            iresp.statistics.isDNSTimeout = (short)statData.isDNSTimeout;
            iresp.statistics.oneWayTime = statData.oneWayTime_ANet;
            iresp.statistics.postBodyTime = statData.postBodyTime;
            iresp.statistics.recDataTime = statData.recDataTime;
            iresp.statistics.serverRT = statData.serverRT;
            iresp.statistics.tcpLinkDate = statData.tcpLinkDate;
            iresp.statistics.totalSize = statData.totalSize;
            iresp.statistics.isSSL = statData.isSSL;
            iresp.statistics.dataSpeed = statData.dataSpeed;
            iresp.statistics.connType = statData.connType.getConnType();
        }

        return iresp;
    }

    @Override
    public boolean isSpdySupported(Context context, String url) {
        boolean supported = false;
        Uri uri = Uri.parse(url);
        if (uri.isHierarchical() && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            String hostName = uri.getHost();
            if (hostName != null) {
                supported = CacheNetwork.isSupportSpdy(hostName);
            }
        }
        return supported;
    }

    @Override
    public void resetStat(String host) {
        CacheNetwork.resetStat(host);
    }
}
