/*
 * Turns a URL string into a route: it takes the Router for the URL's host from Dns.resolve and
 * delegates to its route, reporting error 1 for a URL without a host and 3 when no router is
 * returned.
 */
package taobao.auction.base.router;

import android.content.Context;
import android.net.Uri;

public class UriProxy {
    public static void handleUrl(Context context, String url, Router.Callback callback) {
        // A null callback is replaced by a no-op one, so the route's results are dropped instead
        // of failing on null.
        if(callback==null) {
            callback = new Router.Callback() {
                @Override
                public void onForward(Context context, Uri uri) {

                }

                @Override
                public void onFinished(Context context, Uri uri) {

                }

                @Override
                public void onError(Context context, Uri uri, int errorCode) {

                }
            };
        }

        Uri uri = Uri.parse(url);
        if(uri==null || uri.getHost()==null) {
            callback.onError(context, uri, 1);
            return ;
        }

        Router router = Dns.resolve(uri.getHost());
        if(router==null) {
            callback.onError(context, uri, 3);
        } else {
            router.route(context, uri, callback);
        }
    }
}
