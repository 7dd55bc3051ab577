/*
 * Hosts a VenueAlbumFragment for a single venue. start and launch both put the venue id under
 * extra_id, and onCreate copies that id into the fragment's arguments under the same key. Fragment
 * setup therefore depends only on that one extra.
 */
package com.taobao.auction.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.auction.R;
import com.taobao.auction.app.LoginListenerActivity;
import com.taobao.auction.ui.fragment.VenueAlbumFragment;

public class VenueAlbumActivity extends LoginListenerActivity {

    private VenueAlbumFragment albumFragment;
    private long venueId;

    public static void start(Context context,long id){
        Intent intent = new Intent(context, VenueAlbumActivity.class);
        intent.putExtra("extra_id",id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.venue_album_activity);

        // Without the extra, the id is -1 and is passed on to the fragment unchanged.
        venueId = getIntent().getLongExtra("extra_id",-1);

        albumFragment = new VenueAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("extra_id",venueId);
        albumFragment.setArguments(bundle);

        // The fragment is added only on first creation. After a restore, the fragment manager
        // brings back its saved fragment, so the instance built above is left unattached.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, albumFragment)
                    .commit();
        }
    }

    /**
     * Builds the same intent as start, so either entry point opens the same album.
     */
    public static void launch(Context context,long id){
        Intent intent = new Intent(context, VenueAlbumActivity.class);
        intent.putExtra("extra_id",id);
        context.startActivity(intent);
    }

    @Override
    public void onLoggedIn() {

    }

    @Override
    public void onLoggedOut() {

    }
}
