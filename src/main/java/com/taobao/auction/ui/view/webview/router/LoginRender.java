/*
 * Render for "/login.htm" on the login hosts; it ignores the URI and the callback and starts
 * LoginActivity.
 */
package com.taobao.auction.ui.view.webview.router;

import android.content.Context;
import android.net.Uri;

import com.taobao.auction.ui.activity.LoginActivity;

import taobao.auction.base.router.Router;

final class LoginRender implements Router.Render {
    @Override
    public void render(Context context, Uri uri, Router.Callback callback) {
        LoginActivity.start(context);
    }
}
