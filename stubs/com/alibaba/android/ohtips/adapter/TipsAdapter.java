/*
 * Stand-in for the in-app tips SDK (not part of the app): turns one tip message into Tips.
 */
package com.alibaba.android.ohtips.adapter;

import com.alibaba.android.ohtips.model.Tips;
import com.alibaba.fastjson.JSONObject;

public interface TipsAdapter {
    Tips adapt(JSONObject message);
}
