/*
 * Wraps the returned AppraisalReport list in its single public field, result.
 */
package com.taobao.auction.model.appraisal;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AppraisalReportListResponse  implements Serializable, IMTOPDataObject{
	
		public List<AppraisalReport> result;
}
