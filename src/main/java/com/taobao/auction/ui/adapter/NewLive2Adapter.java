/*
 * Builds the pages of a fragment pager, one NewLiveItemFragment per entry of the item array set
 * through setItems. Each page receives the adapter's current video, pause, pause-hint and album-id
 * settings as fragment arguments at the moment it is created. The setters for those settings only
 * change fields and do not notify the pager.
 */
package com.taobao.auction.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.taobao.auction.model.live2.Item;
import com.taobao.auction.model.live2.apush.Bid;
import com.taobao.auction.ui.fragment.NewLiveItemFragment;

import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.util.LogUtil;

public class NewLive2Adapter extends FragmentStatePagerAdapter {
    private Item[] items;
    private boolean videoOpen;
    private boolean paused;
    private String pauseHint;
    private List<Bid> bids = new ArrayList<Bid>();
    private long albumId;

    public NewLive2Adapter(FragmentManager fm) {
        super(fm);
    }

    public void setItems(Item[] items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int i) {
        // FragmentStatePagerAdapter calls getItem only when it needs a new page, so settings
        // changed after a page exists reach only pages created later. The items array is indexed
        // by i directly, so i must be below getCount().
        NewLiveItemFragment fragment = new NewLiveItemFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isVideoOpen", this.videoOpen);
        bundle.putBoolean("isPause", paused);
        bundle.putString("pauseHint", this.pauseHint);
        bundle.putLong("albumId", albumId);
        fragment.setArguments(bundle);
        if(this.items != null) fragment.setItem(items[i]);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null array counts as no pages, so the pager stays empty until setItems supplies data.
        return items == null ? 0 : items.length;
    }


    public void setVideoOpen(boolean open){
        this.videoOpen = open;
    }

    public void setPauseState(boolean paused, String pauseHint){
        this.paused = paused;
        this.pauseHint = pauseHint;
    }

    public void setAlbumId(long albumId){
        LogUtil.d("albumId", "set albumId: "+ albumId);
        this.albumId = albumId;
    }

}
