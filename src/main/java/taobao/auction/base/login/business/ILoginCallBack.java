package taobao.auction.base.login.business;

/**
 * <p/>
 * 登录回调接口
 */
public interface ILoginCallBack {
    /**
     * 登录成功
     */
    void onLoginSuccess();

    /**
     * 登录失败
     */
    void onLoginFailed();

    /**
     * 用户取消登录
     */
    void onLoginCancel();

    /**
     * 登出
     */
    void onLogout();

    /**
     * 已经登录中
     */
    void onIsInLogin();
}
