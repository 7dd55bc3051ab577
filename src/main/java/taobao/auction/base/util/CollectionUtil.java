/*
 * Null-tolerant emptiness checks: a null collection counts as empty, so isNotEmpty(null) is false.
 */
package taobao.auction.base.util;

import java.util.Collection;

public class CollectionUtil {
    public static boolean isEmpty(Collection<?> collection) {
        return (collection == null || collection.size() == 0);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
