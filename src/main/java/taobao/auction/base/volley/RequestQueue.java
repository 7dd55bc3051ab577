/*
 * Volley's RequestQueue under this package's name, built from a cache and a network with volley's
 * default number of network threads.
 */
package taobao.auction.base.volley;

import com.android.volley.Cache;
import com.android.volley.Network;

/**
 * The app's request queue: the served volley queue.
 */
public class RequestQueue extends com.android.volley.RequestQueue {

    public RequestQueue(Cache cache, Network network) {
        super(cache, network);
    }
}
