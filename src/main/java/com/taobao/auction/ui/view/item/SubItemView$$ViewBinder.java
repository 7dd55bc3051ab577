/*
 * Wires the six view fields of a SubItemView to the views with matching ids inside the given
 * source, and unbind clears those same six fields so the target no longer holds the views. Each
 * lookup is required, so the layout that SubItemView inflates must contain all six ids.
 */
package com.taobao.auction.ui.view.item;

import android.view.View;

import butterknife.ButterKnife;

import com.taobao.live.R;

public class SubItemView$$ViewBinder<T extends SubItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        
    // castView converts the found view to the field's declared type, so a missing id or a type
    // mismatch surfaces here during binding rather than on later use.
    target.icon = finder.castView((View) finder.findRequiredView(source, R.id.live_act_alarm_item_icon, "field 'icon'"), R.id.live_act_alarm_item_icon, "field 'icon'");
    
    target.title = finder.castView((View) finder.findRequiredView(source, R.id.live_act_alarm_item_title, "field 'title'"), R.id.live_act_alarm_item_title, "field 'title'");
    
    target.price = finder.castView((View) finder.findRequiredView(source, R.id.live_act_alarm_item_price, "field 'price'"), R.id.live_act_alarm_item_price, "field 'price'");
    
    target.time = finder.castView((View) finder.findRequiredView(source, R.id.live_act_alarm_item_time, "field 'time'"), R.id.live_act_alarm_item_time, "field 'time'");
    
    target.delete = finder.castView((View) finder.findRequiredView(source, R.id.live_act_alarm_item_delete, "field 'delete'"), R.id.live_act_alarm_item_delete, "field 'delete'");
    
    target.mContainer = finder.castView((View) finder.findRequiredView(source, R.id.live_act_fragment_view, "field 'mContainer'"), R.id.live_act_fragment_view, "field 'mContainer'");
    
    
  }

  @Override public void unbind(T target) {
    target.icon = null;
    
    target.title = null;
    
    target.price = null;
    
    target.time = null;
    
    target.delete = null;
    
    target.mContainer = null;
    
  }
}
