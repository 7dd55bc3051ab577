/*
 * Hosts an AlbumListFragment for one album id, passed to the fragment in an arguments Bundle under
 * albumId. The id comes from the launching intent or, if that yields 0, from saved state, and
 * onSaveInstanceState stores it again. The activity can be started with a numeric id or with a URL
 * whose albumId query parameter is parsed as a long.
 */
package com.taobao.auction.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.ohtips.R;
import com.taobao.auction.ui.fragment.AlbumListFragment;
import com.taobao.common.app.AuctionActivity;

public class AlbumListActivity extends AuctionActivity{

	public static final String KEY = "albumId";
	
	private AlbumListFragment mFragment;
	long albumId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_list);
		
		Intent intent = getIntent();
		if (intent != null) {
			albumId = intent.getLongExtra(KEY, 0);
		}
		// Here 0 stands for no id, so an intent carrying 0 or no extra at all falls back to the
		// restored value.
		if(0== albumId && savedInstanceState != null)
			albumId = savedInstanceState.getLong(KEY, 0);
		
		Bundle arg = new Bundle();
		arg.putLong(KEY, albumId);
		mFragment = AlbumListFragment.newInstance(arg);
		getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong(KEY, albumId);
	}

	@Override
	public View onCreateAuctionActionBar(LayoutInflater inflater) {
		return null;
	}
	
	public static void startActivity(Context context,long albumId) {
		Intent intent = new Intent();
		intent.putExtra(KEY, albumId);
		intent.setClass(context, AlbumListActivity.class);
		context.startActivity(intent);
	}
	
	public static void startActivity(Context context, String url) {
		String param = Uri.parse(url).getQueryParameter(KEY);
		
		// A URL without albumId launches nothing.
		if(param != null){
			// A non-numeric value such as albumId=abc makes parseLong throw, so the stack trace is
			// printed and nothing is launched.
			try {
				startActivity(context,Long.parseLong(param));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

}
