/*
 * Keeps one type's variables in a map keyed by variable key, plus the version of the last applied
 * component. Raw JSON is persisted under the key result in a per-type SharedPreferences file.
 * Incoming variables are merged by key: a registered variable keeps its instance and takes the new
 * id and value, with a string value converted to the registered value's type. An update without
 * results resets every stored variable to its default instead.
 */
package com.taobao.android.gemini.pool;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.android.gemini.GeminiType;
import com.taobao.android.gemini.StringUtils;
import com.taobao.android.gemini.Variable;
import com.taobao.android.gemini.model.GeminiVariableComponent;

import java.util.HashMap;
import java.util.Map;

public class GeminiPoolImpl implements GeminiPool {
    private static final String SWITCH_PREFERENCE_FILE_NAME = "com.taobao.fleamarket.gemini.switch";
    private static final String VARIABLE_PREFERENCE_FILE_NAME = "com.taobao.fleamarket.gemini.variable";
    private GeminiType type;
    /**
     * Starts empty and is replaced by each non-null component's version, even when that version is
     * null.
     */
    private String version;
    private Map<String, Variable> variables;

    public GeminiPoolImpl(GeminiType geminiType) {
        this.type = geminiType;
        this.version = "";
        this.variables = new HashMap<String, Variable>();
    }

    @Override
    public GeminiType getGeminiType() {
        return type;
    }

    @Override
    public String getPreferenceFileName() {
        // Only Switch and Variable have files; any other type, including null, throws
        // IllegalArgumentException.
        if (type == GeminiType.Switch) {
            return SWITCH_PREFERENCE_FILE_NAME;
        } else if (type == GeminiType.Variable) {
            return VARIABLE_PREFERENCE_FILE_NAME;
        }
        throw new IllegalArgumentException("unknown gemini type:" + type);
    }

    @Override
    public void saveJsonString2Local(String json, Application application) {
        SharedPreferences sharedPreferences = application.getSharedPreferences(getPreferenceFileName(), Context.MODE_PRIVATE);
        final String key = "result";
        // apply updates the in-memory preferences at once and writes to disk in the background
        // without reporting failure.
        sharedPreferences.edit().putString(key, json).apply();
    }

    @Override
    public String getPersistenceJsonString(Application application) {
        return application.getSharedPreferences(getPreferenceFileName(), Context.MODE_PRIVATE).getString("result", null);
    }

    @Override
    public String currentVersion() {
        return version;
    }

    @Override
    public void addVariable(Variable variable) {
        // Unlike registerVariable, this keeps the new instance in the map, and an earlier variable
        // with the same key only lends its id and value to it. For example, a new Integer 0
        // meeting an old string "5" becomes 5.
        Variable currentVariable = variables.get(variable.getKey());
        if (null != currentVariable) {
            // 已有同名变量时，把它的值带到新变量上，类型不同时按字符串解析
            setVariableValue(variable, currentVariable);
        }
        variables.put(variable.getKey(), variable);
    }

    @Override
    public void updateVariables(GeminiVariableComponent component) {
        // A null component changes nothing, not even the version.
        if (null == component) {
            return;
        }
        version = component.getVersion();
        // An empty or missing result resets every stored variable to its default value and
        // registers nothing.
        if (null == component.getResult() || component.getResult().isEmpty()) {
            if (null != variables) {
                for (Map.Entry<String, Variable> variableEntry : variables.entrySet()) {
                    variableEntry.getValue().resetDefaultValue();
                }
            }
        } else {
            for (Variable variable : component.getResult()) {
                registerVariable(variable);
            }
        }
    }

    @Override
    public Map<String, Variable> getVariables() {
        return variables;
    }

