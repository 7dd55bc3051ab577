/*
 * Callback with two no-argument hooks, one for success, one for failure.
 */
package com.taobao.auction.callback;

public interface LoginCallback {

    void onSuccess();

    void onFailure();

}
