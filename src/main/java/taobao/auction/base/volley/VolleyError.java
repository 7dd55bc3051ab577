/*
 * Carries a volley error as its cause, so the app's listeners receive this package's type.
 */
package taobao.auction.base.volley;

/**
 * A failed image load, as the app's listeners receive it (the served volley's error inside).
 */
public class VolleyError extends com.android.volley.VolleyError {

    public VolleyError(com.android.volley.VolleyError cause) {
        super(cause);
    }
}
