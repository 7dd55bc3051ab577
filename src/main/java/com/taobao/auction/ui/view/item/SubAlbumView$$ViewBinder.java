/*
 * Connects the seven widget fields of a SubAlbumView to views found by id under a source view, and
 * clears them again. bind looks up and casts each view, and unbind nulls the same fields.
 */
package com.taobao.auction.ui.view.item;

import android.view.View;

import com.taobao.live.R;

public class SubAlbumView$$ViewBinder<T extends com.taobao.auction.ui.view.item.SubAlbumView> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {

        // A missing id or a view of the wrong class fails here with an error naming the field.
        target.icon = finder.castView((View) finder.findRequiredView(source, R.id.icon, "field 'icon'"), R.id.icon, "field 'icon'");
        target.title = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.bidCount = finder.castView((View) finder.findRequiredView(source, R.id.bidCount, "field 'bidCount'"), R.id.bidCount, "field 'bidCount'");
        target.applyNum = finder.castView((View) finder.findRequiredView(source, R.id.applyNum, "field 'applyNum'"), R.id.applyNum, "field 'applyNum'");
        target.time = finder.castView((View) finder.findRequiredView(source, R.id.time, "field 'time'"), R.id.time, "field 'time'");
        target.delete = finder.castView((View) finder.findRequiredView(source, R.id.delete, "field 'delete'"), R.id.delete, "field 'delete'");
        target.container = finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'");


    }

    @Override
    public void unbind(T target) {

        // The click listeners in SubAlbumView keep their references, but the fields themselves are
        // null after this until the next bind.
        target.icon = null;
        target.title = null;
        target.bidCount = null;
        target.applyNum = null;
        target.time = null;
        target.delete = null;
        target.container = null;

    }

}
