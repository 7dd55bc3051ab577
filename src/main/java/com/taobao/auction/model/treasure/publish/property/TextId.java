/*
 * Serializable contract for items that expose a display text and an id.
 */
package com.taobao.auction.model.treasure.publish.property;

import java.io.Serializable;

/**
 * @ClassName: TextId
 * @Description: 支持文本和ID文本的接口
 */
public interface TextId extends Serializable{
	public String text();
	public String id();
}
