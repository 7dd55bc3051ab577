/*
 * Deprecated type holding only a shared static lock object and a two-value Direction enum.
 */
package com.taobao.common.ui.view.tab;

import android.app.Fragment;

@Deprecated
public class FragmentTabHost<T extends Fragment>  {

    protected static final Object LOCK = new Object();

    /**
     * 方向
     */
    public enum Direction {
        LEFT_ENTER, RIGHT_ENTER
    }
}
