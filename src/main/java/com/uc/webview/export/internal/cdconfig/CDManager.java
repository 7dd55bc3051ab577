/*
 * Holds a single reflected CDController object, created by its static initInstance, and exposes
 * static wrappers that call it by method name. The controller is created only when getInstance
 * first builds the singleton. Until then, or if reflection failed, each wrapper does nothing and
 * createReceiver returns null. Exceptions from reflection are swallowed.
 */
package com.uc.webview.export.internal.cdconfig;

import com.uc.webview.export.internal.utility.ReflectionUtil;

public final class CDManager {

    /**
     * Static, so shared by every CDManager instance; null means the controller is unavailable.
     */
    private static Object CDControllerInstance;

    private static CDManager instance;

    private CDManager() {
        // Init CDController if needed.
        initCDController();
    }

    @SuppressWarnings("unused")
    public static CDManager getInstance() {
        return instance == null && (instance = new CDManager()) != null ? instance : instance;
    }

    /**
     * Creates nothing; throws IllegalStateException unless getInstance has already run.
     */
    public static CDManager requireInstance() {
        if (instance == null) {
            throw new IllegalStateException("Not initialize the instance yet, call initInstance first.");
        }
        return instance;
    }

    public static boolean isInitialized() {
        return CDControllerInstance != null;
    }

    private void initCDController() {
        // Locks the instance, and the null check stops a second initInstance call once a
        // controller exists.
        synchronized (this) {
            if (CDControllerInstance == null) {
                try {
                    CDControllerInstance = ReflectionUtil.invokeStatic(Class.forName("com.uc.webview.export.cd.CDController"), "initInstance", new Class[0], new Object[0]);
                } catch (Exception e) {
                }
            }
        }
    }
    public static CDReceiver createReceiver() {
        if (CDControllerInstance != null) {
            try {
                return CDReceiver.wrap(ReflectionUtil.invoke(CDControllerInstance, "createCDReceiver", new Class[0], new Object[0]));
            } catch (Exception e) {
            }
        }
        return null;
    }

    @SuppressWarnings("unused")
    public static void setPublic(final String string) {
        if (CDControllerInstance != null) {
            try {
                ReflectionUtil.invoke(CDControllerInstance, "setPublic", new Class[] {String.class}, new Object[] { string });
            } catch (Exception e) {
            }
        }
    }

    /**
     * A null cdReceiver makes getTarget throw inside the try, so the call is silently skipped.
     */
    public static void setDataAndParse(final String data, final CDReceiver cdReceiver) {
        if (CDControllerInstance != null) {
            try {
                ReflectionUtil.invoke(CDControllerInstance, "setDataAndParse", new Class[] { String.class, Class.forName("com.uc.webview.export.cd.CDConsumer") }, new Object[] { data, cdReceiver.getTarget() });
            } catch (Exception e) {
            }
        }
    }
}
