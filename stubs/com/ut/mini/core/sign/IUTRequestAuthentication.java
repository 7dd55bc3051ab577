/*
 * Stand-in for the UT analytics SDK (not part of the app): how uploads would be signed.
 */
package com.ut.mini.core.sign;

public interface IUTRequestAuthentication {
    String getAppkey();
}
