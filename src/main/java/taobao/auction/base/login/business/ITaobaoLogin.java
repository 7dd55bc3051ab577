package taobao.auction.base.login.business;

import android.app.Application;

/**
 * <p/>
 * 淘宝登录服务
 */
public interface ITaobaoLogin {


    /**
     * 初始化服务
     *
     * @param application 主程序
     * @param config      服务配置
     * @return ITaobaoLogin
     */
    ITaobaoLogin init(Application application, LoginConfig config);

    /**
     * 设置UI调用上下文
     *
     * @param uiContext uiContext
     * @return ITaobaoLogin
     */
    ITaobaoLogin setUIContext(LoginUIContext uiContext);

    /**
     * 登录
     */
    void login();

    /**
     * 增加回调
     *
     * @param callBack callBack
     */
    void addCallback(ILoginCallBack callBack);

    /**
     * 移除回调
     *
     * @param callBack callBack
     */
    void removeCallback(ILoginCallBack callBack);

    /**
     * 增加回调，回调过一次后，自动清除
     *
     * @param callBack callBack
     */
    void addCallbackOnce(ILoginCallBack callBack);

}
