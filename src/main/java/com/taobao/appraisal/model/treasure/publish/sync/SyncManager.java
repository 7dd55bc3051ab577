/*
 * Fetches publishing category templates from the server through one shared instance.
 * getLatestVersions sends a LatestVersionRequest and returns the response data as a string map, or
 * null when the call fails. getCategoryTemplate sends a GetCategoryTemplateRequest for one
 * category. It hands the returned JSON text to a converter chosen by comparing the id with the bag
 * and car category ids from TreasureUserManager, and returns null when the call fails or has no
 * data.
 */
package com.taobao.appraisal.model.treasure.publish.sync;

import com.taobao.appraisal.model.treasure.publish.PublishInfoCommon;
import com.taobao.appraisal.model.treasure.publish.convertor.BagConvertor;
import com.taobao.appraisal.model.treasure.publish.convertor.CarConvertor;
import com.taobao.appraisal.model.treasure.publish.convertor.CommonConvertor;
import com.taobao.common.model.user.TreasureUserManager;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

import taobao.auction.base.env.MtopEnv;
import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class SyncManager {

    /**
     * Created lazily by the first getInstance call and reused afterwards.
     */
    private static SyncManager instance;

    private SyncManager(){};

    public static SyncManager getInstance(){
        if(instance==null){
            instance = new SyncManager();
        }
        return instance;
    }

    /**
     * 获取所有分类模板版本
     */
    public Map<String,String> getLatestVersions(){
        HttpResponse response = HttpHelper.request(new LatestVersionRequest(),HashMap.class);
        
        if(response.success) {
            return (Map<String,String>) response.data;
        }
        return null;
    }

    /**
     * 获取单个分类模板数据
     * @param version 为null时按-1处理
     */
    public PublishInfoCommon getCategoryTemplate(Long catId,Integer version){

        GetCategoryTemplateRequest request = new GetCategoryTemplateRequest();
        // catId is unboxed here, so a null catId throws before any request is sent.
        request.catId = catId;
        MtopResponse mtopResponse = MtopEnv.request(request);
        PublishInfoCommon publishInfoCommon = null;
        if(mtopResponse.isApiSuccess() && mtopResponse.getDataJsonObject()!=null) {

            String data = mtopResponse.getDataJsonObject().toString();

            // A null version becomes -1 before it is passed to whichever converter runs.
            if(version==null) version = -1;

            // Example: if catId equals TreasureUserManager's bag category id, BagConvertor parses
            // the JSON; an id matching neither the bag nor the car id goes to CommonConvertor.
            if(catId.longValue()==TreasureUserManager.getBagCatId()){
                publishInfoCommon = BagConvertor.convert(data,version.intValue());
            }
            else if(catId.longValue()==TreasureUserManager.getCarCatId()){
                publishInfoCommon = CarConvertor.convert(data,version.intValue());
            }
            else{
                publishInfoCommon = CommonConvertor.convert(data,version.intValue());
            }

        }
        return publishInfoCommon;
    }


}
