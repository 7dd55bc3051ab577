/*
 * Shows the last step of a car appraisal form and submits it. The step displays the car chosen
 * earlier, an estimated price fetched in the background, and editable contact name and mobile
 * fields. onCreate takes the TreasureForumCar from the intent, fills the views, pre-fills contact
 * details from the current user and starts GetCarEvalPriceTask, which shows the price and stores
 * it on the forum. Each contact edit is written into the forum and re-runs checkForumCompleted,
 * which enables submit only when the forum and both contact properties have values. submit
 * assembles the forum and runs SumbitTask, which opens TreasureSubmitResultActivity with the
 * outcome.
 */
package com.taobao.appraisal.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterfork.Bind;
import butterfork.ButterFork;
import butterfork.OnClick;
import butterfork.OnTextChanged;

import com.taobao.appraisal.R;
import com.taobao.appraisal.model.treasure.forum.SubmitUserTreasureManager;
import com.taobao.appraisal.model.treasure.forum.SubmitUserTreasureResult;
import com.taobao.appraisal.model.treasure.forum.TreasureForumBase;
import com.taobao.appraisal.model.treasure.forum.TreasureForumCar;
import com.taobao.appraisal.model.treasure.forum.TreasureForumPropertyDefault;
import com.taobao.appraisal.model.treasure.forum.car.TreasureCarAttributeData;
import com.taobao.appraisal.model.treasure.forum.car.TreasureCarEvalPriceManager;
import com.taobao.common.model.user.TreasureUserData;
import com.taobao.common.model.user.TreasureUserManager;
import com.taobao.common.ui.actionbar.DefaultActionBar;
import com.taobao.common.ui.view.CustomNetworkImageView;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.L;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.util.StringUtil;
import taobao.auction.base.util.ViewUtil;

public class TreasureForumStepThreeCarActivity extends TreasureForumStepActivity{

    @Bind("car_logo")
    CustomNetworkImageView carLogo;

    @Bind("car_brandSytle")
    TextView carBrandSytle;

    @Bind("car_model")
    TextView carModel;

    @Bind("system_price")
    TextView systemPrice;

    @Bind("contact_name")
    EditText contactName;

    @Bind("contact_mobile")
    EditText contactMobile;

    @Bind("submit")
    TextView submit;

    /**
     * Default instance kept when the intent has no forum extra or the cast fails; getForum returns
     * this field, so the base class always sees the current instance.
     */
    TreasureForumCar forum = new TreasureForumCar();

    HttpResponse<TreasureCarAttributeData> result;

    protected DefaultActionBar mActionBar;

    private String regDateStart;
    private String brandId;
    private String seriesId;

    @Override
    protected TreasureForumBase getForum() {
        return forum;
    }

    @Override
    public View onCreateAuctionActionBar(LayoutInflater layoutInflater) {
        mActionBar = new DefaultActionBar(this);
        mActionBar.setTitle("评估结果");
        return mActionBar.getContentView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure_forum_three_car);
        ButterFork.bind(this);
        if (null != getIntent().getSerializableExtra("forum")) {
            try {
                // An extra of another Serializable type makes this cast throw ClassCastException,
                // which is caught and logged, leaving the default forum in place.
                forum = (TreasureForumCar)getIntent().getSerializableExtra("forum");
            }catch(Exception e){
                L.e("TreasureForum", "get forum from intent. " + getIntent().getStringExtra("forum"), e);
            }
        }
        // initView runs before the user data is filled in, so the 20-character filters already
        // apply to the pre-filled text, and the views exist before the price task can write to
        // them.
        initView();

        TreasureUserData user = TreasureUserManager.getInstance().getUserData();
        if (null != user) {
            // setText fires the text watchers attached during bind, so the forum's contact
            // properties and the submit button state are updated here as well.
            contactName.setText(user.name);
            contactMobile.setText(user.tel);
        }

