/*
 * Static methods that read session validity and user fields straight from login4android's Login,
 * so each result reflects Login's state at the time of the call.
 */
package taobao.auction.base.login;

import com.taobao.login4android.Login;

/**
 * 封装 {@link com.taobao.login4android.Login} 中获取用户信息的方法，方便本项目使用。
 */
public class TaobaoLoginUserInfo {

    public static boolean isSessionValid() {
        return Login.checkSessionValid();
    }

    public static String getSid() {
        return Login.getSid();
    }

    public static String getEcode() {
        return Login.getEcode();
    }

    public static String getUserId() {
        return Login.getUserId();
    }

    public static String getNick() {
        return Login.getNick();
    }

    public static String getHeadPicLink() {
        return Login.getHeadPicLink();
    }
}
