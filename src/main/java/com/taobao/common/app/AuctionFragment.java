/*
 * Gives fragments shared helpers that pass toasts, the waiting indicator and the exception view on
 * to the host activity when that host is an AuctionActivity. Each helper looks up the host with
 * getActivity. When the fragment is detached or the host is another type, the helper does nothing,
 * and the boolean helpers return false. The exception view goes into the container from
 * getExceptionContainer, which by default is the root view saved in onViewCreated.
 */
package com.taobao.common.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;


/**************************************************
 * 拍卖宝Fragment基类.<br>
 * <br>
 * 增加了部分拍卖宝公用的方法<br>
 **************************************************/
public abstract class AuctionFragment extends Fragment {
    /**
     * Root view of the fragment, set only when that view is a ViewGroup; otherwise it stays null,
     * and so does the default exception container.
     */
    protected ViewGroup mContentContainer;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view instanceof ViewGroup) {
            this.mContentContainer = (ViewGroup) view;
        }
    }

    /**
     * 弹出提醒.
     * 
     * @param msg 提醒信息
     * @return 是否成功执行
     */
    public boolean toast(String msg) {
        // Null or empty messages are rejected before the host is looked up, so nothing is shown
        // and false is returned.
        if (msg == null || msg.length() == 0) {
            return false;
        }

        boolean isDone = false;
        FragmentActivity mActivity = this.getActivity();

        if (mActivity != null && mActivity instanceof AuctionActivity) {
            ((AuctionActivity) mActivity).toast(msg);
            isDone = true;
        }

        return isDone;
    }

    /**
     * 显示当前游标.
     * 
     * @param msg 游标上的提示信息
     * @return 是否成功执行
     */
    public boolean showWaitingView(String msg) {
        if (msg == null || msg.length() == 0) {
            return false;
        }

        boolean isDone = false;
        FragmentActivity mActivity = this.getActivity();

        if (mActivity != null && mActivity instanceof AuctionActivity) {
            ((AuctionActivity) mActivity).showWaitingView(this, msg);
            isDone = true;
        }

        return isDone;
    }

    /**
     * 关闭当前游标.
     * 
     * @return 是否成功执行
     */
    public boolean closeWaitingView() {
        // There is no message to check, so false means only that the host is missing or is not an
        // AuctionActivity.
        FragmentActivity mActivity = this.getActivity();

        boolean isDone = false;
        if (mActivity != null && mActivity instanceof AuctionActivity) {
            ((AuctionActivity) mActivity).closeWaitingView(this);
            isDone = true;
        }

        return isDone;

    }

    /**
     * 设置异常view提示.
     * @param exceptionCode 异常码
     */
    public void showException(int exceptionCode) {
        // Defaults to no retry listener and isImmersed true, so showException(code) equals
        // showException(code, null, true).
        showException(exceptionCode, null, true);
    }

    /**
     * 设置异常view提示.
     * @param exceptionCode 异常码
     * @param listener 重试监听器
     */
    public void showException(int exceptionCode, View.OnClickListener listener) {
        showException(exceptionCode, listener, true);
    }

    /**
     * 设置异常view提示.
     * @param exceptionCode 异常码
     * @param listener 重试监听器
     * @param isImmersed 是否沉浸
     */
    public void showException(int exceptionCode, View.OnClickListener listener, boolean isImmersed) {
        FragmentActivity mActivity = this.getActivity();

        if (mActivity != null && mActivity instanceof AuctionActivity) {
            ((AuctionActivity) mActivity).showException(exceptionCode, getExceptionContainer(), listener, isImmersed);
        }

    }

    /**
     * 隐藏异常view.
     */
    public void hideException() {
        FragmentActivity mActivity = this.getActivity();

        if (mActivity != null && mActivity instanceof AuctionActivity) {
            ((AuctionActivity) mActivity).hideException();
        }
    }

    /**
     * 返回异常页面存放容器.
     * @return 异常页面存放容器
     */
    protected ViewGroup getExceptionContainer() {
        return this.mContentContainer;
    }

}
