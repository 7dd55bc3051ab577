/*
 * Stand-in for the login SDK's remote call failure handler (outside code): logs the failure.
 */
package com.ali.user.mobile.utils;

import android.util.Log;

import com.ali.user.mobile.rpc.exception.RpcException;

public class SDKExceptionHelper {
    private static final SDKExceptionHelper sInstance = new SDKExceptionHelper();

    public static SDKExceptionHelper getInstance() {
        return sInstance;
    }

    public void rpcExceptionHandler(RpcException e) {
        Log.e("AliUser", "rpc failed", e);
    }
}
