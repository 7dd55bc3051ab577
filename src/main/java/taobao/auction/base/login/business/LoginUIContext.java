package taobao.auction.base.login.business;

/**
 * <p/>
 * 登录界面UI执行上下文
 */
public interface LoginUIContext {

    /**
     * 显示登录界面
     */
    public void showLoginUI();

}
