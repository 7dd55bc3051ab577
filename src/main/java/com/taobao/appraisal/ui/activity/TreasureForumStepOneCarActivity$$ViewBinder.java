/*
 * Binds the views of the car form in the first publishing step to fields and handlers on the
 * activity, on top of the parent step's binder. bind lets the parent binder attach its own views
 * first. It then finds each required view by id in source, casts it into the matching activity
 * field and, for the pickers, submit and the edit text, attaches a listener that forwards the
 * event to an activity method. unbind runs the parent's unbind and then clears only the fields
 * that bind set here.
 */
package com.taobao.appraisal.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterfork.ButterFork;
import butterfork.internal.DebouncingOnClickListener;

import com.taobao.appraisal.R;

public class TreasureForumStepOneCarActivity$$ViewBinder<T extends TreasureForumStepOneCarActivity> extends TreasureForumStepOneActivity$$ViewBinder<T>
{
  /**
   * Each required lookup passes a description string naming the field and, where present, the
   * method that depends on that view.
   */
  @Override
  public void bind(ButterFork.Finder finder, T activity, Object source)
  {
    // Parent bindings run first, so the base step's views are in place before any listener below
    // can call into the activity.
    super.bind(finder, activity, source);
    activity.container = finder.castView(finder.findRequiredView(source, R.id.container, "field \'container\'"), R.id.container, "field \'container\'");
    activity.basicInfoText = finder.castView(finder.findRequiredView(source, R.id.basicInfoText, "field \'basicInfoText\'"), R.id.basicInfoText, "field \'basicInfoText\'");
    // Each selector view is kept in a local because it serves two bindings: the cast into the
    // field and the click listener that opens the matching picker.
    View cityCodeView = finder.findRequiredView(source, R.id.carCityCode, "field \'carCityCode\' and method \'jumpCarCityCode\'");
    activity.carCityCode = finder.castView(cityCodeView, R.id.carCityCode, "field \'carCityCode\'");
    cityCodeView.setOnClickListener(new CityCodeClickListener(this, activity));
    View brandView = finder.findRequiredView(source, R.id.carBrand, "field \'carBrand\' and method \'jumpCarBrand\'");
    activity.carBrand = finder.castView(brandView, R.id.carBrand, "field \'carBrand\'");
    brandView.setOnClickListener(new BrandClickListener(this, activity));
    View seriesView = finder.findRequiredView(source, R.id.carSeries, "field \'carSeries\' and method \'jumpCarSeries\'");
    activity.carSeries = finder.castView(seriesView, R.id.carSeries, "field \'carSeries\'");
    seriesView.setOnClickListener(new SeriesClickListener(this, activity));
    View modelView = finder.findRequiredView(source, R.id.carModel, "field \'carModel\' and method \'jumpCarModel\'");
    activity.carModel = finder.castView(modelView, R.id.carModel, "field \'carModel\'");
    modelView.setOnClickListener(new ModelClickListener(this, activity));
    // carMiles gets only a field binding; typed mileage reaches the activity through the watcher
    // attached to R.id.editText below.
    activity.carMiles = finder.castView(finder.findRequiredView(source, R.id.carMiles, "field \'carMiles\'"), R.id.carMiles, "field \'carMiles\'");
    View regDateView = finder.findRequiredView(source, R.id.carRegDate, "field \'carRegDate\' and method \'jumpCarRegDate\'");
    activity.carRegDate = finder.castView(regDateView, R.id.carRegDate, "field \'carRegDate\'");
    regDateView.setOnClickListener(new RegDateClickListener(this, activity));
    ((View) finder.findRequiredView(source, R.id.submit, "method \'submit\'")).setOnClickListener(new SubmitClickListener(this, activity));
    ((TextView) finder.findRequiredView(source, R.id.editText, "method \'onTextChanged\'")).addTextChangedListener(new EditTextChangedWatcher(this, activity));
  }

