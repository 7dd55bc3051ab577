/*
 * Parameters of the submit call, copied field by field from an assembled form; unlike the index
 * request it asks for encoding and a session.
 */
package com.taobao.auction.model.treasure.forum;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 提交鉴宝请求
 */
public class SubmitUserTreasureRequest implements IMTOPDataObject {
    public String API_NAME  = "mtop.taobao.paimai.treasure.submitUserTreasure";
    public String VERSION   = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

    public long catId;
    public double longtitude;
    public double latitude;
    /**
     * JSON object of property key to value, produced by assemble from the form's sorted propsMap.
     */
    public String props; // Json
    public String completeInfo; // 完整属性认证信息
    public List<String> pics; // 图片id
    public List<String> propIds;
    public int divisionId; // 区域id
    public String province;
    public String city;
    public String area;
    public String street;
    public String name;
    public String mobile;
}
