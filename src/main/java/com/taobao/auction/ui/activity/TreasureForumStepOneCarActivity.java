/*
 * Runs the car-category step-one form: city, brand, series, model, mileage and registration date,
 * all stored in forumCar. onCreate binds the views, may swap in a saved draft, sets titles from
 * the category config and restores the draft's values. Each selector opens a picker with
 * startActivityForResult. onActivityResult writes the pick into forumCar, clears the fields that
 * depend on a changed choice, and starts QueryCarAttributeTask to reload the series and model
 * lists. getSubject enables the selectors in a chain (brand, then series, then model, then
 * registration date). It must run after every change so enablement and hints follow the current
 * values.
 */
package com.taobao.auction.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.taobao.auction.R;
import com.taobao.auction.model.treasure.draft.DraftManager;
import com.taobao.auction.model.treasure.forum.ForumHelper;
import com.taobao.auction.model.treasure.forum.TreasureForumBase;
import com.taobao.auction.model.treasure.forum.TreasureForumCar;
import com.taobao.auction.model.treasure.forum.TreasureForumPropertyDefault;
import com.taobao.auction.model.treasure.forum.car.TreasureCarModelDO;
import com.taobao.auction.model.treasure.forum.car.TreasureCarSeriesDO;
import com.taobao.auction.model.treasure.publish.PublishInfoCar;
import com.taobao.auction.model.treasure.publish.PublishInfoManager;
import com.taobao.auction.model.treasure.publish.property.BrandItem;
import com.taobao.auction.model.treasure.publish.property.MonthListProperty;
import com.taobao.auction.model.user.TreasureUserManager;
import com.taobao.auction.ui.view.TreasureForumItemEditText;
import com.taobao.auction.ui.view.TreasureForumItemSelector;
import com.taobao.auction.ui.view.TreasureForumItemTextView;
import com.taobao.statistic.TBS;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.util.CollectionUtil;
import taobao.auction.base.util.StringUtil;
import taobao.auction.base.util.ViewUtil;

public class TreasureForumStepOneCarActivity extends TreasureForumStepOneActivity
{

	/**
	 * Fields are package-private so the injector class in this package can assign them. They are
	 * bound by ButterKnife.inject in onCreate before any other code reads them.
	 */
	@InjectView(R.id.scrollview_fill) LinearLayout container;
	@InjectView(R.id.treasure_basic_info) TreasureForumItemTextView basicInfoText;
	@InjectView(R.id.treasure_forum_car_city_code) TreasureForumItemSelector carCityCode;
	@InjectView(R.id.treasure_forum_car_brand) TreasureForumItemSelector carBrand;
	@InjectView(R.id.treasure_forum_car_series) TreasureForumItemSelector carSeries;
	@InjectView(R.id.treasure_forum_car_model) TreasureForumItemSelector carModel;

	@InjectView(R.id.treasure_forum_car_miles) TreasureForumItemEditText carMiles;
	@InjectView(R.id.treasure_forum_car_reg_date) TreasureForumItemSelector carRegDate;

	/**
	 * Category config from PublishInfoManager that supplies each field's title, hint and property
	 * descriptor. onCreate sets it before setupBasicInfo reads it, so that order must be kept.
	 */
	private PublishInfoCar publishInfo;
	/**
	 * The request codes must stay distinct, because onActivityResult picks its branch only by
	 * matching requestCode against them.
	 */
	private final int cityRequestCode = 315;
	private final int brandRequestCode = 316;
	private final int seriesRequestCode = 317;
	private final int modelRequestCode = 318;
	private final int regDateRequestCode = 319;

	/**
	 * Option lists written by QueryCarAttributeTask from its worker thread. A response with an
	 * empty list leaves the previous list in place.
	 */
	List<TreasureCarSeriesDO> carSeriesList;
	List<TreasureCarModelDO> carModelList;
	/**
	 * Id of the current model. onActivityResult compares a new pick with it to decide whether to
	 * clear the registration date, and the task uses it to refresh the date range.
	 */
	String carModelId;

	/**
	 * Last chosen series and brand ids. They serve both for change detection and as the arguments
	 * to the attribute query.
	 */
	private String carSeriesId;
	private String carBrandId;

	/**
	 * Production window of the chosen model, set by updateModelDates and used as the month range
	 * in jumpCarRegDate. Both stay null until some model is matched.
	 */
	private String startTime;
	private String endTime;

