/*
 * Shows an album web page and adds a share button once the album's data has loaded in the
 * background. init reads the "url" extra, normalizes it and takes its albumId query value, then
 * starts a Task. The Task fetches the album off the UI thread and hands the response to applyAlbum
 * on the UI thread. applyAlbum fills a ShareAction from the album's title and picture, or keeps
 * the share view hidden. applyAlbum relies on the share view set by onCreateAuctionActionBar.
 */
package com.taobao.auction.ui.activity.webpages;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.auction.model.album.Album;
import com.taobao.auction.model.album.AlbumManager;
import com.taobao.auction.ui.activity.common.SwipeRefreshWebViewActivity;
import com.taobao.common.component.share.ShareAction;
import com.taobao.common.ui.actionbar.ShareWebActionBar;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.UrlUtil;

public class AlbumActivity extends SwipeRefreshWebViewActivity {
    public static final String ALBUM_ID = "album_id";

    /**
     * Built only after a successful fetch; the share click listener reads it.
     */
    ShareAction shareAction;
    private ShareWebActionBar mActionBar;
    private View share;
    /**
     * Kept so the shared link is the page's normalized URL.
     */
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(getIntent());
    }

    private void init(Intent intent){
        url = UrlUtil.normalizeUrl(intent.getStringExtra("url"));
        // If the URL has no albumId, this is null and the fetch is asked for a null id.
        String albumId = Uri.parse(url).getQueryParameter("albumId");
        new Task().execute(albumId);
    }

    @Override
    public View onCreateAuctionActionBar(LayoutInflater inflater) {
        mActionBar = new ShareWebActionBar(this);
        share = mActionBar.getRightView();
        // Stays hidden until an album fetch succeeds.
        share.setVisibility(View.GONE);
        mActionBar.setTitle("专场拍品列表");
        return mActionBar.getContentView();
    }

    @Override
    public void setTitle(String title) {
        // Titles that look like host names are not shown
        if(!title.matches(".+\\..+\\..+"))
            mActionBar.setTitle(title);
    }

    public static void startActivity(Context context, String url){
        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Splits the fetch onto a background thread and applies the result on the UI thread.
     */
    class Task extends AsyncTask<String, Void, HttpResponse>{
        @Override
        protected HttpResponse doInBackground(String... params) {
            return fetchAlbum(params);
        }

        @Override
        protected void onPostExecute(HttpResponse album) {
            applyAlbum(album);
        }

        protected HttpResponse<Album> fetchAlbum(String... params){
            return AlbumManager.getInstance().getAlbum(params[0]);
        }

        /**
         * Runs on the UI thread, so it may touch the share view.
         */
        protected void applyAlbum(HttpResponse<Album> album){
            super.onPostExecute(album);
            if(album.success){
                shareAction = new ShareAction();
                shareAction.setTitle("拍品专场");
                shareAction.setUrl(url);
                shareAction.setSubject(album.data.title);
                shareAction.setBitmapUrl(album.data.picUrl);
                share.setVisibility(View.VISIBLE);
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareAction.share(AlbumActivity.this);
                    }
                });
            }else{
                // A failed fetch leaves the page usable but hides sharing.
                share.setVisibility(View.GONE);
            }
        }
    }
}
