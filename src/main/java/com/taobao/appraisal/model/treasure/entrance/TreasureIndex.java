/*
 * One entry of the index response: category id, pictures, name, a number, and an action label with
 * a preset default.
 */
package com.taobao.appraisal.model.treasure.entrance;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TreasureIndex implements IMTOPDataObject {
	public String backgroudPic;
	public long catId;
	public String logoPic;
	public String name;
	public int num;
	public String pic;
	public String action = "我要提交";
}
