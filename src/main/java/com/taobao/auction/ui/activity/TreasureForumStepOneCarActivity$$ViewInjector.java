/*
 * Binds the car form's layout views to the activity's package-private fields and wires up their
 * events. inject first runs the parent screen's injector. It then looks up each id in source
 * through the Finder, casts each view to its field's type, and attaches the numbered listener
 * classes $1 to $6 for clicks and $7 for text changes. reset mirrors inject by nulling the same
 * fields after the parent's reset. Field names here must match the activity's fields, so renaming
 * one side needs the other to follow.
 */
package com.taobao.auction.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.taobao.auction.R;
import com.taobao.auction.ui.view.TreasureForumItemEditText;
import com.taobao.auction.ui.view.TreasureForumItemSelector;
import com.taobao.auction.ui.view.TreasureForumItemTextView;

public class TreasureForumStepOneCarActivity$$ViewInjector
{

	public static void reset(TreasureForumStepOneCarActivity target)
	{
		// The parent's fields are released first, then this screen's. After reset, the activity
		// must not use these views until inject runs again.
		TreasureForumStepOneActivity$$ViewInjector.reset(target);

		target.container = null;
		target.basicInfoText = null;
		target.carCityCode = null;
		target.carBrand = null;
		target.carSeries = null;
		target.carModel = null;
		target.carMiles = null;
		target.carRegDate = null;
	}

	public static void inject(Finder finder, final TreasureForumStepOneCarActivity target, Object source)
	{
		// Parent bindings come first, so the inherited fields are in place before this screen's
		// fields are added.
		TreasureForumStepOneActivity$$ViewInjector.inject(finder, target, source);
		View view;

		// findRequiredView fails with the quoted description when the id is absent from source, so
		// the layout must contain every id bound here.
		target.container = (LinearLayout) finder.findRequiredView(source, R.id.scrollview_fill,
                "field 'container'");
        target.basicInfoText = (TreasureForumItemTextView) finder.findRequiredView(source,
                R.id.treasure_basic_info, "field 'basicInfoText'");
        // For each selector, the same view is stored in the field and also given its click
        // listener. The cast requires that layout element to be a TreasureForumItemSelector.
        view = finder.findRequiredView(source, R.id.treasure_forum_car_city_code, "field 'carCityCode' and method 'jumpCarCityCode'");
        target.carCityCode = (TreasureForumItemSelector) view;
        view.setOnClickListener(new TreasureForumStepOneCarActivity$$ViewInjector$1(target));
        view = finder.findRequiredView(source, R.id.treasure_forum_car_brand, "field 'carBrand' and method 'jumpCarBrand'");
        target.carBrand = (TreasureForumItemSelector) view;
        view.setOnClickListener(new TreasureForumStepOneCarActivity$$ViewInjector$2(target));
        view = finder.findRequiredView(source, R.id.treasure_forum_car_series, "field 'carSeries' and method 'jumpCarSeries'");
        target.carSeries = (TreasureForumItemSelector) view;
        view.setOnClickListener(new TreasureForumStepOneCarActivity$$ViewInjector$3(target));
        view = finder.findRequiredView(source, R.id.treasure_forum_car_model, "field 'carModel' and method 'jumpCarModel'");
        target.carModel = (TreasureForumItemSelector) view;
        view.setOnClickListener(new TreasureForumStepOneCarActivity$$ViewInjector$4(target));
        // Mileage is bound as a field only. Its text is tracked by the watcher that the last
        // statement attaches to the edit-text id.
        target.carMiles = (TreasureForumItemEditText) finder.findRequiredView(source,
                R.id.treasure_forum_car_miles, "field 'carMiles'");
        view = finder.findRequiredView(source, R.id.treasure_forum_car_reg_date, "field 'carRegDate' and method 'jumpCarRegDate'");
        target.carRegDate = (TreasureForumItemSelector) view;
        view.setOnClickListener(new TreasureForumStepOneCarActivity$$ViewInjector$5(target));
        // The submit button gets no field, only the listener that calls submit.
        view = finder.findRequiredView(source, R.id.treasure_forum_apply_bitmap_url_car, "method 'submit'");
        view.setOnClickListener(new TreasureForumStepOneCarActivity$$ViewInjector$6(target));
        ((TextView) finder.findRequiredView(source, R.id.treasure_forum_item_edit_text, "method 'onTextChanged'")).addTextChangedListener(new TreasureForumStepOneCarActivity$$ViewInjector$7(target));
	}
}
