/*
 * Receives login outcomes: success, failure, cancel, logout, or already logged in.
 */
package taobao.auction.base.login;

interface ILoginCallBack {
    void onLoginSuccess();

    void onLoginFailed();

    void onLoginCancel();

    void onLogout();

    /**
     * 用户已经登录时的回调，业务侧不需要触发登录
     */
    void onInLogin();
}