	/**
	 * Form data edited by this screen. onCreate may replace it with a draft.
	 */
	TreasureForumCar forumCar = new TreasureForumCar();

	/**
	 * Static bridge that lets QueryCarAttributeTask, a separate class, reach the private
	 * updateModelDates.
	 */
	static void refreshModelDates(TreasureForumStepOneCarActivity activity, String modelId)
	{
		activity.updateModelDates(modelId);
	}

	@Override
	protected TreasureForumBase getForum()
	{
		// Returns the live field, so after onCreate swaps in a draft, callers see the draft.
		return forumCar;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.inject, which looks up each view by id and
		// fails if any is missing.
		setContentView(R.layout.activity_treasure_forum_step_one_car);
		ButterKnife.inject(this);

		publishInfo = PublishInfoManager.getInstance().getCarInfo();

		// 从草稿恢复
		String draftId = this.getIntent().getStringExtra("draftId");

		// When a draftId extra is present, a stored car draft replaces the empty forumCar. A draft
		// of any other type keeps the empty form and shows a toast asking the user to fill it in
		// again.
		if (StringUtil.isNotEmpty(draftId))
		{
			TreasureForumBase forum = DraftManager.getInstance().getDraft(draftId);
			if (forum instanceof TreasureForumCar)
			{
				forumCar = (TreasureForumCar) forum;
			}
			else
			{
				ViewUtil.showToast(this, "草稿读取失败，请重现填写表单。");
			}
		}

		// Sample images and the category id always come from the config, even for drafts, and
		// overwrite whatever the draft held.
		forumCar.setForumImageItems(publishInfo.sampleImageItems);
		preloadImages(forumCar.getForumImageItems());
		forumCar.setCatId(publishInfo.catId);

		// setupBasicInfo first sets the titles and the initial enable state. restoreFormValues
		// then fills in the draft values and starts queries whose completion re-runs getSubject.
		setupBasicInfo();
		restoreFormValues();
		TreasureUserManager.getInstance().refresh();
	}

	private void setupBasicInfo()
	{
		// validateCategory runs in the parent before any title is read from publishInfo.
		super.validateCategory(publishInfo);
		basicInfoText.setText("基本信息");
		carCityCode.setShowTitle(publishInfo.cityCode.getShowTitle());
		carBrand.setShowTitle(publishInfo.brand.getShowTitle());
		carSeries.setShowTitle(publishInfo.series.getShowTitle());
		carModel.setShowTitle(publishInfo.model.getShowTitle());

		carMiles.setShowTitle(publishInfo.miles.getShowTitle());
		carMiles.setEditTextHint(publishInfo.miles.getHint());
		carMiles.setInputTypeNumber();
		carRegDate.setShowTitle(publishInfo.regDate.getShowTitle());

		// For an empty form this leaves series, model and date disabled with the
		// choose-brand-first hint.
		getSubject();
	}

	private void restoreFormValues()
	{
		// Each field is restored only if the draft stored it. The value is cast to String, so
		// draft values must be text.
		if (forumCar.getCarCityCode() != null)
		{
			TreasureForumPropertyDefault property = forumCar.getCarCityCode();
			carCityCode.setText((String) property.value);
		}

		if (forumCar.getCarBrand() != null)
		{
			TreasureForumPropertyDefault property = forumCar.getCarBrand();
			carBrand.setText((String) property.value);
			// Queries attributes for the stored brand alone, so the series list becomes available
			// for the series picker.
			TreasureForumStepOneCarActivity$QueryCarAttributeTask task = new TreasureForumStepOneCarActivity$QueryCarAttributeTask(this);
			task.execute(new String[] { property.propId });
			carBrandId = property.propId;
		}

		if (forumCar.getCarSeries() != null)
		{
			TreasureForumPropertyDefault property = forumCar.getCarSeries();
			carSeries.setText((String) property.value);
			// Reads the brand's propId too, so a stored series assumes a stored brand. This second
			// task runs alongside the brand task, and both write into the same list fields.
			TreasureForumStepOneCarActivity$QueryCarAttributeTask task = new TreasureForumStepOneCarActivity$QueryCarAttributeTask(this);
			task.execute(new String[] { forumCar.getCarBrand().propId, forumCar.getCarSeries().propId });
			carSeriesId = property.propId;
		}

		if (forumCar.getCarModel() != null)
		{
			TreasureForumPropertyDefault property = forumCar.getCarModel();
			carModel.setText((String) property.value);
			// Only the id is kept here. The model's date range is looked up by the task's
			// applyResult once the model list arrives.
			carModelId = property.propId;
		}

		if (forumCar.getCarMiles() != null)
		{
			TreasureForumPropertyDefault property = forumCar.getCarMiles();
			carMiles.setText((String) property.value);
		}

		if (forumCar.getCarRegDate() != null)
		{
			TreasureForumPropertyDefault property = forumCar.getCarRegDate();
			carRegDate.setText((String) property.value);
		}
	}

