package com.taobao.common.model.gemini;

/**
 * 开关基类
 */
public class SwitchBase {
}
