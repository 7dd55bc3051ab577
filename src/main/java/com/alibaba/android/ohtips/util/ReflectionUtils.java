/*
 * Declares an empty class; BeanUtils holds a static instance of it.
 */
package com.alibaba.android.ohtips.util;

public class ReflectionUtils {
}
