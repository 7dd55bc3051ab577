/*
 * Hosts a VenueAlbumFragment for the album id passed in the extra_id extra. onCreate passes the id
 * to the fragment through its arguments. When a running instance gets a new intent, a different id
 * replaces this screen, and the same id with the foregift-apply flag refreshes the fragment.
 */
package com.taobao.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.common.app.LoginListenerActivity;
import com.taobao.live.R;
import com.taobao.live.ui.fragment.VenueAlbumFragment;

public class VenueAlbumActivity extends LoginListenerActivity {
    private long mAlbumId;
    private VenueAlbumFragment mFragment;

    public static void launch(Context context, long pno) {
        Intent intent = new Intent(context, VenueAlbumActivity.class);
        intent.putExtra("extra_id", pno);
        context.startActivity(intent);
    }

    @Override
    public void loginIn() {
    }

    @Override
    public void loginOut() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_venue_album);
        // If the extra is missing, -1 is stored. The launch and startActivity helpers here all set
        // it.
        this.mAlbumId = getIntent().getLongExtra("extra_id", -1);
        this.mFragment = new VenueAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("extra_id", this.mAlbumId);
        this.mFragment.setArguments(bundle);
        // After recreation the framework restores the earlier fragment in the container. So
        // nothing is added, and the restored fragment is looked up instead.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, this.mFragment).commit();
        } else {
            this.mFragment = (VenueAlbumFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    public static void startActivity(Context context, long id) {
        Intent intent = new Intent(context, VenueAlbumActivity.class);
        intent.putExtra("extra_id", id);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, long id, boolean fromForegiftAlbumApply) {
        Intent intent = new Intent(context, VenueAlbumActivity.class);
        intent.putExtra("extra_id", id);
        intent.putExtra("extra_from_foregift_album_apply", fromForegiftAlbumApply);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        long id = intent.getLongExtra("extra_id", -1);
        // Example: showing album 5 and receiving id 8 finishes this screen and starts a fresh one
        // for 8. Receiving 5 keeps this screen.
        if (id != this.mAlbumId) {
            finish();
            startActivity(this, id);
        } else if (intent.getBooleanExtra("extra_from_foregift_album_apply", false) && this.mFragment != null) {
            this.mFragment.refresh();
        }
    }
}
