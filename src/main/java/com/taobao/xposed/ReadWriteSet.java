/*
 * Copy-on-write set: each add builds a new array and swaps it in under the lock, so an array
 * already returned by toArray never changes and readers need no lock.
 */
package com.taobao.xposed;


public class ReadWriteSet<E> {
	private static final Object[] EMPTY = new Object[0];

	private transient volatile Object[] elements = EMPTY;

	public boolean add(E o) {
		synchronized (this) {
			if (indexOf(o) < 0) {
				Object[] newElements = new Object[elements.length + 1];
				System.arraycopy(elements, 0, newElements, 0, elements.length);
				newElements[elements.length] = o;
				elements = newElements;
				return true;
			}
		}
		return false;
	}
	private int indexOf(Object o) {
	    for (int i = 0; i < elements.length; i++) {
	      // Calls equals on the argument, so adding null works only while the set is empty and
	      // throws NullPointerException after that.
	      if (o.equals(elements[i])) {
	    	  return i;
	      }
	    }

	    return -1;
	  }
	
	public Object[] toArray() {
		return elements;
	}

	public int size() {
		return elements.length;
	}

	public void clear() {
		elements = EMPTY;
	}

}
