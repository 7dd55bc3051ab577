package com.taobao.personal.module.my;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * desc : 显示内容，内容展示文本
 * hasFeed : 是否有具体feed流
 * subType : 二级分类
 * type : 消息类型
 */
public class NewsCell implements IMTOPDataObject {
    /**
     * One entry of MyNews.detailsV2; type is a string, while subType is an int.
     */
    public String desc;
    public boolean hasFeed;
    public int subType;
    public String type;
}
