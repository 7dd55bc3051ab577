/*
 * Stand-in for the login SDK's remote call failure (outside code): the stand-in services make no
 * remote calls, so none is thrown.
 */
package com.ali.user.mobile.rpc.exception;

public class RpcException extends RuntimeException {
}
