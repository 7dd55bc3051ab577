/*
 * Contract for a submittable form: check required fields, then build its payload.
 */
package com.taobao.appraisal.model.treasure.forum;

import mtopsdk.mtop.domain.IMTOPDataObject;

public interface TreasureForum extends IMTOPDataObject {

	/**
	 * 判断是否已填写完必须属性
	 */
	boolean isOk();

	boolean assemble();

}
