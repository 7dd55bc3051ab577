/*
 * Serializable draft entry with a picture, a submit time and a title, all kept as strings.
 */
package com.taobao.appraisal.model.appraisal;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 宝贝草稿
 *
 */
public class AuthenticateDraft implements Serializable, IMTOPDataObject {
	public String pic;
	public String submittime;
	public String title;
}
