/*
 * Decides whether a request goes to the offline queue instead of being sent now. That happens only
 * when the API's cache config enables offlineOp and the device reports no network. Along the way
 * it counts statistics. It also detects a move from no network to a working one by comparing
 * NetworkStatus ordinals.
 */
package mtopsdk.mtop.offline;

import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.http.NetworkStatusHelper.NetworkStatus;

import mtopsdk.mtop.MtopProxy;
import mtopsdk.mtop.cache.config.CacheConfigManager;
import mtopsdk.mtop.cache.domain.ApiCacheDo;

public class OfflineHelper {

    /**
     * To judge if disposable request should be processed in OfflineRequestQueue
     */
    public static boolean isNeedOffline(MtopProxy mtopProxy) {
        boolean isNeedOffline = false;
        // The total is counted only for APIs that allow offline handling; the offline count only
        // when the request is actually diverted.
        if (isApiSupportOffline(mtopProxy)) {
            OfflineRequestStatistic.getInstance().onTotalOpCount();
            if (isNetworkOffline()) {
                OfflineRequestStatistic.getInstance().onOfflineOpCount();
                isNeedOffline = true;
            }
        }
        return isNeedOffline;
    }

    /**
     * Judge if device's network is unavailable
     */
    public static boolean isNetworkOffline() {
        return NetworkStatusHelper.getStatus() == NetworkStatus.NO;
    }

    /**
     * Judge if current request supports offline
     */
    private static boolean isApiSupportOffline(MtopProxy mtopProxy) {
        ApiCacheDo apiCacheDo = CacheConfigManager.getInstance().getApiCacheDoByKey(
                mtopProxy.getMtopRequest().getKey());
        // An API with no cache config is never queued offline.
        return apiCacheDo != null && apiCacheDo.offlineOp;
    }

    /**
     * judge if network recover
     */
    public static boolean isNetworkRecover(NetworkStatus previousStatus, NetworkStatus networkStatus) {
        // Depends on the enum's declaration order: any status at or below NO counts as down. Going
        // from NO to a status declared after NO gives true. Going between two statuses both after
        // NO gives false.
        return previousStatus.ordinal() <= NetworkStatus.NO.ordinal() ? networkStatus.ordinal() > NetworkStatus.NO
                .ordinal() : false;
    }
}
