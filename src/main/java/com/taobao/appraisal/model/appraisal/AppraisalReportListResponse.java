/*
 * Serializable reply holding the AppraisalReport entries returned for the report-detail request.
 */
package com.taobao.appraisal.model.appraisal;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 鉴定报告返回
 *
 */
public class AppraisalReportListResponse implements Serializable, IMTOPDataObject {
	public List<AppraisalReport> result;
}
