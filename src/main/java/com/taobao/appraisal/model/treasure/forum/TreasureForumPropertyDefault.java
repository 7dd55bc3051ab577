/*
 * Specializes the property to string values: any CharSequence is converted to a String and a null
 * value is stored as an empty string, so hasValue here treats an empty value as missing.
 */
package com.taobao.appraisal.model.treasure.forum;

public class TreasureForumPropertyDefault extends TreasureForumProperty<String> {

    private static final long serialVersionUID = 6731253393236072886L;

    public TreasureForumPropertyDefault() {}
    
    public TreasureForumPropertyDefault(String key, String value, String propId) {
        this(0, key, value, propId);
    }

    public TreasureForumPropertyDefault(String key, CharSequence value, String propId) {
        this(0, key, value, propId);
    }

    public TreasureForumPropertyDefault(int order, String key, CharSequence value, String propId) {
        this.order = order;
        this.key = key;
        this.value = value != null ? value.toString() : "";
        this.propId = propId;
    }
    
    @Override
    public boolean hasValue() {
        // The null check still matters for instances built by the no-argument constructor, whose
        // value stays null until set.
        return (value != null && value.length() > 0);
    }
    
}
