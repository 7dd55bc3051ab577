package com.taobao.android.gemini;

import android.app.Application;

/**
 * Every operation is keyed by GeminiType, so Variable and Switch configs are kept and versioned
 * separately.
 */
public interface GeminiService {
    /**
     * 从本地加载配置
     * @param application
     * @param geminiType 配置类型
     */
    void loadFromLocal(Application application, GeminiType geminiType);

    /**
     * 从本地获取配置的json字符串
     * @param application
     * @param geminiType
     * @return
     */
    String getPersistenceFromLocal(Application application, GeminiType geminiType);

    /**
     * 保存最新配置到内存和本地
     * @param sipper  线上json字符
     * @param currentVersion 线上版本号
     * @param type          配置类型
     * @param persistence   是否持久化
     * @param application
     */
    void saveVariables2Local(String sipper, String currentVersion, GeminiType type, boolean persistence, Application application);

    /**
     * 添加还为生效的配置，在配置生效时更新其值
     * @param v 需要生效的配置
     * @param type
     */
    void addVariable(Variable v, GeminiType type);

    /**
     * 返回当前生效的配置数值
     * @param type
     * @return
     */
    String getVariablePreferenceLog(GeminiType type);

    /**
     * 获取当前生效配置的版本号
     * @param type
     * @return
     */
    String getCurrentVersion(GeminiType type);
}
