/*
 * Stand-in for the login SDK's app provider (outside code): the app subclasses it to answer the
 * SDK's questions; this stand-in never signs in through another app, whatever needSsoLogin says.
 */
package com.taobao.login4android.login;

public class DefaultTaobaoAppProvider {
    public boolean needSsoLogin() {
        return false;
    }
}