  /**
   * Clears the fields this binder assigned, after the parent has cleared its own.
   */
  @Override
  public void unbind(T activity)
  {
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

  /**
   * Forwards a click on the city-code selector to jumpCarCityCode; doClick is the hook the base
   * class invokes, and only the target is used there, not the stored binder.
   */
  private static class CityCodeClickListener extends DebouncingOnClickListener {
    final TreasureForumStepOneCarActivity$$ViewBinder binder;
    final TreasureForumStepOneCarActivity target;

    CityCodeClickListener(TreasureForumStepOneCarActivity$$ViewBinder binder, TreasureForumStepOneCarActivity target)
    {
      this.binder = binder;
      this.target = target;
    }

    @Override
    public void doClick(View view)
    {
      this.target.jumpCarCityCode();
    }
  }

  /**
   * Same pattern as CityCodeClickListener, forwarding to jumpCarBrand.
   */
  private static class BrandClickListener extends DebouncingOnClickListener {
    final TreasureForumStepOneCarActivity$$ViewBinder binder;
    final TreasureForumStepOneCarActivity target;

    BrandClickListener(TreasureForumStepOneCarActivity$$ViewBinder binder, TreasureForumStepOneCarActivity target)
    {
      this.binder = binder;
      this.target = target;
    }

    @Override
    public void doClick(View view)
    {
      this.target.jumpCarBrand();
    }
  }

  /**
   * Same pattern, forwarding to jumpCarSeries.
   */
  private static class SeriesClickListener extends DebouncingOnClickListener {
    final TreasureForumStepOneCarActivity$$ViewBinder binder;
    final TreasureForumStepOneCarActivity target;

    SeriesClickListener(TreasureForumStepOneCarActivity$$ViewBinder binder, TreasureForumStepOneCarActivity target)
    {
      this.binder = binder;
      this.target = target;
    }

    @Override
    public void doClick(View view)
    {
      this.target.jumpCarSeries();
    }
  }

  /**
   * Same pattern, forwarding to jumpCarModel.
   */
  private static class ModelClickListener extends DebouncingOnClickListener {
    final TreasureForumStepOneCarActivity$$ViewBinder binder;
    final TreasureForumStepOneCarActivity target;

    ModelClickListener(TreasureForumStepOneCarActivity$$ViewBinder binder, TreasureForumStepOneCarActivity target)
    {
      this.binder = binder;
      this.target = target;
    }

    @Override
    public void doClick(View view)
    {
      this.target.jumpCarModel();
    }
  }

  /**
   * Same pattern, forwarding to jumpCarRegDate.
   */
  private static class RegDateClickListener extends DebouncingOnClickListener {
    final TreasureForumStepOneCarActivity$$ViewBinder binder;
    final TreasureForumStepOneCarActivity target;

    RegDateClickListener(TreasureForumStepOneCarActivity$$ViewBinder binder, TreasureForumStepOneCarActivity target)
    {
      this.binder = binder;
      this.target = target;
    }

    @Override
    public void doClick(View view)
    {
      this.target.jumpCarRegDate();
    }
  }

  /**
   * Same pattern, forwarding to the activity's submit.
   */
  private static class SubmitClickListener extends DebouncingOnClickListener {
    final TreasureForumStepOneCarActivity$$ViewBinder binder;
    final TreasureForumStepOneCarActivity target;

    SubmitClickListener(TreasureForumStepOneCarActivity$$ViewBinder binder, TreasureForumStepOneCarActivity target)
    {
      this.binder = binder;
      this.target = target;
    }

    @Override
    public void doClick(View view)
    {
      this.target.submit();
    }
  }

  /**
   * Only onTextChanged does work; the before and after callbacks stay empty, so the activity is
   * told once per change.
   */
  private static class EditTextChangedWatcher implements TextWatcher {
    final TreasureForumStepOneCarActivity$$ViewBinder binder;
    final TreasureForumStepOneCarActivity target;

    EditTextChangedWatcher(TreasureForumStepOneCarActivity$$ViewBinder binder, TreasureForumStepOneCarActivity target)
    {
      this.binder = binder;
      this.target = target;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    /**
     * text is the whole current content of the field, not only the changed span, so the activity
     * can store it directly as the mileage value.
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
      this.target.onTextChanged(text);
    }
  }
}
