package com.taobao.auction.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 展开所有分类的事件
 */
public class CategoryMoreEvent implements IMTOPDataObject {
}
