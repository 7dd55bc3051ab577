/*
 * Contract for one update-check strategy, called with an activity and a silent flag.
 */
package com.taobao.common.component.update;

import android.app.Activity;
import android.support.annotation.NonNull;

public interface IUpdateChecker {

    void check(@NonNull Activity activity, boolean silent);

}
