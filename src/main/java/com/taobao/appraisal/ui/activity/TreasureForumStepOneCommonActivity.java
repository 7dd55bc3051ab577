/*
 * Builds a publish form for one category from that category's publish info and records the user's
 * entries in a TreasureForumCommon forum. onCreate reads the category id and may replace the forum
 * with a saved draft. It then builds a basic info section and a complete info section and fills
 * their rows from the draft. Selector rows launch picker activities under request codes mapped
 * back to property keys, and onActivityResult writes each choice into the row and the forum. Edit
 * rows feed their text in through MyTextWatcher, and every row is tagged with its property key,
 * which is how results, drafts and edits find it.
 */
package com.taobao.appraisal.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterfork.Bind;
import butterfork.ButterFork;
import butterfork.OnClick;

import com.taobao.appraisal.R;
import com.taobao.appraisal.model.treasure.draft.DraftManager;
import com.taobao.appraisal.model.treasure.forum.TreasureForumBase;
import com.taobao.appraisal.model.treasure.forum.TreasureForumCommon;
import com.taobao.appraisal.model.treasure.forum.TreasureForumPropertyDefault;
import com.taobao.appraisal.model.treasure.publish.PublishInfoCommon;
import com.taobao.appraisal.model.treasure.publish.PublishInfoManager;
import com.taobao.appraisal.model.treasure.publish.property.AbstractListProperty;
import com.taobao.appraisal.model.treasure.publish.property.AbstractProperty;
import com.taobao.appraisal.model.treasure.publish.property.BrandItem;
import com.taobao.appraisal.model.treasure.publish.property.BrandProperty;
import com.taobao.appraisal.model.treasure.publish.property.CityProperty;
import com.taobao.appraisal.model.treasure.publish.property.CommonEditorProperty;
import com.taobao.appraisal.model.treasure.publish.property.ForumImageItem;
import com.taobao.appraisal.model.treasure.publish.property.MonthListProperty;
import com.taobao.appraisal.model.treasure.publish.property.TextIdDO;
import com.taobao.appraisal.model.treasure.publish.property.TextIdListProperty;
import com.taobao.appraisal.ui.view.TreasureForumAbstractItem;
import com.taobao.appraisal.ui.view.TreasureForumItemEditText;
import com.taobao.appraisal.ui.view.TreasureForumItemEditTextMutliLine;
import com.taobao.appraisal.ui.view.TreasureForumItemSelector;
import com.taobao.appraisal.ui.view.TreasureForumItemTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import taobao.auction.base.util.CollectionUtil;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.util.StringUtil;
import taobao.auction.base.util.ViewUtil;

