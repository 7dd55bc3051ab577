/*
 * Remote extension message that holds numeric type and subtype codes, a target id and a count. The
 * getters turn the raw codes into enum constants through the enums' parse lookups, and return null
 * for codes that match no constant.
 */
package com.taobao.auction.component.push.message;

import com.taobao.auction.component.push.agoolib.BaseBizObject;

/**
 * 远程扩展消息
 *
 */
public class AuctionMessage extends BaseBizObject {
    /**
     * 整个消息类型
     */
    public int type;

    /**
     * 子类型
     */
    public int subType;

    /**
     * 消息指向目标ID, 例如拍品ID
     */
    public String targetId;

    /**
     * 消息附带的数量参数
     */
    public int count;

    public AuctionMessage() {
        super();
    }

    /**
     * 获取消息主类型
     * @return MsgRemindTypeEnum
     */
    public MsgRemindTypeEnum getType() {
        return MsgRemindTypeEnum.parse(type);
    }

    /**
     * 获取消息子类型
     * @return MsgRemindSubTypeEnum
     */
    public MsgRemindSubTypeEnum getSubType() {
        return MsgRemindSubTypeEnum.parse(subType);
    }
}
