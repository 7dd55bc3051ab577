/*
 * Base activity that wraps every content view in a shared frame inflated from common_activity. The
 * frame has slots for an action bar, its decorator, a notification area, a toast, a blocking
 * waiting view and a full-screen cover. setContentView builds the frame and caches its nodes, so
 * toast, alert, waiting, cover, findViewById and back handling depend on a content view having
 * been set. Loading and exception views go into the content container by default. onResume sends a
 * page-appear event and publishes this activity as current. onPause clears it and hides the toast
 * and notices.
 */
package com.taobao.common.app;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.common.R;
import com.taobao.common.ui.view.Notice;
import com.taobao.common.ui.view.PopupNotice;
import com.taobao.common.ui.view.exception.UIExceptionHolder;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.tool.Node;
import taobao.auction.base.tool.Shanks;
import taobao.auction.base.util.PMAnalytics;

public abstract class AuctionActivity extends ShanksActivity {

    private static final long TOAST_LENGTH = 2000L;

    /**
     * Makes the action bar, decorator and notification children fill their slot in both
     * directions.
     */
    final ViewGroup.LayoutParams ACTION_BAR_PARAMS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * These views and nodes are assigned in setContentView(View, LayoutParams) and stay null until
     * it runs.
     */
    ViewGroup mRootView;

    ViewGroup mContentContainer;

    Node mWaitingView;

    Node mToast;

    Node mActionBarFrame;

    Node mActionBarDecorator;

    Node mCoverFullScreenFrame;

    Node mActivityNotification;

    Node mContentViewFrame;

    Handler mHandler;

    private UIExceptionHolder mUIExceptionHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler(Looper.getMainLooper());

        // The platform action bar is hidden. An action bar, if any, comes from
        // onCreateAuctionActionBar inside the shared frame instead.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentNavigation(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private TextView mLoadingText;

    /**
     * Inflated on the first showLoadingView and reused after that. It may be moved between
     * containers.
     */
    private FrameLayout mLoadingView;

    /**
     * Owner of the current waiting view. closeWaitingView hides the view only for this same
     * object, compared by identity.
     */
    Object mWaitingViewCaller;

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with a null parent, so the layout root's own layout params are dropped. The
        // overload below gives it full-size FrameLayout params instead.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private Shanks shanks;

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {

        // Each call inflates a fresh frame and looks up every node again, so nodes, alerts and
        // notifications from an earlier frame are dropped. The slots are found before the setup
        // methods run, because those methods fill or hide them.
        mRootView = (ViewGroup) getLayoutInflater().inflate(R.layout.common_activity, null);
        shanks = Shanks.from(this).setRoot(mRootView);
        mWaitingView = shanks.findNode(R.id.activity_waiting_view);
        mToast = shanks.findNode(R.id.activity_toast);

        mActionBarFrame = shanks.findNode(R.id.action_bar);

        mActionBarDecorator = shanks.findNode(R.id.action_bar_decorator);

        mActivityNotification = shanks.findNode(R.id.activity_notification);

        // The caller's view goes into the content slot with the caller's params. findViewById
        // searches only within this slot.
        mContentViewFrame = shanks.findNode(R.id.content).addChildView(view, params);

        mCoverFullScreenFrame = shanks.findNode(R.id.cover_full_screen);

        mContentContainer = mContentViewFrame.asViewGroup();

        setupAuctionActionBar();

        setupAuctionActionBarDecorator();

        setupCoverFullScreen();


        // Moves the decorator to the end of its parent's child order, so it draws above its
        // siblings.
        mActionBarDecorator.getView().bringToFront();


        // Only the wrapping frame is handed to the platform, so the caller's view is nested inside
        // it.
        super.setContentView(mRootView);
    }

    Node mDefaultAlertView;

    public void showNotification(int layoutId) {
        // Clears any alert or earlier notification first, so the notification area holds one child
        // at a time.
        removeAlert();
        mActivityNotification.addChild(shanks.inflateNode(layoutId, null), ACTION_BAR_PARAMS);
    }

    public void closeNotification() {
        removeAlert();
    }

