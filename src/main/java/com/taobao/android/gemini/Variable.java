/*
 * Describes one configurable value: its default, the live value, the value it replaced, and an
 * optional change callback. The static define helpers construct a Variable and register it with
 * the shared Gemini under its type, after which that type's pool can update it. Reading through
 * getValue first ensures local configuration has been loaded. setValue ignores equal values;
 * otherwise it shifts the live value into preValue before notifying the callback.
 */
package com.taobao.android.gemini;

import java.io.Serializable;

public class Variable<T> implements Serializable {

    private static final long serialVersionUID = -4187984674499440196L;
    /**
     * 参数的键值
     */
    private String key;
    /**
     * 默认值
     */
    private T defaultValue;
    /**
     * 线上生效的值
     */
    private T value;
    /**
     * 线上前一个版本的值
     */
    private T preValue;
    /**
     * 所属的场景ID
     */
    private String scenarioID;
    /**
     * 参数ID，线上唯一
     */
    private String id;
    /**
     * 参数类型
     */
    private GeminiType type;

    private VariableCallback<T> callback;

    /**
     * 不要在非初始化阶段使用此函数
     *
     * @param key
     * @param defaultValue
     * @param <W>
     * @return
     */
    protected static <W> Variable<W> define(String key, W defaultValue, GeminiType type) {
        return define(key, defaultValue, type, null);
    }

    /**
     * 不要在非初始化阶段使用此函数
     *
     * @param key
     * @param defaultValue
     * @param <W>
     * @return
     */
    protected static <W> Variable<W> define(String key, W defaultValue, GeminiType type, VariableCallback<W> callback) {
        // Registration goes through Gemini.registerVariable, which catches and prints any failure,
        // so a Variable is returned even if it never reached a pool.
        Variable<W> v = new Variable<W>(key, defaultValue, type, callback);
        // 注册Variable
        Gemini.getInstance().registerVariable(v, type);
        return v;
    }

    /**
     * 不要在非初始化阶段使用此函数
     * define variable
     *
     * @param key
     * @param defaultValue
     * @param <W>
     * @return
     */
    public static <W> Variable<W> defineVariable(String key, W defaultValue) {
        return define(key, defaultValue, GeminiType.Variable, null);
    }

    /**
     * 不要在非初始化阶段使用此函数
     * define variable with callback
     *
     * @param key
     * @param defaultValue
     * @param callback
     * @param <W>
     * @return
     */
    public static <W> Variable<W> defineVariable(String key, W defaultValue, VariableCallback<W> callback) {
        return define(key, defaultValue, GeminiType.Variable, callback);
    }

    /**
     * 不要在非初始化阶段使用此函数
     *
     * @param key          key
     * @param defaultValue 默认值
     * @param <W>          类型
     * @return 定义的Variable
     */
    public static <W> Variable<W> defineSwitch(String key, W defaultValue) {
        return define(key, defaultValue, GeminiType.Switch, null);
    }


    /**
     * 不要在非初始化阶段使用此函数
     * define switch with callback
     *
     * @param key          key
     * @param defaultValue 默认值
     * @param callback     回调
     * @param <W>          类型
     * @return 生成的Variable
     */
    public static <W> Variable<W> defineSwitch(String key, W defaultValue, VariableCallback<W> callback) {
        return define(key, defaultValue, GeminiType.Switch, callback);
    }

    /**
     * @param key          参数的键值
     * @param defaultValue 参数的默认值
     */
    public Variable(String key, T defaultValue, GeminiType type) {
        // All three value slots start at defaultValue; id and scenarioID stay null until set.
        this.key = key;
        this.defaultValue = defaultValue;
        this.preValue = defaultValue;
        this.value = defaultValue;
        this.type = type;
    }

    /**
     * @param key          参数的键值
     * @param defaultValue 参数的默认值
     */
    public Variable(String key, T defaultValue, GeminiType type, VariableCallback<T> cb) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.preValue = defaultValue;
        this.value = defaultValue;
        this.callback = cb;
        this.type = type;
    }

    @Override
    public String toString() {
        return "Variable{" +
                "key='" + key + '\'' +
                ", defaultValue=" + defaultValue +
                ", preValue=" + preValue +
                ", value=" + value +
                ", scenarioID='" + scenarioID + '\'' +
                ", callback=" + callback +
                '}';
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void resetDefaultValue() {
        // Goes through setValue, so the callback fires only if the live value differs from the
        // default.
        setValue(defaultValue);
    }

    /**
     * Reads the live value without triggering Gemini.start, unlike getValue.
     */
    public T getValueComponent() {
        return value;
    }

    /**
     * 默认调用start 方法，开启同步
     * @return
     */
    public T getValue() {
        // Each read calls start; after the first load this only takes the Gemini lock and finds
        // the flag already set.
        Gemini.getInstance().start();
        return value;
    }

    public void setValue(T value) {
        // Equal means same reference or equals, so null to null is skipped, while null to a value,
        // or a value to null, counts as a change.
        if (valueEquals(value)) {
            return; //值相等直接返回
        }

        // preValue is updated before value so the callback receives old then current; for example,
        // moving from 1 to 2 calls callback(1, 2) and leaves preValue at 1.
        this.preValue = this.value;
        this.value = value;
        if (callback != null) {
            callback.callback(this.preValue, this.value);
        }
    }

    private boolean valueEquals(T v) {
        return this.value == v || this.value != null && this.value.equals(v);
    }

    public T getPreValue() {
        return preValue;
    }

    public void setPreValue(T preValue) {
        this.preValue = preValue;
    }

    public String getScenarioID() {
        return scenarioID;
    }

    public void setScenarioID(String scenarioID) {
        this.scenarioID = scenarioID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public GeminiType getType() {
        return type;
    }

    public void setType(GeminiType type) {
        this.type = type;
    }

    public VariableCallback<T> getCallback() {
        return callback;
    }

    public void setCallback(VariableCallback<T> callback) {
        this.callback = callback;
    }

    /**
     * Implemented by callers to react to setValue changes; it runs synchronously on the thread
     * that set the value.
     */
    public abstract static class VariableCallback<T> {
        public abstract void callback(T old, T current);
    }
}
