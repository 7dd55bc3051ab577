/*
 * Shows a large image dialog for a DialogImageTips, built on OhtipsDialog. After initLayout,
 * bindTips loads the image from the local path or else the URL, makes a tap on it dispatch the
 * tip's action and close the dialog, and picks the window animation from animStyle. The title,
 * text and two buttons of the base class are left as the layout defines them.
 */
package com.alibaba.android.ohtips.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.ohtips.Ohtips;
import com.alibaba.android.ohtips.R;
import com.alibaba.android.ohtips.model.DialogImageTips;
import com.alibaba.android.ohtips.util.ImageUrlUtil;
import com.alibaba.android.ohtips.util.ShowerHelper;

/**
 * 消息的大图对话框
 *
 * 您可以直接使用或者继承它再扩展皮肤
 *
 */
public class OhtipsDialogImage extends OhtipsDialog {

    /**
     * The same view as the inherited imageView, since both are looked up by R.id.ohtips_image.
     */
    protected ImageView imageView2;

    public OhtipsDialogImage(Context context) {
        super(context);
    }

    @Override
    public void initLayout(@LayoutRes int layoutRes) {
        super.initLayout(layoutRes);
        imageView2 = (ImageView) findViewById(R.id.ohtips_image);
        // The layout must contain an ohtips_close view, because the lookup is used without a null
        // check; that button only dismisses.
        findViewById(R.id.ohtips_close).setOnClickListener(new OhtipsDialog.DismissListener(null));
    }

    /**
     * 区别于基类方法， 这里主要使用imageView2
     */
    public void bindTips(final DialogImageTips tips) {
        // Overloads rather than overrides the base bindTips, because DialogImageTips extends Tips
        // and not DialogTips; a null tip leaves the dialog unchanged.
        if (tips == null) {
            return;
        }
        setCanceledOnTouchOutside(tips.cancelable);
        cancelable = tips.cancelable;
        // 图片
        if (!TextUtils.isEmpty(tips.imagePath) && imageView2 != null) {
            // The local path wins when both it and imageUrl are set; the URL goes through
            // getContentPrepare with the large size set.
            Bitmap imageBitmap = Ohtips.getInstance().getStore().loadBitmap(context, tips.imagePath);
            imageView2.setImageBitmap(imageBitmap);
        } else if (!TextUtils.isEmpty(tips.imageUrl) && imageView2 != null) {
            Bitmap imageBitmap = Ohtips.getInstance().getContentPrepare().loadBitmap(tips.imageUrl, ImageUrlUtil.largeSizes);
            imageView2.setImageBitmap(imageBitmap);
        }
        if (imageView2 != null) {
            // Set even when no image was loaded, so a tap still dispatches and closes.
            imageView2.setOnClickListener(createImageClickListener(context, tips));
        }
        // 进出动画
        if ("noAnim".equals(tips.animStyle)) {
            // noAnim passes 0, which sets no window animation.
            applyAnimation(0);
        } else if ("simpleAnim".equals(tips.animStyle)
                || TextUtils.isEmpty(tips.animStyle)) {
            // simpleAnim or an empty value uses the library's own dialog animation, whose resource
            // id is positive.
            applyAnimation(R.style.ohtips_dialog_anim);
        } else if (!TextUtils.isEmpty(tips.animStyle)) {
            // Any other value is looked up as a style name; an unknown name gives 0 and no
            // animation is set.
            int animId = context.getResources().getIdentifier(tips.animStyle, "style", context.getPackageName());
            if (animId > 0) {
                applyAnimation(animId);
            }
        }
    }

    protected View.OnClickListener createImageClickListener(final Context context, final DialogImageTips tips) {
        return new DismissListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ShowerHelper.buildIntent(context, tips.action, tips.data, tips.extras);
                // Passes index 0 with an intent built from the tip's action and data; the
                // DismissListener wrapper then closes the dialog.
                ShowerHelper.dispatchTips(context, 0, tips, intent);
            }
        });
    }
}
