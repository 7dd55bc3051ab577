/*
 * Looks up the bag form's views and stores them in the activity's fields, then attaches the
 * listeners that send user input back to the activity, on top of what the parent binder already
 * bound. bind first runs the parent's bind, then finds each view in source by its resource id and
 * casts it to the field's type. The addon text box forwards text changes to onTextChanged, and the
 * brand row and submit button forward debounced clicks to jump and submit. unbind runs the
 * parent's unbind, then clears every field that bind set here.
 */
package com.taobao.appraisal.ui.activity;

import android.view.View;

import butterfork.internal.DebouncingOnClickListener;

import com.taobao.appraisal.R;

public class TreasureForumStepOneBagActivity$$ViewBinder<T extends TreasureForumStepOneBagActivity>
    extends TreasureForumStepOneActivity$$ViewBinder<T> {
    /**
     * The quoted description passed with each lookup names the field or method that needed the
     * view, so a missing id produces a failure that points at that binding.
     */
    @Override public void bind(final butterfork.ButterFork.Finder finder, final T target, Object source) {
        // The parent runs first so that the fields shared with the step-one base activity are set
        // before the bag-specific ones.
        super.bind(finder, target, source);

        View view;
        target.scrollView =
            finder.<android.widget.ScrollView>castView((View)finder.findRequiredView(source, R.id.scrollView,
                "field 'scrollView'"), R.id.scrollView, "field 'scrollView'");
        target.container =
            finder.<android.widget.LinearLayout>castView((View)finder.findRequiredView(source, R.id.container,
                "field 'container'"), R.id.container, "field 'container'");
        target.showTitleBagBrand =
            finder.<android.widget.TextView>castView((View)finder.findRequiredView(source, R.id.showTitleBagBrand,
                "field 'showTitleBagBrand'"), R.id.showTitleBagBrand, "field 'showTitleBagBrand'");
        target.selectedTextBagBrand =
            finder.<android.widget.TextView>castView((View)finder.findRequiredView(source, R.id.selectedTextBagBrand,
                "field 'selectedTextBagBrand'"), R.id.selectedTextBagBrand, "field 'selectedTextBagBrand'");
        target.selectLogoBagBrand =
            finder.<com.taobao.common.ui.view.CustomNetworkImageView>castView((View)finder.findRequiredView(
                source, R.id.selectLogoBagBrand, "field 'selectLogoBagBrand'"), R.id.selectLogoBagBrand,
                "field 'selectLogoBagBrand'");
        target.showTitleBagStyle =
            finder.<android.widget.TextView>castView((View)finder.findRequiredView(source, R.id.showTitleBagStyle,
                "field 'showTitleBagStyle'"), R.id.showTitleBagStyle, "field 'showTitleBagStyle'");
        target.radioGroupBagStyle =
            finder.<com.taobao.appraisal.ui.view.MutiLineRadioGroup>castView((View)finder.findRequiredView(
                source, R.id.radioGroupBagStyle, "field 'radioGroupBagStyle'"), R.id.radioGroupBagStyle,
                "field 'radioGroupBagStyle'");
        target.showTitleBagSex =
            finder.<android.widget.TextView>castView((View)finder.findRequiredView(source, R.id.showTitleBagSex,
                "field 'showTitleBagSex'"), R.id.showTitleBagSex, "field 'showTitleBagSex'");
        target.radioGroupBagSex =
            finder.<android.widget.RadioGroup>castView((View)finder.findRequiredView(source, R.id.radioGroupBagSex,
                "field 'radioGroupBagSex'"), R.id.radioGroupBagSex, "field 'radioGroupBagSex'");
        target.showTitleBagUsedStatus =
            finder.<android.widget.TextView>castView((View)finder.findRequiredView(source,
                R.id.showTitleBagUsedStatus, "field 'showTitleBagUsedStatus'"), R.id.showTitleBagUsedStatus,
                "field 'showTitleBagUsedStatus'");
        target.radioGroupBagUsedStatus = finder.<android.widget.RadioGroup>castView((View)finder
            .findRequiredView(source, R.id.radioGroupBagUsedStatus, "field 'radioGroupBagUsedStatus'"),
            R.id.radioGroupBagUsedStatus, "field 'radioGroupBagUsedStatus'");
        target.showTitleAddon =
            finder.<android.widget.TextView>castView((View)finder.findRequiredView(source, R.id.showTitleAddon,
                "field 'showTitleAddon'"), R.id.showTitleAddon, "field 'showTitleAddon'");
        // A single lookup serves both the field and the text listener, which is why the
        // description names the field and the method together.
        view =
            (View)finder.findRequiredView(source, R.id.editTextAddon,
                "field 'editTextAddon' and method 'onTextChanged'");
        target.editTextAddon = finder.<android.widget.EditText>castView(view, R.id.editTextAddon, "field 'editTextAddon'");
        ((android.widget.TextView)view).addTextChangedListener(new android.text.TextWatcher() {
            // Only onTextChanged is forwarded, passing the new text; the before and after
            // callbacks are left empty.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });
        // The brand row and the submit button are not kept in fields; they are found only to
        // attach click handlers.
        view = (View)finder.findRequiredView(source, R.id.bagBrand, "method 'jump'");
        // The debouncing listener drops clicks that follow too closely after an earlier one, so a
        // quick double tap should open the brand picker only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.jump();
            }
        });
        // The submit button also uses a debouncing listener, so a fast second tap should not
        // submit the form twice.
        view = (View)finder.findRequiredView(source, R.id.submit, "method 'submit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.submit();
            }
        });
    }

    @Override public void unbind(T target) {
        // The parent clears its own fields first, and then this method clears the bag fields in
        // the same order bind set them.
        super.unbind(target);

        // Only the references are cleared; the listeners added in bind stay attached to their
        // views.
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