public class TreasureForumStepOneCommonActivity extends
		TreasureForumStepOneActivity {
	@Bind("container")
	LinearLayout container;

	/**
	 * Maps each request code handed out by getCode back to the property key whose picker was
	 * opened, so onActivityResult can find the row and the forum entry.
	 */
	private SparseArray<String> jumpCodeMap = new SparseArray<>();
	/**
	 * Next request code to hand out: it starts at 31600 and grows by one per selector row, so the
	 * first selector gets 31600 and the second 31601.
	 */
	private AtomicInteger jumpCode = new AtomicInteger(31600);
	public static final String CAT_ID = "catId";
	private long catId;

	/**
	 * Keys of the non-null basic info properties in form order; membership decides whether a value
	 * goes to basicInfoList and whether a completion check runs.
	 */
	private List<String> basicInfoKeys = new ArrayList<>();
	private List<String> completeInfoKeys = new ArrayList<>();

	private PublishInfoCommon info;
	/**
	 * Holds the form values; onCreate may swap it for a loaded draft, so getForum returns whatever
	 * this field currently points to.
	 */
	TreasureForumCommon forum = new TreasureForumCommon();

	@Override
	protected TreasureForumBase getForum() {
		return forum;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_treasure_forum_one_common);
		// A missing extra gives catId 0, which is then passed to the publish info lookup like any
		// other id.
		catId = getIntent().getLongExtra(CAT_ID, 0);
		// Binding needs the content view set first, since container is looked up in it.
		ButterFork.bind(this);

		info = PublishInfoManager.getInstance().getPublishInfo(catId);
		// A category without publish info cannot be built, so the activity shows a message and
		// finishes without creating any rows.
		if (info == null) {
			ViewUtil.showToast(this, "该类目暂时不支持");
			finish();
		} else {
			String draftId = getIntent().getStringExtra("draftId");
			if (StringUtil.isNotBlank(draftId)) {
				TreasureForumBase temp = DraftManager.getInstance().loadDraft(
						draftId);
				// Only a draft of the common forum type replaces the current forum; any other
				// result, including null, keeps the fresh forum and shows a message.
				if (temp instanceof TreasureForumCommon) {
					forum = (TreasureForumCommon) temp;
				} else {
					ViewUtil.showToast(this, "草稿读取失败，请重现填写。");
				}
			}
			// These fields are set from the category info even when a draft was loaded, so they
			// overwrite the draft's image items and category id.
			forum.setForumImageItems(info.sampleImageItems);
			forum.setCatId(info.catId);
			forum.basicInfoCount = info.basicInfo.size();
			// Rows must exist before initDraft runs, because it finds each row by its key tag.
			initView();
			initDraft();
		}
	}

	private void initView() {
		assetInfoNotEmpty(info);

		processInitView("基本信息", info.basicInfo, container, basicInfoKeys);
		processInitView("完善信息", info.completeInfo, container, completeInfoKeys);
		checkForumCompleted();
	}

	/**
	 * Adds a title row and then one row per property of a known kind. Each non-null property's key
	 * is recorded in checkedKeys even when its kind has no matching branch. An empty or null list
	 * adds nothing, not even the title, and the first matching instanceof branch decides the row
	 * type.
	 */
	private void processInitView(String title, List<AbstractProperty> views,
			ViewGroup group, List<String> checkedKeys) {
		if (CollectionUtil.isNotEmpty(views)) {
			TreasureForumItemTextView itemTextView = new TreasureForumItemTextView(
					this);
			itemTextView.setText(title);
			group.addView(itemTextView);
			for (final AbstractProperty property : views) {
				if (property != null){
	                checkedKeys.add(property.key);
					// Each picker row gets a fresh request code registered in jumpCodeMap, plus a
					// click listener that opens the matching picker.
					if (property instanceof TextIdListProperty) {
						TreasureForumItemSelector itemSelector = createTreasureForumItemSelector(
								this, property);
						final Integer requestCode = getCode(property.key);
						itemSelector.setOnClickListener(new TextIdSelectorClickListener(
								this, property, requestCode));
						group.addView(itemSelector);
					} else if (property instanceof CommonEditorProperty) {
						// When isInSameLine is true the row is single-line, otherwise multi-line;
						// either way it is tagged with the key and reports its edits through
						// MyTextWatcher.
						if (!((CommonEditorProperty) property).isInSameLine) {
							TreasureForumItemEditTextMutliLine mLine = new TreasureForumItemEditTextMutliLine(
									this);
							mLine.setShowTitle(property.getShowTitle());
							mLine.setTag(property.key);
							mLine.setEditTextHint(((CommonEditorProperty) property)
									.getHint());
							mLine.addTextWatcher(new MyTextWatcher(property.key));
							group.addView(mLine);
						} else {
							TreasureForumItemEditText mLine = new TreasureForumItemEditText(
									this);
							mLine.setShowTitle(property.getShowTitle());
							mLine.setTag(property.key);
							mLine.setEditTextHint(((CommonEditorProperty) property)
									.getHint());
							mLine.addTextWatcher(new MyTextWatcher(property.key));
							group.addView(mLine);
						}
					} else if (property instanceof MonthListProperty) {
						TreasureForumItemSelector itemSelector = createTreasureForumItemSelector(
								this, property);
						final Integer requestCode = getCode(property.key);
						itemSelector.setOnClickListener(new MonthSelectorClickListener(
								this, property, requestCode));
						group.addView(itemSelector);
					} else if (property instanceof CityProperty) {
			            TreasureForumItemSelector itemSelector = createTreasureForumItemSelector(
			            		this, property);
			            final Integer requestCode = getCode(property.key);
			            // The city picker needs no property data, so only the request code is
			            // passed.
			            itemSelector.setOnClickListener(new CitySelectorClickListener(
			            		this, requestCode));
			            group.addView(itemSelector);
					}else if(property instanceof BrandProperty){
						TreasureForumItemSelector itemSelector = createTreasureForumItemSelector(
								this, property);
			            final Integer requestCode = getCode(property.key);
			            itemSelector.setOnClickListener(new BrandSelectorClickListener(
			            		this, property, requestCode));
			            group.addView(itemSelector);
					}
				}
			}
		}
	}

	/**
	 * Handles picker results only when resultCode is RESULT_OK, the request code is known to
	 * jumpCodeMap, and the row found by the key tag is a TreasureForumAbstractItem.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			String key = jumpCodeMap.get(requestCode);
			if (!StringUtil.isBlank(key)) {
				View view = container.findViewWithTag(key);
				if (view != null && view instanceof TreasureForumAbstractItem) {
					TreasureForumAbstractItem item = (TreasureForumAbstractItem) view;

					// the city picker answers its own keys
					boolean city = data.hasExtra("selectedCityName");
					String selected = data.getStringExtra(city ? "selectedCityName" : "selected");
					String selectedId = data.getStringExtra(city ? "selectedCityCode" : "selectedId");
					item.setText(selected);

					AbstractProperty property = info.getPublishPropertyByKey(key);
					boolean sampleImageAlter = false;
					// Sample images are swapped only for a list property with
					// sampleImageListSupport, and only when no value is stored for this key or the
					// stored propId and selectedId are not equal by StringUtil.equalsNonBlank. For
					// example, a stored propId of 5 with a selectedId of 5 leaves the images as
					// they are, while a selectedId of 7 starts the search.
					if(property instanceof AbstractListProperty){
						sampleImageAlter = ((AbstractListProperty)property).sampleImageListSupport;
					}
					if(sampleImageAlter){
						TreasureForumPropertyDefault oldProperty = this.forum
								.getForumPropertyByKey(key);
						if (oldProperty == null
								|| !StringUtil.equalsNonBlank(oldProperty.propId,
										selectedId)) {
							sampleImageAlter = true;
						} else {
							sampleImageAlter = false;
						}
						if (sampleImageAlter) {
							// 寻觅样本图片
							ArrayList<ForumImageItem> items = null;
							// Scans the property's list for the entry whose id equals selectedId,
							// comparing brand items by brandId and text-id items by getId, and
							// takes the images of the first match. If selectedId is blank or
							// nothing matches, items stays null and null is passed on.
							for (Object t : ((AbstractListProperty) property).getList()) {
								if (t == null) {
									continue;
								}
								if (t instanceof BrandItem) {
									BrandItem brandItem = (BrandItem) t;
									if (StringUtil.isNotBlank(selectedId)
											&& selectedId.equals(((BrandItem) t).brandId)) {
										items = ((BrandItem) t).sampleImageItems;
										break;
									}
								} else if (t instanceof TextIdDO) {
									TextIdDO textIdDO = (TextIdDO) t;
									if (StringUtil.isNotBlank(selectedId)
											&& selectedId.equals(((TextIdDO)t).getId())) {
										items = ((TextIdDO)t).imageItems;
										break;
									}
								}
							}
							// 替换样本图片
							replaceForumImageItems(forum,items);
						}
					}

					// Basic info values trigger a completion check, while complete info values are
					// only stored.
					if (basicInfoKeys.contains(key)) {
						addToForum(this.forum.basicInfoList, key, selected,
								selectedId);
						checkForumCompleted();
					} else {
						addToForum(this.forum.completeInfoList, key, selected,
								selectedId);
					}
				}
			}
		}

	}

	@Override
	@OnClick("submit")
	public void submit() {
		super.submit();
	}

	/**
	 * Updates the entry with the same key in list, or appends a new one. A null list is replaced
	 * by a new list stored on the forum field for the key's section, so later calls find it there.
	 * On update a null value becomes an empty string, while a new entry receives value unchanged.
	 */
	private void addToForum(List<TreasureForumPropertyDefault> list,
			String key, CharSequence value, String propId) {
		if (list == null) {
			list = new ArrayList<>();
			if (basicInfoKeys.contains(key)) {
				this.forum.basicInfoList = list;
			} else {
				this.forum.completeInfoList = list;
			}
		}
		boolean find = false;
		for (TreasureForumPropertyDefault property : list) {
			if (StringUtil.equalsNonBlank(property.key, key)) {
				find = true;
				property.value = value == null ? "" : value.toString();
				property.propId = propId;
				break;
			}
		}
		if (!find) {
			list.add(new TreasureForumPropertyDefault(key, value, propId));
		}

	}

	/**
	 * Stores the row's whole text under its key after every edit; the before and during change
	 * hooks do nothing.
	 */
	class MyTextWatcher implements TextWatcher {

		String key;

		MyTextWatcher(String key) {
			this.key = key;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			addEditTextValue(key, s.toString());
		}
	}

	/**
	 * Edited text is stored with an empty propId because free text has no option id; both sections
	 * then run a completion check.
	 */
	private void addEditTextValue(String key, String value) {
		if (basicInfoKeys.contains(key)) {
			addToForum(this.forum.basicInfoList, key, value, "");
			checkForumCompleted();
		} else {
			addToForum(this.forum.completeInfoList, key, value, "");
		}
		checkForumCompleted();
	}

	/**
	 * Copies each stored value back into the row tagged with its key, skipping entries whose key
	 * has no row or whose row is not a TreasureForumAbstractItem.
	 */
	private void initDraft() {
		if (this.forum.basicInfoList != null) {
			initDraftInner(container, this.forum.basicInfoList);
		}
		if (this.forum.completeInfoList != null) {
			initDraftInner(container, this.forum.completeInfoList);
		}
	}

	private void initDraftInner(ViewGroup group, List<TreasureForumPropertyDefault> list) {
		for (TreasureForumPropertyDefault property : list) {
			View view = group.findViewWithTag(property.key);
			if (view != null && view instanceof TreasureForumAbstractItem) {
				((TreasureForumAbstractItem) view)
						.setText(property.value);
			}
		}
	}

	/**
	 * Returns the next request code and records it for key. Every call yields a new code, so two
	 * rows sharing a key get different codes that both map to that key.
	 */
	public Integer getCode(String key) {
		Integer code = jumpCode.getAndIncrement();
		jumpCodeMap.put(code, key);
		return code;
	}

	/**
	 * Builds a selector row whose title and tag come from the property; the row is created with
	 * this activity.
	 */
	private TreasureForumItemSelector createTreasureForumItemSelector(
			Context context, AbstractProperty property) {
		TreasureForumItemSelector itemSelector = new TreasureForumItemSelector(
				this);
		itemSelector.setShowTitle(property.getShowTitle());
		itemSelector.setTag(property.key);
		return itemSelector;
	}


	/**
	 * Opens the text-id list picker with a title built from the property's show title, the section
	 * flag and the option list. It casts property to TextIdListProperty, so it is only attached to
	 * rows of that type.
	 */
	private static class TextIdSelectorClickListener implements View.OnClickListener {
		final AbstractProperty property;

		final TreasureForumStepOneCommonActivity activity;

		final Integer requestCode;

		TextIdSelectorClickListener(TreasureForumStepOneCommonActivity activity,
		                            AbstractProperty property, Integer requestCode) {
			this.activity = activity;
			this.property = property;
			this.requestCode = requestCode;
		}

		@Override
		public void onClick(View view) {
			PMAnalytics.trackButtonClick("选择表单项");
			Intent intent = new Intent(this.activity, ListTextIdSelectorActivity.class);
			intent.putExtra("title", "请选择" + this.property.getShowTitle());
			intent.putExtra("useSection", ((TextIdListProperty) this.property).useSection);
			intent.putExtra("toshow", (Serializable) ((TextIdListProperty) this.property).getList());
			this.activity.startActivityForResult(intent, this.requestCode.intValue());
		}
	}

	/**
	 * Opens the month picker with the property's years under "group" and their months under "child".
	 */
	private static class MonthSelectorClickListener implements View.OnClickListener {
		final AbstractProperty property;

		final TreasureForumStepOneCommonActivity activity;

		final Integer requestCode;

		MonthSelectorClickListener(TreasureForumStepOneCommonActivity activity,
		                           AbstractProperty property, Integer requestCode) {
			this.activity = activity;
			this.property = property;
			this.requestCode = requestCode;
		}

		/**
		 * The years go out as a string list under group and the months as a serializable child
		 * extra; onActivityResult reads the answer from the selected and selectedId extras.
		 */
		@Override
		public void onClick(View view) {
			PMAnalytics.trackButtonClick("选择表单项");
			MonthListProperty monthListProperty = (MonthListProperty) this.property;
			Intent intent = new Intent(this.activity, MonthSelectorActivity.class);
			intent.putStringArrayListExtra("group", (ArrayList) monthListProperty.getList());
			intent.putExtra("child", (Serializable) monthListProperty.getChildList());
			this.activity.startActivityForResult(intent, this.requestCode.intValue());
		}
	}

	/**
	 * onActivityResult recognises this picker's result by its selectedCityName extra and reads the
	 * name and selectedCityCode instead of selected and selectedId.
	 */
	private static class CitySelectorClickListener implements View.OnClickListener {
		final TreasureForumStepOneCommonActivity activity;

		final Integer requestCode;

		CitySelectorClickListener(TreasureForumStepOneCommonActivity activity,
		                          Integer requestCode) {
			this.activity = activity;
			this.requestCode = requestCode;
		}

		@Override
		public void onClick(View view) {
			PMAnalytics.trackButtonClick("选择表单项");
			Intent intent = new Intent(this.activity, CitySelectActivity.class);
			this.activity.startActivityForResult(intent, this.requestCode.intValue());
		}
	}

	/**
	 * Passes the brand list as a parcelable array under items; onActivityResult later compares the
	 * chosen BrandItem's brandId with selectedId to find its sample images.
	 */
	private static class BrandSelectorClickListener implements View.OnClickListener {
		final AbstractProperty property;

		final TreasureForumStepOneCommonActivity activity;

		final Integer requestCode;

		BrandSelectorClickListener(TreasureForumStepOneCommonActivity activity,
		                           AbstractProperty property, Integer requestCode) {
			this.activity = activity;
			this.property = property;
			this.requestCode = requestCode;
		}

		@Override
		public void onClick(View view) {
			PMAnalytics.trackButtonClick("选择表单项");
			ArrayList<BrandItem> brands = ((BrandProperty) this.property).getList();
			Intent intent = new Intent(this.activity, BrandSelectorActivity.class);
			intent.putParcelableArrayListExtra("items", brands);
			this.activity.startActivityForResult(intent, this.requestCode.intValue());
		}
	}
}
