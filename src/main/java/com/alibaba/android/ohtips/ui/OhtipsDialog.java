/*
 * Builds a tip dialog from a layout and a DialogTips. initLayout must run first: it sets the
 * content view, places the window and finds the title, text, button, image and icon views, any of
 * which the layout may lack. bindTips then fills those views, wires both buttons to intents built
 * from the tip, and sets whether back press and outside touch close the dialog. Every button click
 * goes through DismissListener, so the dialog is dismissed after the tip is dispatched.
 */
package com.alibaba.android.ohtips.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.ohtips.Ohtips;
import com.alibaba.android.ohtips.R;
import com.alibaba.android.ohtips.model.DialogTips;
import com.alibaba.android.ohtips.util.DialogUtil;
import com.alibaba.android.ohtips.util.ShowerHelper;

/**
 * 消息的对话框页面
 *
 * 您可以直接使用或者继承它再扩展皮肤
 *
 */
public class OhtipsDialog extends Dialog {

    /**
     * Views found by initLayout; each is null before it runs or when the layout lacks that id,
     * which is why every update method checks for null first.
     */
    protected Context context;
    protected TextView titleView;
    protected TextView textView;
    protected TextView rightTextView;
    protected TextView leftTextView;
    protected ImageView imageView;
    protected ImageView iconView;

    /**
     * Read by onBackPressed; bindTips copies it from the tip.
     */
    protected boolean cancelable = true;

    public OhtipsDialog(Context context) {
        // Uses the dimmed ohtips theme.
        this(context, R.style.ohtips_theme_dim);
    }

    public OhtipsDialog(Context context, @StyleRes int theme) {
        super(context, theme);
        this.context = context;
    }

    public void updateTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void updateText(String str) {
        if (textView != null) {
            textView.setText(str);
        }
    }

    public void updateRightText(String right) {
        if (rightTextView != null) {
            rightTextView.setText(right);
        }
    }

    public void updateLeftText(String left) {
        if (leftTextView != null) {
            leftTextView.setText(left);
        }
    }

    /**
     * Also hides the divider between the two buttons, if the layout has one, so the right button
     * stands alone.
     */
    public void hideLeftButton() {
        if (leftTextView != null) {
            leftTextView.setVisibility(View.GONE);
        }
        View divideView = findViewById(R.id.dialog_button_divide);
        if (divideView != null) {
            divideView.setVisibility(View.GONE);
        }
    }

    public void updateIcon(Bitmap bitmap) {
        if (iconView != null) {
            iconView.setImageBitmap(bitmap);
        }
    }

    public void initLayout(@LayoutRes int layoutRes) {
        setContentView(layoutRes);
        // Outside touch stays off until bindTips sets it from the tip.
        setCanceledOnTouchOutside(false);
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // Top-centred and sized to content; verticalMargin 0.3f moves the window down by 30% of
        // the screen height from the top.
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.verticalMargin = 0.3f;
        w.setAttributes(lp);

        context = context;
        titleView = (TextView) findViewById(R.id.ohtips_title);
        textView = (TextView) findViewById(R.id.ohtips_text);
        rightTextView = (TextView) findViewById(R.id.ohtips_right_text);
        leftTextView = (TextView) findViewById(R.id.ohtips_left_text);
        if (leftTextView != null) {
            // Until bindTips replaces this listener, the left button only closes the dialog.
            leftTextView.setOnClickListener(dismissListener);
        }
        imageView = (ImageView) findViewById(R.id.ohtips_image);
        iconView = (ImageView) findViewById(R.id.ohtips_icon);
    }

    /**
     * 调用对话框进出的系统窗口动画效果
     *
     * @param styleId 0就是没动画；小于0使用原生动画；大于0是自己选定的动画
     */
    public void applyAnimation(int styleId) {
        // Zero matches neither branch, so no animation is set and the window keeps whatever its
        // theme gives.
        if (styleId > 0) {
            getWindow().setWindowAnimations(styleId);
        } else if (styleId < 0) {
            getWindow().setWindowAnimations(R.style.ohtips_dialog_anim);
        }
    }

    @Override
    public void onBackPressed() {
        // Only back press is blocked here; outside touch is governed separately through
        // setCanceledOnTouchOutside.
        if (cancelable) {
            super.onBackPressed();
        }
    }

    public void setOnLeftClickListener(View.OnClickListener leftClickListener) {
        if (leftTextView != null) {
            // Wraps the listener so that the dialog also closes after it runs.
            leftTextView.setOnClickListener(new DismissListener(leftClickListener));
        }
    }

