/*
 * Runs the car form of the first publishing step. The form works as a chain: city, brand, series,
 * model and registration month, plus typed mileage. onCreate reads the car publish info, may swap
 * in a saved draft, fills titles and restores draft texts. Each selector opens a picker with
 * startActivityForResult. onActivityResult stores the choice in forum, clears the later choices
 * when the id changes, and starts QueryCarAttributeTask to fetch series and model lists.
 * checkForumCompleted enables each selector only when the ones before it are set; the lists are
 * written on a background thread and read on the UI thread.
 */
package com.taobao.appraisal.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterfork.Bind;
import butterfork.ButterFork;
import butterfork.OnClick;
import butterfork.OnTextChanged;

import com.taobao.appraisal.R;
import com.taobao.appraisal.model.treasure.draft.DraftManager;
import com.taobao.appraisal.model.treasure.forum.ForumHelper;
import com.taobao.appraisal.model.treasure.forum.TreasureForumBase;
import com.taobao.appraisal.model.treasure.forum.TreasureForumCar;
import com.taobao.appraisal.model.treasure.forum.TreasureForumPropertyDefault;
import com.taobao.appraisal.model.treasure.forum.car.TreasureCarAttributeData;
import com.taobao.appraisal.model.treasure.forum.car.TreasureCarAttributeManager;
import com.taobao.appraisal.model.treasure.forum.car.TreasureCarModelDO;
import com.taobao.appraisal.model.treasure.forum.car.TreasureCarSeriesDO;
import com.taobao.appraisal.model.treasure.publish.PublishInfoCar;
import com.taobao.appraisal.model.treasure.publish.PublishInfoManager;
import com.taobao.appraisal.model.treasure.publish.property.BrandItem;
import com.taobao.appraisal.model.treasure.publish.property.MonthListProperty;
import com.taobao.appraisal.ui.view.TreasureForumItemEditText;
import com.taobao.appraisal.ui.view.TreasureForumItemSelector;
import com.taobao.appraisal.ui.view.TreasureForumItemTextView;
import com.taobao.common.model.user.TreasureUserManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.CollectionUtil;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.util.StringUtil;
import taobao.auction.base.util.ViewUtil;

public class TreasureForumStepOneCarActivity extends TreasureForumStepOneActivity {

    @Bind("container")
    LinearLayout container;

    @Bind("basicInfoText")
    TreasureForumItemTextView basicInfoText;

    @Bind("carCityCode")
    TreasureForumItemSelector carCityCode;

    @Bind("carBrand")
    TreasureForumItemSelector carBrand;

    @Bind("carSeries")
    TreasureForumItemSelector carSeries;

    @Bind("carModel")
    TreasureForumItemSelector carModel;

    @Bind("carMiles")
    TreasureForumItemEditText carMiles;

    @Bind("carRegDate")
    TreasureForumItemSelector carRegDate;

    /**
     * Request codes for the five pickers, matched in onActivityResult, so they must stay distinct
     * from each other.
     */
    private final int REQUEST_CODE_CAR_CITY_CODE = 315;
    private final int REQUEST_CODE_CAR_BRAND = 316;
    private final int REQUEST_CODE_CAR_SERIES = 317;
    private final int REQUEST_CODE_CAR_MDOEL = 318;
    private final int REQUEST_CODE_CAR_REG_DATE = 319;


    private PublishInfoCar info;
    /**
     * Last chosen ids. Each new pick is compared with them so that choosing the same brand, series
     * or model again keeps the values after it. brandId and seriesId are also the arguments passed
     * to QueryCarAttributeTask.
     */
    private String brandId;
    private String seriesId;
    private String modelId;
    /**
     * Production date range of the chosen model, set by assembleRegDate and used as the bounds of
     * the month picker.
     */
    private String regDateStart;
    private String regDateEnd;


    /**
     * Option lists from the latest successful attribute query, written by QueryCarAttributeTask on
     * its background thread and read on the UI thread by the pickers and assembleRegDate.
     */
    private List<TreasureCarSeriesDO> carSeriesList; // 车系
    private List<TreasureCarModelDO> carModelsList;// 车型
    /**
     * Form being filled in; onCreate may replace it with a loaded draft, so code must read this
     * field rather than hold an earlier reference.
     */
    TreasureForumCar forum = new TreasureForumCar();


