/*
 * First form step for publishing, shared by the car, bag and common category activities. Both back
 * paths save the draft before leaving. onCreate copies the last known location into the forum, and
 * onResume copies image items from the stored draft. submit checks the form, assembles it, saves
 * the draft and opens step two. The static startActivity overloads choose the subclass from the
 * category id.
 */
package com.taobao.appraisal.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import butterfork.Bind;

import com.taobao.appraisal.model.treasure.draft.DraftManager;
import com.taobao.appraisal.model.treasure.publish.PublishInfoCommon;
import com.taobao.appraisal.model.treasure.publish.PublishInfoManager;
import com.taobao.common.model.user.TreasureUserManager;
import com.taobao.common.ui.actionbar.DefaultActionBar;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.location.PMLocation;
import taobao.auction.base.location.PMLocationManager;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.util.StringUtil;
import taobao.auction.base.util.ViewUtil;

/**
 *发布assetDetail第一页
 */
public abstract class TreasureForumStepOneActivity extends TreasureForumStepActivity {
    /**
     * Filled by the generated ViewBinder; checkForumCompleted sets whether it is enabled.
     */
    @Bind("submit") public View submit;

    protected DefaultActionBar mActionBar;

    @Override public View onCreateAuctionActionBar(LayoutInflater inflater) {
        mActionBar = new DefaultActionBar(this);
        mActionBar.setTitle("填写表单");
        // The action bar back button saves the draft before finishing, just as onBackPressed does,
        // so input is kept on either exit.
        mActionBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DraftManager.getInstance().saveDraft(getForum());
                finish();
            }
        });
        return mActionBar.getContentView();
    }

    @Override
    public void onBackPressed() {
        DraftManager.getInstance().saveDraft(getForum());
        super.onBackPressed();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a last known location, the forum's location fields are left as they are.
        PMLocation location = PMLocationManager.getInstance().getLastLocation();
        if(location != null) {
            double longti = 0.0;
            double lati = 0.0;
            // A coordinate not read before an exception stays at 0.0. For example, if getLatitude
            // throws, longitude keeps its value and latitude is 0.0.
            try {
                longti = location.getLongitude();
                lati = location.getLatitude();
            } catch (Exception e) {
            }

            getForum().setLongtitude(longti);
            getForum().setLatitude(lati);
            getForum().setProvince(location.getProvince());
            getForum().setCity(location.getCity());
            getForum().setStreet(location.getAddress());
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Each time the activity resumes, the draft is reloaded by draftId and its image items are
        // copied onto the current forum; if loadDraft returns null, nothing is copied.
        assembleNextForumInfo(DraftManager.getInstance().loadDraft(getForum().draftId), getForum());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppEnv.handleActivityResult(this);
    }

    protected void checkForumCompleted(){
        // The submit button is enabled exactly when getForum().isOk() is true.
        if(getForum().isOk()) {
            submit.setEnabled(true);
        } else {
            submit.setEnabled(false);
        }
    }

    /************************
     * static intent methods
     ************************/

    @Deprecated
    public static void startActivity(Context context, Class<?> activity){
        context.startActivity(new Intent(context, activity));
    }
    //根据类目ID跳转表单一页面
    public static void startActivity(Context context, long catId) {
        // Car is checked before bag, and both have their own activities. Any other id opens the
        // common form, with catId as an extra, only if PublishInfoManager has a config for it;
        // otherwise a toast is shown and no activity starts.
        Intent intent = new Intent();
        if(catId == TreasureUserManager.getCarCatId()) {
            intent.setClass(context, TreasureForumStepOneCarActivity.class);
            context.startActivity(intent);
        } else if(catId == TreasureUserManager.getBagCatId()){
            intent.setClass(context, TreasureForumStepOneBagActivity.class);
            context.startActivity(intent);
        } else if(PublishInfoManager.getInstance().hasConfig(catId)){
            intent.setClass(context, TreasureForumStepOneCommonActivity.class);
            intent.putExtra("catId", catId);
            context.startActivity(intent);
        } else {
            ViewUtil.showToast(context, "该类目暂时不支持");
        }
    }

    public static void startActivity(Context context, long catId, String draftId) {
        // Unlike the two-argument overload, this one does not check for a config, so every unknown
        // id goes to the common activity. draftId is added only when it is not blank.
        Intent intent = new Intent();
        if(catId == TreasureUserManager.getCarCatId()) {
            intent.setClass(context, TreasureForumStepOneCarActivity.class);
        } else if(catId == TreasureUserManager.getBagCatId()){
            intent.setClass(context, TreasureForumStepOneBagActivity.class);
        } else {
            intent.setClass(context, TreasureForumStepOneCommonActivity.class);
            intent.putExtra("catId", catId);
        }
        if(StringUtil.isNotBlank(draftId)) {
            intent.putExtra("draftId", draftId);
        }
        context.startActivity(intent);
    }

    /************************
     * actions
     ************************/
    public void submit() {
        // The form is assembled before it is saved, so the draft and step two both get the
        // assembled forum.
        if(!getForum().isOk()) {
            ViewUtil.showToast(this, "请完成表单后，再点击下一步");
        } else {
            getForum().assemble();
            DraftManager.getInstance().saveDraft(getForum());
            TreasureForumStepTwoActivity.startActivity(this, getForum(), null);
            PMAnalytics.trackButtonClick("下一步-表单一");
        }
    }
    /**
     * 确保所有通用数据能被取到
     */
    protected void assetInfoNotEmpty(PublishInfoCommon pic) {
        // finish() only asks the activity to close; this method still returns normally, so the
        // caller keeps running afterwards.
        if(pic == null) {
            ViewUtil.showToast(getActivity(), "类目配置读取失败");
            finish();
        }
    }
}
