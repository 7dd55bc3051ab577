/*
 * Non-success login outcomes that SimpleLoginCallBack passes to onAction.
 */
package taobao.auction.base.login;

enum LoginAction {
    /**
     * 用户取消登录
     */
    NOTIFY_LOGIN_CANCEL,

    /**
     * 用户登录失败
     */
    NOTIFY_LOGIN_FAILED,

    /**
     * 用户退出登录
     */
    NOTIFY_LOGOUT,

    NOTIFY_IS_IN_LOGIN,
}
