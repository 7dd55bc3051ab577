/*
 * Gives each configuration kind a numeric code and maps codes back to kinds.
 */
package com.taobao.android.gemini;

public enum GeminiType {
    Variable(0x01), Switch(0x02);

    private int value;

    GeminiType(int v) {
        value = v;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any code other than 1 or 2, such as 3, yields null.
     */
    public static GeminiType generate(int v) {
        GeminiType result = null;
        switch (v) {
            case 0x01:
            result = Variable;
            break;
            case 0x02:
            result = Switch;
        }
        return result;
    }
}
