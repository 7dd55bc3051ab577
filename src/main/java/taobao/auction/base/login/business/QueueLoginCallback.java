/*
 * Wraps another ILoginCallBack so that none of its five callbacks runs directly. Each is submitted
 * as a Runnable to a RunQueueContext owned by this wrapper, and that queue decides when the
 * delegate is called. All callbacks of one wrapper go through the same queue instance.
 */
package taobao.auction.base.login.business;

import com.taobao.android.dispatchqueue.RunQueueContext;

import org.jetbrains.annotations.NotNull;

/**
 * <p/>
 * 回调函数进行队列化
 */
public class QueueLoginCallback implements ILoginCallBack {

    final ILoginCallBack delegate;

    private RunQueueContext queue = new RunQueueContext();

    public QueueLoginCallback(@NotNull final ILoginCallBack callBack) {
        // Not null-checked: a null delegate fails with NullPointerException only when a queued
        // Runnable runs, not at construction.
        this.delegate = callBack;
    }

    @Override
    public void onIsInLogin() {
        queue.run(new Runnable() {
            @Override
            public void run() {
                delegate.onIsInLogin();
            }
        });
    }

    @Override
    public void onLoginCancel() {
        queue.run(new Runnable() {
            @Override
            public void run() {
                delegate.onLoginCancel();
            }
        });
    }

    @Override
    public void onLoginFailed() {
        queue.run(new Runnable() {
            @Override
            public void run() {
                delegate.onLoginFailed();
            }
        });
    }

    @Override
    public void onLogout() {
        queue.run(new Runnable() {
            @Override
            public void run() {
                delegate.onLogout();
            }
        });
    }

    @Override
    public void onLoginSuccess() {
        queue.run(new Runnable() {
            @Override
            public void run() {
                delegate.onLoginSuccess();
            }
        });
    }
}
