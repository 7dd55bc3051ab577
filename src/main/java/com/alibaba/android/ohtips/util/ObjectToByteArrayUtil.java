/*
 * Turns Java-serialized bytes back into an object, returning null after logging if reading fails
 * for any reason. deserializeAs casts that result to the caller's type.
 */
package com.alibaba.android.ohtips.util;

import com.alibaba.android.ohtips.Ohtips;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Type;

public class ObjectToByteArrayUtil {
    public static Object deserialize(byte[] bytes) {
        Object o = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            ObjectInputStream in = new ObjectInputStream(bis);
            o = in.readObject();
            bis.close();
            in.close();
        } catch (Exception e) {
            Ohtips.Log.error("exception in byteToObject.", e);
            e.printStackTrace();
        }
        return o;
    }

    public static <T> T deserializeAs(byte[] bytes, Type type) {
        // The cast is unchecked, so a type mismatch shows up only where the caller uses the
        // result; null passes straight through.
        T t = (T) deserialize(bytes);
        return t;
    }
}
