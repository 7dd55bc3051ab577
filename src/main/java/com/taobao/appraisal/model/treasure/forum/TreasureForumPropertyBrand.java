package com.taobao.appraisal.model.treasure.forum;

/**
 * Default property that also carries a brand name. Its order is always 0.
 */
public class TreasureForumPropertyBrand extends TreasureForumPropertyDefault {

    private static final long serialVersionUID = 1993847927194338229L;
    public String brandName;

    // For drafts read back from their JSON, as TreasureForumPropertyDefault has.
    public TreasureForumPropertyBrand() {}
    
    public TreasureForumPropertyBrand(String key, CharSequence value, String propId, String brandName) {
        super(key, value, propId);
        this.brandName = brandName;
    }

}
