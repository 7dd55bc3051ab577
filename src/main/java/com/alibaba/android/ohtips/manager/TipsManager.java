/*
 * Receives tips, checks and normalizes them, prepares their content on a background executor, and
 * shows those that match a page and tag. init must run before addTips or showTips, because it
 * wires the context, executor, store, content preparer and ShowerManager from the Ohtips instance.
 * Tips live in tipsList: addTips appends a tip, a successful show removes it, and a failed show
 * prepares it again and lowers its repeatCount. Preparation loads images through contentPreparer,
 * saves them through the store under a generated name, and marks a tip ready once the content it
 * needs is present.
 */
package com.alibaba.android.ohtips.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.ohtips.Ohtips;
import com.alibaba.android.ohtips.entity.TipsList;
import com.alibaba.android.ohtips.exector.ExecutorInterface;
import com.alibaba.android.ohtips.model.DialogImageTips;
import com.alibaba.android.ohtips.model.DialogTips;
import com.alibaba.android.ohtips.model.FloatingActionButtonTips;
import com.alibaba.android.ohtips.model.FullScreenImageTips;
import com.alibaba.android.ohtips.model.NotificationTips;
import com.alibaba.android.ohtips.model.Tips;
import com.alibaba.android.ohtips.model.ToastTips;
import com.alibaba.android.ohtips.receiver.NotificationDismissReceiver;
import com.alibaba.android.ohtips.util.ImageUrlUtil;

import java.util.Iterator;
import java.util.List;

public class TipsManager {
    /**
     * A tip is shown only when its env is at or below this value; with the default of 0, a tip
     * with env 1 is skipped.
     */
    private int environment = 0;
    private StoreInterface store;
    private ContentPrepareInterface contentPreparer;
    private ShowerManager shower;
    private ExecutorInterface executor;
    private Ohtips.OnReceiveTips onReceiveTips;
    private Ohtips.OnShowTipsBefore onShowTipsBefore;
    private Ohtips.OnShowTipsAfter onShowTipsAfter;
    /**
     * Starts empty, so show calls made before setTipsList find no tips instead of failing.
     */
    private TipsList tipsList = new TipsList();
    private Context context;
    private NotificationDismissReceiver dismissReceiver;
    public boolean enabled = true;

    public TipsManager() {
    }

    public void setEnvironment(int env) {
        this.environment = env;
    }

    public void init(Ohtips ohtips) {
        this.context = ohtips.getContext();
        this.contentPreparer = ohtips.getContentPrepare();
        this.executor = ohtips.getExecutor();
        this.store = ohtips.getStore();
        this.shower = new ShowerManager();
        this.shower.setContext(this.context);
        this.shower.setExecutor(this.executor);
        this.dismissReceiver = new NotificationDismissReceiver();
    }

    /**
     * A null list is ignored and the current list is kept; returns this so calls can be chained.
     */
    public TipsManager setTipsList(TipsList list) {
        if (null != list) {
            this.tipsList = list;
        }

        return this;
    }

