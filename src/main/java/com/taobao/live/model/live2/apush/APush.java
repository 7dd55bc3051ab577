/*
 * Carries one push envelope as plain fields: the sending app code, a topic, a category code in
 * msgType, a message id, and the payload text in arg, whose format depends on the category.
 */
package com.taobao.live.model.live2.apush;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class APush implements IMTOPDataObject {
    /**
     * 26008 竞品
     * 26009 咱家
     */
    public  String app;
    public  String topic;
    /**
     * 所有消息分类
     * \"1000\": \"拍卖”信息，包含\r\n专场(专场基本数据、开始/结束、流拍码洋维度统计数据)\r\n呼拍(呼拍基本数据、开始/结束、流拍码洋维度统计数据)\r\n商品（商品基本数据、开始/结束、敲定、流拍）\r\n加价(加价基本数据、额外数据-退款等信息)
     * \"2000\": \"活动消息
     * \"3000\": \"成交信息
     * \"4000\": \"系统\r\n聊天\r\n互动
     */
    public  String msgType;
    /**
     * 所有消息的ID
     */
    public String msgId;
    /**
     * 各类型的所有消息，data格式目前有两种PUSH数据，系列json;fb二进制
     */
    public  String arg;
}
