/*
 * Runs the first step of a bag listing form. onCreate loads the bag category's publish info and
 * can load a saved draft by id. It then installs radio-group listeners in setupViews, and
 * getBitmap replays the draft's values into the views. Each selection, brand pick or add-on edit
 * writes into the shared forumBag, and the selection and brand paths also call getSubject. Brand
 * selection goes through BrandSelectorActivity and returns via onActivityResult. Submit is left to
 * the superclass's getBitmapUrl.
 */
package com.taobao.auction.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.taobao.auction.model.treasure.draft.DraftManager;
import com.taobao.auction.model.treasure.forum.TreasureForumBag;
import com.taobao.auction.model.treasure.forum.TreasureForumBase;
import com.taobao.auction.model.treasure.forum.TreasureForumPropertyBrand;
import com.taobao.auction.model.treasure.forum.TreasureForumPropertyDefault;
import com.taobao.auction.model.treasure.publish.PublishInfoBag;
import com.taobao.auction.model.treasure.publish.PublishInfoManager;
import com.taobao.auction.model.treasure.publish.property.BrandItem;
import com.taobao.auction.ui.view.CustomNetworkImageView;
import com.taobao.auction.ui.view.MutiLineRadioGroup;

import java.util.ArrayList;

import com.taobao.statistic.TBS;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.StringUtil;
import taobao.auction.base.util.ViewUtil;

public class TreasureForumStepOneBagActivity extends TreasureForumStepOneActivity {

    @InjectView(R.id.scroll_view)
    ScrollView scrollView;

    @InjectView(R.id.container)
    LinearLayout container;

    @InjectView(R.id.show_title_bag_brand)
    TextView showTitleBagBrand;
    @InjectView(R.id.selected_text_bag_brand)
    TextView selectedTextBagBrand;
    @InjectView(R.id.select_logo_bag_brand)
    CustomNetworkImageView selectLogoBagBrand;

    @InjectView(R.id.show_title_bag_style)
    TextView showTitleBagStyle;
    @InjectView(R.id.radioGroup_bag_style)
    MutiLineRadioGroup radioGroupBagStyle;

    @InjectView(R.id.show_title_bag_sex)
    TextView showTitleBagSex;
    @InjectView(R.id.radioGroup_bag_sex)
    RadioGroup radioGroupBagSex;

    @InjectView(R.id.show_title_bag_used_status)
    TextView showTitleBagUsedStatus;
    @InjectView(R.id.radioGroup_bag_used_status)
    RadioGroup radioGroupBagUsedStatus;

    @InjectView(R.id.show_title_addon)
    TextView showTitleAddon;
    @InjectView(R.id.edittext_addon)
    EditText editTextAddon;


    /**
     * The request code lets onActivityResult pick out the result returned by the brand selector.
     */
    private final int brandRequestCode = 0x13c;
    /**
     * forumBag starts as an empty form, and onCreate may replace it with a loaded draft. Listeners
     * read the field each time they fire, so they always update the current object.
     */
    TreasureForumBag forumBag = new TreasureForumBag();

    PublishInfoBag publishInfo;

