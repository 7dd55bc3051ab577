/*
 * Serializable reply whose single int field, result, holds the returned count.
 */
package com.taobao.appraisal.model.appraisal;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 待鉴宝贝数量返回
 *
 */
public class AppraisalPendingCountResponse implements Serializable, IMTOPDataObject {

	public int result;
}