    public void setOnRightClickListener(View.OnClickListener rightClickListener) {
        if (rightTextView != null) {
            rightTextView.setOnClickListener(new DismissListener(rightClickListener));
        }
    }

    public void bindTips(final DialogTips tips) {
        // A null tip leaves the dialog as it is.
        if (tips == null) {
            return;
        }
        // Both close paths follow the tip: outside touch here, back press through the cancelable
        // field.
        setCanceledOnTouchOutside(tips.cancelable);
        cancelable = tips.cancelable;
        // With both set, each goes in its own view; with only one set, it goes in its own view and
        // the other view is hidden, or into the other view if its own is missing; with both empty,
        // neither view changes.
        if (!TextUtils.isEmpty(tips.title) && !TextUtils.isEmpty(tips.text)) {
            updateTitle(tips.title);
            updateText(tips.text);
        } else if (!TextUtils.isEmpty(tips.title) && TextUtils.isEmpty(tips.text)) {
            if (titleView != null) {
                updateTitle(tips.title);
                if (textView != null) textView.setVisibility(View.GONE);
            } else if (textView != null) {
                updateText(tips.title);
            }
        } else if (!TextUtils.isEmpty(tips.text) && TextUtils.isEmpty(tips.title)) {
            if (textView != null) {
                updateText(tips.text);
                if (titleView != null) titleView.setVisibility(View.GONE);
            } else if (titleView != null) {
                updateTitle(tips.text);
            }
        }
        // An empty label keeps whatever text the layout defines for that button.
        if (!TextUtils.isEmpty(tips.leftText)) {
            updateLeftText(tips.leftText);
        }
        if (!TextUtils.isEmpty(tips.rightText)) {
            updateRightText(tips.rightText);
        }
        // 图片
        if (!TextUtils.isEmpty(tips.imagePath) && imageView != null) {
            Bitmap imageBitmap = Ohtips.getInstance().getStore().loadBitmap(context, tips.imagePath);
            imageView.setImageBitmap(imageBitmap);
        }
        // icon
        if (!TextUtils.isEmpty(tips.iconResName) && iconView != null) {
            // getIdentifier returns 0 for an unknown name, so a bad iconResName leaves the icon
            // unchanged.
            int iconRes = context.getResources().getIdentifier(tips.iconResName, "drawable", context.getPackageName());
            if (iconRes > 0) {
                updateIcon(BitmapFactory.decodeResource(context.getResources(), iconRes));
            }
        }
        // Indexes 1 and 2 pick the left and right pairs in createButtonListener and are passed on
        // to dispatchTips.
        setOnLeftClickListener(createButtonListener(context, tips, 1));
        setOnRightClickListener(createButtonListener(context, tips, 2));
        // rightAction and rightData start as defaultAction, so the left button and divider hide
        // only when that and the left pair are all empty.
        if (TextUtils.isEmpty(tips.leftAction)
                && TextUtils.isEmpty(tips.rightAction)
                && TextUtils.isEmpty(tips.leftData)
                && TextUtils.isEmpty(tips.rightData)) {
            hideLeftButton();
        }
    }

    protected View.OnClickListener createButtonListener(final Context context, final DialogTips tips, final int index) {
        return new DismissListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 uses defaultAction with legacyAction as its data; any index other than
                // 0, 1 or 2 dispatches a null intent.
                Intent intent = null;
                if (index == 0) {
                    intent = ShowerHelper.buildIntent(context, tips.defaultAction, tips.legacyAction, tips.extras);
                } else if (index == 1) {
                    intent = ShowerHelper.buildIntent(context, tips.leftAction, tips.leftData, tips.extras);
                } else if (index == 2) {
                    intent = ShowerHelper.buildIntent(context, tips.rightAction, tips.rightData, tips.extras);
                }
                ShowerHelper.dispatchTips(context, index, tips, intent);
            }
        });
    }

    /**
     * Plain dismissal, used for the left button before bindTips runs.
     */
    View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogUtil.dismissDialog(OhtipsDialog.this);
        }
    };

    /**
     * An inner class, so each instance holds the dialog it dismisses.
     */
    class DismissListener implements View.OnClickListener {
        private View.OnClickListener listener;

        public DismissListener(View.OnClickListener li) {
            listener = li;
        }

        @Override
        public void onClick(View v) {
            // The wrapped listener runs only if the view is clickable and a listener was given,
            // but the dialog is dismissed in every case.
            if (v.isClickable() && listener != null) {
                listener.onClick(v);
            }
            DialogUtil.dismissDialog(OhtipsDialog.this);
        }
    }
}
