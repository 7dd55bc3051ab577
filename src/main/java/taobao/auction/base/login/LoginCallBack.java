/*
 * Gives each of its login callbacks an empty body, so subclasses override only the events they
 * need.
 */
package taobao.auction.base.login;

/**
 * <p/>
 * 业务层定义扩展接口封装
 */
public class LoginCallBack implements ILoginCallBack {
    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onLoginFailed() {

    }

    @Override
    public void onLoginCancel() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onInLogin() {

    }
}