        // The four strings must keep this order, because fetchPrice hands params[0] to params[3]
        // to getEvalPriceByText by position. The local brandId holds the car model's propId and
        // shadows the field of the same name.
        GetCarEvalPriceTask task = new GetCarEvalPriceTask();
        String brandId = forum.getCarModel().propId;
        String cityCode = forum.getCarCityCode().propId;
        String regMiles = forum.getCarMiles().value;
        // For example, 2015年6月 becomes 2015-6: 年 is replaced by a hyphen and 月 is dropped.
        String dateText = forum.getCarRegDate().value.replace("年", "-").replace("月", "");
        task.execute(new String[]{brandId, cityCode, regMiles, dateText});
    }

    private void initView() {
        submit.setText("提交申请");
        mActionBar.setTitle("评估结果");

        NetImageHelper.displayImage(carLogo, forum.brandLogoUrl);
        carBrandSytle.setText((CharSequence) forum.getCarSeries().value);
        carModel.setText((CharSequence) forum.getCarModel().value);
        // The mobile field accepts numeric input only, and both contact fields are capped at 20
        // characters.
        contactMobile.setInputType(InputType.TYPE_CLASS_NUMBER);
        contactName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        contactMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // Sets the starting enabled state of the submit view from the forum as loaded.
        checkForumCompleted();
    }

    @OnTextChanged("contact_name")
    void onContactNameTextChanged(CharSequence s) {
        // Every text change writes the current text into the forum before completeness is checked
        // again.
        forum.setContactName("contactName", s);
        checkForumCompleted();
    }

    @OnTextChanged("contact_mobile")
    void onContactMobileTextChanged(CharSequence s) {
        forum.setContactMobile("contactMobile", s);
        checkForumCompleted();
    }

    @OnClick("submit")
    public void submit() {
        // The name is checked before the mobile, so when both are empty only the name prompt is
        // shown.
        if (!forum.getContactName().hasValue()) {
            ViewUtil.showToast(this, "请先填写联系人");
            return;
        }
        if (!forum.getContactMobile().hasValue()) {
            ViewUtil.showToast(this, "请先填写联系方式");
            return;
        }
        // assemble runs on the UI thread, before the forum is handed to the background task.
        forum.assemble();

        PMAnalytics.trackButtonClick("提交申请");
        // A new task is made on each click, since an AsyncTask instance can be executed only once.
        SumbitTask task = new SumbitTask();
        task.execute(forum);
    }


    protected void checkForumCompleted() {
        // The base requirements come from getForum().isOk(), and the contact properties come from
        // the concrete forum; a null property counts as not filled.
        if (getForum().isOk() && isAllRight(forum.getContactMobile()) && isAllRight(forum.getContactName())) {
            submit.setEnabled(true);
        }else {
            submit.setEnabled(false);
        }

    }

    private boolean isAllRight(TreasureForumPropertyDefault property) {
        if (null == property) {
            return false;
        }

        return property.hasValue();
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and wrap the background submit with a
     * waiting view that is shown, then closed.
     */
    class SumbitTask extends AsyncTask<TreasureForumBase, Void, SubmitUserTreasureResult> {

        @Override
        protected SubmitUserTreasureResult doInBackground(TreasureForumBase... params) {
            return submitForum(params);
        }

        @Override
        protected void onPostExecute(SubmitUserTreasureResult submitUserTreasureResult) {

            showSubmitResult(submitUserTreasureResult);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitingView(this, "请求处理中");
        }

        protected SubmitUserTreasureResult submitForum(TreasureForumBase... params) {
            // The params array is not read; the activity's forum field is submitted, which is the
            // same object that submit passed to execute.
            return SubmitUserTreasureManager.getInstance().submitTreasure(forum);
        }

        protected void showSubmitResult(SubmitUserTreasureResult result) {
            closeWaitingView(this);

            // result is dereferenced without a check, so submitTreasure must return a non-null
            // result; the failure code and description are passed on for the result screen to
            // show.
            TreasureSubmitResultActivity.startActivity(TreasureForumStepThreeCarActivity.this, result.isSubmitOK, result.failedCode, result.failedDescription);
        }
    }

    /**
     * Fetches the estimated price off the UI thread from the model id, city code, mileage and
     * formatted registration date, then shows it on the UI thread.
     */
    class GetCarEvalPriceTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return fetchPrice(params);
        }

        @Override
        protected void onPostExecute(String price) {
            showPrice(price);
        }

        protected String fetchPrice(String... params) {
            return TreasureCarEvalPriceManager.getInstance().getEvalPriceByText(params[0], params[1], params[2], params[3]);
        }

        protected void showPrice(String price) {
            // A price such as 12.5 is shown as ￥12.5万 and stored as 12.5. A null or blank price is
            // shown as 未知 and stored as 0-0, so the forum always gets a price string.
            if (StringUtil.isNotBlank(price)) {
                systemPrice.setText("￥" + price + "万");
                forum.setSystemPrice("carPrice", price);
            } else {
                systemPrice.setText("未知");
                forum.setSystemPrice("carPrice", "0-0");
            }
        }
    }
}
