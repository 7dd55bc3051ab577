/*
 * Routes the failure, cancel, logout and in-login callbacks into handleLoginAction with the
 * matching LoginAction. Those four are final, so subclasses override handleLoginAction, plus
 * onLoginSuccess on its own.
 */
package taobao.auction.base.login.business;

/**
 * <p/>
 * 登录回调简便实现
 */
public class SimpleLoginCallBack extends LoginCallBack {

    @Override
    public void onLoginSuccess() {

    }

    /**
     * 处理登录动作
     *
     * @param action 登录动作
     */
    public void handleLoginAction(LoginAction action) {
    }

    @Override
    final public void onLoginFailed() {
        handleLoginAction(LoginAction.NOTIFY_LOGIN_FAILED);
    }

    @Override
    final public void onLoginCancel() {
        handleLoginAction(LoginAction.NOTIFY_LOGIN_CANCEL);
    }

    @Override
    final public void onLogout() {
        handleLoginAction(LoginAction.NOTIFY_LOGOUT);
    }

    @Override
    final public void onIsInLogin() {
        handleLoginAction(LoginAction.NOTIFY_IS_IN_LOGIN);
    }
}
