package com.taobao.tao.log;

import java.util.Map;

/**
 * Controls whether and where TLog writes. TLog reads it through TLogInitializer.getController(),
 * and every logging path drops the entry when that returns null.
 */
public interface ITLogController {
    /**
     * 单个日志文件的最大大小设置(字节)
     *
     * @param maxFileSize 最大日志文件大小
     */
    void setMaxFileSize(long maxFileSize);

    /**
     * 设置字段粒度的日志level
     *
     * @param tagLevels
     */
    void setTagLevels(Map<String, LogLevel> tagLevels);

    /**
     * 设置是否输出到console(通过logcat)
     *
     * @param isSet
     */
    void setConsoleEnabled(boolean isSet);

    /**
     * 设置是否输出到文件
     *
     * @param isSet
     */
    void setFileEnabled(boolean isSet);

    /**
     * 设置日志存储的目录
     *
     * @param logDirPath
     */
    void setLogDirectory(String logDirPath);


    /**
     * 日志当前是否enable
     */
    boolean isEnabled();

    /**
     * 指定level和tag的日志当前是否enable
     *
     * @param level
     * @param tag
     */
    boolean isLoggable(LogLevel level, String tag);

    /**
     * 转换以byte[]传递的日志内容
     *
     * @param joinPointInfo
     */
    byte[] transformLog(byte[] joinPointInfo);

    /**
     * 获取tag对应的日志Level
     *
     * @param tag
     */
    LogLevel getLogLevel(String tag);

    /**
     * 日志长度是否满足要求
     *
     * @param message
     */
    boolean isWithinLengthLimit(String message);
}
