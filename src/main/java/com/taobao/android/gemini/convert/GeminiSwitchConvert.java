/*
 * Parses a switch response JSON with fastjson and flattens its groups of switch items into one
 * list of Switch-typed variables. The response version is carried into the returned component.
 */
package com.taobao.android.gemini.convert;

import com.alibaba.fastjson.JSON;
import com.taobao.android.gemini.GeminiType;
import com.taobao.android.gemini.Variable;
import com.taobao.android.gemini.model.GeminiResponseSwitch;
import com.taobao.android.gemini.model.GeminiVariableComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeminiSwitchConvert implements GeminiConvert {

    @Override
    public GeminiVariableComponent convert(String string) {
        GeminiResponseSwitch.GeminiResponse response = JSON.parseObject(string, GeminiResponseSwitch.GeminiResponse.class);
        GeminiVariableComponent component = new GeminiVariableComponent();
        // When parsing yields null, an empty component is returned with neither result nor version
        // set.
        if (null != response) {
            component.setResult(convertVariable(response.getResult()));
            component.setVersion(response.getVersion());
        }
        return component;
    }

    private List<Variable> convertVariable(List<GeminiResponseSwitch.GeminiResponseSwitchGroup> geminiResponseSwitches) {
        // Null or empty input gives the shared immutable empty list, so callers must not add to
        // the result.
        if (null == geminiResponseSwitches || geminiResponseSwitches.isEmpty()) {
            return Collections.emptyList();
        }
        List<Variable> variables = new ArrayList<Variable>();
        for (GeminiResponseSwitch.GeminiResponseSwitchGroup group : geminiResponseSwitches) {
            // Groups without an item list are skipped, and items keep group order: groups [a, b]
            // and [c] give a, b, c.
            if (null == group.getSwitchItems()) {
                continue;
            }
            for (GeminiResponseSwitch itemResponseSwitch : group.getSwitchItems()) {
                variables.add(new Variable(itemResponseSwitch.getItemName(), itemResponseSwitch.getItemValue(), GeminiType.Switch));
            }
        }
        return variables;
    }
}
