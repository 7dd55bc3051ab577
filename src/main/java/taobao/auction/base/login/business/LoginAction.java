package taobao.auction.base.login.business;

/**
 * <p/>
 * 淘宝登录内部定义刷新动作
 */
public enum LoginAction {
    /**
     * 取消登录
     */
    NOTIFY_LOGIN_CANCEL,
    /**
     * 登录失败
     */
    NOTIFY_LOGIN_FAILED,
    /**
     * 退出登录
     */
    NOTIFY_LOGOUT,
    /**
     * 已经登录中
     */
    NOTIFY_IS_IN_LOGIN,
}
