package android.taobao.windvane.jsbridge;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.taobao.windvane.config.GlobalConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 实例化监听 WINDVANE_ACTION 的 jsapi 广播接收器，并通知其注册
 */
public class WVJsApiRegisterBroadcastManager {
    private final List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

    public WVJsApiRegisterBroadcastManager() {
        PackageManager packageManager = GlobalConfig.context.getPackageManager();
        Intent intent = new Intent();
        intent.setPackage(GlobalConfig.context.getPackageName());
        intent.setAction("com.taobao.intent.action.WINDVANE_ACTION");

        List<ResolveInfo> list = packageManager.queryBroadcastReceivers(intent, 32);
        for(ResolveInfo resolveInfo :list){
            try {
                // Each receiver needs an accessible no-argument constructor; classes that fail to
                // load or instantiate are logged and skipped, while a class that is not a
                // BroadcastReceiver throws ClassCastException, which is not caught here.
                receivers.add(  (BroadcastReceiver) Class.forName(resolveInfo.activityInfo.name).newInstance() );
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public void registerReceivers(){
        Intent intent = new Intent();
        intent.setAction("com.taobao.intent.action.WINDVANE_ACTION");
        intent.putExtra("todo", "register");
        for(BroadcastReceiver receiver: receivers){
            // Calls run one after another on the caller's thread in query order, each with the
            // global application context.
            receiver.onReceive(GlobalConfig.context, intent);
        }
    }
}