    /**
     * Returns whatever form is current, including a draft swapped in by onCreate.
     */
    @Override
    protected TreasureForumBase getForum() {

        return forum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure_forum_one_car);
        // Binding must follow setContentView so that the required views exist when they are looked
        // up.
        ButterFork.bind(this);
        info = PublishInfoManager.getInstance().getCarPublishInfo();
        // With no car publish info, the parent's check receives the null and the rest of setup is
        // skipped.
        if (info == null) {
            super.assetInfoNotEmpty(info);
            return;
        }
        String draftId = getIntent().getStringExtra("draftId");
        // A draft id loads a saved form. A draft of another type keeps the new empty form and
        // shows a toast asking the user to fill it in again.
        if (StringUtil.isNotBlank(draftId)) {
            TreasureForumBase forumBase = DraftManager.getInstance().loadDraft(draftId);
            if (forumBase instanceof TreasureForumCar) {
                forum = (TreasureForumCar) forumBase;
            } else {
                ViewUtil.showToast(this, "草稿读取失败，请重现填写表单。");
            }
        }
        // The sample images and category id from publish info are written onto the form whether it
        // is new or a draft, and the images are preloaded.
        forum.setForumImageItems(info.sampleImageItems);
        preloadImage(forum.getForumImageItems());
        forum.setCatId(info.catId);

