/*
 * Base activity that wraps each content view in a fixed layout with header, body, content, footer
 * and overlay areas, reached through Shanks nodes. setContentView must run before anything that
 * touches the nodes. It inflates the wrapper, looks up each node, fills header and footer from
 * subclass hooks, and only then gives the wrapper to the window. The toast overlay runs a fade-in,
 * a delayed hide and a fade-out through two animator listeners and a posted Runnable. Resume and
 * pause register the activity with AppEnv, report page enter and leave to TBS, and attach or
 * dismiss notices, while loading, tagged-alert and error overlays go into the content container.
 */
package com.taobao.auction.app;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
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

import com.taobao.auction.R;
import com.taobao.auction.ui.activity.LaunchActivity;
import com.taobao.auction.ui.view.Notice;
import com.taobao.auction.ui.view.PopupNotice;
import com.taobao.auction.ui.view.exception.UIExceptionHolder;
import com.taobao.statistic.TBS;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.tool.Node;
import taobao.auction.base.tool.Shanks;

public abstract class AuctionActivity extends ShanksActivity {

    /**
     * Shared by attachHeaderView and attachBodyView so that the children of the header and body
     * fill their node.
     */
    final ViewGroup.LayoutParams matchParentParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * These nodes are assigned only in setContentView, so they are null until it runs.
     */
    Node headerNode;
    Node bodyNode;
    ViewGroup contentContainer;
    Node contentNode;

    Node dialogNode;
    Node alertNode;
    Node toastNode;
    Node footerNode;
    ViewGroup rootView;

    Handler mainHandler;
    /**
     * Owner of the alert shown by showTaggedAlert; dismissAlert compares against it by identity.
     */
    Object alertTag;

    private FrameLayout loadingView;
    private TextView loadingText;
    private Shanks shanks;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainHandler = new Handler(Looper.getMainLooper());
        final ActionBar actionBar = getActionBar();
        // getActionBar returns null when the window has no action bar, so the check guards the
        // hide call.
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(final boolean status) {

        final Window window = getWindow();
        final WindowManager.LayoutParams winParams = window.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (status) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The changed flags take effect only once they are passed back through setAttributes.
        window.setAttributes(winParams);
    }

    /**
     * Starts LaunchActivity with launch_main set to false when it reports that it has not launched
     * yet; this activity is not finished.
     */
    private void ensureLaunched() {
        if (!LaunchActivity.isLaunched()) {
            final Intent intent = new Intent();
            intent.setClass(this, LaunchActivity.class);
            intent.putExtra("launch_main", false);
            startActivity(intent);
        }
    }

    @Override
    public void setContentView(final int layoutResID) {
        // The layout is inflated without a parent, so its root params are dropped and match-parent
        // params are supplied through the one-view overload.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(final View view) {
        setContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        // wrapper layout holding header, body, content, footer and overlays
        rootView = (ViewGroup) getLayoutInflater().inflate(2130903084, null);
        // bind must come before the find calls, which look up children of the wrapper.
        shanks = Shanks.with(this).bind(rootView);
        alertNode = shanks.find(R.id.alert);
        toastNode = shanks.find(R.id.toast);
        headerNode = shanks.find(R.id.actionbar);
        bodyNode = shanks.find(R.id.body);
        dialogNode = shanks.find(R.id.dialog);
        // The caller's view and params go into the content node, and that node's group becomes the
        // default host for loading and error views.
        contentNode = shanks.find(R.id.content).addView(view, params);
        footerNode = shanks.find(R.id.footer);
        contentContainer = contentNode.getViewGroup();

        // These calls run only after every node is assigned, because they show, hide or fill the
        // header, body and footer nodes.
        getBitmapUrl();
        getSubject();
        getBitmap();

        bodyNode.getView().bringToFront();

        // The window receives the wrapper rather than the caller's view, so the caller's view sits
        // inside the content node.
        super.setContentView(rootView);

    }
    /**
     * Empties the dialog node; the View parameter is unused, which gives the method the signature
     * an XML onClick handler needs.
     */
    public void closeAlert(View view){
        dialogNode.clear();
    }

    /**
     * 设置alert显示内容信息
     */
    public void showAlert(final String text) {

        toastNode.getView().clearAnimation();
        // Removing the listener before cancel stops a running fade's onAnimationCancel from
        // dismissing the toast that is about to be shown again.
        toastNode.getView().animate().setListener(null).cancel();
        // Without this, a hide still pending from an earlier call would fade the new text out
        // early.
        toastNode.getView().removeCallbacks(hideAlertTask);
        toastNode.getView().setAlpha(0);
        toastNode.find(R.id.alert_text).setText(text);
        // Without interruption the toast is visible for about 2.5 s: a 200 ms fade-in, a 2000 ms
        // hold, then a 300 ms fade-out.
        toastNode.show().getView().animate().alpha(1).setDuration(200).setListener(fadeInListener).start();
    }

    Runnable hideAlertTask = new Runnable() {

        @Override
        public void run() {
            toastNode.getView().animate().alpha(0).setDuration(300).setListener(fadeOutListener).start();
        }
    };

