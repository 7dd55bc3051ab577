/*
 * Reply to a draft submission, with a result string and a list of strings in ret.
 */
package com.taobao.appraisal.model.appraisal;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 提交宝贝草稿返回
 *
 */
public class AuthenticateSubmitDraftResponse implements IMTOPDataObject {

	public String result;
	public List<String> ret;
}
