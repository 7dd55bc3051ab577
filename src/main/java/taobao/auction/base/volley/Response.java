/*
 * Holds ErrorListener, an error callback that receives this package's VolleyError.
 */
package taobao.auction.base.volley;

/**
 * The callbacks of a load.
 */
public class Response {

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
