/*
 * Submits a filled treasure form and settles its draft. submitTreasure assembles the form, copies
 * its fields into a request, sends it, and turns the response into a result. A success deletes the
 * draft, and a quota error deletes it too. Any other failure saves the form through DraftManager.
 */
package com.taobao.auction.model.treasure.forum;

import com.taobao.auction.model.treasure.draft.DraftManager;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

/**
 * 提交鉴宝
 */
public class SubmitUserTreasureManager {

    private static SubmitUserTreasureManager instance;

    private SubmitUserTreasureManager() {
    }

    public static SubmitUserTreasureManager getInstance() {
        if (instance == null) {
            instance = new SubmitUserTreasureManager();
        }

        return instance;
    }

    public SubmitUserTreasureResult submitTreasure(TreasureForumBase treasure) {
        SubmitUserTreasureResult result = new SubmitUserTreasureResult();

        SubmitUserTreasureRequest request = new SubmitUserTreasureRequest();

        // Must run before the copying below, because it turns the property maps into the props and
        // completeInfo strings; otherwise those fields hold null or values from an earlier
        // assemble.
        treasure.assemble();

        request.catId = treasure.getCatId();
        request.longtitude = treasure.getLongtitude();
        request.latitude = treasure.getLatitude();
        request.divisionId = treasure.getDivisionId();
        request.props = treasure.getProps();
        request.completeInfo = treasure.getCompleteInfo();
        request.pics = treasure.getPics();
        request.propIds = treasure.getPropIds();
        request.province = treasure.getProvince();
        request.city = treasure.getCity();
        request.area = treasure.getArea();
        request.street = treasure.getStreet();
        request.name = treasure.getName();
        request.mobile = treasure.getMobile();

        HttpResponse res = HttpHelper.send(request, SubmitUserTreasureData.class);
        // Both the transport flag and the server's result must be true; the cast expects data to
        // be a SubmitUserTreasureData whenever success is set.
        if (res.success && ((SubmitUserTreasureData) res.data).result) {
            result.isSubmitOK = true;
            DraftManager.getInstance().deleteDraft(treasure.draftId);
        } else {
            // get failure result
            result.isSubmitOK = false;
            result.failedCode = res.errorCode;
            result.failedDescription = res.errorMessage;
            // A TREASURE_NUM_LIMITED failure discards the draft; every other failure, including a
            // transport error with no code, saves the form as a draft.
            if ("TREASURE_NUM_LIMITED".equals(res.errorCode)) {
                DraftManager.getInstance().deleteDraft(treasure.draftId);
            }else{
                DraftManager.getInstance().saveDraft(treasure);
            }
        }

        return result;
    }
}
