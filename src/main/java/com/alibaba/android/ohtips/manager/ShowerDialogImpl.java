/*
 * Shows dialog tips in one of three forms chosen in show2: a custom layout named by the tip's
 * detail, a MaterialDialog when no layout code is set and that library is on the classpath, or an
 * OhtipsDialog with a classic layout. Each form returns true once shown; a non-Activity context
 * returns false before any form is chosen. In the MaterialDialog, each button click builds an
 * intent from that button's action and data and passes it to ShowerHelper.dispatchTips.
 */
package com.alibaba.android.ohtips.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.ohtips.Ohtips;
import com.alibaba.android.ohtips.R;
import com.alibaba.android.ohtips.exector.ExecutorInterface;
import com.alibaba.android.ohtips.model.DialogTips;
import com.alibaba.android.ohtips.model.Tips;
import com.alibaba.android.ohtips.ui.OhtipsDialog;
import com.alibaba.android.ohtips.util.ShowerHelper;

/**
 * Show dialog-type tips
 *
 */
public class ShowerDialogImpl extends ShowerManager.AbstractShower {

    @Override
    public boolean show2(final Context context, Tips tips, ExecutorInterface executor)
            throws Exception {

        final DialogTips dialogTips = (DialogTips) tips;

        if (!(context instanceof Activity)) {
            Ohtips.Log.warn("Dialog only show in actvity. use Ohtips.check(Activity) method.");
            return false;
        }

        // Class.forName probes the classpath, so a missing MaterialDialog library just routes the
        // tip to the classic dialog.
        boolean supportMaterialDialog = false;
        try {
            // 检查是否引入了MaterialDialog
            Class.forName("com.afollestad.materialdialogs.MaterialDialog");
            supportMaterialDialog = true;
        } catch (ClassNotFoundException e) {
            // do nothing
        }

        if (!TextUtils.isEmpty(dialogTips.detail)) {
            // 1. custom dialog
            return showCustomLayoutDialog(context, dialogTips);
        } else {
            if (dialogTips.layout == 0 && supportMaterialDialog) {
                // 2. MaterialDialog
                return showMaterialDialog(context, dialogTips);
            } else {
                return showClassicDialog(context, dialogTips);
            }
        }

    }

    /**
     * 自定义Layout的Dialog
     */
    private boolean showCustomLayoutDialog(final Context context, final DialogTips tips) {
        // detail is a layout resource name looked up in the host app. Example: "my_tips" resolves
        // to R.layout.my_tips, while an unknown name yields 0 and falls back to the text-only
        // classic layout.
        int runTimeLayoutResId = context.getResources().getIdentifier(tips.detail, "layout",
                context.getPackageName());

        if (runTimeLayoutResId <= 0) {
            Ohtips.Log.warn("can not find " + tips.detail
                    + " layout in your app, auto downgrade to ohtips_dialog_classic_only_text_layout");
            runTimeLayoutResId = R.layout.ohtips_dialog_classic_only_text_layout;
        }

        OhtipsDialog dialog = new OhtipsDialog(context);
        dialog.initLayout(runTimeLayoutResId);
        dialog.bindTips(tips);
        dialog.show();
        return true;

    }

    /**
     * 使用经典布局的OhtipsDialog展现
     */
    private boolean showClassicDialog(final Context context, final DialogTips tips) {
        OhtipsDialog dialog = new OhtipsDialog(context);
        // Layout code 4005 selects the text-only layout and 4006 the layout with an image.
        if (4005 == tips.layout) {
            dialog.initLayout(R.layout.ohtips_dialog_classic_only_text_layout);
        } else if (4006 == tips.layout) {
            dialog.initLayout(R.layout.ohtips_dialog_classic_with_image_layout);
        }
        dialog.bindTips(tips);
        dialog.show();
        return true;
    }

    private boolean showMaterialDialog(final Context context, final DialogTips tips) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        // An empty rightText still gets a positive button, labelled 知道了; cancelable is passed
        // through from the tip.
        builder.title(tips.title).content(tips.text).negativeText(tips.leftText)
                .positiveText(TextUtils.isEmpty(tips.rightText) ? "知道了" : tips.rightText)
                .cancelable(tips.cancelable);
        // An icon is set only when iconResName is given; a name not found among the app's
        // drawables falls back to the default icon.
        if (!TextUtils.isEmpty(tips.iconResName)) {
            int runTimeIconResId = context.getResources().getIdentifier(tips.iconResName,
                    "drawable", context.getPackageName());
            if (runTimeIconResId > 0) {
                builder.iconRes(runTimeIconResId);
            } else {
                builder.iconRes(Ohtips.getInstance().getDefaultIconResId());
            }
            builder.limitIconToDefaultSize();
        }

        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog,
                    @NonNull DialogAction which) {
                // left button click
                Intent intent = ShowerHelper.buildIntent(context, tips.leftAction, tips.leftData, tips.extras);
                // The left button dispatches with code 1 and the right button with code 2, each
                // with an intent built from its own action and data.
                ShowerHelper.dispatchTips(context, 1, tips, intent);
            }
        });

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(@NonNull MaterialDialog dialog,
                    @NonNull DialogAction which) {

                Intent intent = ShowerHelper.buildIntent(context, tips.rightAction, tips.rightData, tips.extras);
                ShowerHelper.dispatchTips(context, 2, tips, intent);
            }
        });

        builder.build().show();

        return true;
    }

}
