/*
 * Stand-in for the Weibo SDK's exception (outside code, not on Maven Central).
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends Exception {
    public WeiboException(String message) {
        super(message);
    }
}
