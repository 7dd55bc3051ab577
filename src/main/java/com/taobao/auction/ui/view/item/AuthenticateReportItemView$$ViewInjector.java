/*
 * Looks up five annotated views of an AuthenticateReportItemView in its inflated row, stores them
 * in the item's fields, and attaches the cell listener that opens the detail screen. reset clears
 * those fields again. inject must run before the constructor sets imageViewTwo's image, and a
 * missing id in the layout makes the lookup fail.
 */
package com.taobao.auction.ui.view.item;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;
import com.taobao.auction.R;


public class AuthenticateReportItemView$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, AuthenticateReportItemView target, Object source) {
        target.pic = (NetworkImageView) finder.findRequiredView(source, R.id.pic, "field 'pic'");
        target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.submittime = (TextView) finder.findRequiredView(source, R.id.submittime, "field 'submittime'");
        target.imageViewOne = (ImageView) finder.findRequiredView(source, R.id.iv1, "field 'imageViewOne'");
        target.imageViewTwo = (ImageView) finder.findRequiredView(source, R.id.iv2, "field 'imageViewTwo'");
        // The cell view is not kept in a field; it only receives the listener that calls
        // openDetail.
        finder.findRequiredView(source, R.id.cell, "method 'OnClickCell'").setOnClickListener(new AuthenticateReportItemView$$ViewInjector$1(target));
    }

    /**
     * Only the five fields are nulled; the cell's click listener remains attached.
     */
    public static void reset(AuthenticateReportItemView target) {
        target.pic = null;
        target.title = null;
        target.submittime = null;
        target.imageViewOne = null;
        target.imageViewTwo = null;
    }
}
