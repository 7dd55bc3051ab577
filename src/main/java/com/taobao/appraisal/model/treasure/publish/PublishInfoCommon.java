/*
 * Base publish form data shared by category-specific subclasses: category id and name, version,
 * two property lists and sample images, with a key lookup across both lists.
 */
package com.taobao.appraisal.model.treasure.publish;

import com.taobao.appraisal.model.treasure.publish.property.AbstractProperty;
import com.taobao.appraisal.model.treasure.publish.property.ForumImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

import taobao.auction.base.util.StringUtil;

public class PublishInfoCommon implements Serializable, IMTOPDataObject {

    private static final long serialVersionUID = 7026786048887117046L;
    
    public long catId;
    public String catNameCh;
    public int version = 0;
    public List<AbstractProperty> basicInfo;
    public List<AbstractProperty> completeInfo;
    public ArrayList<ForumImageItem> sampleImageItems = new ArrayList<ForumImageItem>();
    
	public AbstractProperty getPublishPropertyByKey(String key) {
        AbstractProperty fp = null;
        // Returns null for a blank key or no match. basicInfo is searched before completeInfo, so
        // a key in both resolves to the basic entry, and null lists or entries are skipped.
        if (StringUtil.isBlank(key)) {
            return fp;
        }
        if (basicInfo != null) {
            for (AbstractProperty f : basicInfo) {
                if (f == null) {
                    continue;
                }
                if (key.equals(f.key)) {
                    return f;
                }
            }
        }
        if (completeInfo != null) {
            for (AbstractProperty f : completeInfo) {
                if (f == null) {
                    continue;
                }
                if (key.equals(f.key)) {
                    return f;
                }
            }
        }
        return fp;
    }
    
}
