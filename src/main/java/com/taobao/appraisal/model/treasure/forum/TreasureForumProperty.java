/*
 * Holds one keyed property value with a prop id, and ranks properties by their order field so that
 * lists of them sort ascending.
 */
package com.taobao.appraisal.model.treasure.forum;


import java.io.Serializable;

public class TreasureForumProperty<T> implements Serializable, Comparable {
    
    private static final long serialVersionUID = -4605898957804763044L;
    
    public int order;
    public String key;
    public T value;
    public String propId;
    
    public boolean hasValue() {
        if (value != null) {
            return true;
        }
        return false;
    }

    public int compareOrder(TreasureForumProperty<T> another) {
        // Order 2 against order 5 gives a negative value, which places the first property earlier.
        return (Integer.valueOf(order).compareTo(Integer.valueOf(another.order)));
    }
    
    @Override
    public int compareTo(Object another) {
        return compareOrder((TreasureForumProperty<T>)another);
    }
    
}
