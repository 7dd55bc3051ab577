/*
 * Fills in null public fields of an object by reflection. A null array field gets an empty array
 * of its component type, and any other null field gets an instance from its no-argument
 * constructor. The object is changed in place and returned, and each step is logged.
 */
package com.taobao.auction.util;

import android.os.SystemClock;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import taobao.auction.base.util.LogUtil;

/**
 * 检测成员是否为null,如果为null则新分配空间
 */
public class FieldChecker<T> {
    /**
     * Static and never changed here, so checking is on for every instance.
     */
    private static boolean checkEnabled = true;
    private String tag = "FieldChecker";

    public T checkFields(T unchecked) {
        if (unchecked == null)
            LogUtil.error(tag, "param 'unchecked' is a null references");

        if (!checkEnabled)
            return unchecked;

        // A null argument is logged above and returned as is.
        if (unchecked == null)
            return unchecked;

        final long startTimeStamp = SystemClock.uptimeMillis();

        LogUtil.debug(tag, "Start checking fields from class " + unchecked.getClass().getSimpleName());
        // getFields covers public fields only, including inherited and static ones; primitive
        // fields read as boxed values and are never null.
        for (Field field : unchecked.getClass().getFields()) {
            LogUtil.debug(tag, "Checking field [" + field.getName() + "], type is " + field.getType());
            try {
                if (field.getType().isArray()) {
                    if (field.get(unchecked) == null) {
                        LogUtil.error(tag, "Array [" + field.getName() + "] is null, assign it a new references");
                        field.set(unchecked, Array.newInstance(field.getType().getComponentType(), 0));
                    }
                } else {
                    if (field.get(unchecked) == null) {
                        LogUtil.error(tag, "Object [" + field.getName() + "] is null, assign it a new references");
                        // Throws InstantiationException for interfaces, abstract classes or types
                        // without a no-argument constructor; the field then stays null.
                        field.set(unchecked, field.getType().newInstance());
                    }
                }

                if (field.get(unchecked) != null)
                    LogUtil.debug(tag, "Field [" + field.getName() + "] checking pass");
            } catch (IllegalAccessException e) {
                LogUtil.debug(tag, e.toString());
            } catch (InstantiationException e) {
                LogUtil.debug(tag, e.toString());
            }
        }

        LogUtil.debug(tag, "Checking complete, using " + (SystemClock.uptimeMillis() - startTimeStamp) + " ms");
        return unchecked;
    }
}
