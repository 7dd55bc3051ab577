/*
 * Connects an AuthenticateReportItemView to its inflated layout. bind looks up the picture, title,
 * submit time and two icon views by resource ID, casts them and stores them on the target, then
 * sends clicks on the whole cell to OnClickCell. unbind clears the five view fields.
 */
package com.taobao.appraisal.ui.view.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterfork.ButterFork;
import butterfork.internal.DebouncingOnClickListener;

import com.taobao.appraisal.R;

import taobao.auction.base.volley.NetworkImageView;

public class AuthenticateReportItemView$$ViewBinder<T extends AuthenticateReportItemView>
        implements ButterFork.ViewBinder<T> {

    @Override
    public void bind(ButterFork.Finder finder, T target, Object source) {
        View view;
        // Each lookup is required, so a layout that lacks any of these IDs makes binding fail with
        // the given description.
        view = (View)finder.findRequiredView(source, R.id.pic, "field \'pic\'");
        target.pic = (NetworkImageView)finder.castView(view, R.id.pic, "field \'pic\'");
        view = (View)finder.findRequiredView(source, R.id.title, "field \'title\'");
        target.title = (TextView)finder.castView(view, R.id.title, "field \'title\'");
        view = (View)finder.findRequiredView(source, R.id.submittime, "field \'submittime\'");
        target.submittime = (TextView)finder.castView(view, R.id.submittime, "field \'submittime\'");
        view = (View)finder.findRequiredView(source, R.id.imageViewOne, "field \'imageViewOne\'");
        target.imageViewOne = (ImageView)finder.castView(view, R.id.imageViewOne, "field \'imageViewOne\'");
        view = (View)finder.findRequiredView(source, R.id.imageViewTwo, "field \'imageViewTwo\'");
        target.imageViewTwo = (ImageView)finder.castView(view, R.id.imageViewTwo, "field \'imageViewTwo\'");
        // The cell has no field on the target. Only its click listener is attached, so unbind has
        // nothing to clear for it.
        view = (View)finder.findRequiredView(source, R.id.cell, "method \'OnClickCell\'");
        view.setOnClickListener(new CellClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        target.pic = null;
        target.title = null;
        target.submittime = null;
        target.imageViewOne = null;
        target.imageViewTwo = null;
    }

    /**
     * Keeps the binder and target and forwards each click that passes the library's debouncing
     * base class to the target's OnClickCell.
     */
    private static class CellClickListener extends DebouncingOnClickListener {
        final AuthenticateReportItemView$$ViewBinder binder;
        final AuthenticateReportItemView target;

        CellClickListener(AuthenticateReportItemView$$ViewBinder binder, AuthenticateReportItemView target) {
            this.binder = binder;
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            this.target.OnClickCell();
        }
    }
}
