package com.taobao.auction.ui.activity;

import android.view.View;

import com.taobao.pandora.lego.UriProxy;

/**
 * Opens the venue album list for the typed album ID. The text is appended as is, so an empty field
 * gives "albumId=".
 */
class DemoActivity$7 implements View.OnClickListener {
    final DemoActivity activity;

    DemoActivity$7(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UriProxy.open(this.activity.getActivity(), "auction://com.taobao.live/venueAlbum?albumId=" + this.activity.albumEditText.getText().toString());
    }
}
