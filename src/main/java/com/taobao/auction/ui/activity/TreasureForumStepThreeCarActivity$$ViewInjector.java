/*
 * Binds the step-three car activity's views and listeners. inject looks up each required view in
 * the source by resource id, casts it into the matching activity field, and attaches the two
 * contact text watchers and the submit click listener. reset nulls those same seven fields.
 * Injection has to come before the activity reads any of these fields, which is why onCreate calls
 * ButterKnife.inject right after setContentView.
 */
package com.taobao.auction.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.taobao.auction.R;
import com.taobao.auction.ui.view.CustomNetworkImageView;

public class TreasureForumStepThreeCarActivity$$ViewInjector
{
	/**
	 * findRequiredView fails with the given description when an id is absent from the layout. A
	 * layout missing any of these ids therefore stops injection instead of leaving a null field
	 * behind.
	 */
	public static void inject(Finder finder, TreasureForumStepThreeCarActivity activity, Object source)
	{
		activity.carLogo = ((CustomNetworkImageView)finder.findRequiredView(source, R.id.car_logo, "field 'carLogo'"));
		activity.carBrandSytle = ((TextView)finder.findRequiredView(source, R.id.car_brand_sytle, "field 'carBrandSytle'"));
		activity.carModel = ((TextView)finder.findRequiredView(source, R.id.car_model, "field 'carModel'"));
		activity.systemPrice = ((TextView)finder.findRequiredView(source, R.id.buy_price, "field 'systemPrice'"));
		// The watchers are attached here during inject, so text that onCreate sets later, such as
		// the saved user name and phone, already passes through them into the form.
		View contactNameView = finder.findRequiredView(source, R.id.contact_name, "field 'contactName' and method 'onContactNameTextChanged'");
		activity.contactName = ((EditText)contactNameView);
		((TextView)contactNameView).addTextChangedListener(new TreasureForumStepThreeCarActivity$$ViewInjector$1(activity));
		View contactMobileView = finder.findRequiredView(source, R.id.contact_mobile, "field 'contactMobile' and method 'onContactMobileTextChanged'");
		activity.contactMobile = ((EditText)contactMobileView);
		((TextView)contactMobileView).addTextChangedListener(new TreasureForumStepThreeCarActivity$$ViewInjector$2(activity));
		View submitView = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
		activity.submit = ((TextView)submitView);
		submitView.setOnClickListener(new TreasureForumStepThreeCarActivity$$ViewInjector$3(activity));
	}

	/**
	 * Only the view fields are cleared; the listeners stay attached to the views themselves.
	 */
	public static void reset(TreasureForumStepThreeCarActivity activity)
	{
		activity.carLogo = null;
		activity.carBrandSytle = null;
		activity.carModel = null;
		activity.systemPrice = null;
		activity.contactName = null;
		activity.contactMobile = null;
		activity.submit = null;
	}
}