	@OnClick(R.id.treasure_forum_car_city_code)
	public void jumpCarCityCode()
	{
		TBS.Page.buttonClicked("选择表单项");
		Intent intent = new Intent(this, CitySelectActivity.class);
		// The pick comes back to the cityRequestCode branch of onActivityResult.
		startActivityForResult(intent, cityRequestCode);
	}

	@OnClick(R.id.treasure_forum_car_brand)
	public void jumpCarBrand()
	{
		TBS.Page.buttonClicked("选择表单项");
		ArrayList<BrandItem> brandList = publishInfo.brand.getList_2();
		final Intent intent = new Intent(this, BrandSelectorActivity.class);
		// The brand options come from the config, not from a query, and are passed as a parcelable
		// list under "items".
		intent.putParcelableArrayListExtra("items", brandList);
		startActivityForResult(intent, brandRequestCode);
	}

	@OnClick(R.id.treasure_forum_car_series)
	public void jumpCarSeries()
	{
		TBS.Page.buttonClicked("选择表单项");
		// Builds a two-level picker from carSeriesList as last loaded: one group per distinct
		// name, with the matching series as that group's children. The casts rely on ForumHelper
		// returning an ArrayList and a Serializable list.
		List<String> group = ForumHelper.uniqueGroupNames(carSeriesList);
		List<List<TreasureCarSeriesDO>> child = ForumHelper.groupByName(carSeriesList);

		final Intent intent = new Intent(this, ExpendSelectorActivity.class);
		intent.putStringArrayListExtra("group", (ArrayList<String>) group);
		intent.putExtra("child", (Serializable) child);
		startActivityForResult(intent, seriesRequestCode);
	}

	@OnClick(R.id.treasure_forum_car_model)
	public void jumpCarModel()
	{
		TBS.Page.buttonClicked("选择表单项");
		// Same grouping as jumpCarSeries, applied to the model list loaded by the latest finished
		// query.
		List<String> group = ForumHelper.uniqueGroupNames(carModelList);
		List<List<TreasureCarModelDO>> child = ForumHelper.groupByName(carModelList);

		final Intent intent = new Intent(this, ExpendSelectorActivity.class);
		intent.putStringArrayListExtra("group", (ArrayList<String>) group);
		intent.putExtra("child", (Serializable) child);
		startActivityForResult(intent, modelRequestCode);
	}

