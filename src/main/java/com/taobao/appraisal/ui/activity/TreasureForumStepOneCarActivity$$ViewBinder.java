package com.taobao.appraisal.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterfork.ButterFork;

import com.taobao.appraisal.R;

/**
 * Binds the car form's views and listeners on top of the fields bound by the step-one base binder.
 */
public class TreasureForumStepOneCarActivity$$ViewBinder<T extends TreasureForumStepOneCarActivity> extends TreasureForumStepOneActivity$$ViewBinder<T>
{
  @Override
  public void bind(ButterFork.Finder finder, T activity, Object source)
  {
    // The base binder runs first, so the fields and handlers it owns are in place before the
    // car-specific ones are bound.
    super.bind(finder, activity, source);
    activity.container = finder.castView(finder.findRequiredView(source, R.id.container, "field \'container\'"), R.id.container, "field \'container\'");
    activity.basicInfoText = finder.castView(finder.findRequiredView(source, R.id.basicInfoText, "field \'basicInfoText\'"), R.id.basicInfoText, "field \'basicInfoText\'");
    // findRequiredView fails when the id is absent, and the description string names the field and
    // method that needed it. Each selector gets both its field and a click listener.
    View cityCodeView = finder.findRequiredView(source, R.id.carCityCode, "field \'carCityCode\' and method \'jumpCarCityCode\'");
    activity.carCityCode = finder.castView(cityCodeView, R.id.carCityCode, "field \'carCityCode\'");
    cityCodeView.setOnClickListener(new TreasureForumStepOneCarActivity$$ViewBinder$1(this, activity));
    View brandView = finder.findRequiredView(source, R.id.carBrand, "field \'carBrand\' and method \'jumpCarBrand\'");
    activity.carBrand = finder.castView(brandView, R.id.carBrand, "field \'carBrand\'");
    brandView.setOnClickListener(new TreasureForumStepOneCarActivity$$ViewBinder$2(this, activity));
    View seriesView = finder.findRequiredView(source, R.id.carSeries, "field \'carSeries\' and method \'jumpCarSeries\'");
    activity.carSeries = finder.castView(seriesView, R.id.carSeries, "field \'carSeries\'");
    seriesView.setOnClickListener(new TreasureForumStepOneCarActivity$$ViewBinder$3(this, activity));
    View modelView = finder.findRequiredView(source, R.id.carModel, "field \'carModel\' and method \'jumpCarModel\'");
    activity.carModel = finder.castView(modelView, R.id.carModel, "field \'carModel\'");
    modelView.setOnClickListener(new TreasureForumStepOneCarActivity$$ViewBinder$4(this, activity));
    activity.carMiles = finder.castView(finder.findRequiredView(source, R.id.carMiles, "field \'carMiles\'"), R.id.carMiles, "field \'carMiles\'");
    View regDateView = finder.findRequiredView(source, R.id.carRegDate, "field \'carRegDate\' and method \'jumpCarRegDate\'");
    activity.carRegDate = finder.castView(regDateView, R.id.carRegDate, "field \'carRegDate\'");
    regDateView.setOnClickListener(new TreasureForumStepOneCarActivity$$ViewBinder$5(this, activity));
    ((View) finder.findRequiredView(source, R.id.submit, "method \'submit\'")).setOnClickListener(new TreasureForumStepOneCarActivity$$ViewBinder$6(this, activity));
    ((TextView) finder.findRequiredView(source, R.id.editText, "method \'onTextChanged\'")).addTextChangedListener(new TreasureForumStepOneCarActivity$$ViewBinder$7(this, activity));
  }

  @Override
  public void unbind(T activity)
  {
    // Only the fields are cleared here. The listeners set in bind stay attached to their views.
    super.unbind(activity);
    activity.container = null;
    activity.basicInfoText = null;
    activity.carCityCode = null;
    activity.carBrand = null;
    activity.carSeries = null;
    activity.carModel = null;
    activity.carMiles = null;
    activity.carRegDate = null;
  }
}
