/*
 * Binds and unbinds the five views of a draft row: inject looks up each one by id in the given
 * source and assigns it to the matching field of the target, and reset clears the same fields to
 * null.
 */
package com.taobao.auction.ui.view.item;

import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.auction.R;
import com.taobao.auction.ui.view.CustomNetworkImageView;

public class AuthenticateDraftItemView$$ViewInjector {
  /**
   * Must run before the target attaches listeners to these views, since the fields stay null until
   * it does.
   */
  public static void inject(ButterKnife.Finder finder, final com.taobao.auction.ui.view.item.AuthenticateDraftItemView target, Object source) {
    target.pic = (CustomNetworkImageView) finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.submittime = (TextView) finder.findRequiredView(source, R.id.submittime, "field 'submittime'");
    target.editbutton = (ImageButton) finder.findRequiredView(source, R.id.editbutton, "field 'editbutton'");
    target.deletebutton = (ImageButton) finder.findRequiredView(source, R.id.deletebutton, "field 'deletebutton'");
  }

  /**
   * Clears each field set by inject so the target no longer holds its views.
   */
  public static void reset(com.taobao.auction.ui.view.item.AuthenticateDraftItemView target) {
    target.pic = null;
    target.title = null;
    target.submittime = null;
    target.editbutton = null;
    target.deletebutton = null;
  }
}