    /**
     * 警告
     */
    public void alert(String text) {
        // The alert node is created once and reused; later alert calls only replace its message. A
        // new node is created only after removeAlert has cleared the cached one.
        if (mDefaultAlertView == null) {
            removeAlert();
            mDefaultAlertView = shanks.inflateNode(R.layout.common_alert_activity_global, mActivityNotification.asViewGroup());
        }
        mDefaultAlertView.findChild(R.id.alert_message).setText2(text);
    }

    /**
     * CLOSE
     */
    public void closeAlert(View v) {
        // The View argument is not used; the whole notification area is cleared.
        removeAlert();
    }

    /**
     * When the 200 ms fade-in ends, the toast is held for 2000 ms before mCancelToast fades it
     * out. A cancelled fade-in hides the toast at once.
     */
    Animator.AnimatorListener mToastEnterListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mToast.asViewGroup().postDelayed(mCancelToast, 2000);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            mToast.makeInvisible();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * 显示一个提示
     */
    public void toast(String message) {
        // Resets any running fade, pending dismissal and opacity, so each toast restarts the full
        // cycle: 200 ms fade-in, 2000 ms hold, 300 ms fade-out. Cancelling a running animation
        // calls its listener's onAnimationCancel, which hides the toast, and show() below makes it
        // visible again.
        mToast.getView().clearAnimation();
        mToast.getView().animate().cancel();
        mToast.getView().removeCallbacks(mCancelToast);
        mToast.getView().setAlpha(0);

        mToast.findChild(R.id.text).setText2(message);
        mToast.show().getView().animate().alpha(1).setDuration(200).setListener(mToastEnterListener).start();
    }

    Runnable mCancelToast = new Runnable() {
        @Override
        public void run() {
            // Fades the toast out over 300 ms; mToastCancelListener then hides it.
            mToast.getView().animate().alpha(0).setDuration(300).setListener(mToastCancelListener).start();
        }
    };

