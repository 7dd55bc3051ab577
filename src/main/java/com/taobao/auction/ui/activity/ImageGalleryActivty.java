/*
 * Reads an image url list and a start position from the launching intent through
 * ImageBrowserHelper and shows the images in a horizontal RecyclerView scrolled to that position.
 */
package com.taobao.auction.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.auction.R;
import com.taobao.auction.ui.adapter.ImageGalleryAdapter;
import com.taobao.common.app.AuctionActivity;
import com.taobao.common.model.imagebrowser.ImageBrowserHelper;
import com.taobao.common.ui.view.ImageGalleryRecyclerView;

/**
 * Debug screen (from DemoActivity): the images of the extras (urlDoLst, position) in a horizontal
 * gallery with their captions.
 */
public class ImageGalleryActivty extends AuctionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        ImageGalleryRecyclerView gallery = (ImageGalleryRecyclerView) findViewById(R.id.image_gallery);
        // Horizontal and not reversed, so the first url is leftmost.
        gallery.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        gallery.setAdapter(new ImageGalleryAdapter(this, ImageBrowserHelper.getImageUrls(getIntent())));
        // Scrolls after the adapter is set, so the position refers to items the gallery already
        // has.
        gallery.scrollToPosition(ImageBrowserHelper.getPosition(getIntent()));
    }

    @Override
    public View onCreateAuctionActionBar(LayoutInflater inflater) {
        // Returns no action bar view.
        return null;
    }
}