    /**
     * Returns false for a null tip or one that fails validation. Otherwise it attaches each
     * non-null listener to the tip, notifies onReceiveTips, stores the tip and starts preparing
     * it. A custom prepareListener replaces the built-in preparation completely, and in that case
     * onPrepareTipsDone is not called from here.
     */
    public boolean addTips(Context context, final Tips tips, Ohtips.OnPrepareTips onPrepareTips, final Ohtips.OnPrepareTipsDone onPrepareTipsDone, Ohtips.OnShowTipsBefore onShowTipsBefore, Ohtips.OnShowTipsAfter onShowTipsAfter) {
        boolean result = false;
        if (null == tips) {
            return false;
        } else {
            if (null == context) {
                // A null caller context falls back to the context held by the Ohtips singleton.
                context = Ohtips.getInstance().getContext();
            }

            if (null != onPrepareTips) {
                tips.prepareListener = onPrepareTips;
            }

            if (null != onPrepareTipsDone) {
                tips.prepareDoneListener = onPrepareTipsDone;
            }

            if (null != onShowTipsBefore) {
                tips.showBeforeListener = onShowTipsBefore;
            }

            if (null != onShowTipsAfter) {
                tips.showAfterListener = onShowTipsAfter;
            }

            if (!this.validateTips(tips)) {
                return false;
            } else {
                if (null != this.onReceiveTips) {
                    this.onReceiveTips.onReceive(context, tips);
                }

                // The tip is stored before preparation finishes, so a show call made in between
                // can find it while ready is still unset.
                this.tipsList.addTips(tips);
                if (null != tips.prepareListener) {
                    tips.prepareListener.onPrepare(context, tips);
                } else {
                    final Context finalContext = context;
                    // Posted to the daemon, so addTips returns before any image is loaded.
                    this.executor.postToDaemon(new Runnable() {
                        public void run() {
                            prepareTipsContent(finalContext, tips, onPrepareTipsDone);
                        }
                    });
                }

                // Notifications targeted at every page are shown right away
                if (tips.tipType == Tips.TIPS_TYPE_NOTIFICATION) {
                    if ("*".equals(tips.pageFilter)) {
                        // Uses the manager's own context rather than the caller's, and an empty
                        // tag.
                        this.showTips(this.context, "*", "");
                    }
                }

                result = true;
                return result;
            }
        }
    }

    /**
     * Rejects a known type whose instance class does not match it. Unknown types pass. Also
     * normalizes expireTime and repeatCount on the tip itself.
     */
    private boolean validateTips(Tips tips) {
        boolean result = false;
        if (tips.tipType == Tips.TIPS_TYPE_NOTIFICATION && !(tips instanceof NotificationTips)) {
            Ohtips.Log.e("tips type is 0 but instance is " + tips.getClass().getSimpleName());
        } else if (tips.tipType == Tips.TIPS_TYPE_TOAST && !(tips instanceof ToastTips)) {
            Ohtips.Log.e("tips type is 1001 but instance is " + tips.getClass().getSimpleName());
        } else if (tips.tipType == Tips.TIPS_TYPE_FULLSCREEN_IMAGE && !(tips instanceof FullScreenImageTips)) {
            Ohtips.Log.e("tips type is 1002 but instance is " + tips.getClass().getSimpleName());
        } else if (tips.tipType == Tips.TIPS_TYPE_DIALOG && !(tips instanceof DialogTips)) {
            Ohtips.Log.e("tips type is 1004 but instance is " + tips.getClass().getSimpleName());
        } else if (tips.tipType == Tips.TIPS_TYPE_DIALOG_IMAGE && !(tips instanceof DialogImageTips)) {
            Ohtips.Log.e("tips type is 1005 but instance is " + tips.getClass().getSimpleName());
        } else if (tips.tipType == Tips.TIPS_TYPE_FLOATING_ACTION_BUTTON && !(tips instanceof FloatingActionButtonTips)) {
            Ohtips.Log.e("tips type is 1003 but instance is " + tips.getClass().getSimpleName());
        } else {
            // An already expired tip gets four more hours
            if (tips.expireTime < System.currentTimeMillis()) {
                tips.expireTime = System.currentTimeMillis() + 14400000L;
            }

            // A zero or negative count becomes 1; for example, -3 becomes 1.
            if (tips.repeatCount <= 0) {
                tips.repeatCount = 1;
            }

            result = true;
        }

        return result;
    }

