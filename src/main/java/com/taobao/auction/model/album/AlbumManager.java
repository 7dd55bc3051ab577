/*
 * Fetches one album by id through a single shared manager; getAlbum fills an AlbumRequest and
 * passes it to HttpHelper, which returns the parsed Album response.
 */
package com.taobao.auction.model.album;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class AlbumManager {
    private final String tag = AlbumManager.class.getSimpleName();

    private static AlbumManager instance;
    private static Object lock = new Object();

    private AlbumManager() {
    }

    /**
     * Checks without the lock first and again inside it, so later calls skip locking and the
     * constructor runs at most once.
     */
    public static AlbumManager getInstance() {
        if (null != instance) {
            return instance;
        } else {

            synchronized (lock) {
                if (null == instance) {
                    instance = new AlbumManager();
                }
                return instance;
            }
        }
    }

    public HttpResponse<Album> getAlbum(String albumId){
        AlbumRequest request = new AlbumRequest();
        request.albumId = albumId;
        HttpResponse<Album> response = HttpHelper.request(request, Album.class);
        return response;
    }
}
