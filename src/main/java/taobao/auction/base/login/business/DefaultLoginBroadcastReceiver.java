/*
 * Turns login broadcasts into calls on one ILoginCallBack. The intent's action string is looked up
 * as a LoginAction constant, and success, cancel, failure and logout each call the matching
 * callback method. Any other constant reaches the default branch and is ignored, and a null
 * callback makes every broadcast a no-op.
 */
package taobao.auction.base.login.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * <p/>
 * 默认的登录广播处理器
 */
public class DefaultLoginBroadcastReceiver extends BroadcastReceiver {

    private final ILoginCallBack callback;

    public DefaultLoginBroadcastReceiver(ILoginCallBack callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // Enum valueOf needs the action to equal a constant name exactly and throws for any
            // other string; onReceive does not catch it.
            com.taobao.login4android.broadcast.LoginAction action = com.taobao.login4android.broadcast.LoginAction.valueOf(intent.getAction());
            if (action != null) {
                switch (action) {
                    case NOTIFY_LOGIN_SUCCESS:
                        if (callback != null) {
                            callback.onLoginSuccess();
                        }
                        break;
                    case NOTIFY_LOGIN_CANCEL:
                        if (callback != null) {
                            callback.onLoginCancel();
                        }
                        break;
                    case NOTIFY_LOGIN_FAILED:
                        if (callback != null) {
                            callback.onLoginFailed();
                        }
                        break;
                    case NOTIFY_LOGOUT:
                        if (callback != null) {
                            callback.onLogout();
                        }
                        break;
                    default:

                }
            }
        }
    }
}
