/*
 * Generated view binder for TreasureForumStepTwoActivity: bind looks up the grid, submit and tips
 * views by resource id and stores them in the activity's fields, and unbind sets those fields back
 * to null.
 */
package com.taobao.appraisal.ui.activity;

import android.view.View;

import butterfork.ButterFork;


public class TreasureForumStepTwoActivity$$ViewBinder<T extends com.taobao.appraisal.ui.activity.TreasureForumStepTwoActivity> implements
		 ButterFork.ViewBinder<T> {
/**
 * Each lookup is the required kind and gets the field name for its error text, so the activity's
 * layout has to contain all three ids.
 */
@Override	public void bind(ButterFork.Finder finder, final T target, Object view){
	    target.gridView = (android.widget.GridView)finder.castView((View)finder.findRequiredView(view, com.taobao.appraisal.R.id.gridview, "field 'gridView'"), com.taobao.appraisal.R.id.gridview, "field 'gridView'");
	    target.submit = (android.widget.TextView)finder.castView((View)finder.findRequiredView(view, com.taobao.appraisal.R.id.submit, "field 'submit'"), com.taobao.appraisal.R.id.submit, "field 'submit'");
	    target.tips = (android.widget.TextView)finder.castView((View)finder.findRequiredView(view, com.taobao.appraisal.R.id.tips, "field 'tips'"), com.taobao.appraisal.R.id.tips, "field 'tips'");
	}

@Override public void unbind(T target){
    target.gridView = null;
    target.submit = null;
    target.tips = null;
}
}
