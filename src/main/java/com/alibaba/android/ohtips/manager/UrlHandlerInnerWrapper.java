package com.alibaba.android.ohtips.manager;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.ohtips.Ohtips;
import com.alibaba.android.ohtips.model.Tips;
import com.alibaba.android.ohtips.util.ShowerHelper;

import java.lang.reflect.Field;

/**
 * Maps a click index to a target URL on the tip and hands it to the URL handler.
 */
public class UrlHandlerInnerWrapper implements Ohtips.OnClickTips {
    UrlHandlerInterface handler;

    public UrlHandlerInnerWrapper(UrlHandlerInterface urlHandler) {
        this.handler = urlHandler;
    }

    @Override
    public boolean onClick(Context context, Tips tips, int index) {
        Uri uri = null;
        // Index 0 is the main target. Indexes 1 and 2 read leftAction and rightAction, and all
        // three share extras. Any other index opens nothing and returns false.
        if (index == 0) {
            uri = ShowerHelper.buildUri(tips.defaultAction, tips.extras);
        } else if (index == 1) {
            uri = ShowerHelper.buildUri(this.getUrlField(tips, "leftAction"), tips.extras);
        } else if (index == 2) {
            uri = ShowerHelper.buildUri(this.getUrlField(tips, "rightAction"), tips.extras);
        }

        return uri != null ? this.handler.openUrl(context, uri.toString()) : false;
    }

    // Reads a public field of the concrete tips class by name
    private String getUrlField(Tips tips, String fieldName) {
        try {
            // getField finds only public fields, inherited ones included. A missing field ends in
            // the catch and returns null.
            Field field = tips.getClass().getField(fieldName);
            if (field != null) {
                field.setAccessible(true);
                Object val = field.get(tips);
                if (val != null) {
                    return val.toString();
                }
            }
        } catch (Exception ignored) {
        }

        return null;
    }
}
