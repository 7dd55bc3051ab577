/*
 * Request descriptor for the category-template API: a fixed API name and version, plus the catId
 * whose template is fetched.
 */
package com.taobao.appraisal.model.treasure.publish.sync;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** 获取分类信息模板接口 */
public class GetCategoryTemplateRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.taobao.paimai.treasure.getCategoryTemplateByCatId";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    public long catId;

}
