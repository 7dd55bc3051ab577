/*
 * Posts a system notification for a notification tip, choosing a big-text, custom-layout, inbox,
 * two-action, big-picture or plain layout by the tip's style code, or clears all of the app's
 * notifications. show2 loads bitmaps and builds three pending intents, then hands them to a fresh
 * NotifyUtil bound to one notification ID. NotifyUtil fills a support-library builder for most
 * styles and a framework builder for big text, and each show method ends by posting under that ID.
 * show2 returns true whenever it finishes normally, whether or not anything was posted.
 */
package com.alibaba.android.ohtips.manager;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.SystemClock;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.alibaba.android.ohtips.Ohtips;
import com.alibaba.android.ohtips.R;
import com.alibaba.android.ohtips.exector.ExecutorInterface;
import com.alibaba.android.ohtips.model.NotificationTips;
import com.alibaba.android.ohtips.model.Tips;
import com.alibaba.android.ohtips.util.ShowerHelper;

import java.util.ArrayList;

public class ShowerNotificationImpl extends ShowerManager.AbstractShower {

    @Override
    public boolean show2(Context context, Tips tips, ExecutorInterface executor) throws Exception{
        final NotificationTips notificationTips = (NotificationTips) tips;

        // get common content
        int notificationId = (int) SystemClock.uptimeMillis();
        // The ID is uptime in milliseconds cut to int, so tips posted in different milliseconds
        // get separate notifications. All three intents share it. The content intent comes from
        // the default and legacy actions. The left intent comes from the large-icon pair and is
        // used only by the action-button style. The right intent comes from the action-title pair
        // and is used by the remote-view and action-button styles.
        PendingIntent contentIntent = ShowerHelper.createPendingIntent(context, notificationTips.defaultAction, notificationTips.legacyAction, notificationTips.extras, notificationId);
        PendingIntent leftPendingIntent = ShowerHelper.createPendingIntent(context, notificationTips.largeIconUrl, notificationTips.largeIconPath, notificationTips.extras, notificationId);
        PendingIntent rightPendingIntent = ShowerHelper.createPendingIntent(context, notificationTips.actionTitle, notificationTips.actionData, notificationTips.extras, notificationId);
        int smallIcon = notificationTips.iconRes;
        // The subtitle field names the bitmap used as the large icon by the plain and inbox
        // layouts and as the expanded large icon of the big-picture layout.
        Bitmap smallIconBitmap = Ohtips.getInstance().getStore().loadBitmap(context, notificationTips.subtitle);
        // The bigText field feeds only the ticker; the big-text style expands the tip's text field
        // instead.
        String tickerText =  notificationTips.bigText;
        String contentTitle = notificationTips.title;
        String contentText = notificationTips.text;

        // A new NotifyUtil per call means a fresh builder, so actions or styles from an earlier
        // tip never carry over.
        NotifyUtil notifyUtil = new NotifyUtil(context,notificationId);
        // Any style code not listed posts nothing. A tip holds no sound, vibration or light
        // setting, so the show methods get false for those three and the tip's ongoing for ongoing.
        switch (notificationTips.style) {
            // big text
            case Tips.STYLE_NOTIFICATION_MUTLI_LINE:
                notifyUtil.showBigText(contentIntent,smallIconBitmap,smallIcon,tickerText,contentTitle,contentText,false,false,false,notificationTips.ongoing);
                break;
            // custom layout
            case Tips.STYLE_NOTIFICATION_REMOTE_VIEW:
                // The group field holds a layout resource name. getIdentifier returns 0 when no
                // such layout exists, and the tip then falls back to a plain large-icon
                // notification.
                int resId = context.getResources().getIdentifier(notificationTips.group, "layout",context.getPackageName());
                if(resId <= 0){
                    notifyUtil.showWithLargeIcon(contentIntent,smallIconBitmap,smallIcon,tickerText,contentTitle,contentText,false,false,false,notificationTips.ongoing);
                    break;
                }
                RemoteViews remoteView = new RemoteViews(context.getPackageName(), resId);
                Bitmap imageBitmap = Ohtips.getInstance().getStore().loadBitmap(context, notificationTips.summary);
                Bitmap titleBitmap = Ohtips.getInstance().getStore().loadBitmap(context, notificationTips.subtitle);

                // The main image takes the first available of the summary bitmap, the subtitle
                // bitmap and the icon resource. For example, with no summary bitmap but a subtitle
                // bitmap, the subtitle one is shown and the resource is skipped.
                if(imageBitmap != null){
                    remoteView.setImageViewBitmap(  R.id.ohtips_image, imageBitmap);
                }

                if(imageBitmap == null && titleBitmap != null){
                    remoteView.setImageViewBitmap(  R.id.ohtips_image, titleBitmap);
                }

                if(imageBitmap == null && titleBitmap == null && notificationTips.iconRes > 0){
                    remoteView.setImageViewResource(  R.id.ohtips_image, notificationTips.iconRes);
                }
                // A positive icon resource also fills both icon slots, whichever source won the
                // main image.
                if(notificationTips.iconRes > 0){
                    remoteView.setImageViewResource(  R.id.ohtips_icon, notificationTips.iconRes);
                    remoteView.setImageViewResource(  R.id.ohtips_small_icon, notificationTips.iconRes);
                }

                remoteView.setTextViewText(R.id.ohtips_title, notificationTips.title);
                remoteView.setTextViewText(R.id.ohtips_text, notificationTips.text);
                // The picture and actionName fields serve as the right and left labels; empty
                // values leave the layout's own text in place.
                if(!TextUtils.isEmpty(notificationTips.picture)){
                    remoteView.setTextViewText(R.id.ohtips_right_text, notificationTips.picture);
                }
                if(!TextUtils.isEmpty(notificationTips.actionName)){
                    remoteView.setTextViewText(R.id.ohtips_left_text, notificationTips.actionName);
                }

                // Only the right label gets a click target, firing the intent built from the
                // action-title pair.
                remoteView.setOnClickPendingIntent(R.id.ohtips_right_text, rightPendingIntent);
                // Title and text reach the user only through the remote view, since showCustomView
                // passes null for both to the builder.
                notifyUtil.showCustomView(remoteView,contentIntent,smallIcon,tickerText,false,false,false,notificationTips.ongoing);
                break;
            // inbox
            case Tips.STYLE_NOTIFICATION_MESSAGE_LIST:
                notifyUtil.showInbox(contentIntent,smallIconBitmap,smallIcon,notificationTips.messages,tickerText,contentTitle,contentText,false,false,false,notificationTips.ongoing);
                break;
            // left and right actions
            case Tips.STYLE_NOTIFICATION_ACTION_BUTTON:
                int identifier = 0;
                // The left and right action icons are drawable names held in remoteLayout and
                // channelId. An empty name, or one that resolves to 0, falls back to the bundled
                // default icon.
                if(!TextUtils.isEmpty(notificationTips.remoteLayout)){
                    identifier = context.getResources().getIdentifier(notificationTips.remoteLayout, "drawable", context.getPackageName());
                }
                if(identifier <= 0){
                    identifier = R.drawable.ohtips_default_left_icon;
                }
                int identifier1 = 0;
                if(!TextUtils.isEmpty(notificationTips.channelId)){
                    identifier1 = context.getResources().getIdentifier(notificationTips.channelId, "drawable", context.getPackageName());
                }
                if(identifier1 <= 0){
                    identifier1 = R.drawable.ohtips_default_right_icon;
                }

                // Actions are added only when at least one of the four fields behind the left and
                // right intents is set. Otherwise the tip posts as a plain large-icon
                // notification, and the icon lookups above go unused.
                if(!TextUtils.isEmpty(notificationTips.largeIconUrl) || !TextUtils.isEmpty(notificationTips.actionTitle)
                || !TextUtils.isEmpty(notificationTips.largeIconPath) || !TextUtils.isEmpty(notificationTips.actionData)){
                    notifyUtil.showWithActions(smallIcon,identifier,notificationTips.actionName,leftPendingIntent,identifier1,notificationTips.picture,rightPendingIntent,contentIntent,tickerText,contentTitle,contentText,false,false,false,notificationTips.ongoing);
                }else{
                    notifyUtil.showWithLargeIcon(contentIntent,smallIconBitmap,smallIcon,tickerText,contentTitle,contentText,false,false,false,notificationTips.ongoing);
                }
                break;
            // big picture
            case Tips.STYLE_NOTIFICATION_IMAGE:
                Bitmap bigPicture = Ohtips.getInstance().getStore().loadBitmap(context, notificationTips.summary);
                // Without a loadable summary bitmap the tip degrades to a plain notification. If
                // it also lacks a title, nothing is posted.
                if(bigPicture != null){
                    notifyUtil.showBigPicture(contentIntent,bigPicture,smallIconBitmap,smallIcon,tickerText,contentTitle,contentText,false,false,false,notificationTips.ongoing);
                }else{
                    if(!TextUtils.isEmpty(notificationTips.title)){
                        notifyUtil.showWithLargeIcon(contentIntent,smallIconBitmap,smallIcon,tickerText,contentTitle,contentText,false,false,false,notificationTips.ongoing);
                    }
                }
                break;
            // plain notification with large icon
            case Tips.STYLE_NOTIFICATION_SINGLE_LINE:
                notifyUtil.showWithLargeIcon(contentIntent,smallIconBitmap,smallIcon,tickerText,contentTitle,contentText,false,false,false,notificationTips.ongoing);
                break;
            // cancel all
            case Tips.STYLE_NOTIFICATION_CLEAR_ALL:
                // Cancels every notification this app has posted, not just those from this
                // library.
                notifyUtil.cancelAll();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 根据系统API版本选用相应Builder以支持对应Styles
     */
    static class NotifyUtil {
        private Context context;
        private Notification.Builder frameworkBuilder;
        /**
         * Created once per NotifyUtil and shared by all compat-based show methods; each sets
         * fields on it and then builds, so settings from several calls on one instance would
         * accumulate.
         */
        private NotificationCompat.Builder compatBuilder;
        private Notification notification;
        private NotificationManager notificationManager;
        int lastUpdateTime = (int)SystemClock.uptimeMillis();
        /**
         * Every post from this instance uses this ID, so a second post replaces the first instead
         * of adding another.
         */
        private int notificationId;

        public NotifyUtil(Context context,int notificationId) {
            this.notificationId = notificationId;
            this.context = context;
            notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            compatBuilder = new NotificationCompat.Builder(this.context);
        }
        /**
         * Fills the fields shared by compat-based styles. Auto-cancel is always on, so tapping
         * dismisses the notification. The flags OR into a defaults mask: sound off with vibrate
         * and lights on gives DEFAULT_VIBRATE | DEFAULT_LIGHTS, while all three off gives 0.
         */
        private void applyCommonFields(PendingIntent pendingIntent, int smallIcon,String tickerText,
                                       String contentTitle, String contentText, boolean enableSound,boolean enableVibrate,boolean enableLight,boolean ongoing) {
            compatBuilder.setContentIntent(pendingIntent);
            compatBuilder.setSmallIcon(smallIcon);
            compatBuilder.setTicker(tickerText);
            compatBuilder.setContentTitle(contentTitle);
            compatBuilder.setContentText(contentText);
            compatBuilder.setWhen(System.currentTimeMillis());
            compatBuilder.setAutoCancel(true);
            compatBuilder.setOngoing(ongoing);
            compatBuilder.setPriority(Notification.PRIORITY_DEFAULT);
            int defaults = (enableSound ? Notification.DEFAULT_SOUND : 0);
            if(enableVibrate){
                defaults |= Notification.DEFAULT_VIBRATE;
            }
            if(enableLight){
                defaults |= Notification.DEFAULT_LIGHTS;
            }
            compatBuilder.setDefaults(defaults);
        }

        /**
         * Creates a fresh framework builder on each call, for the big-text path. Icon, ticker,
         * ongoing and defaults follow the same rules as the compat path; the caller sets title and
         * text.
         */
        private void applyFrameworkFields(PendingIntent pendingIntent,int smallIcon, String tickerText,boolean enableSound,boolean enableVibrate,boolean enableLight,boolean ongoing) {
            frameworkBuilder= new Notification.Builder(this.context);
            frameworkBuilder.setContentIntent(pendingIntent);
            frameworkBuilder.setSmallIcon(smallIcon);
            frameworkBuilder.setOngoing(ongoing);
            frameworkBuilder.setTicker(tickerText);
            frameworkBuilder.setWhen(System.currentTimeMillis());
            // The framework builder gained setPriority only in API 16, hence the version guard.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                frameworkBuilder.setPriority(Notification.PRIORITY_DEFAULT);
            }
            int defaults = (enableSound ? Notification.DEFAULT_SOUND : 0);
            if(enableVibrate){
                defaults |= Notification.DEFAULT_VIBRATE;
            }
            if(enableLight){
                defaults |= Notification.DEFAULT_LIGHTS;
            }
            frameworkBuilder.setDefaults(defaults);
        }

        // simplest notification
        public void show3(PendingIntent pendingIntent, int smallIcon,String tickerText,
                          String contentTitle, String contentText, boolean enableSound,boolean enableVibrate,boolean enableLight,boolean ongoing) {
            applyCommonFields(pendingIntent,smallIcon,tickerText,contentTitle,contentText,enableSound,enableVibrate,enableLight,ongoing);
            notifyNow();
        }

        // custom large icon
        public void showWithLargeIcon(PendingIntent pendingIntent,Bitmap smallIconBitmap, int smallIcon,String tickerText,
                                      String contentTitle,String contentText, boolean enableSound,boolean enableVibrate,boolean enableLight,boolean ongoing) {
            applyCommonFields(pendingIntent,smallIcon,tickerText,contentTitle,contentText,enableSound,enableVibrate,enableLight,ongoing);
            compatBuilder.setLargeIcon(smallIconBitmap);
            notifyNow();
        }

        // inbox style
        public void showInbox(PendingIntent pendingIntent,Bitmap smallIconBitmap,int smallIcon,ArrayList<String> messages,String tickerText,
                              String contentTitle,String contentText, boolean enableSound,boolean enableVibrate,boolean enableLight,boolean ongoing) {
            applyCommonFields(pendingIntent,smallIcon,tickerText,contentTitle,contentText,enableSound,enableVibrate,enableLight,ongoing);
            // The defaults set next replace the mask from applyCommonFields, so inbox
            // notifications use the default sound, vibration and lights whatever flags were
            // passed.
            compatBuilder.setLargeIcon(smallIconBitmap);

            // 使用全部的默认值，比如声音，震动，闪屏等等
            compatBuilder.setDefaults(Notification.DEFAULT_ALL);
            // 点击消息后自动消失
            compatBuilder.setAutoCancel(true);
            // A null list posts without the inbox style. Otherwise each message becomes one line,
            // and the summary is the count in brackets ahead of the title, so three messages show
            // 3 before the title.
            if (null != messages ) {
                NotificationCompat.InboxStyle inboxStyle =   new NotificationCompat.InboxStyle();
                for (String message : messages) {
                    inboxStyle.addLine(message);
                }
                inboxStyle.setSummaryText("[" + messages.size() + "条]" + contentTitle);
                compatBuilder.setStyle(inboxStyle);
            }
            notifyNow();
        }

        // customView
        public void showCustomView(RemoteViews remoteView,PendingIntent pendingIntent,int smallIcon,String tickerText,boolean enableSound,boolean enableVibrate,boolean enableLight,boolean ongoing) {
            applyCommonFields(pendingIntent,smallIcon,tickerText,null,null,enableSound,enableVibrate,enableLight,ongoing);
            // The layout is attached after build, replacing the standard content view. The result
            // is posted directly, because notifyNow would rebuild from the builder and drop the
            // layout.
            notification = compatBuilder.build();
            notification.contentView = remoteView;
            notificationManager.notify(notificationId, notification);
        }

        // bigtext style
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void showBigText(PendingIntent pendingIntent,Bitmap smallIconBitmap,int smallIcon,String tickerText,String contentTitle,String contentText,boolean enableSound,boolean enableVibrate,boolean enableLight,boolean ongoing) {
            // Below API 16 there is no framework big-text style, so the tip posts as a simple
            // compat notification and a short toast is shown.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                show3(pendingIntent,smallIcon,tickerText,contentTitle,contentText,enableSound,enableVibrate,enableLight,ongoing);
                Toast.makeText(context,"您的手机低于Android 4.1.2，不支持多行通知显示！！",Toast.LENGTH_SHORT).show();
                return;
            }
            applyFrameworkFields(pendingIntent,smallIcon,tickerText,enableSound,enableVibrate,enableLight,ongoing);
            frameworkBuilder.setContentTitle(contentTitle);
            frameworkBuilder.setContentText(contentText);
            frameworkBuilder.setPriority(Notification.PRIORITY_DEFAULT);
            // Building through the style produces the notification, with the tip's text field as
            // the expanded text.
            Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle(frameworkBuilder);
            bigTextStyle.bigText(contentText);
            notification = bigTextStyle.build();
            notificationManager.notify(notificationId, notification);
        }

        // BigPictureStyle
        public void showBigPicture(PendingIntent pendingIntent,Bitmap bigPicture,  Bitmap smallIconBitmap,int smallIcon,String tickerText,String contentTitle,String contentText,boolean enableSound,boolean enableVibrate,boolean enableLight,boolean ongoing) {
            applyCommonFields(pendingIntent,smallIcon,tickerText,contentTitle,contentText,enableSound,enableVibrate,enableLight,ongoing);
            // The tip's text serves as both the summary and the content text; bigLargeIcon sets
            // the icon shown while expanded.
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(bigPicture);
            bigPictureStyle.bigLargeIcon(smallIconBitmap);
            bigPictureStyle.setSummaryText(contentText);
            compatBuilder.setContentText(contentText);
            compatBuilder.setStyle(bigPictureStyle);
            notifyNow();
        }

        public void showWithActions(int smallIcon,int leftImage,String leftAction,PendingIntent leftActionIntent,int rightImage,String rightAction,
                                    PendingIntent rightActionIntent,  PendingIntent pendingIntent,String tickerText,
                                    String contentTitle,String contentText,boolean enableSound,boolean enableVibrate,boolean enableLight,boolean ongoing) {
            lastUpdateTime = (int)SystemClock.uptimeMillis();
            applyCommonFields(pendingIntent,smallIcon,tickerText,contentTitle,contentText,enableSound,enableVibrate,enableLight,ongoing);
            // Both actions are always added, left then right, with actionName and picture as their
            // labels.
            compatBuilder.addAction( leftImage,leftAction,leftActionIntent);
            compatBuilder.addAction( rightImage,rightAction,rightActionIntent);
            notifyNow();
        }

        /**
         * Builds from the compat builder and posts under this instance's ID, replacing any
         * notification already shown with that ID.
         */
        private void notifyNow(){
            notification = compatBuilder.build();
            notificationManager.notify(notificationId, notification);
        }

        public void cancelAll() {
            notificationManager.cancelAll();
        }
    }
}
