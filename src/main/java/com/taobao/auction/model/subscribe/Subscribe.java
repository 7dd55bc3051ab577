/*
 * One row of a subscription list. It is either a label row or an organization row, typed by the
 * TYPE_ constants.
 */
package com.taobao.auction.model.subscribe;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Subscribe implements IMTOPDataObject {

	public static final int TYPE_TUIGUANG = 1;// 推广
	public static final int TYPE_TUIJIAN = 2;// 推荐
	public static final int TYPE_GUANZHU = 3;// 关注
	public static final int TYPE_GUANZHU_EMPTY = 4;// 关注空
	public static final int TYPE_LABEL = 5;// 标签
	public int type;
	public boolean isFollow;// 是否关注
	public OrgInfo info;
	public boolean showLine;
	public String label;
	public String timeFormatCache;
	public boolean showTopPadding;
	public boolean showBottomPadding;

	/**
	 * Builds a label row: type is fixed to TYPE_LABEL, info stays null and the padding flags are
	 * set.
	 */
	public Subscribe(String label, boolean showTopPadding,
			boolean showBottomPadding) {
		type = TYPE_LABEL;
		this.label = label;
		this.showTopPadding = showTopPadding;
		this.showBottomPadding = showBottomPadding;
	}

	/**
	 * Builds an organization row of the given type, with label left null.
	 */
	public Subscribe(int type, OrgInfo info, boolean showLine) {
		this.type = type;
		this.info = info;
		this.showLine = showLine;
	}

	public Subscribe() {

	}
}
