/*
 * Wraps an object produced by the reflected controller and forwards each call to a named method on
 * it through ReflectionUtil. getTarget hands the wrapped object to CDManager.setDataAndParse and
 * to merge. Each accessor returns a fallback of false, 0 or null when the wrapped object is null
 * or the reflective call fails, so callers cannot tell a missing key from a failed call.
 */
package com.uc.webview.export.internal.cdconfig;

import com.uc.webview.export.internal.utility.ReflectionUtil;

import java.util.ArrayList;

public final class CDReceiver {
    private Object CDReceiverInstance;

    private CDReceiver(final Object CDReceiver) {
        CDReceiverInstance = CDReceiver;
    }

    /**
     * Accepts null, and the result then answers every query with its fallback.
     */
    public static CDReceiver wrap(final Object CDReceiver) {
        return new CDReceiver(CDReceiver);
    }

    public final Object getTarget() {
        return CDReceiverInstance;
    }

    public final boolean contains(final String key) {
        if (CDReceiverInstance == null) {
            return false;
        }
        boolean flag = false;
        try {
            // A null result fails on unboxing and is caught, leaving false.
            flag = (Boolean)ReflectionUtil.invoke(CDReceiverInstance, "contain", new Class[] {
                    String.class
            }, new Object[] {
                    key
            });
        } catch (Exception e) {
        }
        return flag;
    }

    public final boolean containsInBusiness(final String key, final String parameter) {
        if (CDReceiverInstance == null) {
            return false;
        }
        boolean flag = false;
        try {
            // Calls the same method name, contain, as contains does, chosen here by its two String
            // parameters.
            flag = (Boolean)ReflectionUtil.invoke(CDReceiverInstance, "contain", new Class[] {
                    String.class, String.class
            }, new Object[] {
                    key, parameter
            });
        } catch (Exception e) {
        }
        return flag;
    }

    public final void merge(final CDReceiver cdReceiver) {
        if (CDReceiverInstance != null) {
            try {
                // The other receiver's wrapped object is passed; a null cdReceiver throws inside
                // the try and nothing is merged.
                ReflectionUtil.invoke(CDReceiverInstance, "merge", new Class[] {
                        Class.forName("com.uc.webview.export.cd.CDConsumer")
                }, new Object[] {
                        cdReceiver.getTarget()
                });
            } catch (Exception e) {
            }
        }
    }

    public final int size() {
        if (CDReceiverInstance == null) {
            return 0;
        }
        int size = 0;
        try {
            size = (Integer) ReflectionUtil.invoke(CDReceiverInstance, "size", new Class[0], new Object[0]);
        } catch (Exception e) {
        }
        return size;
    }

    public final String getKey(final int index) {
        if (CDReceiverInstance == null) {
            return null;
        }
        String key = null;
        try {
            // Integer.TYPE selects a method with a primitive int parameter; index is autoboxed for
            // the call.
            key = (String) ReflectionUtil.invoke(CDReceiverInstance, "getKey", new Class[] {
                    Integer.TYPE
            }, new Object[] {
                    index
            });
        } catch (Exception e) {
        }
        return key;
    }

    public final ArrayList<String> getValue(final String key) {
        if (CDReceiverInstance == null) {
            return null;
        }
        ArrayList<String> value = null;
        try {
            value = (ArrayList<String>) ReflectionUtil.invoke(CDReceiverInstance, "getValue", new Class[] {
                    String.class
            }, new Object[] {
                    key
            });
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public final String toString() {
        // Unlike the usual toString contract, this can return null.
        if (CDReceiverInstance == null) {
            return null;
        }
        String string = null;
        try {
            string = (String) ReflectionUtil.invoke(CDReceiverInstance, "toString", new Class[0], new Object[0]);
        } catch (Exception e) {
        }
        return string;
    }
}
