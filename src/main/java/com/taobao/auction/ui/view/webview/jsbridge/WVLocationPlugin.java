/*
 * Serves getLocation by asking the shared PMLocationManager for a location and answering through
 * the callback later. The callback is final because the anonymous listener runs after execute
 * returns and is the only path back to the page. A result from onWvResult is passed through
 * unchanged to b. A received location is repacked as coordinate and address JSON strings and sent
 * through a. Params that fail to parse, or that lack the required flags, are answered at once
 * through b with the exception message.
 */
package com.taobao.auction.ui.view.webview.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import taobao.auction.base.location.PMLocation;
import taobao.auction.base.location.PMLocationManager;
import taobao.auction.base.location.WVLocationListener;
import taobao.auction.base.util.L;

public class WVLocationPlugin extends WVApiPlugin {

	@Override
	public boolean execute(String action, String params,
			final WVCallBackContext callback) {
		if (null != action) {
			if("getLocation".equals(action)){
				try {
					JSONObject paramsJson = JSON.parseObject(params);
					
					if (null != paramsJson) {
						// 两个参数必须存在，取值暂未使用
						boolean enableHigh = paramsJson.getBoolean("enableHighAcuracy");
						// getBoolean returns a Boolean that is unboxed here, so a missing key
						// throws a NullPointerException. The catch below reports it.
						boolean needAddress = paramsJson.getBoolean("address");
						requestLocation(callback);
					}
				} catch (Exception e) {
					WVResult w = new WVResult();
					w.addData("code", "HY_EXCEPTION");
					w.addData("msg", e.getMessage());
					callback.b(e.getMessage());
				}
				// True once getLocation is recognised, whether or not params parsed.
				return true;
			}else{
				L.e(getClass().getSimpleName(), "Unsupported action: " + action);
			}
		}
		// False for a null action or any action other than getLocation.
		return false;
	}
	
	private void requestLocation(final WVCallBackContext callback){
		PMLocationManager.getInstance().requestLocation(new WVLocationListener(){

			@Override
			public void onWvResult(WVResult result) {
				callback.b(result);
			}
			
			@Override
			public void onLocationReceived(PMLocation location) {
				// Both objects are added as JSON text, not nested objects, so the page gets
				// strings such as coords {"longitude":..,"latitude":..,"accuracy":..} that it must
				// parse again. The district is sent under the key "area".
				JSONObject coords = new JSONObject();
				
				JSONObject addressJson = new JSONObject();
				
				coords.put("longitude", location.getLongitude());
				coords.put("latitude", location.getLatitude());
				coords.put("accuracy", location.getAccuracy());
				
				addressJson.put("city", location.getCity());
				addressJson.put("province", location.getProvince());
				addressJson.put("area", location.getDistrict());
				addressJson.put("road", location.getRoad());
				addressJson.put("addressLine", location.getAddress());
				addressJson.put("cityCode", location.getCityCode());
				
				WVResult wvResult = new WVResult();
				
				wvResult.addData("coords", coords.toJSONString());
				wvResult.addData("address", addressJson.toJSONString());
				
				callback.a(wvResult);
				
			}
		});
	}

}