    /**
     * Off the main thread the lookup runs inline; on the main thread it is posted to the daemon,
     * so matching and any re-preparation after a failed show stay off the UI thread.
     */
    public void showTips(final Context context, final String pageName, final String tipsTag) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.showMatchingTips(context, pageName, tipsTag);
        } else {
            this.executor.postToDaemon(new Runnable() {
                public void run() {
                    showMatchingTips(context, pageName, tipsTag);
                }
            });
        }

    }

    /**
     * Tries to show each tip that tipsList returns for this page and tag, skipping tips whose env
     * is above the current environment. Returns true whenever something matched, even if every
     * match was skipped or failed to show.
     */
    public boolean showMatchingTips(Context context, String pageName, String tipsTag) {
        List<Tips> matching = this.tipsList.getTips(pageName, tipsTag);
        Log.d("checkSync", pageName + " " + tipsTag + " get tips " + matching.size());
        if (matching.size() > 0) {
            Iterator iterator = matching.iterator();

            while (iterator.hasNext()) {
                Tips tips = (Tips) iterator.next();
                if (this.environment >= tips.env) {
                    this.showTip(context, tips);
                } else {
                    Ohtips.Log.i("get one tips, but env not match. tips env is " + tips.env + " current env is " + this.environment);
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Calls the before hook, asks ShowerManager to show the tip, then passes the outcome to the
     * after hook. Success removes the tip from tipsList; failure prepares its content again and
     * lowers repeatCount by one, for example from 2 to 1.
     */
    private boolean showTip(Context context, Tips tips) {
        if (null != this.onShowTipsBefore) {
            this.onShowTipsBefore.onShowBefore(context, tips);
        }

        boolean result = this.shower.show(context, tips);
        if (null != this.onShowTipsAfter) {
            this.onShowTipsAfter.onShowAfter(context, tips, result);
        }

        if (result) {
            this.tipsList.removeTips(tips);
        } else {
            // No done callback is passed, so this re-preparation notifies no one.
            this.prepareTips(context, tips, null);
            tips.repeatCount--;
        }

        return result;
    }

    /**
     * Uses the same thread rule as showTips: inline off the main thread, posted to the daemon on
     * it.
     */
    private void prepareTips(final Context context, final Tips tips, final Ohtips.OnPrepareTipsDone onPrepareTipsDone) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.prepareTipsContent(context, tips, onPrepareTipsDone);
        } else {
            this.executor.postToDaemon(new Runnable() {
                public void run() {
                    prepareTipsContent(context, tips, onPrepareTipsDone);
                }
            });
        }

    }

    /**
     * Fills display fields for each tip type and sets ready when the content that type needs is
     * present. Nothing here sets ready back to false, and a type without a branch gets only the
     * done callback.
     */
    private void prepareTipsContent(Context context, Tips tips, Ohtips.OnPrepareTipsDone onPrepareTipsDone) {
        String url;
        if (tips.tipType == Tips.TIPS_TYPE_NOTIFICATION) {
            NotificationTips notificationTips = (NotificationTips)tips;
            // title3 holds a drawable resource name that is looked up in the app package;
            // getIdentifier returns 0 when the name is not found, and the global notification icon
            // is then used if one is set.
            url = notificationTips.title3;
            if (!TextUtils.isEmpty(url)) {
                notificationTips.iconRes = this.context.getResources().getIdentifier(url, "drawable", this.context.getPackageName());
            }

            if (notificationTips.iconRes == 0 && 0 != Ohtips.getInstance().getNotificationIcon()) {
                notificationTips.iconRes = Ohtips.getInstance().getNotificationIcon();
            }

            String contentInfoUrl = notificationTips.text3;
            if (!TextUtils.isEmpty(contentInfoUrl)) {
                notificationTips.subtitle = this.cacheImage(contentInfoUrl, ImageUrlUtil.mediumSizes);
            }

            contentInfoUrl = notificationTips.contentInfo;
            // The contentInfo image is cached only for the image notification style.
            if (!TextUtils.isEmpty(contentInfoUrl) && notificationTips.style == Tips.STYLE_NOTIFICATION_IMAGE) {
                notificationTips.summary = this.cacheImage(contentInfoUrl, ImageUrlUtil.mediumSizes);
            }

            if (notificationTips.style == Tips.STYLE_NOTIFICATION_ACTION_BUTTON) {
                // The action-button style gets default button labels when actionName or picture is
                // empty.
                if (TextUtils.isEmpty(notificationTips.actionName)) {
                    notificationTips.actionName = "取消";
                }

                if (TextUtils.isEmpty(notificationTips.picture)) {
                    notificationTips.picture = "确定";
                }
            }
        } else if (tips.tipType == Tips.TIPS_TYPE_TOAST) {
            ToastTips toastTips = (ToastTips)tips;
            // A toast is ready when it has no image, or once its image is cached; a failed image
            // load leaves ready unchanged.
            if (!TextUtils.isEmpty(toastTips.imagePath)) {
                toastTips.imageUrl = this.cacheImage(toastTips.imagePath, ImageUrlUtil.mediumSizes);
                if (!TextUtils.isEmpty(toastTips.imageUrl)) {
                    tips.ready = true;
                }
            } else {
                tips.ready = true;
            }
        } else if (tips.tipType == Tips.TIPS_TYPE_FULLSCREEN_IMAGE) {
            FullScreenImageTips fullScreenImageTips = (FullScreenImageTips)tips;
            // A full-screen tip needs an image; without imagePath it is never marked ready here.
            if (!TextUtils.isEmpty(fullScreenImageTips.imagePath)) {
                fullScreenImageTips.imageUrl = this.cacheImage(fullScreenImageTips.imagePath, ImageUrlUtil.largeSizes);
                if (!TextUtils.isEmpty(fullScreenImageTips.imageUrl)) {
                    tips.ready = true;
                }
            }
        } else if (tips.tipType == Tips.TIPS_TYPE_DIALOG) {
            DialogTips dialogTips = (DialogTips)tips;
            // The dialog image is optional: with no URL the dialog is ready at once, and with a
            // URL it is ready only after the image is cached.
            if (!TextUtils.isEmpty(dialogTips.imageUrl)) {
                dialogTips.imagePath = this.cacheImage(dialogTips.imageUrl, ImageUrlUtil.largeSizes);
                if (!TextUtils.isEmpty(dialogTips.imagePath)) {
                    tips.ready = true;
                }
            } else {
                tips.ready = true;
            }
        } else if (tips.tipType == Tips.TIPS_TYPE_DIALOG_IMAGE) {
            DialogImageTips dialogImageTips = (DialogImageTips)tips;
            // An image dialog needs its image, unlike a plain dialog; with no URL it stays not
            // ready.
            if (!TextUtils.isEmpty(dialogImageTips.imageUrl)) {
                dialogImageTips.imagePath = this.cacheImage(dialogImageTips.imageUrl, ImageUrlUtil.largeSizes);
                if (!TextUtils.isEmpty(dialogImageTips.imagePath)) {
                    tips.ready = true;
                }
            }
        } else if (tips.tipType == Tips.TIPS_TYPE_FLOATING_ACTION_BUTTON) {
            FloatingActionButtonTips buttonTips = (FloatingActionButtonTips)tips;
            // title2 is the button's image URL; with no image, a non-empty text2 alone makes the
            // button ready.
            url = buttonTips.title2;
            if (!TextUtils.isEmpty(url)) {
                buttonTips.imagePath = this.cacheImage(url, ImageUrlUtil.mediumSizes);
                if (!TextUtils.isEmpty(buttonTips.imagePath)) {
                    tips.ready = true;
                }
            } else if (!TextUtils.isEmpty(buttonTips.text2)) {
                tips.ready = true;
            }
        }

        // The done callback fires whether or not the tip became ready.
        if (null != onPrepareTipsDone) {
            onPrepareTipsDone.onPrepareDone(context, tips);
        }

    }

    // Loads the image and stores it in the cache under a time-based name, which is returned
    private String cacheImage(String imgUrl, String[] filterWeb) {
        // A null bitmap means nothing is written, and the caller's path field is set to null.
        Bitmap bit = this.contentPreparer.loadBitmap(imgUrl, filterWeb);
        if (null == bit) {
            return null;
        }
        // The name is the milliseconds since boot as a decimal string, so an uptime of 123456789
        // gives the file name "123456789" in the store's image folder.
        long bitName = SystemClock.uptimeMillis();
        String imgPath = String.valueOf(bitName);
        this.store.saveBitmap(this.context, imgPath, bit);
        return imgPath;
    }
}
