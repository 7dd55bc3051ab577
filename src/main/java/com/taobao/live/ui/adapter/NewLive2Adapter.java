/*
 * Feeds a pager of live lot pages, creating a fresh NewLiveItemFragment per position. Video, pause
 * and album state go into the fragment's argument Bundle, while the live data and the lot are
 * handed over through setters. Only setItems calls notifyDataSetChanged. The other setters affect
 * pages created after they are called.
 */
package com.taobao.live.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.taobao.live.model.live2.AllLive;
import com.taobao.live.model.live2.Item;
import com.taobao.live.model.live2.apush.Bid;
import com.taobao.live.ui.fragment.NewLiveItemFragment;

import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.util.L;

public class NewLive2Adapter extends FragmentStatePagerAdapter{
	private Item[] items;
	private boolean videoOpen;	//是否显示视频
	private boolean paused;
	private String pauseHint;
	private long albumId;
	public void setItems(Item[] items) {
		this.items = items;
		notifyDataSetChanged();
	}
	private List<Bid> bids = new ArrayList<Bid>();
	private AllLive live;
	public NewLive2Adapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		NewLiveItemFragment f = new NewLiveItemFragment();
		Bundle b = new Bundle();
		// The flags are copied at creation time, so pages that already exist keep the values they
		// were built with.
		b.putBoolean("isVideoOpen", videoOpen);
		b.putBoolean("isPause", paused);
		b.putString("pauseHint", pauseHint);
		b.putLong("albumId", albumId);
		f.setArguments(b);
		// Without items the fragment still gets its arguments but no live data or lot.
		if(items!=null){
			f.setLive(live);
			f.setItem(items[position]);
		}
		return f;
	}

	@Override
	public int getCount() {
		// A null array counts as an empty pager.
		return items==null?0:items.length;
	}

	public void setVideoOpen(boolean videoOpen) {
		this.videoOpen = videoOpen;
	}

	public void setPause(boolean paused, String pauseHint){
		this.paused = paused;
		this.pauseHint = pauseHint;
	}

	public void setAlbumId(long arguments) {
		L.e("albumId", "set albumId: " + arguments);
		albumId = arguments;
	}

	public void setLive(AllLive live2) {
		this.live = live2;
	}
}
