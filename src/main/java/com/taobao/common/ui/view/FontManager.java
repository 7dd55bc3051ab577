/*
 * Holds one app-wide typeface loaded from the assets; initFont must run before getTypeface, which
 * returns null until then.
 */
package com.taobao.common.ui.view;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {

    private static Typeface typeface;

    public static final void initFont(Context context) {
        typeface = Typeface.createFromAsset(context.getAssets(), "font.TTF");
    }

    public static Typeface getTypeface() {
        return typeface;
    }

}
