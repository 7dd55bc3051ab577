/*
 * Bag-category form holding brand, style, sex, used status and an addon as property objects. The
 * setters wrap each choice, and isOk requires the four main properties to have values. assemble
 * rebuilds prop ids, the props map and the completeInfo map from these fields, then lets the base
 * class turn the maps into strings.
 */
package com.taobao.auction.model.treasure.forum;

import java.util.ArrayList;
import java.util.TreeMap;

public class TreasureForumBag extends TreasureForumBase {
    private static final long serialVersionUID = 2549778076203404520L;
    private TreasureForumPropertyBrand bagBrand;
    private TreasureForumPropertyDefault bagStyle;
    private TreasureForumPropertyDefault bagSex;
    private TreasureForumPropertyDefault bagUsedStatus;
    private TreasureForumPropertyDefault bagAddon;

    public void setBagBrand(String brandCN, String brandEN, String brandId, String propId) {
        bagBrand = new TreasureForumPropertyBrand(brandCN, brandEN,brandId,propId);
    }

    public void setBagStyle(String title, CharSequence value, String vid) {
        bagStyle = new TreasureForumPropertyDefault(title, value, vid);
    }
    public void setBagSex(String title, CharSequence value, String vid) {
        bagSex = new TreasureForumPropertyDefault(title, value, vid);
    }
    public void setBagUsedStatus(String title, CharSequence value, String vid) {
        bagUsedStatus = new TreasureForumPropertyDefault(title, value, vid);
    }
    /**
     * isOk does not check the addon, so it is optional; assemble adds it only to completeInfo,
     * never to propIds or props.
     */
    public void setBagAddon(String addon,String propId) {
        bagAddon = new TreasureForumPropertyDefault(addon,propId,"");
    }

    @Override
    public boolean isOk() {
        // Overrides the base check, so this isOk does not run assemble; it is true only when all
        // four are non-null and report a value.
        return      isOkInteral(bagBrand, bagStyle, bagSex, bagUsedStatus);

    }

    @Override
    public boolean assemble() {
        // Fresh collections on each call drop anything from an earlier assemble or set through
        // setPropIds, addPropId or addProps; a property still null is skipped by the add helpers.
        propIds = new ArrayList<String>();
        addPropId(bagBrand);
        addPropId(bagStyle);
        addPropId(bagSex);
        addPropId(bagUsedStatus);

        propsMap = new TreeMap<String, String>();
        addProps(bagBrand);
        addProps(bagStyle);
        addProps(bagSex);
        addProps(bagUsedStatus);

        // Only the addon feeds completeInfo; super.assemble then writes propsMap as the props JSON
        // and joins the completeInfoMap values.
        completeInfoMap = new TreeMap<String, String>();
        addCompleteInfo(bagAddon);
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

    public TreasureForumPropertyDefault getBagAddon() {
        return bagAddon;
    }
}
