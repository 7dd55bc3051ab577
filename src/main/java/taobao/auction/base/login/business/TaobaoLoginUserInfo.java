/*
 * Exposes the current login session through static read-only calls, each forwarding straight to
 * the matching Login getter, so callers need no TaobaoLogin instance.
 */
package taobao.auction.base.login.business;

import com.taobao.login4android.Login;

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