        // forum already holds any draft values here, so the enable states computed in initView
        // reflect them; initDraft then fills the visible texts and starts the list queries.
        initView();
        initDraft();
        TreasureUserManager.getInstance().getUserData();

    }


    /**
     * Sets titles from publish info, gives mileage a hint and numeric input, and computes the
     * first enable states.
     */
    private void initView() {

        //图文信息
        super.assetInfoNotEmpty(info);
        //基本信息
        basicInfoText.setText("基本信息");

        carCityCode.setShowTitle(info.cityCode.getShowTitle());

        carBrand.setShowTitle(info.brand.getShowTitle());

        carSeries.setShowTitle(info.series.getShowTitle());

        carModel.setShowTitle(info.model.getShowTitle());

        carMiles.setShowTitle(info.miles.getShowTitle());
        carMiles.setEditTextHint(info.miles.getHint());
        carMiles.setInputTypeNumber();

        carRegDate.setShowTitle(info.regDate.getShowTitle());

        checkForumCompleted();


    }

    /**
     * 恢复草稿时初始化ui
     */
    private void initDraft() {
        // Each stored property with a value is shown in its view. A restored brand starts a
        // brand-only query, and a restored series starts a brand-and-series query, so the picker
        // lists get loaded. The ids are copied into the fields so that later picks compare against
        // them.
        if (forum.getCarCityCode() != null) {
            TreasureForumPropertyDefault propertyDefault = forum.getCarCityCode();
            carCityCode.setText(propertyDefault.value);
        }
        if (forum.getCarBrand() != null) {
            TreasureForumPropertyDefault propertyDefault = forum.getCarBrand();
            carBrand.setText(propertyDefault.value);
            new QueryCarAttributeTask().execute(propertyDefault.propId);
            brandId = propertyDefault.propId;
        }
        if (forum.getCarSeries() != null) {
            TreasureForumPropertyDefault propertyDefault = forum.getCarSeries();
            carSeries.setText(propertyDefault.value);
            new QueryCarAttributeTask().execute(forum.getCarBrand().propId, forum.getCarSeries().propId);
            seriesId =propertyDefault.propId;
        }
        // modelId is set before any task's onPostExecute can run on this thread, so that step can
        // rebuild the restored model's date range once the model list arrives.
        if (forum.getCarModel() != null) {
            TreasureForumPropertyDefault propertyDefault = forum.getCarModel();
            carModel.setText(propertyDefault.value);
            modelId =propertyDefault.propId;
        }
        if (forum.getCarMiles() != null) {
            TreasureForumPropertyDefault propertyDefault = forum.getCarMiles();
            carMiles.setText(propertyDefault.value);
        }
        if (forum.getCarRegDate() != null) {
            TreasureForumPropertyDefault propertyDefault = forum.getCarRegDate();
            carRegDate.setText(propertyDefault.value);
        }
    }


    @OnClick("carCityCode")
    public void jumpCarCityCode() {
        PMAnalytics.trackButtonClick("选择表单项");
        Intent intent = new Intent(this, CitySelectActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CAR_CITY_CODE);
    }

    /**
     * Passes the brand list from publish info to the brand picker as parcelables.
     */
    @OnClick("carBrand")
    public void jumpCarBrand() {
        PMAnalytics.trackButtonClick("选择表单项");
        ArrayList<BrandItem> brands = info.brand.getList();
        Intent intent = new Intent(this, BrandSelectorActivity.class);
        intent.putParcelableArrayListExtra("items", brands);
        startActivityForResult(intent, REQUEST_CODE_CAR_BRAND);
    }


    /**
     * Splits the current series list into group names and per-group children for the two-level
     * picker; it holds whatever the last attribute query returned.
     */
    @OnClick("carSeries")
    public void jumpCarSeries() {
        PMAnalytics.trackButtonClick("选择表单项");

        ArrayList<String> carSeriesGroup = ForumHelper.collectGroupNames(carSeriesList);
        ArrayList<List<TreasureCarSeriesDO>> carSeriesChild = ForumHelper.groupByName(carSeriesList);
        Intent intent = new Intent(TreasureForumStepOneCarActivity.this, ExpendSelectorActivity.class);
        intent.putStringArrayListExtra("group", carSeriesGroup);
        intent.putExtra("child", carSeriesChild);
        startActivityForResult(intent, REQUEST_CODE_CAR_SERIES);
    }

    /**
     * Same two-level layout as jumpCarSeries, built from the model list.
     */
    @OnClick("carModel")
    public void jumpCarModel() {
        PMAnalytics.trackButtonClick("选择表单项");
        ArrayList<String> carModelGroup = ForumHelper.collectGroupNames(carModelsList);
        ArrayList<List<TreasureCarModelDO>> carModelChild = ForumHelper.groupByName(carModelsList);
        Intent intent = new Intent(TreasureForumStepOneCarActivity.this, ExpendSelectorActivity.class);
        intent.putStringArrayListExtra("group", carModelGroup);
        intent.putExtra("child", carModelChild);
        startActivityForResult(intent, REQUEST_CODE_CAR_MDOEL);
    }


    /**
     * Builds the month list between the chosen model's start and end, with reverseOrder set, and
     * passes the group list and its children to the month picker.
     */
    @OnClick("carRegDate")
    public void jumpCarRegDate() {
        PMAnalytics.trackButtonClick("选择表单项");
        MonthListProperty monthListProperty = new MonthListProperty();
        monthListProperty.startDate = regDateStart;
        monthListProperty.endDate = regDateEnd;
        monthListProperty.reverseOrder = true;
        Intent intent = new Intent(TreasureForumStepOneCarActivity.this, MonthSelectorActivity.class);
        intent.putStringArrayListExtra("group", (ArrayList<String>) monthListProperty.getList());
        intent.putExtra("child", (Serializable) monthListProperty.getChildList());
        startActivityForResult(intent, REQUEST_CODE_CAR_REG_DATE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results other than RESULT_OK are ignored, so the form keeps its earlier values.
        if (Activity.RESULT_OK == resultCode) {
            if (REQUEST_CODE_CAR_CITY_CODE == requestCode) {

                String carCityNameSelected = intent.getStringExtra("selectedCityName");
                String carCityCodeSelected = intent.getStringExtra("selectedCityCode");
                carCityCode.setText(carCityNameSelected);
                forum.setCarCityCode(info.cityCode, carCityNameSelected, carCityCodeSelected);
                checkForumCompleted();
            } else if (REQUEST_CODE_CAR_BRAND == requestCode) {
                // Joins the Chinese and English names with a space, e.g. "X" and "Y" become "X Y".
                String brandSelected =
                        intent.getStringExtra("selectedTextChn") + " " + intent.getStringExtra("selectedTextEng");
                String brandIdSelected = intent.getStringExtra("selectedId");
                String brandLogoUrl = intent.getStringExtra("selectedLogoUrl");
                forum.brandLogoUrl = brandLogoUrl;
                carBrand.setText(brandSelected);
                forum.setCarBrand(info.brand, brandSelected, brandIdSelected);

                // A different brand id clears series, model and date in both the views and the
                // form. This includes the first pick, when brandId is still null and equals
                // returns false. Picking the same brand again keeps them.
                if(!brandIdSelected.equals(brandId)){
                    carSeries.setText("");
                    carSeries.setTextHint("点击选择");
                    forum.setCarSeries(info.series, "", "");

                    carModel.setText("");
                    carModel.setTextHint("请先选择车系");
                    forum.setCarModel(info.model, "", "");

                    carRegDate.setText("");
                    carRegDate.setTextHint("请先选择车系");
                    forum.setCarRegDate(info.regDate, "", "");
                }

                brandId = brandIdSelected;
                // Brand-only query. This branch does not call checkForumCompleted itself; the
                // task's onPostExecute calls it.
                new QueryCarAttributeTask().execute(brandId);
            } else if (REQUEST_CODE_CAR_SERIES == requestCode) {
                String seriesSelected = intent.getStringExtra("selectedText");
                String seriesIdSelected = intent.getStringExtra("selectedId");
                carSeries.setText(seriesSelected);
                forum.setCarSeries(info.series, seriesSelected, seriesIdSelected);

                if(!seriesIdSelected.equals(seriesId)){
                    carModel.setText("");
                    carModel.setTextHint("点击选择");
                    forum.setCarModel(info.model, "", "");

                    carRegDate.setText("");
                    carRegDate.setTextHint("请先选择车型");
                    forum.setCarRegDate(info.regDate, "", "");
                }


                seriesId = seriesIdSelected;
                // Query with both ids to fetch the model list for this series.
                new QueryCarAttributeTask().execute(brandId, seriesId);
            } else if (REQUEST_CODE_CAR_MDOEL == requestCode) {
                String modelSelected = intent.getStringExtra("selectedText");
                String modelIdSelected = intent.getStringExtra("selectedId");
                carModel.setText(modelSelected);
                forum.setCarModel(info.model, modelSelected, modelIdSelected);
                // Takes the date range from the model list before the clear below, so a newly
                // chosen model gets its own bounds for the month picker.
                assembleRegDate(modelIdSelected);

                if(!modelIdSelected.equals(modelId)){
                    carRegDate.setText("");
                    carRegDate.setTextHint("点击选择");
                    forum.setCarRegDate(info.regDate, "", "");
                }

                modelId = modelIdSelected;
                checkForumCompleted();
            } else if (REQUEST_CODE_CAR_REG_DATE == requestCode) {
                String regDateSelected = intent.getStringExtra("selectedText");
                // The registration date is stored with an empty id; only its text is kept.
                forum.setCarRegDate(info.regDate, regDateSelected, "");
                carRegDate.setText(regDateSelected);

                checkForumCompleted();
            }
        }
    }

    /**
     * 拼接车型的开始时间和结束时间
     */
    private void assembleRegDate(String carModelId) {
        // Finds the model id in the grouped model list and copies its start and end times. The
        // found flag is checked at the top of each group, so the scan stops at the group after the
        // match. If nothing matches, both fields keep their previous values.
        boolean allPrepaired = false;
        for (List<TreasureCarModelDO> group : ForumHelper.groupByName(carModelsList)) {
            if (CollectionUtil.isEmpty(group)) {
                continue;
            }

            if (allPrepaired) {
                break;
            }

            for (TreasureCarModelDO carModelDO : group) {
                if (carModelId.equals(carModelDO.modelId)) {
                    regDateStart = carModelDO.startTime;
                    regDateEnd = carModelDO.endTime;
                    allPrepaired = true;
                    break;
                }
            }
        }


    }

    /**
     * Stores the full mileage text on every change, with an empty id, then refreshes the states.
     */
    @OnTextChanged("editText")
    void onTextChanged(CharSequence text) {
        forum.setCarMiles(info.miles, text, "");
        checkForumCompleted();
    }


    @OnClick("submit")
    @Override
    public void submit() {
        super.submit();
    }

    /**
     * Each selector is enabled only once all the selectors before it have a value. No brand
     * disables series, model and date; brand alone enables series; brand plus series also enables
     * model; all three also enable date. Example: brand and series set but model blank leaves
     * series and model enabled and date disabled, with hint 请先选择车型. The parent's check runs last.
     */
    @Override
    protected void checkForumCompleted() {
        if (!hasValue(forum.getCarBrand())) {
            carSeries.setEnabled(false);
            setTextHint(carSeries,"请先选择品牌",forum.getCarSeries());

            carModel.setEnabled(false);
            setTextHint(carModel,"请先选择品牌",forum.getCarModel());

            carRegDate.setEnabled(false);
            setTextHint(carRegDate,"请先选择品牌",forum.getCarRegDate());

        } else if (hasValue(forum.getCarBrand()) && !hasValue(forum.getCarSeries())) {
            carSeries.setEnabled(true);
            setTextHint(carSeries,"点击选择",forum.getCarSeries());

            carModel.setEnabled(false);
            setTextHint(carModel,"请先选择车系",forum.getCarModel());


            carRegDate.setEnabled(false);
            setTextHint(carRegDate,"请先选择车系",forum.getCarRegDate());

        } else if (hasValue(forum.getCarBrand()) && hasValue(forum.getCarSeries()) && !hasValue(forum.getCarModel())) {
            carSeries.setEnabled(true);
            setTextHint(carSeries,"点击选择",forum.getCarSeries());

            carModel.setEnabled(true);
            setTextHint(carModel,"点击选择",forum.getCarModel());

            carRegDate.setEnabled(false);
            setTextHint(carRegDate,"请先选择车型",forum.getCarRegDate());
        }else if (hasValue(forum.getCarBrand()) && hasValue(forum.getCarSeries()) && hasValue(forum.getCarModel())){
            carSeries.setEnabled(true);
            setTextHint(carSeries,"点击选择",forum.getCarSeries());

            carModel.setEnabled(true);
            setTextHint(carModel,"点击选择",forum.getCarModel());

            carRegDate.setEnabled(true);
            setTextHint(carRegDate,"点击选择",forum.getCarRegDate());
        }


        super.checkForumCompleted();
    }

    /**
     * A property counts as set only when it exists and its value is not blank, so values cleared
     * to "" in onActivityResult count as unset.
     */
    private boolean hasValue(TreasureForumPropertyDefault property) {
        return property == null ? false : StringUtil.isNotBlank((CharSequence) property.value);
    }


    /**
     * Changes the hint only when the form holds no property at all. Even then, it only replaces a
     * blank hint or one of the standard prompts, so a view with any other hint keeps it.
     */
    private void setTextHint(TreasureForumItemSelector itemView, String hintText, TreasureForumPropertyDefault property) {
        if (property == null) {
            String originalHintText = itemView.getTextHint();
            if (StringUtil.isBlank(originalHintText) || originalHintText.startsWith("请先选择") || originalHintText.equals("点击选择")) {
                itemView.setTextHint(hintText);
            }
        }
    }


    /**
     * Loads series and model lists for a brand, or for a brand plus series. With one argument, "0"
     * is sent as the second id.
     */
    class QueryCarAttributeTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            HttpResponse<TreasureCarAttributeData> httpResponse;
            if (params.length == 1) {
                httpResponse = TreasureCarAttributeManager.getInstance().loadAttributesByIds(params[0], "0");
            } else {
                httpResponse = TreasureCarAttributeManager.getInstance().loadAttributesByIds(params[0], params[1]);
            }

            // Lists are replaced only by non-empty results, so a failed or empty response leaves
            // the previous lists in place.
            if (httpResponse != null && httpResponse.success) {
                if (CollectionUtil.isNotEmpty(httpResponse.data.carSeries)) {
                    carSeriesList = httpResponse.data.carSeries;
                }
                if (CollectionUtil.isNotEmpty(httpResponse.data.carModels)) {
                    carModelsList = httpResponse.data.carModels;
                }
            }

            return null;
        }

        /**
         * Runs on the UI thread after the load. If a model is already chosen, for example from a
         * restored draft, its date range is rebuilt from the new list before the states refresh.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            if (StringUtil.isNotBlank(modelId) && CollectionUtil.isNotEmpty(carModelsList)) {
                assembleRegDate(modelId);
            }
            checkForumCompleted();
        }
    }



}