    /**
     * Returns whichever forumBag is current, so the superclass sees the draft when one was loaded.
     */
    @Override
    protected TreasureForumBase getForum() {
        return forumBag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.treasure_bag_step_one);
        // Injection must follow setContentView, because the views are looked up in the layout just
        // inflated.
        ButterKnife.inject(this);
        publishInfo = PublishInfoManager.getInstance().getBagInfo();
        // Without bag publish info, validateCategory gets null and onCreate stops before any view
        // setup or listener wiring.
        if (publishInfo == null) {
            super.validateCategory(publishInfo);
            return;
        }
        Intent intent = getIntent();
        String id = intent.getStringExtra("draftId");
        // If the draft is not a bag form, a message is shown and the empty forumBag is kept.
        if (StringUtil.isNotEmpty(id)) {
            TreasureForumBase ft = DraftManager.getInstance().loadDraft(id);
            if (ft instanceof TreasureForumBag) {
                forumBag = (TreasureForumBag) ft;
            } else {
                ViewUtil.showMessage(this, "草稿读取失败，请重现填写表单。");
            }
        }
        // The category is set after the draft choice, so a new form and a loaded draft both carry
        // the current catId.
        forumBag.setCatId(publishInfo.catId);
        setupViews();
        // getBitmap must run after setupViews, because its performClick calls rely on the
        // listeners already being installed.
        getBitmap();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupViews() {
        super.validateCategory(publishInfo);

        // The default logo is shown until a brand is chosen or a draft's brand image loads.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_logo);
        selectLogoBagBrand.setLocalImageBitmap(bitmap);

        radioGroupBagStyle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The style update is skipped when checkedId resolves to no view.
                if (null != findViewById(checkedId)) {
                    TBS.Page.buttonClicked("选择表单项");
                    RadioButton rb = (RadioButton) findViewById(checkedId);
                    // getBitmap later finds a button whose tag equals the saved propId, so
                    // restoring a draft depends on this tag value and propId matching.
                    forumBag.setBagStyle(publishInfo.bagStyle.key, rb.getText(), String.valueOf(rb.getTag()));
                    getSubject();
                }
            }
        });

        radioGroupBagSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                TBS.Page.buttonClicked("选择表单项");
                RadioButton rb = (RadioButton) findViewById(checkedId);
                forumBag.setBagSex(publishInfo.bagSex.key, rb.getText(), String.valueOf(rb.getTag()));
                getSubject();
            }
        });


        radioGroupBagUsedStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                TBS.Page.buttonClicked("选择表单项");
                RadioButton rb = (RadioButton) findViewById(checkedId);
                forumBag.setBagUsedStatus(publishInfo.bagUsedStatus.key, rb.getText(), String.valueOf(rb.getTag()));
                getSubject();
            }
        });

        // The scroll to the top is posted 100 ms later rather than run now, so it happens after
        // onCreate has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 100);
    }

    /**
     * Copies each saved property in forumBag back into its view, skipping any property that is
     * null.
     */
    public void getBitmap() {
        if (forumBag.getBagBrand() != null) {
            TreasureForumPropertyBrand bag_brand = forumBag.getBagBrand();
            NetImageHelper.loadImage(selectLogoBagBrand, bag_brand.brandName, false);
            selectedTextBagBrand.setText(bag_brand.value);
        }
        if (forumBag.getBagStyle() != null) {
            TreasureForumPropertyDefault bag_style = forumBag.getBagStyle();
            final View cb = radioGroupBagStyle.findViewWithTag(bag_style.propId);
            if (cb != null) {
                // performClick checks the radio button, which fires the group's listener, which
                // writes the same value back into forumBag and calls getSubject.
                cb.setSelected(true);
                cb.performClick();
            }
        }
        if (forumBag.getBagSex() != null) {
            TreasureForumPropertyDefault bag_sex = forumBag.getBagSex();
            final View cb = radioGroupBagSex.findViewWithTag(bag_sex.propId);
            if (cb != null) {
                cb.setSelected(true);
                cb.performClick();
            }
        }
        if (forumBag.getBagUsedStatus() != null) {
            TreasureForumPropertyDefault bag_used_status = forumBag.getBagUsedStatus();
            final View cb = radioGroupBagUsedStatus.findViewWithTag(bag_used_status.propId);
            if (cb != null) {
                cb.setSelected(true);
                cb.performClick();
            }
        }
        if (forumBag.getBagAddon() != null) {
            TreasureForumPropertyDefault bagAddon = forumBag.getBagAddon();
            if (StringUtil.isNotEmpty(bagAddon.value)) {
                // setText fires the text watcher, so onAddonTextChanged stores the same value
                // again; an empty saved value leaves the field untouched.
                editTextAddon.setText(bagAddon.value);
            }
        }
    }

    @OnClick(2131755411)
    public void selectBrand() {
        Intent it = new Intent(this, BrandSelectorActivity.class);
        // The raw ArrayList cast needs brandItemList to actually be an ArrayList, or it throws
        // ClassCastException.
        it.putParcelableArrayListExtra("items", (ArrayList) publishInfo.brand.brandItemList);
        startActivityForResult(it, brandRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored. With RESULT_OK, data is used
        // without a null check.
        if (RESULT_OK == resultCode && brandRequestCode == requestCode) {
            String selectedLogoUrl = data.getStringExtra("selectedLogoUrl");
            NetImageHelper.loadImage(selectLogoBagBrand, selectedLogoUrl, false);
            // For example, "Eng" and "Chn" give "Eng Chn". A missing extra becomes the text
            // "null", because Java string concatenation prints null that way.
            String selectedText = data.getStringExtra("selectedTextEng") + " "
                    + data.getStringExtra("selectedTextChn");
            String selectedBrandId = data.getStringExtra("selectedId");
            selectedTextBagBrand.setText(selectedText);

            // Only refresh the brand images when a different brand was picked
            boolean brandChanged = (forumBag.getBagBrand() == null || !StringUtil.isEqual(forumBag.getBagBrand().propId, selectedBrandId));
            if (brandChanged) {
                // Only the first brand in getList_2 whose brandId matches the selected id supplies
                // the new images. If none matches, the images are left unchanged.
                for (BrandItem brandItem : publishInfo.brand.getList_2()) {
                    if (brandItem != null && StringUtil.isNotEmpty(selectedBrandId) && selectedBrandId.equals(brandItem.brandId)) {
                        updateImages(forumBag, brandItem.imageList);
                        break;
                    }
                }
            }

            // The brand is stored only after the comparison above, since brandChanged must compare
            // against the previously saved brand.
            forumBag.setBagBrand(publishInfo.brand.key, selectedText, selectedBrandId, selectedLogoUrl);
            getSubject();
        }
    }

    @Override
    @OnClick(R.id.btn_submit_forum)
    public void getBitmapUrl() {
        super.getBitmapUrl();
    }

    @OnTextChanged(R.id.edittext_addon)
    void onAddonTextChanged(CharSequence text) {
        // Reads the EditText instead of the text argument and stores it under the key
        // "bag_supplement".
        forumBag.setBagAddon("bag_supplement", editTextAddon.getText().toString());
    }

}
