/*
 * Collects the first step of a bag listing: brand, style, sex, used status and a free-text note,
 * all stored in a TreasureForumBag. onCreate reads the bag publish options, replaces the empty
 * form with a saved draft when a draftId extra is present, then runs initView and initDraft.
 * initView must register the radio listeners before initDraft runs, because initDraft restores
 * choices by clicking the saved buttons, and those clicks go through the same listeners that write
 * the form. Each change updates the form and calls checkForumCompleted, and the parent reads the
 * form back through getForum.
 */
package com.taobao.appraisal.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterfork.Bind;
import butterfork.ButterFork;
import butterfork.OnClick;
import butterfork.OnTextChanged;

import com.taobao.appraisal.R;
import com.taobao.appraisal.model.treasure.draft.DraftManager;
import com.taobao.appraisal.model.treasure.forum.TreasureForumBag;
import com.taobao.appraisal.model.treasure.forum.TreasureForumBase;
import com.taobao.appraisal.model.treasure.forum.TreasureForumPropertyBrand;
import com.taobao.appraisal.model.treasure.forum.TreasureForumPropertyDefault;
import com.taobao.appraisal.model.treasure.publish.PublishInfoBag;
import com.taobao.appraisal.model.treasure.publish.PublishInfoManager;
import com.taobao.appraisal.model.treasure.publish.property.BrandItem;
import com.taobao.appraisal.ui.view.MutiLineRadioGroup;
import com.taobao.common.ui.view.CustomNetworkImageView;

import java.util.ArrayList;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.util.StringUtil;
import taobao.auction.base.util.ViewUtil;

public class TreasureForumStepOneBagActivity extends TreasureForumStepOneActivity {

    /**
     * This starts as an empty form and is replaced in onCreate only when a saved bag draft loads.
     */
    TreasureForumBag forum = new TreasureForumBag();
    /**
     * Holds the options for each property (brand list, style, sex, used status), whose keys are
     * written into the form along with each choice.
     */
    PublishInfoBag info;

    @Bind("scrollView")
    ScrollView scrollView;

    @Bind("container")
    LinearLayout container;

    @Bind("selectedTextBagBrand")
    TextView selectedTextBagBrand;

    @Bind("selectLogoBagBrand")
    CustomNetworkImageView selectLogoBagBrand;

    @Bind("showTitleBagBrand")
    TextView showTitleBagBrand;

    @Bind("radioGroupBagSex")
    RadioGroup radioGroupBagSex;

    @Bind("showTitleBagSex")
    TextView showTitleBagSex;

    @Bind("radioGroupBagStyle")
    MutiLineRadioGroup radioGroupBagStyle;

    @Bind("showTitleBagStyle")
    TextView showTitleBagStyle;

    @Bind("radioGroupBagUsedStatus")
    RadioGroup radioGroupBagUsedStatus;

    @Bind("showTitleBagUsedStatus")
    TextView showTitleBagUsedStatus;

    @Bind("editTextAddon")
    EditText editTextAddon;

    @Bind("showTitleAddon")
    TextView showTitleAddon;