	@OnClick(R.id.treasure_forum_car_reg_date)
	public void jumpCarRegDate()
	{
		TBS.Page.buttonClicked("选择表单项");
		MonthListProperty property = new MonthListProperty();
		// The month range comes from the chosen model's startTime and endTime as set by
		// updateModelDates, and reverseOrder is set on the property before its lists are built.
		property.startDate = startTime;
		property.endDate = endTime;
		property.reverseOrder = true;
		final Intent intent = new Intent(this, MonthSelectorActivity.class);
		intent.putStringArrayListExtra("group", (ArrayList<String>) property.getList());
		intent.putExtra("child", (Serializable) property.getChildList());
		startActivityForResult(intent, regDateRequestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK results are handled, so a cancelled picker leaves the form unchanged.
		super.onActivityResult(requestCode, resultCode, data);

		if (Activity.RESULT_OK == resultCode)
		{
			if (cityRequestCode == requestCode)
			{
				String cityName = data.getStringExtra("selectedCityName");
				String cityCode = data.getStringExtra("selectedCityCode");
				carCityCode.setText(cityName);
				// Stores both the display name and the city code, then refreshes the enable chain.
				forumCar.setCarCityCode(publishInfo.cityCode, cityName, cityCode);
				getSubject();
			}
			else if (brandRequestCode == requestCode)
			{
				// Joins the selectedTextChn and selectedTextEng extras with one space. For
				// example, extras "A" and "B" become the label "A B".
				String selectedText = data.getStringExtra("selectedTextChn") + " "
						+ data.getStringExtra("selectedTextEng");
				String selectedId = data.getStringExtra("selectedId");
				String logoUrl = data.getStringExtra("selectedLogoUrl");
				forumCar.brandLogoUrl = logoUrl;
				carBrand.setText(selectedText);
				forumCar.setCarBrand(publishInfo.brand, selectedText, selectedId);

				// Dependent fields are cleared only when the id differs from the previous brand,
				// so re-picking the same brand keeps series, model and date. The comparison must
				// happen before carBrandId is overwritten.
				if (selectedId.equals(carBrandId) == false)
				{
					carSeries.setText("");
					carSeries.setTextHint("点击选择");
					forumCar.setCarSeries(publishInfo.series, "", "");

					carModel.setText("");
					carModel.setTextHint("请先选择车系");
					forumCar.setCarModel(publishInfo.model, "", "");

					carRegDate.setText("");
					carRegDate.setTextHint("请先选择车系");
					forumCar.setCarRegDate(publishInfo.regDate, "", "");
				}
				carBrandId = selectedId;
				// Reloads attributes for the brand. The task's applyResult then calls getSubject,
				// so the chain updates after the query ends, not here.
				TreasureForumStepOneCarActivity$QueryCarAttributeTask task = new TreasureForumStepOneCarActivity$QueryCarAttributeTask(this);
				task.execute(new String[] { carBrandId });
			}
			else if (seriesRequestCode == requestCode)
			{
				String selectedText = data.getStringExtra("selectedText");
				String selectedId = data.getStringExtra("selectedId");
				carSeries.setText(selectedText);
				forumCar.setCarSeries(publishInfo.series, selectedText, selectedId);

				// Same change rule one level down: a different series clears the model and the
				// date, while the same series keeps them.
				if (selectedId.equals(carSeriesId) == false)
				{
					carModel.setText("");
					carModel.setTextHint("点击选择");
					forumCar.setCarModel(publishInfo.model, "", "");

					carRegDate.setText("");
					carRegDate.setTextHint("请先选择车型");
					forumCar.setCarRegDate(publishInfo.regDate, "", "");
				}
				carSeriesId = selectedId;
				TreasureForumStepOneCarActivity$QueryCarAttributeTask task = new TreasureForumStepOneCarActivity$QueryCarAttributeTask(this);
				// A two-id query, using the brand and series ids.
				task.execute(new String[] { carBrandId, carSeriesId });
			}
			else if (modelRequestCode == requestCode)
			{
				String selectedText = data.getStringExtra("selectedText");
				String selectedId = data.getStringExtra("selectedId");
				carModel.setText(selectedText);
				forumCar.setCarModel(publishInfo.model, selectedText, selectedId);
				// Looks up the date range in the model list already loaded, so the date picker
				// uses the new model's window.
				updateModelDates(selectedId);

				// Compares with the old carModelId before it is replaced. Only a different model
				// clears the registration date.
				if (selectedId.equals(carModelId) == false)
				{
					carRegDate.setText("");
					carRegDate.setTextHint("点击选择");
					forumCar.setCarRegDate(publishInfo.regDate, "", "");
				}
				carModelId = selectedId;
				getSubject();
			}
			else if (regDateRequestCode == requestCode)
			{
				String selectedText = data.getStringExtra("selectedText");
				// The date has no id, so only its text is stored.
				forumCar.setCarRegDate(publishInfo.regDate, selectedText, "");
				carRegDate.setText(selectedText);
				getSubject();
			}
		}
	}

	/**
	 * Finds the chosen model's production window by grouping carModelList by name and scanning the
	 * groups in order for a matching modelId. For example, with groups [[A1, A2], [B1]] and
	 * selectedId B1, the first group yields no match, and the second sets startTime and endTime
	 * from B1.
	 */
	private void updateModelDates(String selectedId)
	{
		List<List<TreasureCarModelDO>> data = ForumHelper.groupByName(carModelList);
		boolean found = false;

		for (List<TreasureCarModelDO> models : data)
		{
			// Empty groups are skipped before the found check, so the outer loop only stops at the
			// next non-empty group after a match.
			if (CollectionUtil.isEmpty(models))
			{
				continue;
			}

			if (found == true)
			{
				break;
			}

			for (TreasureCarModelDO model : models)
			{
				// If no model matches, startTime and endTime keep their earlier values.
				if (selectedId.equals(model.modelId))
				{
					startTime = model.startTime;
					endTime = model.endTime;
					found = true;
					break;
				}
			}
		}
	}

	@OnTextChanged(R.id.treasure_forum_item_edit_text)
	void onTextChanged(CharSequence text)
	{
		// Called for every text change. It stores the raw text as the mileage with an empty id,
		// then refreshes the chain.
		forumCar.setCarMiles(publishInfo.miles, text, "");
		getSubject();
	}

	@Override
	@OnClick(R.id.treasure_forum_apply_bitmap_url_car)
	public void submit()
	{
		// Carries the click binding for this form's submit button, while the work itself is done
		// by the parent's submit.
		super.submit();
	}

	@Override
	protected void getSubject()
	{
		// The four branches cover every combination of brand, series and model, and each filled
		// level enables the next selector. For example, with a brand set and the series empty,
		// series is enabled with the tap-to-choose hint, while model and date are disabled with
		// the choose-series-first hint. The registration date never affects enablement.
		if (hasValue(forumCar.getCarBrand()) == false)
		{
			carSeries.setEnabled(false);
			setHintIfEmpty(carSeries, "请先选择品牌", forumCar.getCarSeries());
			carModel.setEnabled(false);
			setHintIfEmpty(carModel, "请先选择品牌", forumCar.getCarModel());
			carRegDate.setEnabled(false);
			setHintIfEmpty(carRegDate, "请先选择品牌", forumCar.getCarRegDate());
		}
		else if (hasValue(forumCar.getCarBrand()) && hasValue(forumCar.getCarSeries()) == false)
		{
			carSeries.setEnabled(true);
			setHintIfEmpty(carSeries, "点击选择", forumCar.getCarSeries());
			carModel.setEnabled(false);
			setHintIfEmpty(carModel, "请先选择车系", forumCar.getCarModel());
			carRegDate.setEnabled(false);
			setHintIfEmpty(carRegDate, "请先选择车系", forumCar.getCarRegDate());
		}
		else if (hasValue(forumCar.getCarBrand()) && hasValue(forumCar.getCarSeries())
				&& hasValue(forumCar.getCarModel()) == false)
		{
			carSeries.setEnabled(true);
			setHintIfEmpty(carSeries, "点击选择", forumCar.getCarSeries());
			carModel.setEnabled(true);
			setHintIfEmpty(carModel, "点击选择", forumCar.getCarModel());
			carRegDate.setEnabled(false);
			setHintIfEmpty(carRegDate, "请先选择车型", forumCar.getCarRegDate());
		}
		else if (hasValue(forumCar.getCarBrand()) && hasValue(forumCar.getCarSeries())
				&& hasValue(forumCar.getCarModel()))
		{
			carSeries.setEnabled(true);
			setHintIfEmpty(carSeries, "点击选择", forumCar.getCarSeries());
			carModel.setEnabled(true);
			setHintIfEmpty(carModel, "点击选择", forumCar.getCarModel());
			carRegDate.setEnabled(true);
			setHintIfEmpty(carRegDate, "点击选择", forumCar.getCarRegDate());
		}

		// The parent's getSubject runs after the enable states are set.
		super.getSubject();
	}

	private boolean hasValue(TreasureForumPropertyDefault property)
	{
		if (property == null)
		{
			return false;
		}

		// The value is cast to CharSequence, so a null or empty value counts as unset.
		return StringUtil.isNotEmpty((CharSequence) property.value);
	}

	private void setHintIfEmpty(TreasureForumItemSelector view, String hint,
			TreasureForumPropertyDefault property)
	{
		// Acts only when the property was never set (is null). A property cleared to empty values
		// by onActivityResult is left alone, so the hint set there stays.
		if (property == null)
		{
			String textHint = view.getTextHint();
			// Replaces only an empty hint or one of this screen's own placeholders: hints starting
			// with "请先选择" or equal to "点击选择". Any other hint is preserved.
			if ((StringUtil.isEmpty(textHint)) || textHint.startsWith("请先选择") || textHint.equals("点击选择"))
			{
				view.setTextHint(hint);
			}
		}
	}
}
