/*
 * Sends an mtop request for a group id, tagged with a fixed wvversion and the app's ttid from
 * GlobalConfig, after attaching a listener for the result.
 */
package android.taobao.windvane.extra.packageapp;

import android.taobao.windvane.config.GlobalConfig;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

/**
 * 通过 mtop 请求 groupId
 */
public class WVGroupIdMtopHelper{
    private static String TAG = "WVGroupIdMtopHelper";

    public static void requestGroupId(){
        MtopTaobaoWindvaneGetGroupRequest groupIdRequest = new MtopTaobaoWindvaneGetGroupRequest();
        groupIdRequest.setWvversion("6.3.1");
        RemoteBusiness remoteBusiness = RemoteBusiness.build(groupIdRequest, GlobalConfig.getInstance().getTtid());
        // The listener is attached before startRequest, so it is in place by the time the request
        // runs.
        remoteBusiness.registeListener(new MyMtopListener());
        remoteBusiness.startRequest();
    }
    private static class MyMtopListener implements IRemoteBaseListener{

    }
}
