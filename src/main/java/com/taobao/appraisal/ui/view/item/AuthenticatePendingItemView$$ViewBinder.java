/*
 * Connects an AuthenticatePendingItemView to its inflated layout. bind looks up each required
 * child by resource ID, casts it to the field's type and stores it on the target, then sends
 * clicks on the submit button to the target's OnClickSubmitButton. unbind clears the four view
 * fields.
 */
package com.taobao.appraisal.ui.view.item;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterfork.ButterFork;
import butterfork.internal.DebouncingOnClickListener;

import com.taobao.appraisal.R;

import taobao.auction.base.volley.NetworkImageView;

public class AuthenticatePendingItemView$$ViewBinder<T extends AuthenticatePendingItemView>
        implements ButterFork.ViewBinder<T> {

    @Override
    public void bind(ButterFork.Finder finder, T target, Object source) {
        View view;
        // findRequiredView reports an error using the description string if the ID is missing, so
        // every one of these views must exist in the layout.
        view = (View)finder.findRequiredView(source, R.id.pic, "field \'pic\'");
        target.pic = (NetworkImageView)finder.castView(view, R.id.pic, "field \'pic\'");
        view = (View)finder.findRequiredView(source, R.id.title, "field \'title\'");
        target.title = (TextView)finder.castView(view, R.id.title, "field \'title\'");
        view = (View)finder.findRequiredView(source, R.id.submittime, "field \'submittime\'");
        target.submittime = (TextView)finder.castView(view, R.id.submittime, "field \'submittime\'");
        // This one view fills both the submitbutton field and the click handler, so the listener
        // is attached to it right after the cast.
        view = (View)finder.findRequiredView(source, R.id.submitbutton, "field \'submitbutton\' and method \'OnClickSubmitButton\'");
        target.submitbutton = (ImageButton)finder.castView(view, R.id.submitbutton, "field \'submitbutton\'");
        view.setOnClickListener(new SubmitButtonClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        target.pic = null;
        target.title = null;
        target.submittime = null;
        target.submitbutton = null;
    }

    /**
     * Keeps the binder and target and forwards each click that the library's debouncing base class
     * lets through to the target's OnClickSubmitButton.
     */
    private static class SubmitButtonClickListener extends DebouncingOnClickListener {
        final AuthenticatePendingItemView$$ViewBinder binder;
        final AuthenticatePendingItemView target;

        SubmitButtonClickListener(AuthenticatePendingItemView$$ViewBinder binder, AuthenticatePendingItemView target) {
            this.binder = binder;
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            this.target.OnClickSubmitButton();
        }
    }
}
