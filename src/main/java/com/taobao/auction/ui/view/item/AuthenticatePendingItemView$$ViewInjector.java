/*
 * Looks up the four annotated views of an AuthenticatePendingItemView in its inflated row, stores
 * them in the item's fields, and attaches the submit click listener. reset clears the fields
 * again. inject must finish before the constructor adds its touch listener to submitbutton,
 * because that field is null until inject sets it.
 */
package com.taobao.auction.ui.view.item;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;
import com.taobao.auction.R;


public class AuthenticatePendingItemView$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final AuthenticatePendingItemView target, Object source) {
        target.pic = (NetworkImageView) finder.findRequiredView(source, R.id.pic, "field 'pic'");
        target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.submittime = (TextView) finder.findRequiredView(source, R.id.submittime, "field 'submittime'");
        // A single lookup gives both the stored submitbutton field and the view that receives the
        // listener calling submit.
        View view = finder.findRequiredView(source, R.id.submitbutton,
                "field 'submitbutton' and method 'OnClickSubmitButton'");
        target.submitbutton = (ImageButton) view;
        view.setOnClickListener(new AuthenticatePendingItemView$$ViewInjector$1(target));
    }

    /**
     * Only the fields are nulled; the click listener stays on the button view.
     */
    public static void reset(AuthenticatePendingItemView target) {
        target.pic = null;
        target.title = null;
        target.submittime = null;
        target.submitbutton = null;
    }
}
