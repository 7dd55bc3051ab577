/*
 * Web page for setting reminders; the constructor builds its URL with FilterManager.buildUrl from
 * a fixed path whose query already includes a ttid parameter.
 */
package com.taobao.auction.ui.fragment;

import com.taobao.auction.ui.fragment.common.SwipeRefreshWebFragment;
import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;

/**
 * 设置提醒界面
 */
public class SetAlarmFragment extends SwipeRefreshWebFragment {
    public SetAlarmFragment(){
        setUrl(FilterManager.buildUrl("/paimai/v2/alarm/alarmList.html?ttid=1219@paimai_h5_1.0"));
    }
}
