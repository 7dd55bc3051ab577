/*
 * Holds one GeminiType's variables keyed by name and the version they came with, and saves or
 * reads back a raw JSON string through the application's preferences.
 */
package com.taobao.android.gemini.pool;

import android.app.Application;

import com.taobao.android.gemini.GeminiType;
import com.taobao.android.gemini.Variable;
import com.taobao.android.gemini.model.GeminiVariableComponent;

import java.util.Map;

public interface GeminiPool {
    GeminiType getGeminiType();

    String getPreferenceFileName();

    void saveJsonString2Local(String json, Application application);

    String getPersistenceJsonString(Application application);

    String currentVersion();

    void addVariable(Variable variable);

    void updateVariables(GeminiVariableComponent component);

    Map<String, Variable> getVariables();
}
