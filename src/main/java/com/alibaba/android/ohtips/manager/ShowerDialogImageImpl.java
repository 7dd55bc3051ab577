/*
 * Shows an image-dialog tip. It builds an OhtipsDialogImage on ohtips_dialog_image_layout, binds
 * the tip and shows it, returning true. When the context is not an Activity it logs a warning and
 * returns false, so nothing is shown.
 */
package com.alibaba.android.ohtips.manager;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.ohtips.Ohtips;
import com.alibaba.android.ohtips.R;
import com.alibaba.android.ohtips.exector.ExecutorInterface;
import com.alibaba.android.ohtips.model.DialogImageTips;
import com.alibaba.android.ohtips.model.Tips;
import com.alibaba.android.ohtips.ui.OhtipsDialogImage;

public class ShowerDialogImageImpl extends ShowerManager.AbstractShower {

    @Override
    public boolean show2(final Context context, Tips tips, ExecutorInterface executor) throws Exception {

        // Any other Tips subtype fails this cast with ClassCastException, which show2 lets
        // propagate to its caller.
        final DialogImageTips imageTips = (DialogImageTips) tips;

        if (context instanceof Activity) {
            OhtipsDialogImage dialog = new OhtipsDialogImage(context);
            dialog.initLayout(R.layout.ohtips_dialog_image_layout);
            dialog.bindTips(imageTips);
            dialog.show();
        } else {
            Ohtips.Log.warn("OhtipsDialogImage only show in actvity. use Ohtips.check(Activity) method.");
            return false;
        }

        return true;
    }

}
