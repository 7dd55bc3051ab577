/*
 * Contract for turning a response string into a variable component.
 */
package com.taobao.android.gemini.convert;

import com.taobao.android.gemini.model.GeminiVariableComponent;

public interface GeminiConvert {
    GeminiVariableComponent convert(String string);
}
