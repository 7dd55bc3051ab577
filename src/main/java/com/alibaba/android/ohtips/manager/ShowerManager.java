/*
 * Routes each tip to the shower registered for its class's simple name. Callers can preset a
 * fallback context and an executor, and every shower call receives that executor. The registry is
 * static, so all managers share one instance of each shower, along with any state a shower keeps
 * between calls. show never throws: a missing shower or any exception from a shower is logged and
 * yields false.
 */
package com.alibaba.android.ohtips.manager;

import android.content.Context;

import com.alibaba.android.ohtips.Ohtips;
import com.alibaba.android.ohtips.exector.ExecutorInterface;
import com.alibaba.android.ohtips.model.DialogImageTips;
import com.alibaba.android.ohtips.model.DialogTips;
import com.alibaba.android.ohtips.model.FloatingActionButtonTips;
import com.alibaba.android.ohtips.model.FullScreenImageTips;
import com.alibaba.android.ohtips.model.NotificationTips;
import com.alibaba.android.ohtips.model.Tips;
import com.alibaba.android.ohtips.model.ToastTips;

import java.util.HashMap;
import java.util.Map;

public class ShowerManager {
    private ExecutorInterface executor;
    private Context context;

    /**
     * Keyed by simple class name, so a subclass of a registered tip type finds no entry, and two
     * tip classes with the same simple name in different packages would map to one shower.
     */
    static Map<String,AbstractShower> showers = new HashMap<String,AbstractShower>();
    static{
        showers.put(NotificationTips.class.getSimpleName(), new ShowerNotificationImpl());
        showers.put(ToastTips.class.getSimpleName(), new ShowerToastImpl());
        showers.put(FullScreenImageTips.class.getSimpleName(), new ShowerFullScreenImageImpl());
        showers.put(DialogTips.class.getSimpleName(), new ShowerDialogImpl());
        showers.put(DialogImageTips.class.getSimpleName(), new ShowerDialogImageImpl());
        showers.put(FloatingActionButtonTips.class.getSimpleName(), new ShowerFloatingActionButtonImpl());

    }
    public void setContext(Context context) {
        this.context = context;
    }

    public void setExecutor(ExecutorInterface executor) {
        this.executor = executor;
    }

    /**
     * A null context falls back to the one from setContext. The executor is passed on as set and
     * stays null until setExecutor is called, so a shower that uses it then fails into the catch
     * below.
     */
    public boolean show(Context context,Tips tips) {
        if(context == null){
            context = this.context;
        }
        boolean showed = false;
        try {
            String key = tips.getClass().getSimpleName();
            AbstractShower showerProcessor = showers.get(key);
            if(showerProcessor != null){
                showed = showerProcessor.show2(context,tips,executor);
            }else{
                Ohtips.Log.error("unsupported tips " + key + ". Are your forget to call ShowerManager.addShower() to add your owner tips.");
            }
        } catch (Exception e) {
            Ohtips.Log.error("show tips caught exception",e);
        }
        return showed;
    }

    public static abstract class AbstractShower{
        public abstract boolean show2(Context context,Tips tips,ExecutorInterface executor) throws Exception;
    }

}
