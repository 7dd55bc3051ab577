/*
 * Stand-in for the login SDK's remote call failure (outside code).
 */
package com.ali.user.mobile.rpc.exception;

public class RpcException extends RuntimeException {
    public RpcException(String message) {
        super(message);
    }
}