    /**
     * Whether the fade-out ends or is cancelled, the toast is hidden and any still-pending
     * dismissal is removed.
     */
    Animator.AnimatorListener mToastCancelListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mToast.makeInvisible();
            mToast.getView().removeCallbacks(mCancelToast);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            mToast.makeInvisible();
            mToast.getView().removeCallbacks(mCancelToast);
        }


        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    public void removeAlert() {
        // Empties the whole notification area, so this removes both an alert and a notification
        // from showNotification. It also drops the cached alert node, so the next alert creates a
        // fresh one.
        mActivityNotification.removeAllChildren();

        if (mDefaultAlertView != null) {
            mDefaultAlertView = null;
        }
    }





    private void setupAuctionActionBarDecorator() {
        // onCreateActionBarDecorator is private and always returns null, so this step leaves the
        // decorator slot as inflated.
        View actionBarDecorator = onCreateActionBarDecorator(getLayoutInflater());
        if (actionBarDecorator != null) {
            setActionBarDecorator(actionBarDecorator);
        }
    }

    private void setupAuctionActionBar() {
        // When the subclass returns no action bar, only the action bar slot is hidden; the
        // decorator's visibility is not changed here.
        View actionBar = onCreateAuctionActionBar(getLayoutInflater());
        if (actionBar != null) {
            setActionBar(actionBar);
        } else {
            mActionBarFrame.makeGone();
        }
    }

    private void setupCoverFullScreen() {
        // The cover slot is hidden unless a subclass supplies a view. showCoverFullScreen and
        // closeCoverFullScreen then toggle it.
        View coverFullScreen = onCreateCoverFullScreen(getLayoutInflater());
        if (coverFullScreen != null) {
            setCoverFullScreen(coverFullScreen);
        } else {
            mCoverFullScreenFrame.makeGone();
        }
    }

    /**
     * 覆盖全屏视图
     */
    private void setCoverFullScreen(View view) {
        // Old children are removed before the new view is added, so the cover holds at most one
        // view.
        mCoverFullScreenFrame.removeAllChildren();
        if (view == null) {
            mCoverFullScreenFrame.makeGone();
            return;
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mCoverFullScreenFrame.addChildView(view, params);
    }

    /**
     * 显示全屏覆盖层
     */
    public void showCoverFullScreen() {
        mCoverFullScreenFrame.show();
    }

    /**
     * 关闭全屏覆盖层
     */
    public void closeCoverFullScreen() {
        mCoverFullScreenFrame.makeGone();
    }

    /**
     * 全屏覆盖层的可见性
     */
    public int getCoverVisibility() {
        // Returns the platform visibility constant of the cover slot: VISIBLE, INVISIBLE or GONE.
        return mCoverFullScreenFrame.getVisibility();
    }




    private void setActionBar(View actionBar) {
        // The decorator is shown together with an action bar, and hidden with it when there is
        // none.
        mActionBarFrame.removeAllChildren();
        if (actionBar == null) {
            mActionBarFrame.makeGone();
            mActionBarDecorator.makeGone();
            return;
        }

        mActionBarDecorator.show();
        mActionBarFrame.addChildView(actionBar, ACTION_BAR_PARAMS).show();
    }

    private void setActionBarDecorator(View decorator) {
        // Replaces the decorator's children with the given view, or hides the slot when the view
        // is null.
        mActionBarDecorator.removeAllChildren();
        if (decorator == null) {
            mActionBarDecorator.makeGone();
            return;
        }

        mActionBarDecorator.show();
        mActionBarDecorator.addChildView(decorator, ACTION_BAR_PARAMS);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Notice is dismissed again on destroy, after the platform teardown.
        Notice.dismiss();
    }

    @Override
    protected void onResume() {
        // The analytics title comes from the manifest entry of the concrete class. A label
        // resource wins, then a plain-text label, otherwise a fixed placeholder. An activity not
        // found in the manifest also gets the placeholder, so a label of 0 with nonLocalizedLabel
        // "Foo" yields "Foo".
        super.onResume();
        Class<?> clazz = this.getClass();

        String mDefaultTitle = clazz.getSimpleName();
        PackageManager packageManager = getPackageManager();
        try {
            ActivityInfo activityInfo = packageManager.getActivityInfo(new ComponentName(this, clazz.getName()),
                    PackageManager.GET_META_DATA);
            if (activityInfo.labelRes != 0) {
                mDefaultTitle = getResources().getString(activityInfo.labelRes);
            } else if (activityInfo.nonLocalizedLabel != null) {
                mDefaultTitle = activityInfo.nonLocalizedLabel.toString();
            } else {
                mDefaultTitle = "未命名的页面";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            mDefaultTitle = "未命名的页面";
        }
        pageTrack(clazz.getSimpleName(), mDefaultTitle);
        // Published as the current activity and bound to Notice on every resume.
        AppEnv.setCurrentActivity(this);
        Notice.init(this);
    }

    private void pageTrack(String clazz, String mDefaultTitle) {
        // The automatic page-appear event is sent only when pageTrack() returns false; a subclass
        // returning true skips it. The clazz argument is not used.
        if (!pageTrack()) {
            PMAnalytics.trackPageAppear(this, mDefaultTitle);
        }
    }

    protected boolean pageTrack() {
        return false;
    }


    /**
     * Neither override calls super, so the framework does not save or restore this activity's view
     * or fragment state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
    }

    @Override
    protected void onPause() {
        // Stops the toast cycle and hides it before the activity leaves the foreground.
        mToast.asViewGroup().removeCallbacks(mCancelToast);
        mToast.getView().clearAnimation();
        mToast.makeInvisible();

        PMAnalytics.trackPageDisappear(this);
        // The current activity is cleared only while it still points to this one.
        if (AppEnv.getCurrentActivity() == this) {
            AppEnv.setCurrentActivity(null);
        }
        PopupNotice.dismiss();

        Notice.dismiss();

        super.onPause();
    }


    /**
     * Return null for no action bar, and its slot is hidden.
     */
    public abstract View onCreateAuctionActionBar(LayoutInflater inflater);

    @Override
    public View findViewById(int id) {
        // Searches only the content slot, so ids in the action bar, toast or other frame parts are
        // not found here. It needs setContentView to have run first, because mContentViewFrame is
        // null before that.
        return mContentViewFrame.findChild(id).getView();
    }

    /**
     * @return operation bar
     */
    private View onCreateActionBarDecorator(LayoutInflater inflater) {
        return null;
    }


    /**
     * Return a view to enable the full-screen cover; the default null keeps it gone.
     */
    public View onCreateCoverFullScreen(LayoutInflater inflater) {
        return null;
    }

    public void showLoadingView() {
        showLoadingView(null, null);
    }

    public void showLoadingView(ViewGroup container) {
        showLoadingView(container, null);
    }

    public void showLoadingView(Drawable background) {
        showLoadingView(null, background);
    }

    public void showLoadingView(ViewGroup container, Drawable background) {
        // A null container means the content container.
        if (container == null) {
            container = mContentContainer;
        }

        if (mLoadingView != null) {
            ViewParent parent = mLoadingView.getParent();
            // A loading view already in another container is moved into this one. A detached
            // loading view, whose parent is null, is not re-added.
            if (parent != container && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mLoadingView);
                container.addView(mLoadingView);
            }

            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            LayoutInflater inflater = getLayoutInflater();
            // The first call inflates the layout straight into the container and caches the
            // loading view and its text.
            inflater.inflate(R.layout.common_loading, container);

            mLoadingView = (FrameLayout) container.findViewById(R.id.loading_view);
            mLoadingText = (TextView) mLoadingView.findViewById(R.id.loading_text);
        }

        // A null background resets to the default exception background colour. Otherwise the
        // drawable is applied through the setter that the running API level offers.
        if (background == null) {
            mLoadingView.setBackgroundResource(R.color.common_exception_default_background);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mLoadingView.setBackgroundDrawable(background);
        } else {
            mLoadingView.setBackground(background);
        }

        // Starts every AnimationDrawable among the text's compound drawables on each call, so the
        // animation also runs again after the view is re-shown.
        for (Drawable d : mLoadingText.getCompoundDrawables()) {
            if (d instanceof AnimationDrawable) {
                ((AnimationDrawable) d).start();
            }
        }
    }

    public void hideLoadingView() {
        if (mLoadingView != null) {
            // The view stays in its container, only gone, so the next showLoadingView reuses it.
            mLoadingView.setVisibility(View.GONE);
        }

    }

    /**
     * 显示一个禁用UI的等待
     *
     * @see #closeWaitingView(Object)
     */
    public void showWaitingView(Object caller, String text) {
        // A later caller takes over ownership, so an earlier caller's closeWaitingView no longer
        // hides the view.
        this.mWaitingViewCaller = caller;
        mWaitingView.show().findChild(R.id.text).setText2(text);
    }

    /**
     * 关闭由此Caller发起的等待
     *
     * @see #showWaitingView(Object, String)
     */
    public void closeWaitingView(Object caller) {
        // Identity comparison: a view opened with a null caller is closed only by passing null.
        if (mWaitingViewCaller == caller) {
            mWaitingViewCaller = null;
            mWaitingView.makeGone();
        }
    }

    /**
     * 显示异常视图
     */
    public void showException(int type) {
        showException(type, null, true);
    }

    public void showException(int type, View.OnClickListener listener) {
        showException(type, listener, true);
    }

    public void showException(int type, View.OnClickListener listener, boolean withIcon) {
        // The container comes from getExceptionContainer, which subclasses may override; by
        // default it is the content container.
        showException(type, getExceptionContainer(), listener, withIcon);
    }

    public void showException(int type, ViewGroup container, View.OnClickListener listener, boolean withIcon) {
        // A null container falls back to getExceptionContainer as well.
        if (null == container) {
            container = getExceptionContainer();
        }
        getUIExceptionHolder().show(container, type, listener, withIcon);
    }

    public void hideException() {
        getUIExceptionHolder().hide();
    }

    public UIExceptionHolder getUIExceptionHolder() {
        // Created lazily once per activity, so show and hide always act on the same holder.
        if (null == mUIExceptionHolder) {
            mUIExceptionHolder = new UIExceptionHolder();
        }
        return mUIExceptionHolder;
    }

    protected ViewGroup getExceptionContainer() {
        return mContentContainer;
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the blocking waiting view is visible.
        if (mWaitingView.getVisibility() == View.VISIBLE) {
            return;
        }
        super.onBackPressed();
    }

    public Activity getActivity() {
        return this;
    }

    public View getRootView() {
        return mRootView;
    }
}
