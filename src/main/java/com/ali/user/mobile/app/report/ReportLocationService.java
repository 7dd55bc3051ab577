/*
 * Sends the device's location to the mobile gateway, keyed by the apdid, through an RPC proxy
 * whose address comes from GWUrlSetting.getMobileGW().
 */
package com.ali.user.mobile.app.report;

import com.ali.user.mobile.app.config.GWUrlSetting;
import com.ali.user.mobile.base.service.BaseBizService;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.rpc.RpcFactory;
import com.ali.user.mobile.rpc.RpcManager;
import com.ali.user.mobile.rpc.config.DefaultRpcConfig;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.alibaba.fastjson.JSON;
import com.alipay.alideviceinfo.rpc.DeviceLocationFacade;
import com.alipay.alideviceinfo.rpc.vo.DeviceLocationVO;
import com.alipay.mobilelbs.common.service.facade.vo.Location;


public class ReportLocationService extends BaseBizService<DeviceLocationFacade> {

    private static final String TAG = "ReportLocationService";
    
    public ReportLocationService(){
    	mRpcManager = new RpcManager(new RpcFactory(new DefaultRpcConfig() {

            @Override
            public String getUrl() {
                return GWUrlSetting.getMobileGW();
            }
        }));
        mRpcInterface = mRpcManager.getRpcProxy(DeviceLocationFacade.class);
    }
    
    /**
     * The Location is serialised to a JSON string with fastjson before sending. The reply is
     * ignored, and only RpcException is caught and logged, so other runtime exceptions reach the
     * caller.
     */
    public void reportLocation( Location loc ){
        try{
            DeviceLocationVO deviceLocationVO = new DeviceLocationVO();
            deviceLocationVO.deviceId = AppInfo.getInstance().getApdid();
            deviceLocationVO.location = JSON.toJSONString( loc );
            
            mRpcInterface.reportDeviceLocation( deviceLocationVO );
        }catch (RpcException e) {
            AliUserLog.e(TAG, e);
        }
    }

}
