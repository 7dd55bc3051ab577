/*
 * Form for the bag category, with four required properties (brand, style, sex, used status) and
 * one optional add-on. Setters wrap raw values into property objects. isOk checks the required
 * four through isOkInteral. assemble turns them into propIds and propsMap and the add-on into
 * completeInfoMap, and the base class then serializes both maps into the strings a submission
 * sends.
 */
package com.taobao.appraisal.model.treasure.forum;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.parser.Feature;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 包类论坛对象
 * 
 */
// Drafts come back from their JSON: the fields have no one-argument setters.
@JSONType(parseFeatures = Feature.SupportNonPublicField)
public class TreasureForumBag extends TreasureForumBase {

	private static final long serialVersionUID = 2549778076203404520L;
	// 必须字段===============
	// *品牌
	private TreasureForumPropertyBrand bagBrand;
	// *风格
	private TreasureForumPropertyDefault bagStyle;
	// *性别
	private TreasureForumPropertyDefault bagSex;
	// *二手状况
	private TreasureForumPropertyDefault bagUsedStatus;
	// 可选字段=================
	// 其它补全属性
	private TreasureForumPropertyDefault bagAddon;

	/**
	 * Brand is stored as a TreasureForumPropertyBrand, which must be a
	 * TreasureForumPropertyDefault subtype since isOk and assemble pass it where that type is
	 * expected.
	 */
	public void setBagBrand(String key, String value, String brandId,
			String brandName) {
		this.bagBrand = new TreasureForumPropertyBrand(key, value, brandId,
				brandName);
	}

	public void setBagStyle(String key, CharSequence value, String propId) {
		this.bagStyle = new TreasureForumPropertyDefault(key, value, propId);
	}

	public void setBagSex(String key, CharSequence value, String propId) {
		this.bagSex = new TreasureForumPropertyDefault(key, value, propId);
	}

	public void setBagUsedStatus(String key, CharSequence value, String propId) {
		this.bagUsedStatus = new TreasureForumPropertyDefault(key, value, propId);
	}

	/**
	 * The add-on gets an empty propId and is never passed to addPropId or addProps, so it reaches
	 * only completeInfo.
	 */
	public void setBagAddon(String key, String value) {
		this.bagAddon = new TreasureForumPropertyDefault(key, value, "");
	}

	/**
	 * The add-on is left out, so it stays optional.
	 */
	@Override
	public boolean isOk() {
		return isOkInteral(this.bagBrand,this.bagStyle, this.bagSex, this.bagUsedStatus);
	}

	@Override
	public boolean assemble() {
		
		// All three collections are rebuilt on each call, so assembling again after a property
		// changes leaves no stale ids or keys behind.
		this.propIds = new ArrayList<String>();
		this.addPropId(this.bagBrand);
		this.addPropId(this.bagStyle);
		this.addPropId(this.bagSex);
		this.addPropId(this.bagUsedStatus);

		this.propsMap = new TreeMap<String, String>();
		this.addProps(this.bagBrand);
		this.addProps(this.bagStyle);
		this.addProps(this.bagSex);
		this.addProps(this.bagUsedStatus);

		this.completeInfoMap = new TreeMap<String, String>();
		this.addCompleteInfo(this.bagAddon);

		// The base call turns propsMap into the props JSON and joins completeInfoMap values into
		// completeInfo.
		return super.assemble();
	}

	public TreasureForumPropertyBrand getBagBrand() {
		return bagBrand;
	}

	public TreasureForumPropertyDefault getBagStyle() {
		return bagStyle;
	}

	public TreasureForumPropertyDefault getBagSex() {
		return bagSex;
	}

	public TreasureForumPropertyDefault getBagUsedStatus() {
		return bagUsedStatus;
	}
	
	public TreasureForumPropertyDefault getBagAddon()
	{
		return bagAddon;
	}

}
