/*
 * Volley's NetworkImageView with its three constructors passed through. setImageUrl takes this
 * package's ImageLoader, which is a volley ImageLoader, and hands it straight to volley's
 * setImageUrl.
 */
package taobao.auction.base.volley;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An ImageView that shows the image of a URL through the app's ImageLoader (the served volley
 * view).
 */
public class NetworkImageView extends com.android.volley.toolbox.NetworkImageView {

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url, ImageLoader imageLoader) {
        super.setImageUrl(url, imageLoader);
    }
}
