/*
 * Base listener with empty defaults. The four non-success callbacks are final and each calls
 * onAction with its LoginAction, so subclasses override only onLoginSuccess and onAction.
 */
package taobao.auction.base.login;

class SimpleLoginCallBack extends LoginCallBack {
    @Override
    public void onLoginSuccess() {

    }

    public void onAction(LoginAction action) {

    }

    @Override
    public final void onLoginFailed() {
        onAction(LoginAction.NOTIFY_LOGIN_FAILED);
    }

    @Override
    public final void onLoginCancel() {
        onAction(LoginAction.NOTIFY_LOGIN_CANCEL);
    }

    @Override
    public final void onLogout() {
        onAction(LoginAction.NOTIFY_LOGOUT);
    }

    @Override
    public final void onInLogin() {
        onAction(LoginAction.NOTIFY_IS_IN_LOGIN);
    }
}
