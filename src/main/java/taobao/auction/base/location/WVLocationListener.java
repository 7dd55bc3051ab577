/*
 * The callbacks of PMLocationManager.requestLocation. onLocationReceived runs on the main thread
 * with the resolved location. onWvResult runs on the caller's thread with a result carrying only a
 * msg entry.
 */
package taobao.auction.base.location;

import android.taobao.windvane.jsbridge.WVResult;

/**
 * Receives the outcome of PMLocationManager.requestLocation: the location, or, when none can be
 * had, a failure result for the page that asked.
 */
public interface WVLocationListener {

    void onLocationReceived(PMLocation location);

    void onWvResult(WVResult result);
}