    /**
     * This request code is matched in onActivityResult so that only results from the brand picker
     * update the form.
     */
    private final int REQUEST_CODE_BAG_BRAND = 316;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure_forum_one_bag);
        ButterFork.bind(this);

        // The options are loaded before the draft, because every later step reads their keys or
        // the brand list.
        info = PublishInfoManager.getInstance().getBagPublishInfo();
        if (info == null) {
            super.assetInfoNotEmpty(info);
            return;
        }
        // A draft id that loads but does not hold a bag form is rejected with a toast, and the
        // empty form is kept.
        String draftId = getIntent().getStringExtra("draftId");
        if (StringUtil.isNotEmpty(draftId)) {
            TreasureForumBase draft = DraftManager.getInstance().loadDraft(draftId);
            if (draft instanceof TreasureForumBag) {
                forum = (TreasureForumBag)draft;
            } else {
                ViewUtil.showToast(TreasureForumStepOneBagActivity.this, "草稿读取失败，请重现填写表单。");
            }
        }
        // The category id is set after the form is chosen, so a restored draft also takes the
        // current category.
        forum.setCatId(info.catId);

        initView();
        initDraft();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 显示默认品牌图标并绑定各单选组的选择事件。
     */
    private void initView() {
        super.assetInfoNotEmpty(info);

        // loading logo
        Bitmap btmpAssetType = BitmapFactory.decodeResource(getResources(), R.drawable.appraisal_forum_logo);
        selectLogoBagBrand.setLocalImageBitmap(btmpAssetType);

        // style
        radioGroupBagStyle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A cleared group reports an id of -1, and no view is found for it, so nothing is
                // written to the form in that case.
                if (findViewById(checkedId) != null) {
                    PMAnalytics.trackButtonClick("选择表单项");
                    RadioButton rb = (RadioButton)findViewById(checkedId);
                    // The button's tag is stored as the choice's id, and it is the same value
                    // initDraft later matches with findViewWithTag.
                    forum.setBagStyle(info.bagStyle.key, rb.getText(), String.valueOf(rb.getTag()));
                    checkForumCompleted();
                }
            }
        });

        // sex
        radioGroupBagSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                PMAnalytics.trackButtonClick("选择表单项");
                RadioButton rb = (RadioButton)findViewById(checkedId);
                forum.setBagSex(info.bagSex.key, rb.getText(), String.valueOf(rb.getTag()));
                checkForumCompleted();
            }
        });

        // used status
        radioGroupBagUsedStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                PMAnalytics.trackButtonClick("选择表单项");
                RadioButton rb = (RadioButton)findViewById(checkedId);
                forum.setBagUsedStatus(info.bagUsedStatus.key, rb.getText(), String.valueOf(rb.getTag()));
                checkForumCompleted();
            }
        });
        // The 100 ms delay lets this run after onCreate has also restored the draft, so the screen
        // opens at the top even if filling in the fields moved the scroll position.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 100);
    }

    /**
     * Copies a loaded draft back into the views. Radio choices are found by the propId tag and
     * clicked, so the listeners from initView record them again and re-check completeness. A saved
     * value with no matching button is skipped.
     */
    public void initDraft() {
        if ( forum.getBagBrand() != null) {
            TreasureForumPropertyBrand draft = forum.getBagBrand();
            NetImageHelper.displayImage(selectLogoBagBrand, draft.brandName, false);
            selectedTextBagBrand.setText(draft.value);
        }

        if (forum.getBagStyle() != null) {

            TreasureForumPropertyDefault draft = forum.getBagStyle();
            View view = radioGroupBagStyle.findViewWithTag(draft.propId);
            if (view != null) {
                view.setSelected(true);
                // The click checks the button inside its group, and the group then fires the
                // listener set in initView.
                view.performClick();
            }
        }

        if (forum.getBagSex() != null) {
            TreasureForumPropertyDefault draft = forum.getBagSex();
            View view = radioGroupBagSex.findViewWithTag(draft.propId);
            if (view != null) {
                view.setSelected(true);
                view.performClick();
            }
        }

        if (forum.getBagUsedStatus() != null) {
            TreasureForumPropertyDefault draft = forum.getBagUsedStatus();
            View view = radioGroupBagUsedStatus.findViewWithTag(draft.propId);
            if (view != null) {
                view.setSelected(true);
                view.performClick();
            }
        }

        // The text is set only when it is non-empty; setting it fires onTextChanged, which writes
        // the same value back to the form.
        if (forum.getBagAddon() != null) {
            TreasureForumPropertyDefault draft = forum.getBagAddon();
            if (StringUtil.isNotEmpty(draft.value)) {
                editTextAddon.setText(draft.value);
            }
        }
    }

    @OnClick(value = "bagBrand")
    public void jump() {
        Intent intent = new Intent(this, BrandSelectorActivity.class);
        // The picker gets the full brand list from the publish options, and its choice comes back
        // through onActivityResult with REQUEST_CODE_BAG_BRAND.
        intent.putParcelableArrayListExtra("items", (ArrayList<? extends Parcelable>)info.brand.brandItemList);
        startActivityForResult(intent, REQUEST_CODE_BAG_BRAND);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, or a cancelled picker, leave the form and the views
        // unchanged.
        if (RESULT_OK == resultCode && REQUEST_CODE_BAG_BRAND == requestCode) {
            String selectedLogoUrl = data.getStringExtra("selectedLogoUrl");
            NetImageHelper.displayImage(selectLogoBagBrand, selectedLogoUrl, false);
            // The label joins the English and Chinese names with one space, for example "X" and
            // "Y" become "X Y".
            String selectedText =
                data.getStringExtra("selectedTextEng") + " " + data.getStringExtra("selectedTextChn");
            String selectedId = data.getStringExtra("selectedId");
            selectedTextBagBrand.setText(selectedText);

            // Sample images are replaced only when no brand was set or the chosen id differs from
            // the stored one, so picking the same brand again keeps the current images. The first
            // brand whose brandId matches supplies them.
            if (null == forum.getBagBrand() || !StringUtil.nullSafeEquals(forum.getBagBrand().propId, selectedId)) {
                // 品牌变更时替换为该品牌的示例图片
                for (BrandItem item : info.brand.getList()) {
                    if (null != item && StringUtil.isNotEmpty(selectedId) && selectedId.equals(item.brandId)) {
                        replaceForumImageItems(forum, item.sampleImageItems);
                        break;
                    }
                }
            }
            // The brand is saved after the comparison above, since that comparison needs the
            // previous brand's propId.
            forum.setBagBrand(info.brand.key, selectedText, selectedId, selectedLogoUrl);
            checkForumCompleted();
        }
    }

    @Override
    @OnClick(value = "submit")
    public void submit() {
        super.submit();
    }

    /**
     * The note is read from the view rather than taken from the argument, and it is stored under
     * the fixed key bag_supplement. Completeness is not re-checked here, so editing the note alone
     * does not change it.
     */
    @OnTextChanged(value = "editTextAddon")
    void onTextChanged(CharSequence text) {
        forum.setBagAddon("bag_supplement", editTextAddon.getText().toString());
    }

    /**
     * The parent reads the bag form through this method, so whichever form onCreate kept, new or
     * from the draft, is the one it handles.
     */
    @Override
    protected TreasureForumBase getForum() {
        return forum;
    }
}
