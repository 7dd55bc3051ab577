/*
 * Builds a publishing form from the PublishInfoCommon of the category named in the launch intent,
 * fills it from a saved draft when one is given, and keeps the TreasureForumCommon model in step
 * with input. Each property becomes a row tagged with its key. Text rows report edits through
 * MyTextWatcher to trackPage, and selector rows open a chooser under a request code recorded in
 * requestKeys. onActivityResult turns that code back into a key, updates the row, may swap the
 * sample images, and stores the value in the basic or complete list chosen by basicInfoKeys.
 */
package com.taobao.auction.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taobao.auction.R;
import com.taobao.auction.model.treasure.draft.DraftManager;
import com.taobao.auction.model.treasure.forum.TreasureForumBase;
import com.taobao.auction.model.treasure.forum.TreasureForumCommon;
import com.taobao.auction.model.treasure.forum.TreasureForumPropertyDefault;
import com.taobao.auction.model.treasure.publish.PublishInfoCommon;
import com.taobao.auction.model.treasure.publish.PublishInfoManager;
import com.taobao.auction.model.treasure.publish.property.AbstractListProperty;
import com.taobao.auction.model.treasure.publish.property.AbstractProperty;
import com.taobao.auction.model.treasure.publish.property.BrandItem;
import com.taobao.auction.model.treasure.publish.property.BrandProperty;
import com.taobao.auction.model.treasure.publish.property.CityProperty;
import com.taobao.auction.model.treasure.publish.property.CommonEditorProperty;
import com.taobao.auction.model.treasure.publish.property.ForumImageItem;
import com.taobao.auction.model.treasure.publish.property.MonthListProperty;
import com.taobao.auction.model.treasure.publish.property.TextIdDO;
import com.taobao.auction.model.treasure.publish.property.TextIdListProperty;
import com.taobao.auction.ui.view.TreasureForumAbstractItem;
import com.taobao.auction.ui.view.TreasureForumItemEditText;
import com.taobao.auction.ui.view.TreasureForumItemEditTextMutliLine;
import com.taobao.auction.ui.view.TreasureForumItemSelector;
import com.taobao.auction.ui.view.TreasureForumItemTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import taobao.auction.base.util.CollectionUtil;
import taobao.auction.base.util.StringUtil;
import taobao.auction.base.util.ViewUtil;

/**
 * 普通自动创建表单界面
 *
 */
public class TreasureForumStepOneCommonActivity extends TreasureForumStepOneActivity {

    /**
     * Parent of every section title and form row; all findViewWithTag lookups by property key
     * search it.
     */
    @InjectView(R.id.ll_list)
    LinearLayout container;

    /**
     * Form definition for catId; when the manager returns none, onCreate finishes before any rows
     * are built.
     */
    private PublishInfoCommon publishInfo;
    /**
     * 数据源类目id
     */
    private long catId;
    // 请求码与属性key的对应关系，用于在 onActivityResult 中找回对应的表单项
    private SparseArray<String> requestKeys = new SparseArray<>();
    /**
     * Source of selector request codes: each allocateRequestCode call takes the current value and
     * advances it, so the first selector gets 0x7B70, the next 0x7B71, and no two rows share a
     * code.
     */
    private AtomicInteger requestCodeCounter = new AtomicInteger(0x7B70);

    /**
     * Keys of the basic section in definition order; membership here sends a value to
     * forum.basicInfoList, and any other key goes to forum.completeInfoList.
     */
    private List<String> basicInfoKeys = new ArrayList<>();
    private List<String> completeInfoKeys = new ArrayList<>();

    /**
     * Starts empty and is replaced by a loaded draft in onCreate; getForum returns whichever
     * object the field holds at call time.
     */
    TreasureForumCommon forum = new TreasureForumCommon();

    @Override
    protected TreasureForumBase getForum() {
        return forum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure_forum_step_list);

        catId = getIntent().getLongExtra("catId", 0L);
        // Injection must follow setContentView so the required container and submit views exist.
        ButterKnife.inject(this);

