/*
 * Wires a TreasureForumStepThreeCarActivity to its layout. bind looks up each required view by
 * resource id and casts it into the matching activity field. It also attaches listeners that
 * forward text edits on the two contact fields, and clicks on the submit view, to activity
 * methods. unbind clears the seven view fields so the activity no longer holds the views.
 */
package com.taobao.appraisal.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterfork.ButterFork;
import butterfork.internal.DebouncingOnClickListener;

import com.taobao.appraisal.R;

public class TreasureForumStepThreeCarActivity$$ViewBinder<T extends TreasureForumStepThreeCarActivity> implements ButterFork.ViewBinder<T> {
  @Override public void bind(final ButterFork.Finder finder, final T target, Object source) {
    // Both finder calls take a quoted description that names the target field and, where present,
    // the bound method, so a failed lookup or cast can say which binding broke.
    target.carLogo = finder.castView(finder.findRequiredView(source, R.id.car_logo, "field 'carLogo'"), R.id.car_logo, "field 'carLogo'");
    target.carBrandSytle = finder.castView(finder.findRequiredView(source, R.id.car_brandSytle, "field 'carBrandSytle'"), R.id.car_brandSytle, "field 'carBrandSytle'");
    target.carModel = finder.castView(finder.findRequiredView(source, R.id.car_model, "field 'carModel'"), R.id.car_model, "field 'carModel'");
    target.systemPrice = finder.castView(finder.findRequiredView(source, R.id.system_price, "field 'systemPrice'"), R.id.system_price, "field 'systemPrice'");
    // One View local is reused for each view that also gets a listener, because the listener is
    // attached to the looked-up view while the field receives the cast result.
    View view;
    view = finder.findRequiredView(source, R.id.contact_name, "field 'contactName' and method 'onContactNameTextChanged'");
    target.contactName = finder.castView(view, R.id.contact_name, "field 'contactName'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onContactNameTextChanged(s);
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.contact_mobile, "field 'contactMobile' and method 'onContactMobileTextChanged'");
    target.contactMobile = finder.castView(view, R.id.contact_mobile, "field 'contactMobile'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onContactMobileTextChanged(s);
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap does not
    // start two submit calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  /**
   * Only the fields are cleared; the text watchers and click listener added in bind stay attached
   * to the views.
   */
  @Override public void unbind(T target) {
    target.carLogo = null;
    target.carBrandSytle = null;
    target.carModel = null;
    target.systemPrice = null;
    target.contactName = null;
    target.contactMobile = null;
    target.submit = null;
  }
}
