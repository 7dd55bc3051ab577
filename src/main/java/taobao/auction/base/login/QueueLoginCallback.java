/*
 * Wraps an ILoginCallBack so that each notification is posted to the main thread through
 * AsyncTaskUtil instead of being called directly on the caller's thread.
 */
package taobao.auction.base.login;

import org.jetbrains.annotations.NotNull;

import taobao.auction.base.util.AsyncTaskUtil;

class QueueLoginCallback implements ILoginCallBack {

    /**
     * Must not be null: each posted runnable calls it without a check, so a null would fail on the
     * main thread rather than at construction.
     */
    final ILoginCallBack delegate;

    public QueueLoginCallback(@NotNull ILoginCallBack delegate) {
        this.delegate = delegate;
    }


    @Override
    public void onInLogin() {
        AsyncTaskUtil.postToMainThread(new Runnable() {
            @Override
            public void run() {
                delegate.onInLogin();
            }
        });
    }

    @Override
    public void onLoginCancel() {
        AsyncTaskUtil.postToMainThread(new Runnable() {
            @Override
            public void run() {
                delegate.onLoginCancel();
            }
        });
    }

    @Override
    public void onLoginFailed() {
        AsyncTaskUtil.postToMainThread(new Runnable() {
            @Override
            public void run() {
                delegate.onLoginFailed();
            }
        });
    }

    @Override
    public void onLogout() {
        AsyncTaskUtil.postToMainThread(new Runnable() {
            @Override
            public void run() {
                delegate.onLogout();
            }
        });
    }

    @Override
    public void onLoginSuccess() {
        AsyncTaskUtil.postToMainThread(new Runnable() {
            @Override
            public void run() {
                delegate.onLoginSuccess();
            }
        });
    }
}
