/*
 * Looks up each annotated view of an AuthenticateHistoryItemView in the inflated row, stores it in
 * the matching field, and attaches two click listeners. reset clears those fields again. inject
 * must run before bindHistory touches any field. findRequiredView uses its description string to
 * report a missing id, so a layout that lacks any of these ids fails during construction.
 */
package com.taobao.auction.ui.view.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;
import com.taobao.auction.R;


public class AuthenticateHistoryItemView$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, AuthenticateHistoryItemView target, Object source) {
        target.pic = (NetworkImageView) finder.findRequiredView(source, R.id.pic, "field 'pic'");
        target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.imageViewOne = (ImageView) finder.findRequiredView(source, R.id.iv1, "field 'imageViewOne'");
        target.imageViewTwo = (ImageView) finder.findRequiredView(source, R.id.iv2, "field 'imageViewTwo'");
        target.time = (TextView) finder.findRequiredView(source, R.id.time, "field 'time'");
        target.tel = (TextView) finder.findRequiredView(source, R.id.tel, "field 'tel'");
        target.praise = (ImageView) finder.findRequiredView(source, R.id.praise, "field 'praise'");
        // One lookup serves two purposes: the tel layout is kept in a field and also receives the
        // listener that calls dialTel.
        View view = finder.findRequiredView(source, R.id.tellayout, "field 'tellayout' and method 'OnClickTelLayout'");
        target.tellayout = (RelativeLayout) view;
        view.setOnClickListener(new AuthenticateHistoryItemView$$ViewInjector$1(target));
        // The cell view is not stored in a field; it only gets the listener that calls
        // onCellClick.
        finder.findRequiredView(source, R.id.cell, "method 'OnClickCellLayout'")
                .setOnClickListener(new AuthenticateHistoryItemView$$ViewInjector$2(target));
    }

    /**
     * Nulls the same eight fields that inject set, but leaves the click listeners attached to the
     * views.
     */
    public static void reset(AuthenticateHistoryItemView target) {
        target.pic = null;
        target.title = null;
        target.imageViewOne = null;
        target.imageViewTwo = null;
        target.time = null;
        target.tel = null;
        target.praise = null;
        target.tellayout = null;
    }
}
