package com.taobao.auction.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.taobao.auction.R;

public class TreasureSubmitResultActivity$$ViewInjector
{
	public static void inject(Finder finder, TreasureSubmitResultActivity activity, Object source)
	{
		activity.submitLogo = ((ImageView)finder.findRequiredView(source, R.id.submit_logo, "field 'submitLogo'"));
		activity.submitResult = ((TextView)finder.findRequiredView(source, R.id.submit_result, "field 'submitResult'"));
		activity.submitDetail = ((TextView)finder.findRequiredView(source, R.id.submit_detail, "field 'submitDetail'"));
		activity.todo = ((TextView)finder.findRequiredView(source, R.id.todo, "field 'todo'"));
		// A view missing from the layout makes findRequiredView fail here instead of leaving the
		// button unwired.
		finder.findRequiredView(source, R.id.back_to_home, "method 'backToHome'").setOnClickListener(new TreasureSubmitResultActivity$$ViewInjector$1(activity));
	}

	public static void reset(TreasureSubmitResultActivity activity)
	{
		activity.submitLogo = null;
		activity.submitResult = null;
		activity.submitDetail = null;
		activity.todo = null;
	}
}
