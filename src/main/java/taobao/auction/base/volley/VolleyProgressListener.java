/*
 * onProgress gets the bytes read so far and the content length, on volley's network thread;
 * onFinish gets success or failure on delivery.
 */
package taobao.auction.base.volley;

/**
 * Follows one image download: the bytes read so far of the whole, then whether it succeeded.
 */
public interface VolleyProgressListener {

    void onProgress(long currentProgress, long totalProgress);

    void onFinish(boolean success);
}
