/*
 * Login operations a Taobao login backend provides. init and setUIContext return the instance so
 * calls can chain, and the callback methods take an ILoginCallBack that is told the outcome.
 */
package taobao.auction.base.login;

import android.app.Application;

interface ITaobaoLogin {
    /**
     * 初始化
     */
    ITaobaoLogin init(Application mContext, LoginConfig config);

    /**
     * 设置UI上下文
     */
    ITaobaoLogin setUIContext(LoginUIContext context);


    /**
     * 淘宝登出
     */
    void logout();

    /**
     * 淘宝登陆
     */
    ITaobaoLogin login();

    /**
     * 自动登陆
     */
    void autoLogin(ILoginCallBack callBack);

    /**
     * 增加登出响应事件
     *
     * @param callBack 登出请求响应事件
     */
    void addLogoutCallback(ILoginCallBack callBack);


    void loginWithCallback(ILoginCallBack callback);

}