        publishInfo = PublishInfoManager.getInstance().getCommonInfo(catId);
        if (publishInfo == null) {
            ViewUtil.showMessage(this, "该类目暂时不支持");
            finish();
        } else {
            String draftId = getIntent().getStringExtra("draftId");
            if (StringUtil.isNotEmpty(draftId)) {
                TreasureForumBase temp = DraftManager.getInstance().loadDraft(draftId);
                // Only a TreasureForumCommon draft is accepted; any other result, null included,
                // keeps the empty forum and shows a read-failure message.
                if (temp instanceof TreasureForumCommon) {
                    forum = (TreasureForumCommon) temp;
                } else {
                    ViewUtil.showMessage(this, "草稿读取失败，请重现填写。");
                }
            }

            // These fields are set from the current form definition even when a draft was loaded;
            // basicInfo must be non-null here because size() is called on it.
            forum.setForumImageItems(publishInfo.sampleImageItems);
            forum.setCatId(publishInfo.catId);
            forum.basicInfoCount = publishInfo.basicInfo.size();

            // Rows must exist before applyDraftValues, which finds them by tag to fill in draft
            // text.
            getBitmap();
            applyDraftValues();
        }
    }

    /**
     * Builds the form: runs the parent's category check, adds the basic and then the complete
     * section to container while recording their keys, and finally lets the parent refresh its
     * section state.
     */
    private void getBitmap() {
        super.validateCategory(publishInfo);

        addSection("基本信息", publishInfo.basicInfo, container, basicInfoKeys);
        addSection("完善信息", publishInfo.completeInfo, container, completeInfoKeys);

        refreshSections();
    }

    @Override
    @OnClick(R.id.submit)
    public void submit() {
        super.submit();
    }

    /**
     * A null or empty list adds nothing, not even the title. Every key is recorded in storeKeys,
     * including keys whose property type matches no branch and so gets no row. Each of the four
     * selector types gets a request code and its own listener class, while CommonEditorProperty
     * gets an editor whose edits flow through MyTextWatcher.
     */
    private void addSection(String sectionTitle, List<AbstractProperty> properties, ViewGroup parent,
                            List<String> storeKeys) {
        if (CollectionUtil.isNotEmpty(properties)) {
            final TreasureForumItemTextView text = new TreasureForumItemTextView(this);
            text.setText(sectionTitle);
            parent.addView(text);

            for (AbstractProperty property : properties) {
                storeKeys.add(property.key);
                if (property instanceof TextIdListProperty) {
                    final TreasureForumItemSelector selector = createSelector(this, property);
                    // The code is bound to the key at build time, so onActivityResult can find
                    // this row again from the code alone.
                    final Integer requestCode = allocateRequestCode(property.key);
                    selector.setOnClickListener(new TreasureForumStepOneCommonActivity$1(this, property, requestCode));
                    parent.addView(selector);
                } else if (property instanceof CommonEditorProperty) {
                    // isInSameLine false selects the multi-line editor, true the single-line one;
                    // both get the same title, key tag, hint and watcher.
                    if (!((CommonEditorProperty) property).isInSameLine) {
                        final TreasureForumItemEditTextMutliLine editText = new TreasureForumItemEditTextMutliLine(this);
                        editText.setShowTitle(property.getShowTitle());
                        editText.setTag(property.key);
                        editText.setEditTextHint(((CommonEditorProperty) property).getHint());
                        editText.addTextWatcher(new TreasureForumStepOneCommonActivity$MyTextWatcher(this, property.key));
                        parent.addView(editText);
                    } else {
                        final TreasureForumItemEditText editText = new TreasureForumItemEditText(this);
                        editText.setShowTitle(property.getShowTitle());
                        editText.setTag(property.key);
                        editText.setEditTextHint(((CommonEditorProperty) property).getHint());
                        editText.addTextWatcher(new TreasureForumStepOneCommonActivity$MyTextWatcher(this, property.key));
                        parent.addView(editText);
                    }
                } else if (property instanceof MonthListProperty) {
                    final TreasureForumItemSelector selector = createSelector(this, property);
                    final Integer requestCode = allocateRequestCode(property.key);
                    selector.setOnClickListener(new TreasureForumStepOneCommonActivity$2(this, property, requestCode));
                    parent.addView(selector);
                } else if (property instanceof CityProperty) {
                    final TreasureForumItemSelector selector = createSelector(this, property);
                    final Integer requestCode = allocateRequestCode(property.key);
                    selector.setOnClickListener(new TreasureForumStepOneCommonActivity$3(this, requestCode));
                    parent.addView(selector);
                } else if (property instanceof BrandProperty) {
                    final TreasureForumItemSelector selector = createSelector(this, property);
                    final Integer requestCode = allocateRequestCode(property.key);
                    selector.setOnClickListener(new TreasureForumStepOneCommonActivity$4(this, property, requestCode));
                    parent.addView(selector);
                }
            }
        }
    }

    /**
     * Returns a fresh code and records it against key in requestKeys; getAndIncrement returns the
     * value before incrementing, so each code is handed out once.
     */
    public Integer allocateRequestCode(String key) {
        Integer requestCode = requestCodeCounter.getAndIncrement();
        requestKeys.put(requestCode, key);
        return requestCode;
    }

    /**
     * Creates a selector row on this activity, titled from the property and tagged with its key
     * for later lookup.
     */
    private TreasureForumItemSelector createSelector(Context context, AbstractProperty property) {
        final TreasureForumItemSelector selector = new TreasureForumItemSelector(this);
        selector.setShowTitle(property.getShowTitle());
        selector.setTag(property.key);
        return selector;
    }

    /**
     * 把输入的值保存到表单数据中
     */
    void trackPage(String key, String value) {

        // Typed text has no option id, so propId is stored as an empty string; refreshSections
        // runs after each edit.
        if (basicInfoKeys.contains(key)) {
            setPropertyValue(forum.basicInfoList, key, value, "");
            refreshSections();
        } else {
            setPropertyValue(forum.completeInfoList, key, value, "");
        }
        refreshSections();
    }

    private void applyDraftValues() {
        if (forum.basicInfoList != null) {
            fillViewTexts(container, forum.basicInfoList);
        }
        if (forum.completeInfoList != null) {
            fillViewTexts(container, forum.completeInfoList);
        }
    }

    /**
     * Sets each stored value on the row tagged with its key and skips keys with no matching
     * TreasureForumAbstractItem row; each value must be a String for the cast to succeed.
     */
    private void fillViewTexts(ViewGroup parent, List<TreasureForumPropertyDefault> list) {
        for (TreasureForumPropertyDefault p : list) {
            View v = parent.findViewWithTag(p.key);
            if (v != null && v instanceof TreasureForumAbstractItem) {
                ((TreasureForumAbstractItem) v).setText((String) p.value);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            // Codes not issued by allocateRequestCode map to null and are dropped by the empty
            // check below.
            String key = requestKeys.get(requestCode);
            if (!StringUtil.isEmpty(key)) {
                final View v = container.findViewWithTag(key);
                if (v != null && v instanceof TreasureForumAbstractItem) {
                    TreasureForumAbstractItem item = (TreasureForumAbstractItem) v;
                    String text = data.getStringExtra("selected");
                    String id = data.getStringExtra("selectedId");
                    item.setText(text);

                    //属性支持示例图且选择发生变化时，更新图片列表
                    AbstractProperty property = publishInfo.getPublishPropertyByKey(key);
                    // Only AbstractListProperty instances can ask for sample-image updates,
                    // through their sampleImageListSupport flag; every other property type yields
                    // false.
                    boolean shouldChangeImageList = (property instanceof AbstractListProperty)
                            ? ((AbstractListProperty) property).sampleImageListSupport : false;
                    if (shouldChangeImageList) {
                        TreasureForumPropertyDefault define = forum.getForumPropertyByKey(key);
                        // Counts as changed when no stored entry exists or its propId differs from
                        // the returned id: stored "12" and returned "12" skip the update, while
                        // "12" and "15" proceed. This has to run before setPropertyValue below
                        // overwrites propId.
                        boolean realChanged = !(define != null && StringUtil.isEqual(define.propId, id));
                        if (realChanged) {
                            // Searches the option list for the BrandItem or TextIdDO whose id
                            // equals the returned id; if none matches or the id is empty,
                            // imageItem stays null and updateImages receives null.
                            ArrayList<ForumImageItem> imageItem = null;
                            List<?> list = ((AbstractListProperty) property).getList();
                            for (Object obj : list) {
                                if (obj == null) {
                                    continue;
                                }
                                if (obj instanceof BrandItem) {
                                    if (StringUtil.isNotEmpty(id) && id.equals(((BrandItem) obj).brandId)) {
                                        imageItem = ((BrandItem) obj).imageList;
                                        break;
                                    }
                                } else if (obj instanceof TextIdDO) {
                                    if (StringUtil.isNotEmpty(id) && id.equals(((TextIdDO) obj).getId())) {
                                        imageItem = ((TextIdDO) obj).imageList;
                                        break;
                                    }
                                }
                            }
                            updateImages(forum, imageItem);
                        }
                    }

                    // Same basic-or-complete split as trackPage, but the option id is stored
                    // alongside the display text.
                    if (basicInfoKeys.contains(key)) {
                        setPropertyValue(forum.basicInfoList, key, text, id);
                        refreshSections();
                    } else {
                        setPropertyValue(forum.completeInfoList, key, text, id);
                    }
                }
            }
        }
    }

    /**
     * Updates the first entry whose key matches, or appends a new one. A null list cannot be
     * replaced through the parameter, so a new list is first attached to forum.basicInfoList or
     * forum.completeInfoList according to basicInfoKeys. A null value becomes an empty string on
     * update.
     */
    private void setPropertyValue(List<TreasureForumPropertyDefault> list, String key, CharSequence value, String propId) {
        if (list == null) {
            ArrayList<TreasureForumPropertyDefault> created = new ArrayList<>();
            if (basicInfoKeys.contains(key)) {
                forum.basicInfoList = created;
            } else {
                forum.completeInfoList = created;
            }
            list = created;
        }
        Iterator<TreasureForumPropertyDefault> iter = list.iterator();
        boolean existed = false;
        while (iter.hasNext()) {
            TreasureForumPropertyDefault propertyDefault = iter.next();
            if (StringUtil.isEqual(propertyDefault.key, key)) {
                propertyDefault.value = value != null ? value.toString() : "";
                propertyDefault.propId = propId;
                existed = true;
                break;
            }
        }
        if (!existed) {
            list.add(new TreasureForumPropertyDefault(key, value, propId));
        }
    }
}
