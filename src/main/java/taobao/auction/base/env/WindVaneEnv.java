/*
 * Starts the WindVane SDK with the context the caller passes.
 */
package taobao.auction.base.env;

import android.content.Context;
import android.taobao.windvane.WindVaneSDK;

/**
 * WindVane 容器初始化
 */
public class WindVaneEnv {

    public static void init(Context context) {
        WindVaneSDK.init(context);
    }
}
