/*
 * Resolves a boolean or list-valued configuration for one key and reports it through callback.
 * setupTemplate gives the first answer: from CDBusinessManager when it is initialized and knows
 * the key, otherwise from the value cached in CDPreferences. onReceiveValue repeats the live
 * lookup when this object is later called as a ValueCallback. Both paths keep CDPreferences in
 * step, writing the business result or removing the key once the business data lacks it. Keys
 * declared STRING in CDKeys.valueTypes receive the value list, and other keys receive a Boolean.
 */
package com.uc.webview.export.internal.cdconfig;

import android.os.Bundle;
import android.webkit.ValueCallback;


import java.util.ArrayList;

public final class CDBusinessTemplate implements ValueCallback {
    /**
     * Identifies the entry for the business lookup, the CDKeys type check and the CDPreferences
     * cache.
     */
    private String key;
    /**
     * Second argument to inBusiness, narrowing the business check for key.
     */
    private String secondaryKey;
    private Object value;
    // Callback
    private ValueCallback<Object> callback;

    public CDBusinessTemplate(final String key, final String secondaryKey, final Object value, final ValueCallback<Object> callback) {
        this.key = key;
        this.secondaryKey = secondaryKey;
        this.value = value;
        this.callback = callback;
        new StringBuilder().append(this.key).append(" CDBusinessTemplate construction.");
    }

    /**
     * Delivers at most one callback. None is made when the init task has run without this key, or
     * when nothing is cached.
     */
    public final void setupTemplate() {
        new StringBuilder().append(key).append(" setupTemplateMethod");
        if (CDBusinessManager.isInitialSuccess()) {
            if (CDBusinessManager.getInstance().containsInBusiness(key)) {
                // in the cd first
                boolean enable = CDBusinessManager.getInstance().inBusiness(key, secondaryKey);
                new StringBuilder().append(key).append(" setupTemplateMethod containInBusinessCD enable: ").append(enable);
                // Save to CDPreferences.
                CDPreferences.putBoolean(key, enable);
                ArrayList<String> values = CDBusinessManager.getInstance().getBusinessValues(key);
                // Callback
                new StringBuilder().append(key).append(" callback(").append(key).append(",").append(values).append(", ").append(enable).append(",").append(enable).append(")");
                // Any Throwable from the callback is swallowed, so the method still returns here.
                try {
                    // STRING keys get the value list only when enable is false, and nothing when
                    // it is true; other keys, typed or not, get enable itself.
                    if (CDKeys.valueTypes.containsKey(key) && CDKeys.ValueType.STRING == CDKeys.valueTypes.get(key)) {
                        if (!enable) {
                            callback.onReceiveValue(values);
                        }
                    } else {
                        callback.onReceiveValue(enable);
                    }
                } catch (Throwable t) {
                }
                return;
            }
            // Business data is loaded but lacks this key, so the cached value is dropped and no
            // callback is made.
            if (CDBusinessManager.getInstance().getCDInitTaskRunnedFlag()) {
                new StringBuilder().append(key).append(" setupTemplateMethod getCDInitTaskRunnedFlag");
                // remove CDPreferences
                CDPreferences.remove(key);
                return;
            }
        }
        // Reached when the manager is not initialized, or is initialized but the init task has not
        // run; the cache is then the only source.
        if (CDPreferences.contain(key)) {
            // Get local cached value if has.
            Object enable = null;
            // The cached value is read with the type CDKeys declares, so a key with no declared
            // type leaves enable null.
            if (CDKeys.valueTypes.containsKey(key)) {
                new StringBuilder("putValue key value type: ").append(CDKeys.valueTypes.get(key));
                if (CDKeys.ValueType.BOOLEAN == CDKeys.valueTypes.get(key)) {
                    enable = CDPreferences.getBoolean(key);
                } else if (CDKeys.ValueType.STRING == CDKeys.valueTypes.get(key)) {
                    enable = CDPreferences.getString(key);
                }
            }
            new StringBuilder().append(key).append(" setupTemplateMethod CDPreferences enable: ").append(enable);
            // A cached Boolean goes to non-STRING keys only.
            if (enable instanceof Boolean) {
                // Callback
                new StringBuilder().append(key).append(" callback(").append(key).append(",").append((Object) null).append(", true,").append(enable).append(")");
                try {
                    if (!(CDKeys.valueTypes.containsKey(key) && CDKeys.ValueType.STRING == CDKeys.valueTypes.get(key))) {
                        callback.onReceiveValue(enable);
                    }
                } catch (Throwable t) {
                }
            } else {
                // Callback
                new StringBuilder().append(key).append(" callback(").append(key).append(",").append(enable).append(", false,").append(enable != null).append(")");
                try {
                    // Here enable is a String or null. Example: an untyped key leaves enable null,
                    // so the callback gets false; a STRING key gets the cached string as read.
                    if (CDKeys.valueTypes.containsKey(key) && CDKeys.ValueType.STRING == CDKeys.valueTypes.get(key)) {
                        callback.onReceiveValue(enable);
                    } else {
                        callback.onReceiveValue(enable != null);
                    }
                } catch (Throwable t) {
                }
            }
        } else {
            new StringBuilder().append(key).append(" setupTemplateMethod default");
        }
    }

    @Override
    public final void onReceiveValue(final Object value) {
        // The argument must be a Bundle, or the cast throws ClassCastException.
        Bundle bundle = (Bundle) value;
        new StringBuilder().append(key).append(" onReceiveValue bundle: ").append(bundle);
        // Does nothing until the manager is initialized; unlike setupTemplate there is no fallback
        // to CDPreferences.
        if (CDBusinessManager.isInitialSuccess()) {
            new StringBuilder().append(key).append(" onReceiveValue CDManager.initialSuccess success.");
            if (CDBusinessManager.getInstance().containsInBusiness(key)) {
                // in the cd first
                boolean enable = CDBusinessManager.getInstance().inBusiness(key, secondaryKey);
                new StringBuilder().append(key).append(" onReceiveValue containInBusinessCD enable: ").append(enable);
                ArrayList<String> values = CDBusinessManager.getInstance().getBusinessValues(key);
                // Callback
                new StringBuilder().append(key).append(" callback(").append(key).append(",").append(values).append(", ").append(enable).append(",").append(enable).append(")");
                // Same delivery rule as setupTemplate, but here the result is cached only after
                // the callback returns.
                try {
                    if (CDKeys.valueTypes.containsKey(key) && CDKeys.ValueType.STRING == CDKeys.valueTypes.get(key)) {
                        if (!enable) {
                            callback.onReceiveValue(values);
                        }
                    } else {
                        callback.onReceiveValue(enable);
                    }
                } catch (Throwable t) {
                }
                // Save to CDPreferences
                CDPreferences.putBoolean(key, enable);
            } else {
                // Callback
                new StringBuilder().append(key).append(" callback(").append(key).append(",").append((Object) null).append(", true,").append((Object) null).append(")");
                // The key is no longer in the business data: non-STRING keys are told null, STRING
                // keys get nothing, and the cache entry is removed.
                try {
                    if (!(CDKeys.valueTypes.containsKey(key) && CDKeys.ValueType.STRING == CDKeys.valueTypes.get(key))) {
                        callback.onReceiveValue(null);
                    }
                } catch (Throwable t) {
                }
                // remove CDPreferences
                CDPreferences.remove(key);
                new StringBuilder().append(key).append(" onReceiveValue CDPreferences.remove");
            }
        }
    }
}
