/*
 * Converts objects to and from Java serialization bytes through in-memory streams.
 */
package taobao.auction.base.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;

public class ObjectToByteArrayUtil {

    /**
     * Any failure, including a null array or an unknown class, is logged and returns null, so
     * callers cannot tell failure from a serialized null.
     */
    public static Object deserialize(byte[] bytes) {
        Object readObject = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);// 1.创建一个低级的ByteArrayInputStream输入流，从byte数组读取数据
            ObjectInputStream ois = new ObjectInputStream(bis); // 2.创建一个High-Level的ObjectInputStream输入流
            readObject = ois.readObject();
            bis.close();
            ois.close();
        } catch (Exception e) {
            L.info("ObjectToByteArrayUtil", "exception in byteToObject.", e);
            e.printStackTrace();
        }
        return readObject;
    }

    /**
     * Unchecked cast: a wrong type fails only where the result is used as T.
     */
    public static <T> T deserializeAs(byte[] bytes, Type type) {
        return (T) deserialize(bytes);
    }

    /**
     * Exceptions propagate to the caller, unlike in deserialize.
     */
    public static byte[] serialize(Object object) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(object);
        byte[] bytes = baos.toByteArray();
        baos.close();
        oos.close();
        return bytes;
    }

}
