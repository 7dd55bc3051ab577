/*
 * Routes a launching activity either to a guide screen or to the caller's own next step.
 * Subclasses supply the first-launch flag and the guide class.
 */
package com.taobao.auction.component.guide;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

public abstract class IGuideManager {

    public interface IJumpCallback {
        public void jump();
    }


    public void checkGuide(@NonNull Activity activity, @NonNull IJumpCallback jumpCallback) {
        if (isFirstLaunch()) {

            // The flag is cleared before navigating, so the guide shows once per first launch or
            // upgrade.
            setFirstIn(false);

            if (getGuideClass() != null) {
                activity.startActivity(new Intent(activity, getGuideClass()));
                // Finishing the caller keeps Back from returning to it from the guide.
                activity.finish();
            } else {
                jumpCallback.jump();
            }

        } else {
            jumpCallback.jump();
        }
    }

    abstract public boolean isFirstLaunch();

    abstract public void setFirstIn(boolean isFirst);

    abstract public Class<? extends Activity> getGuideClass();

}
