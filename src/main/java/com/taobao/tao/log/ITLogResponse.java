/*
 * Declares an empty interface; implementing it requires no methods.
 */
package com.taobao.tao.log;

public interface ITLogResponse {
}
