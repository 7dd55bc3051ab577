/*
 * Keeps one converter and one pool per GeminiType and routes each request to the pair for its
 * type. Loading reads the pool's stored JSON, converts it into a GeminiVariableComponent and
 * applies it to the pool. Saving builds a component from a remote payload and version, optionally
 * stores the raw payload, and applies it the same way.
 */
package com.taobao.android.gemini;

import android.app.Application;

import com.alibaba.fastjson.JSONException;
import com.taobao.android.gemini.convert.GeminiConvert;
import com.taobao.android.gemini.convert.GeminiSwitchConvert;
import com.taobao.android.gemini.convert.GeminiVariableConvert;
import com.taobao.android.gemini.model.GeminiVariableComponent;
import com.taobao.android.gemini.pool.GeminiPool;
import com.taobao.android.gemini.pool.GeminiPoolImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GeminiServiceImpl implements GeminiService {

    private GeminiConvert variableConvert = new GeminiVariableConvert();
    private GeminiPool variablePool = new GeminiPoolImpl(GeminiType.Variable);

    private GeminiConvert switchConvert = new GeminiSwitchConvert();
    private GeminiPool switchPool = new GeminiPoolImpl(GeminiType.Switch);

    /**
     * Variable and Switch are the only accepted types; null or any other value throws
     * IllegalArgumentException, which Gemini's wrappers catch.
     */
    protected GeminiConvert getConvert(GeminiType type) {
        if (GeminiType.Variable == type) {
            return variableConvert;
        } else if (GeminiType.Switch == type) {
            return switchConvert;
        }
        throw new IllegalArgumentException("unknown gemini type");
    }

    protected GeminiPool getPool(GeminiType type) {
        if (GeminiType.Variable == type) {
            return variablePool;
        } else if (GeminiType.Switch == type) {
            return switchPool;
        }
        throw new IllegalArgumentException("unknown gemini type");
    }

    @Override
    public void loadFromLocal(Application application, GeminiType geminiType) {
        GeminiPool pool = getPool(geminiType);
        String jsonString = pool.getPersistenceJsonString(application);
        GeminiVariableComponent component = getConvert(geminiType).convert(jsonString);
        pool.updateVariables(component);
    }

    @Override
    public String getPersistenceFromLocal(Application application, GeminiType geminiType) {
        return getPool(geminiType).getPersistenceJsonString(application);
    }

    @Override
    public void saveVariables2Local(String sipper, String currentVersion, GeminiType type, boolean persistence, Application application) {
        GeminiPool pool = getPool(type);
        GeminiConvert convert = getConvert(type);
        // The version is set before parsing, so it is applied even when the payload cannot be
        // converted.
        GeminiVariableComponent component = new GeminiVariableComponent();
        component.setVersion(currentVersion);
        GeminiVariableComponent remoteComponent = null;
        try {
            // Only JSONException is swallowed, leaving the component with no result; other
            // exceptions propagate to the caller.
            remoteComponent = convert.convert(sipper);
        }catch (JSONException e) {
            // 解析失败，使用默认值
        }

        if (remoteComponent != null) {
            component.setResult(remoteComponent.getResult());
        }

        if (persistence) {
            // The raw payload is stored as received, whether or not parsing succeeded.
            pool.saveJsonString2Local(sipper, application);
        }
        pool.updateVariables(component);
    }

    @Override
    public void addVariable(Variable v, GeminiType type) {
        getPool(type).addVariable(v);
    }

    @Override
    public String getVariablePreferenceLog(GeminiType type) {
        String result;
        GeminiPool pool = getPool(type);
        Map<String, Variable> variableMap = pool.getVariables();
        if (variableMap == null) {
            result = "";
        } else {
            List<String> list = new ArrayList<String>();
            for (Map.Entry<String, Variable> entry : variableMap.entrySet()) {
                // Each entry becomes id-value, and entries are joined by underscores in map
                // iteration order; for example, ids 12 and 7 with values true and b give
                // 12-true_7-b, while an empty or null map gives an empty string.
                list.add(String.format("%s-%s", entry.getValue().getId(), entry.getValue().getValue()));
            }
            result = StringUtils.join(list, "_");
        }
        return result;
    }

    @Override
    public String getCurrentVersion(GeminiType type) {
        return getPool(type).currentVersion();
    }
}