    Animator.AnimatorListener fadeInListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationCancel(Animator arg0) {
            // A cancelled fade-in leaves the toast dismissed rather than half-visible.
            toastNode.dismiss();
        }

        @Override
        public void onAnimationEnd(Animator arg0) {
            // Schedules the fade-out; showAlert and onPause remove this pending task when they
            // interrupt the chain.
            toastNode.getViewGroup().postDelayed(hideAlertTask, 2000);
        }

        @Override
        public void onAnimationRepeat(Animator arg0) {

        }

        @Override
        public void onAnimationStart(Animator arg0) {

        }

    };

    /**
     * Whether the fade-out finishes or is cancelled, the toast is dismissed and any pending hide
     * task is dropped.
     */
    Animator.AnimatorListener fadeOutListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationCancel(Animator arg0) {
            toastNode.dismiss();
            toastNode.getView().removeCallbacks(hideAlertTask);
        }

        @Override
        public void onAnimationEnd(Animator arg0) {
            toastNode.dismiss();
            toastNode.getView().removeCallbacks(hideAlertTask);
        }

        @Override
        public void onAnimationRepeat(Animator arg0) {

        }

        @Override
        public void onAnimationStart(Animator arg0) {

        }

    };

    private void getSubject() {
        final View head = createHeaderView(getLayoutInflater());
        if (head != null) {
            attachBodyView(head);
        }
    }

    /**
     * The subclass's createContentView result is placed in the header node through
     * attachHeaderView, and a null result hides the header node.
     */
    private void getBitmapUrl() {
        final View body = createContentView(getLayoutInflater());
        if(body != null){
            attachHeaderView(body);
        }else{
            headerNode.hide();
        }
    }

    /**
     * The footer comes from createFooterView, and its default null result hides the footer node.
     */
    private void getBitmap() {
        final View footer = createFooterView(getLayoutInflater());
        if(footer != null){
            setFooterContent(footer);
        }else{
            footerNode.hide();
        }
    }

    private View createHeaderView(final LayoutInflater inflater){
        return null;
    }
    public View createFooterView(final LayoutInflater inflater) {
        return null;
    }

    /**
     * Clearing first means that a second call replaces the footer child instead of adding another.
     */
    private void setFooterContent(final View body) {
        footerNode.clear();
        if (body == null) {
            footerNode.hide();
        } else {
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            footerNode.addView(body, params);
        }
    }

    public void showFooter() {
        footerNode.show();
    }

    public void hideFooter() {
        footerNode.hide();
    }

    /**
     * Returns the footer node's visibility value, the same kind of value that onBackPressed
     * compares with View.VISIBLE.
     */
    public int getFooterState() {
        return footerNode.getVisibility();
    }

    /*
     * *****************************************************private
     */
    private void attachHeaderView(final View content) {
        // Any earlier child is removed first; null content hides both the header and body nodes,
        // and non-null content shows both.
        headerNode.clear();
        if (content == null) {
            headerNode.hide();
            bodyNode.hide();
        } else {
            bodyNode.show();
            headerNode.addView(content, matchParentParams).show();
        }
    }

    /**
     * 设置body部分的view
     */
    private void attachBodyView(final View view) {
        // A null view leaves the body node empty and hidden.
        bodyNode.clear();
        if (view == null) {
            bodyNode.hide();
        } else {
            bodyNode.show();
            bodyNode.addView(view, matchParentParams);
        }
    }

    /*
     * *****************************************************lifecycle
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Notice.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        Class<?> clz = getClass();
        String pageName = clz.getSimpleName();
        // This default alias ("unnamed page") is kept when the manifest entry has no label or the
        // lookup fails.
        String pageAlias = "未命名的页面";
        PackageManager pm = getPackageManager();
        try {
            // A label resource in this activity's manifest entry takes precedence over a
            // plain-text label.
            ActivityInfo info = pm.getActivityInfo(new ComponentName(this, clz.getName()),
                  PackageManager.GET_META_DATA);
            if (info.labelRes != 0) { // label declared as a resource
                pageAlias = getResources().getString(info.labelRes);
            } else if (info.nonLocalizedLabel != null) { // hard-coded label
                pageAlias = info.nonLocalizedLabel.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Runs the tracking first, then the AppEnv registration, the launch check and the Notice
        // attach.
        trackPage(pageName, pageAlias);

        AppEnv.setCurrentActivity(this);
        ensureLaunched();
        Notice.attach(this);
    }

    private void trackPage(final String pageName, final String pageAlias) {
        // A subclass can return true from shouldSkipPageTrack to suppress the enter event, but
        // onPause still sends leave.
        if (!shouldSkipPageTrack()) {
            TBS.Page.enterWithPageName(pageName, pageAlias);
        }

    }

    public boolean shouldSkipPageTrack() {
        return false;
    }

    /**
     * super is not called, so no view or fragment state is written to the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // state is not saved
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        // nothing is restored
    }

    @Override
    public void onPause() {
        // Stops the toast chain so that no hide task fires while paused and the toast is hidden on
        // return.
        toastNode.getViewGroup().removeCallbacks(hideAlertTask);
        toastNode.getView().clearAnimation();
        toastNode.dismiss();
        TBS.Page.leave(getClass().getSimpleName());
        // Another activity may already have registered itself in its own onResume, so only this
        // activity's own registration is cleared.
        if(AppEnv.getCurrentActivity() == this){
            AppEnv.setCurrentActivity((Activity)null);
        }
        PopupNotice.dismiss();
        Notice.dismiss();
        super.onPause();
    }

    @Override
    public View findViewById(int id) {
        // Lookups search the content node instead of the whole window and need setContentView to
        // have run first; findCachedView in ShanksActivity also goes through this override.
        return contentNode.find(id).getView();
    }

    /** 显示加载进度框 */
    public void showDefaultLoading() {
        showLoading((ViewGroup) null, (Drawable) null);
    }

    public void showLoadingIn(ViewGroup container) {
        showLoading(container, null);
    }

    public void showLoadingWithBackground(Drawable background) {
        showLoading(null, background);
    }

    public void showLoading(ViewGroup container, Drawable background) {

        // For example, showDefaultLoading passes null for both arguments, so the overlay goes into
        // contentContainer with the default background.
        if (container == null) {
            container = contentContainer;
        }
        // A single overlay is reused for each call: if it sits under a different ViewGroup, it is
        // moved into the requested container before being made visible.
        if (loadingView != null) {
            ViewParent parent = loadingView.getParent();
            if (parent != container) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(loadingView);
                    container.addView(loadingView);
                }
            }
            loadingView.setVisibility(View.VISIBLE);
        } else {
            // loading overlay layout
            getLayoutInflater().inflate(2130903311, container);
            // The first call inflates the overlay straight into the container and keeps references
            // to its frame and text.
            loadingView = (FrameLayout) container.findViewById(R.id.dialog_layout);
            loadingText = (TextView) loadingView.findViewById(R.id.loading_text);
        }
        // A null background resets the overlay to the default resource, so a background from an
        // earlier call does not carry over.
        if (background == null) {
            loadingView.setBackgroundResource(2131689575);
        } else if (Build.VERSION.SDK_INT < 16) {
            loadingView.setBackgroundDrawable(background);
        } else {
            loadingView.setBackground(background);
        }
        // Starts any frame animation set as a compound drawable of the text; empty slots fail the
        // instanceof check and are skipped.
        Drawable[] dr = loadingText.getCompoundDrawables();
        for (Drawable d : dr) {
            if (d instanceof AnimationDrawable) {
                ((AnimationDrawable) d).start();
            }
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            // The overlay is kept after hiding so that the next showLoading call reuses it.
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 通过tag去注册一个alertMessage，只有和当前tag一致的时候，才能通过dismissAlert移除alert提示
     */
    public void showTaggedAlert(Object tag, final String message) {
        // A later tag replaces an earlier one: if fragment A shows an alert and then B shows one,
        // A's dismissAlert no longer matches and the alert stays until B dismisses it.
        alertTag = tag;
        alertNode.show().find(R.id.alert_text).setText(message);
    }
    
    /**
     * 注销alert消息
     */
    public void dismissAlert(Object tag){
        // The comparison is by identity, so a different object that is equal to the tag does not
        // match; passing null hides the alert only when no tag is registered.
        if(alertTag == tag){
            alertTag = null;
            alertNode.hide();
        }
    }
    
    public void showErrorById(int message){
        showError(message, null, true);
    }
    
    public void showErrorWithListener(int message, View.OnClickListener reloadListener){
        showError(message, reloadListener, true);
    }
    
    public void showError(int message, View.OnClickListener reloadListener, boolean allowUse){
        showErrorIn(message, getContentContainer(), reloadListener, allowUse);
    }
    
    public void showErrorIn(int messageId, ViewGroup group, View.OnClickListener reloadListener, boolean allowUse){
        // A null group, such as one from a fragment whose root is not a ViewGroup, falls back to
        // the content container.
        if(group == null){
            group = getContentContainer();
        }
        getExceptionHolder().show(group, messageId, reloadListener, allowUse);
    }
    
    public void clearErrors(){
        getExceptionHolder().clear();
    }

    private UIExceptionHolder exceptionHolder;
    
    public UIExceptionHolder getExceptionHolder(){
        // The holder is created on first use and kept, so clearErrors acts on the same holder that
        // showed the errors.
        if(exceptionHolder == null){
            exceptionHolder = new UIExceptionHolder();
        }
        return exceptionHolder;
    }
    
    public ViewGroup getContentContainer(){
        return contentContainer;
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while the tagged alert is visible.
        if (alertNode.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        }
    }

    public Activity getHostActivity() {
        return this;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * The result is placed in the header node during setContentView, and returning null hides the
     * header.
     */
    public abstract View createContentView(final LayoutInflater inflater);

}
