/*
 * Third step of the car appraisal flow. It takes the car form from the launching intent, shows the
 * chosen series, model and logo, starts a price estimate, and collects a contact name and phone.
 * Contact edits pass through the injected text watchers into carForum and then into getBitmapUrl,
 * which keeps submit enabled only while the form is complete. A submit click runs getSubject,
 * which validates and assembles the form and hands it to the submit task; that task's result opens
 * the result screen.
 */
package com.taobao.auction.ui.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.taobao.auction.R;
import com.taobao.auction.model.treasure.forum.TreasureForumBase;
import com.taobao.auction.model.treasure.forum.TreasureForumCar;
import com.taobao.auction.model.treasure.forum.TreasureForumPropertyDefault;
import com.taobao.auction.model.user.TreasureUserData;
import com.taobao.auction.model.user.TreasureUserManager;
import com.taobao.auction.ui.actionbar.DefaultActionBar;
import com.taobao.auction.ui.view.CustomNetworkImageView;
import com.taobao.statistic.TBS.Page;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.Log;
import taobao.auction.base.util.ViewUtil;

public class TreasureForumStepThreeCarActivity extends TreasureForumStepActivity {

    /**
     * Joins year and month in the registration date sent to the price query. It also forms the 0-0
     * placeholder price used when no estimate comes back.
     */
    static final String SEPARATOR = "-";

    @InjectView(R.id.car_logo)
    CustomNetworkImageView carLogo;
    @InjectView(R.id.car_brand_sytle)
    TextView carBrandSytle;
    @InjectView(R.id.car_model)
    TextView carModel;
    @InjectView(R.id.buy_price)
    TextView systemPrice;
    @InjectView(R.id.contact_name)
    EditText contactName;
    @InjectView(R.id.contact_mobile)
    EditText contactMobile;

    protected DefaultActionBar actionBar;

    @InjectView(R.id.submit)
    TextView submit;

    /**
     * Form shared with both background tasks. It starts empty and is replaced in onCreate by the
     * intent's form when one is supplied.
     */
    TreasureForumCar carForum = new TreasureForumCar();

    @Override
    public View createContentView(LayoutInflater inflater) {
        actionBar = new DefaultActionBar(this);
        actionBar.setTitle("评估结果");
        return actionBar.getContentView();
    }

    /**
     * Gives the shared step logic this screen's car form, so the isOk check in getBitmapUrl runs
     * on carForum.
     */
    @Override
    protected TreasureForumBase getForum() {
    	return carForum;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.treasure_forum_third_car);
        // Views must be injected before getBitmap and the contact setText calls below, because
        // both use the injected fields.
        ButterKnife.inject(this);
        if (null != getIntent().getSerializableExtra("forum")) {
            // If the cast fails, the failure is logged and the empty form from the field
            // initializer is kept. The reads of model, city, miles and date below then run on that
            // empty form.
            try {
                carForum = (TreasureForumCar) getIntent().getSerializableExtra("forum");
            } catch (Exception e) {
                Log.e("TreasureForum", "get forum from intent. " + getIntent().getStringExtra("forum"), e);
            }
        }

        getBitmap();

        TreasureUserData user = TreasureUserManager.getInstance().getUserData();
        // Setting these texts fires the contact watchers. The saved name and phone therefore also
        // land in carForum, and the submit state is rechecked.
        if (user != null) {
            contactName.setText(user.name);
            contactMobile.setText(user.tel);
        }
        
        String carModelCode = carForum.getCarModel().code;
        String cityCode = carForum.getCarCityCode().code;
        String carMiles = (String)carForum.getCarMiles().value;
        // A registration date such as 2012年5月 becomes 2012-5 after the replacements below.
        String carRegTime = (String)carForum.getCarRegDate().value;
        // "年" becomes the separator and "月" is dropped for the price query
        carRegTime = carRegTime.replace("年", SEPARATOR).replace("月", ""); 
        
		// The arguments must stay in this order, because the task reads them by position as model,
		// city, miles and date.
		TreasureForumStepThreeCarActivity$GetCarEvalPriceTask getCarPriceTask = new TreasureForumStepThreeCarActivity$GetCarEvalPriceTask(this);
		getCarPriceTask.execute(carModelCode, cityCode, carMiles, carRegTime);
    }

    /**
     * Fills the static labels and the logo, limits both contact fields to 20 characters with the
     * phone field taking digits only, and then sets the initial submit state.
     */
    private void getBitmap() {
        submit.setText("提交申请");
        actionBar.setTitle("评估结果");

        NetImageHelper.loadImage(carLogo, carForum.brandLogoUrl);
        carBrandSytle.setText((CharSequence) carForum.getCarSeries().value);
        carModel.setText((CharSequence) carForum.getCarModel().value);

        contactMobile.setInputType(InputType.TYPE_CLASS_NUMBER);
        contactName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        contactMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        getBitmapUrl();
    }

    /**
     * Each edit overwrites the stored name and re-evaluates whether submit may be enabled.
     */
    @OnTextChanged(R.id.contact_name)
    void onContactNameChanged(CharSequence text) {
        carForum.setContactName("contactName", text);
        getBitmapUrl();
    }

    /**
     * Each edit overwrites the stored phone and re-evaluates whether submit may be enabled.
     */
    @OnTextChanged(R.id.contact_mobile)
    void onContactMobileChanged(CharSequence text) {
        carForum.setContactMobile("contactMobile", text);
        getBitmapUrl();
    }

    /**
     * Checks the values stored in carForum rather than the EditText contents. Both the name and
     * the phone must have a value before the form is assembled and submitted.
     */
    @OnClick(R.id.submit)
    public void getSubject() {
        if (!carForum.getContactName().hasValue()) {
            ViewUtil.showToast(this, "请先填写联系人");
            return;
        }

        if (!carForum.getContactMobile().hasValue()) {
            ViewUtil.showToast(this, "请先填写联系方式");
            return;
        }
        
        // assemble runs before the task starts, so the background submission sends the assembled
        // form.
        carForum.assemble();

        Page.buttonClicked("提交申请");

        TreasureForumStepThreeCarActivity$SumbitTask task = new TreasureForumStepThreeCarActivity$SumbitTask(this);
        task.execute(carForum);
    }

    // Enables submit only when the form and both contact fields are filled in
    protected void getBitmapUrl() {
        if (getForum().isOk()
                && isValidProperty(carForum.getContactMobile())
                && isValidProperty(carForum.getContactName())) {
            submit.setEnabled(true);
        } else {
            submit.setEnabled(false);
        }
    }

    /**
     * A missing property counts as not filled, which keeps the submit button disabled.
     */
    private boolean isValidProperty(TreasureForumPropertyDefault property) {
        return property == null ? false : property.hasValue();
    }

}