    /**
     * Synchronized on this pool so two registrations of one key cannot both insert; the already
     * registered instance is updated in place, so holders of it see the new value.
     */
    public void registerVariable(Variable variable) {
        synchronized (this) {
            Variable variableFromPool = variables.get(variable.getKey());

            if (variableFromPool != null) {
                // apply the incoming value to the registered variable;
                // its type may differ, in which case it is parsed from a string.
                setVariableValue(variableFromPool, variable);
            } else {
                variables.put(variable.getKey(), variable);
            }
        }
    }

    /***
     * 按目标变量当前值的类型解析字符串并写入
     */
    private void setVariableValue(Variable target, String jsonString) {
        // Dispatches on the target's current value class, and a class not listed leaves the target
        // unchanged. Numeric parses throw NumberFormatException on bad text, such as "abc" for an
        // Integer target. Boolean.parseBoolean gives true only for "true" in any letter case and
        // false otherwise.
        Object component = target.getValueComponent();
        if (component instanceof String) {
            target.setValue(jsonString);
        } else if (component instanceof Boolean) {
            target.setValue(Boolean.parseBoolean(jsonString));
        } else if (component instanceof Byte) {
            target.setValue(Byte.parseByte(jsonString));
        } else if (component instanceof Character) {
            target.setValue(StringUtils.isEmpty(jsonString) ? "" : jsonString.charAt(0));
        } else if (component instanceof Short) {
            target.setValue(Short.parseShort(jsonString));
        } else if (component instanceof Integer) {
            target.setValue(Integer.parseInt(jsonString));
        } else if (component instanceof Long) {
            target.setValue(Long.parseLong(jsonString));
        } else if (component instanceof Float) {
            target.setValue(Float.parseFloat(jsonString));
        } else if (component instanceof Double) {
            target.setValue(Double.parseDouble(jsonString));
        }
    }

    private void setVariableValue(Variable target, Variable source) {
        // The id is always copied, even when the value cannot be converted.
        target.setId(source.getId());

        Object sourceValue = source.getValueComponent();

        // A source of the same runtime class is copied directly, and a string source is parsed
        // into the target's type: a Long 0 target with source "42" becomes 42L. Any other
        // mismatch, such as an Integer source for a Long target, leaves the value unchanged.
        if (sourceValue.getClass() == target.getValueComponent().getClass()) {
            target.setValue(sourceValue);
        } else if (sourceValue instanceof String) {
            setVariableValue(target, (String) sourceValue);
        }
    }

    /**
     * Mirrors the value-merging overload, with the same class matching and string parsing, but
     * writes the default value instead of the current one.
     */
    private void setVariableDefaultValue(Variable target, Variable source) {
        target.setId(source.getId());

        Object sourceValue = source.getValueComponent();

        if (sourceValue.getClass() == target.getValueComponent().getClass()) {
            target.setDefaultValue(sourceValue);
        } else if (sourceValue instanceof String) {
            setVariableDefaultValue(target, (String) sourceValue);
        }
    }

    /**
     * Same type dispatch and parse failures as the string overload of setVariableValue, applied to
     * the default value.
     */
    private void setVariableDefaultValue(Variable target, String jsonString) {
        Object component = target.getValueComponent();
        if (component instanceof String) {
            target.setDefaultValue(jsonString);
        } else if (component instanceof Boolean) {
            target.setDefaultValue(Boolean.parseBoolean(jsonString));
        } else if (component instanceof Byte) {
            target.setDefaultValue(Byte.parseByte(jsonString));
        } else if (component instanceof Character) {
            target.setDefaultValue(StringUtils.isEmpty(jsonString) ? "" : jsonString.charAt(0));
        } else if (component instanceof Short) {
            target.setDefaultValue(Short.parseShort(jsonString));
        } else if (component instanceof Integer) {
            target.setDefaultValue(Integer.parseInt(jsonString));
        } else if (component instanceof Long) {
            target.setDefaultValue(Long.parseLong(jsonString));
        } else if (component instanceof Float) {
            target.setDefaultValue(Float.parseFloat(jsonString));
        } else if (component instanceof Double) {
            target.setDefaultValue(Double.parseDouble(jsonString));
        }
    }
}
