/*
 * Connects the eight widget fields of an AlbumListDescItemView to views found by id under a source
 * view, and clears them again. bind looks up each id and casts the view to the field's declared
 * type. unbind sets the same fields back to null, so the fields hold views only between the two
 * calls.
 */
package com.taobao.auction.ui.view.item;

import android.view.View;

import com.taobao.live.R;

public class AlbumListDescItemView$$ViewBinder<T extends com.taobao.auction.ui.view.item.AlbumListDescItemView> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {

        // findRequiredView fails with an error naming the field when the id is absent under
        // source, so every id listed here must exist in the inflated row layout.
        target.pic = finder.castView((View) finder.findRequiredView(source, R.id.pic, "field 'pic'"), R.id.pic, "field 'pic'");
        target.title = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.timer = finder.castView((View) finder.findRequiredView(source, R.id.timer, "field 'timer'"), R.id.timer, "field 'timer'");
        target.applyNum = finder.castView((View) finder.findRequiredView(source, R.id.applyNum, "field 'applyNum'"), R.id.applyNum, "field 'applyNum'");
        target.orgName = finder.castView((View) finder.findRequiredView(source, R.id.org_name, "field 'orgName'"), R.id.org_name, "field 'orgName'");
        target.notification = finder.castView((View) finder.findRequiredView(source, R.id.notification, "field 'notification'"), R.id.notification, "field 'notification'");
        target.wrapper = finder.castView((View) finder.findRequiredView(source, R.id.wrapper, "field 'wrapper'"), R.id.wrapper, "field 'wrapper'");
        target.tbpButton = finder.castView((View) finder.findRequiredView(source, R.id.tbp_button, "field 'tbpButton'"), R.id.tbp_button, "field 'tbpButton'");


    }

    @Override
    public void unbind(T target) {

        // After unbind the target's fields are null until bind runs again.
        target.pic = null;
        target.title = null;
        target.timer = null;
        target.applyNum = null;
        target.orgName = null;
        target.notification = null;
        target.wrapper = null;
        target.tbpButton = null;

    }

}
