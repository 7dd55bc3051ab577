/*
 * Turns login broadcasts into ILoginCallBack calls. The intent's action string is resolved to a
 * login4android LoginAction constant, and the success, cancel, failed and logout cases each call
 * the matching callback method.
 */
package taobao.auction.base.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


class DefaultLoginBroadcastReceiver extends BroadcastReceiver {

    /**
     * May be null, and every case checks it before calling.
     */
    private final ILoginCallBack callBack;

    public DefaultLoginBroadcastReceiver(ILoginCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // valueOf resolves the action only when it is exactly a constant name, such as
            // NOTIFY_LOGOUT. Other constants fall to default and are ignored, and onInLogin is
            // never called from here.
            com.taobao.login4android.broadcast.LoginAction type = com.taobao.login4android.broadcast.LoginAction.valueOf(intent.getAction());
            if (type != null) {
                switch (type) {
                    case NOTIFY_LOGIN_SUCCESS:
                        if (callBack != null) {
                            callBack.onLoginSuccess();
                        }
                        break;
                    case NOTIFY_LOGIN_CANCEL:
                        if (callBack != null) {
                            callBack.onLoginCancel();
                        }
                        break;
                    case NOTIFY_LOGIN_FAILED:
                        if (callBack != null) {
                            callBack.onLoginFailed();
                        }
                        break;
                    case NOTIFY_LOGOUT:
                        if (callBack != null) {
                            callBack.onLogout();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
