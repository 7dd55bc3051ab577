/*
 * Binds views from the bag form's layout into the fields of TreasureForumStepOneBagActivity and
 * wires three callbacks to it: text edits in the add-on field go to onAddonTextChanged, and
 * debounced clicks on two views go to selectBrand and getBitmapUrl. inject runs the parent
 * activity's injector before binding the subclass's own views. reset runs the parent reset and
 * then nulls the same fields.
 */
package com.taobao.auction.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.taobao.auction.ui.view.CustomNetworkImageView;
import com.taobao.auction.ui.view.MutiLineRadioGroup;

public class TreasureForumStepOneBagActivity$$ViewInjector {
    public static void inject(final Finder finder, final TreasureForumStepOneBagActivity target, Object source) {
        // The parent injector runs first, so the superclass's views are bound before this
        // subclass's views; reset uses the same order.
        TreasureForumStepOneActivity$$ViewInjector.inject(finder, target, source);
        // findRequiredView throws if the id is missing from the layout, so every field below is
        // non-null after inject returns; the quoted string names the field in that error.
        target.scrollView = (ScrollView) finder.findRequiredView(source, 2131755410, "field 'scrollView'");
        target.container = (LinearLayout) finder.findRequiredView(source, 2131755263, "field 'container'");
        target.showTitleBagBrand = (TextView) finder.findRequiredView(source, 2131755412, "field 'showTitleBagBrand'");
        target.selectedTextBagBrand = (TextView) finder.findRequiredView(source, 2131755415, "field 'selectedTextBagBrand'");
        target.selectLogoBagBrand = (CustomNetworkImageView) finder.findRequiredView(source, 2131755414, "field 'selectLogoBagBrand'");
        target.showTitleBagStyle = (TextView) finder.findRequiredView(source, 2131755418, "field 'showTitleBagStyle'");
        target.radioGroupBagStyle = (MutiLineRadioGroup) finder.findRequiredView(source, 2131755420, "field 'radioGroupBagStyle'");
        target.showTitleBagSex = (TextView) finder.findRequiredView(source, 2131755422, "field 'showTitleBagSex'");
        target.radioGroupBagSex = (RadioGroup) finder.findRequiredView(source, 2131755423, "field 'radioGroupBagSex'");
        target.showTitleBagUsedStatus = (TextView) finder.findRequiredView(source, 2131755425, "field 'showTitleBagUsedStatus'");
        target.radioGroupBagUsedStatus = (RadioGroup) finder.findRequiredView(source, 2131755426, "field 'radioGroupBagUsedStatus'");
        target.showTitleAddon = (TextView) finder.findRequiredView(source, 2131755428, "field 'showTitleAddon'");
        // The view is kept in a local so the same instance can be stored in the field and given
        // the watcher below.
        View view = finder.findRequiredView(source, 2131755430, "field 'editTextAddon' and method 'onTextChanged'");
        target.editTextAddon = (EditText) view;
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            // Only this callback does work, and it passes just the new text; the start, before and
            // count values are dropped.
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onAddonTextChanged(p0);
            }

            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {}

            public void afterTextChanged(Editable p0) {}
        });
        ((View) finder.findRequiredView(source, 2131755411, "method 'jump'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selectBrand();
            }
        });
        ((View) finder.findRequiredView(source, 2131755895, "method 'submit'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.getBitmapUrl();
            }
        });
    }

    /**
     * Clears every view reference that inject set, so the activity no longer holds views after its
     * layout is gone.
     */
    public static void reset(TreasureForumStepOneBagActivity target) {
        TreasureForumStepOneActivity$$ViewInjector.reset(target);
        target.scrollView = null;
        target.container = null;
        target.showTitleBagBrand = null;
        target.selectedTextBagBrand = null;
        target.selectLogoBagBrand = null;
        target.showTitleBagStyle = null;
        target.radioGroupBagStyle = null;
        target.showTitleBagSex = null;
        target.radioGroupBagSex = null;
        target.showTitleBagUsedStatus = null;
        target.radioGroupBagUsedStatus = null;
        target.showTitleAddon = null;
        target.editTextAddon = null;
    }
}
