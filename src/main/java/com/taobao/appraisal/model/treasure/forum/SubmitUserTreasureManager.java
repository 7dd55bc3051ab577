/*
 * Sends a filled treasure form to the server and keeps the draft store in step with the outcome.
 * submitTreasure assembles the form, copies its fields into a SubmitUserTreasureRequest, sends it,
 * and then deletes or saves the form's draft depending on the return code.
 */
package com.taobao.appraisal.model.treasure.forum;

import com.taobao.appraisal.model.treasure.draft.DraftManager;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class SubmitUserTreasureManager {

	private static SubmitUserTreasureManager instance;

	private SubmitUserTreasureManager() {
		
	}

	/**
	 * Creates the shared instance on first use.
	 */
	public static SubmitUserTreasureManager getInstance() {

		if (instance == null) {
			instance = new SubmitUserTreasureManager();
		}
		return instance;
	}

	public SubmitUserTreasureResult submitTreasure(TreasureForumBase submit) {
		SubmitUserTreasureResult ret = new SubmitUserTreasureResult();
		SubmitUserTreasureRequest req = new SubmitUserTreasureRequest();

		// assemble must run before the copy: it rebuilds props, completeInfo and propIds from the
		// form's maps, which the getters below read.
		submit.assemble();
		req.catId = submit.getCatId();
		req.longtitude = submit.getLongtitude();
		req.latitude = submit.getLatitude();
		req.divisionId = submit.getDivisionId();
		req.props = submit.getProps();
		req.completeInfo = submit.getCompleteInfo();
		req.pics = submit.getPics();
		req.propIds = submit.getPropIds();
		req.province = submit.getProvince();
		req.city = submit.getCity();
		req.area = submit.getArea();
		req.street = submit.getStreet();
		req.name = submit.getName();
		req.mobile = submit.getMobile();

		HttpResponse res = HttpHelper.request(req, SubmitUserTreasureData.class);
		// Success needs both a successful call and result true in the payload; the cast relies on
		// HttpHelper having parsed data as SubmitUserTreasureData. Any other case copies retCode
		// and retMsg into the result.
		if (res.success && ((SubmitUserTreasureData) res.data).result) {
			ret.isSubmitOK = true;
			DraftManager.getInstance().deleteDraft(submit.draftId);
		} else {
			ret.isSubmitOK = false;
			ret.failedCode = res.retCode;
			ret.failedDescription  = res.retMsg;
			// 数量超限时删除草稿，其它失败时保存草稿
			if("TREASURE_NUM_LIMITED".equals(res.retCode))
			{
				DraftManager.getInstance().deleteDraft(submit.draftId);
			}else
			{
				DraftManager.getInstance().saveDraft(submit);
			}
		}
		return ret;
	}
}
