/*
 * Shows a toast tip in an Activity. It picks the text, position, optional icon and optional custom
 * layout, then either shows the toast at once or, when tips arrive faster than the tip's duration,
 * schedules it on the executor so queued toasts appear one duration apart. lastShowTime and
 * nextShowTime carry that spacing across calls. Because the manager keeps one shared instance,
 * they apply to every toast tip in the process.
 */
package com.alibaba.android.ohtips.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.ohtips.Ohtips;
import com.alibaba.android.ohtips.R;
import com.alibaba.android.ohtips.exector.ExecutorInterface;
import com.alibaba.android.ohtips.model.Tips;
import com.alibaba.android.ohtips.model.ToastTips;

public class ShowerToastImpl extends ShowerManager.AbstractShower {
    long lastShowTime = 0;
    long nextShowTime = 0;

    @Override
    public boolean show2(Context context, Tips tips, ExecutorInterface executor) throws Exception {
        ToastTips toastTips = (ToastTips) tips;
        boolean showTips = false;
        if (!(context instanceof Activity) ) {
            Ohtips.Log.warn("Toast only show in actvity. use Ohtips.check(Activity) method.");
            showTips = false;
        } else {
            showTips = true;
            // Title wins over text; with both empty, the toast shows an empty string.
            String msg = "";
            if(!TextUtils.isEmpty(toastTips.title)){
                msg = toastTips.title;
            }else if(!TextUtils.isEmpty(toastTips.text)){
                msg = toastTips.text;
            }
            // The cancelable flag selects the long toast length over the short one.
            final Toast toast = Toast.makeText(context,msg,toastTips.cancelable ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);

            // Gravity is set only when the tip's code matches one of the five below; any other
            // code keeps the platform's default position and ignores both offsets.
            int gravity = 0;
            int xOffset = toastTips.xOffset;
            int yOffset = toastTips.yOffset;

            boolean customGravity = false;
            // top
            if(toastTips.gravity == 2005){
                gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
                customGravity = true;
                // Top adds 60 to the vertical offset and bottom subtracts 60, so a tip yOffset of
                // 10 becomes 70 at the top or -50 at the bottom.
                yOffset = toastTips.yOffset + 60;
            }
            // center
            else if(toastTips.gravity == 2001){
                gravity = Gravity.CENTER;
                customGravity = true;
            }
            // bottom
            else if(toastTips.gravity == 2002){
                gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
                customGravity = true;
                yOffset = toastTips.yOffset - 60;
            }
            // left bottom
            else if(toastTips.gravity == 2003){
                gravity = Gravity.LEFT|Gravity.BOTTOM;
                customGravity = true;
            }
            // right bottom
            else if(toastTips.gravity == 2004){
                gravity = Gravity.BOTTOM|Gravity.RIGHT;
                customGravity = true;
            }

            if(customGravity){
                toast.setGravity(gravity, xOffset, yOffset);
            }

            int resId = toastTips.iconRes;
            Bitmap bitmap = null;
            try {
                // With no icon resource, the message field is treated as a drawable name. Any
                // failure here, such as a default toast view that is not a LinearLayout, is
                // logged, and the toast shows without the icon.
                if(resId <= 0 && !TextUtils.isEmpty(toastTips.message)){
                    resId = context.getResources().getIdentifier(toastTips.message, "drawable", context.getPackageName());
                }
                if(resId > 0){
                    LinearLayout linearLayout = (LinearLayout)toast.getView();
                    TextView messageTextView = (TextView)linearLayout.findViewById(android.R.id.message);
                    bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                    if (bitmap != null) {
                        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        messageTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        messageTextView.setCompoundDrawablePadding(20);
                    }
                }
            } catch (Exception e) {
                Ohtips.Log.error("caught error in custom icon toast " + toastTips.message + " " + toastTips.iconRes ,e);
            }

            // A layout named by iconResName replaces the whole toast view, so an icon set on the
            // default message view above no longer shows. Each known child ID is filled only when
            // present and of the expected view type.
            if(!TextUtils.isEmpty(toastTips.iconResName)){
                int layoutId = context.getResources().getIdentifier(toastTips.iconResName, "layout", context.getPackageName());
                if(layoutId > 0){
                    try {
                        Activity activity = (Activity)context;
                        LayoutInflater inflater = activity.getLayoutInflater();
                        View view = inflater.inflate(layoutId, null, false);
                        View textView = view.findViewById(R.id.ohtips_title);
                        if(textView != null && textView instanceof TextView){
                            ((TextView) textView).setText(toastTips.title);
                        }
                        textView = view.findViewById(R.id.ohtips_text);
                        if(textView != null && textView instanceof TextView){
                            ((TextView) textView).setText(toastTips.text);
                        }
                        View imageView = view.findViewById(R.id.ohtips_image);
                        if(imageView != null && imageView instanceof ImageView){
                            Bitmap image = Ohtips.getInstance().getStore().loadBitmap(context, toastTips.imageUrl);
                            ((ImageView) imageView).setImageBitmap(image);
                        }
                        View iconView = view.findViewById(R.id.ohtips_icon);
                        // The icon view is filled only if the resource decoded above, and it is
                        // decoded again from the same ID.
                        if(iconView != null && iconView instanceof ImageView && bitmap != null){
                            Bitmap image = BitmapFactory.decodeResource(context.getResources(), resId);
                            ((ImageView) iconView).setImageBitmap(image);
                        }
                        toast.setView(view);
                    } catch (Exception e) {
                        Ohtips.Log.error("caught error in custom layout toast " + toastTips.iconResName,e);
                    }
                }else{
                    Ohtips.Log.warn("can not find custom layout " + toastTips.iconResName + ", use simplest toast instead.");
                }
            }

            // A tip that arrives less than its duration after the previous call is queued. For
            // example, with a 3000 ms duration, a previous call at 1000 and now at 2000, a
            // nextShowTime earlier than now is reset to about 2000 and advanced to 5000, giving a
            // 3000 ms delay. Another such tip at 2500 moves nextShowTime to 8000 and waits 5500
            // ms. A duration of 0 or less always shows at once.
            long currentTime = SystemClock.uptimeMillis();
            // trigger duration
            if(currentTime - lastShowTime < toastTips.duration && toastTips.duration > 0 ){
                // in showing duration
                if(nextShowTime < SystemClock.uptimeMillis()){
                    nextShowTime = SystemClock.uptimeMillis();
                }
                long toastDuration = toastTips.duration;
                nextShowTime += toastDuration;
                long startDelay = nextShowTime - currentTime;
                executor.postToNamedThread(toastTips.pageFilter, toastTips.name, new Runnable() {
                    @Override
                    public void run() {
                        toast.show();
                    }
                }, startDelay);
            }else{
                toast.show();
            }

            // Records the call time, not when a delayed toast actually appears, so the throttle
            // window runs from the latest call.
            lastShowTime = SystemClock.uptimeMillis();
        }
        return showTips;
    }
}
