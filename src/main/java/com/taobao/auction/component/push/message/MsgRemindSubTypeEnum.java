/*
 * Defines the reminder subtypes, each a three-digit code with a description, and maps each code
 * back to its constant and to its main reminder type. parse does a linear scan for an exact code.
 * getType works out the main type from the code by arithmetic and stores it on the constant.
 */
package com.taobao.auction.component.push.message;

/**
 * 消息提醒子类型
 * 3位数字，首位与提醒主类型对应，后面两位代表子类型序号
 *
 */
public enum MsgRemindSubTypeEnum {
    /**
     * 参拍的
     */
    PAR_START(101,"开拍"),
    PAR_OVER(102,"快结束"),
    PAR_BID(103,"待出价"),
    TBP_PAR_START_N_FRONT(104,"N分钟后即将开拍"),
    TBP_PAR_START_N_AFTER(105,"N个拍品后即将开拍"),

    /**
     * 已拍下
     */
    BUY_PAY(201,"待付款"),
    BUY_SHIP(202,"待发货"),
    BUY_RECEIPT(203,"待收货"),

    /**
     * 拍品提醒
     */
    AUC_START(401,"开拍"),
    AUC_OVER(402,"快结束"),

    /**
     * 专场
     */
    ALB_START(501,"开拍"),
    ALB_OVER(502,"快结束"),

    /**
     * 保证金
     */
    BAIL_REVERT(601,"已释放"),
    BAIL_TRANSF(602,"已转移"),
    BAIL_FINE(603,"已扣除"),

    /**
     * 鉴定申请
     */
    TA_APPRAISAL_ACCEPTED(701,"已受理"),
    TA_APPRAISAL_COMPLETED(702,"已完成"),

    /**
     * 鉴定任务
     */
    TA_APPRAISAL_TASK_NEW(801,"新增"),
    TA_APPRAISAL_TASK_ASSIGNED(802, "系统分配"),
    TA_APPRAISAL_TASK_UNDONE(803, "未完成"),

    /**
     * 鉴定邀约指派
     */
    TA_APPRAISAL_INVITATION_ACCEPTED(804,"邀约被接受"),

    /**
     * 机构排期
     */
    PAIMAI_ALBUM_SCHEDULE_ORG(901,"珍品机构排期订阅");

    /**
     * 消息提醒子类型
     */
    private int subType;

    /**
     * 描述
     */
    private String desc;

    /**
     * 主类型
     */
    private MsgRemindTypeEnum mainType = null;

    private MsgRemindSubTypeEnum(int subType, String desc){
        this.subType = subType;
        this.desc = desc;
    }

    /**
     * Returns null when no constant has the given code, for example 100 or 0.
     */
    public static MsgRemindSubTypeEnum parse(int subType){
        for(MsgRemindSubTypeEnum msgRemindSubType : values()){
            if(subType == msgRemindSubType.getSubType()){
                return msgRemindSubType;
            }
        }
        return null;
    }

    /**
     * Picks the first main type whose code goes into this code exactly once with a remainder under
     * 99. For example, 804/700 is 1 but 804%700 is 104, so 700 is skipped, and TA_APPRAISAL_TASK
     * (800, remainder 4) is chosen.
     */
    public MsgRemindTypeEnum getType(){
        // A type that is found is kept in mainType, so later calls skip the scan; a null result is
        // not stored and is recomputed on each call.
        if(mainType != null) {
            return mainType;
        }
        for(MsgRemindTypeEnum msgRemindType : MsgRemindTypeEnum.values()){
            if(1 == (subType / msgRemindType.getType()) && 99 > subType % msgRemindType.getType()){
                mainType = msgRemindType;
                return mainType;
            }
        }
        return null;
    }

    public int getSubType() {
        return subType;
    }

    public String getDesc() {
        return desc;
    }

    public static void main(String[] args) {
        for(MsgRemindSubTypeEnum msgRemindSubType : values()){
            System.out.println(String.format("%s --> %s", msgRemindSubType.name(), msgRemindSubType.getType()));
        }
    }
}
