/*
 * Connects the eight widget fields of an AlbumListItemView to views found by id under a source
 * view, and clears them again. The title and time ids come from R classes in other packages, and
 * the rest come from the app's own R class. unbind nulls every field that bind set.
 */
package com.taobao.auction.ui.view.item;

import android.view.View;

import com.taobao.live.R;

public class AlbumListItemView$$ViewBinder<T extends com.taobao.auction.ui.view.item.AlbumListItemView> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {

        target.pic = finder.castView((View) finder.findRequiredView(source, R.id.pic, "field 'pic'"), R.id.pic, "field 'pic'");
        // The id here must be the one the annotation on the field names, or the lookup finds a
        // different view or none.
        target.title = finder.castView((View) finder.findRequiredView(source, com.taobao.qr.R.id.title, "field 'title'"), com.taobao.qr.R.id.title, "field 'title'");
        target.price = finder.castView((View) finder.findRequiredView(source, R.id.price, "field 'price'"), R.id.price, "field 'price'");
        target.time = finder.castView((View) finder.findRequiredView(source, com.alibaba.android.ohtips.R.id.time, "field 'time'"), com.alibaba.android.ohtips.R.id.time, "field 'time'");
        target.fav = finder.castView((View) finder.findRequiredView(source, R.id.fav, "field 'fav'"), R.id.fav, "field 'fav'");
        target.bid = finder.castView((View) finder.findRequiredView(source, R.id.bid, "field 'bid'"), R.id.bid, "field 'bid'");
        target.favIcon = finder.castView((View) finder.findRequiredView(source, R.id.fav_icon, "field 'favIcon'"), R.id.fav_icon, "field 'favIcon'");
        // Each castView cast fails with an error naming the field if the view's class does not
        // match the field type.
        target.bitIcon = finder.castView((View) finder.findRequiredView(source, R.id.bit_icon, "field 'bitIcon'"), R.id.bit_icon, "field 'bitIcon'");


    }

    @Override
    public void unbind(T target) {

        target.pic = null;
        target.title = null;
        target.price = null;
        target.time = null;
        target.fav = null;
        target.bid = null;
        target.favIcon = null;
        target.bitIcon = null;

    }

}
