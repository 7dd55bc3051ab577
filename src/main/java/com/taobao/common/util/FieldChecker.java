/*
 * Uses reflection to walk an object's public fields, including inherited ones, and fill any that
 * are null. Arrays get an empty array of their component type, and other types get an instance
 * from the no-argument constructor. The same object is returned. The static enabled flag, when
 * false, makes checkFields return its argument untouched.
 */
package com.taobao.common.util;

import android.os.SystemClock;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import taobao.auction.base.util.L;

/**
 *
 * 检查类中所有公有的数组类型和引用类型Field的对象引用，若为空则重新分配引用。
 */
public class FieldChecker<T> {

    private static boolean enabled = true;

    private String tag = "FieldChecker";

    /**
     * 检查对象的所有Public引用类型Field，若为空重新分配引用
     * @param unchecked 需要检查的对象实例
     */
    public T checkFields(T unchecked) {
        // A null argument is logged and then returned as is.
        if(unchecked == null) {
            L.e(tag, "param 'unchecked' is a " + "null references");
        }
        if(!enabled || unchecked == null) {
            return unchecked;
        }
        long delta = SystemClock.uptimeMillis();
        L.debug(tag, "Start checking fields from class " + unchecked.getClass().getSimpleName());
        // getFields returns public fields only, including static ones and those from superclasses.
        // Primitive fields come back boxed and non-null, so they are never replaced.
        Field[] fields = unchecked.getClass().getFields();
        for(Field field : fields) {
            L.debug(tag, "Checking field [" + field.getName() + "], type is " + field.getType());
            // $change is skipped so the field that Instant Run adds is left alone.
            if(field.getName().equals("$change")) {
                //instant run support
                L.debug(tag, "Field '$change' is be used to support Instant Run," +
                        " skipping it");
                continue;
            }
            try {
                if (field.getType().isArray()) {
                    Object arrRef = field.get(unchecked);
                    if (arrRef == null) {
                        L.e(tag, "Array [" + field.getName() + "] is null, assign it a" +
                            " new references");
                        // A null array becomes a zero-length array of the declared component type,
                        // e.g. String[] gets new String[0].
                        arrRef = Array.newInstance(field.getType().getComponentType(), 0);
                        field.set(unchecked, arrRef);
                    }
                }else {
                    Object ref = field.get(unchecked);
                    if (ref == null) {
                        L.e(tag, "Object [" + field.getName() + "] is null, assign it a" +
                                " new references");
                        // Needs an accessible no-argument constructor. Interfaces, abstract
                        // classes and classes without one raise InstantiationException or
                        // IllegalAccessException, as do writes to final fields. These are logged
                        // below and the field stays null.
                        ref = field.getType().newInstance();
                        field.set(unchecked, ref);
                    }
                }
                if(field.get(unchecked) != null){
                    L.debug(tag, "Field [" + field.getName() + "] checking pass");
                }
            } catch (IllegalAccessException e) {
                L.logException(tag, e);
            } catch (InstantiationException e) {
                L.logException(tag, e);
            }
        }
        L.debug(tag, "Checking complete, using " +
                (SystemClock.uptimeMillis() - delta) + " ms");
        return unchecked;
    }
}
