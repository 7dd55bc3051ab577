/*
 * Defines the main reminder types, each a whole-hundred code with a light flag and a description.
 * parse maps an int code back to its constant, and MsgRemindSubTypeEnum matches its subtype codes
 * against these hundreds.
 */
package com.taobao.auction.component.push.message;

/**
 * 消息提醒类型
 *
 * 3位数字，取整百，首位区分提醒类型
 *
 */
public enum  MsgRemindTypeEnum {
    /**
     * 我参与的拍品
     */
    PARTAKE(100, true, "参拍的"),

    /**
     * 已拍下
     */
    BUY(200, true, "已拍下"),

    /**
     * 已结束
     */
    OVER(300, false, "已结束"),

    /**
     * 拍品提醒
     */
    AUCTION_REMIND(400, true, "拍品提醒"),

    /**
     * 专场提醒
     */
    ALBUM_REMIND(500, true, "专场提醒"),

    /**
     * 保证金
     */
    BAIL(600, true, "保证金"),

    /**
     * 鉴定相关
     * 鉴宝申请
     */
    TA_APPRAISAL_APPLY(700, false, "鉴定申请"),

    /**
     * 鉴宝任务
     */
    TA_APPRAISAL_TASK(800, false, "鉴定任务"),

    /**
     * 珍品机构排期提醒
     */
    SUB_ORG(900,false,"机构订阅");

    /**
     * 消息提醒类型
     */
    private int type;

    /**
     * 消息是否生效
     */
    private boolean light;

    /**
     * 描述
     */
    private String desc;


    private MsgRemindTypeEnum(int type, boolean light, String desc){
        this.type = type;
        this.light = light;
        this.desc = desc;
    }

    /**
     * Matches exact codes only, so a subtype code such as 101 yields null rather than PARTAKE; any
     * unmatched code returns null.
     */
    public static MsgRemindTypeEnum parse(int type){
        for(MsgRemindTypeEnum msgRemindType : values()){
            if(type == msgRemindType.getType()){
                return msgRemindType;
            }
        }
        return null;
    }

    public int getType() {
        return type;
    }

    /**
     * False for OVER, TA_APPRAISAL_APPLY, TA_APPRAISAL_TASK and SUB_ORG, and true for the other
     * five types.
     */
    public boolean isLight() {
        return light;
    }

    public String getDesc() {
        return desc;
    }
}
