/*
 * Publish template for the bag category. On top of the shared fields it holds the style, sex and
 * used-status choices, the brand list and a supplement editor. BagConvertor fills these from
 * attributes matched by nameEn.
 */
package com.taobao.auction.model.treasure.publish;

import com.taobao.auction.model.treasure.publish.property.BrandProperty;
import com.taobao.auction.model.treasure.publish.property.CommonChoiceProperty;
import com.taobao.auction.model.treasure.publish.property.CommonEditorProperty;

public class PublishInfoBag extends PublishInfoCommon {
    private static final long serialVersionUID = -2720623180152457381L;
    /**
     * Each of these is null unless the template carried the matching nameEn attribute.
     */
    public CommonChoiceProperty bagStyle;
    public CommonChoiceProperty bagSex;
    public CommonChoiceProperty bagUsedStatus;
    public BrandProperty brand;
    public CommonEditorProperty addon;
}
