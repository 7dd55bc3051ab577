/*
 * Parses an AB-test response JSON with fastjson and flattens each scenario's variables into one
 * list of Variable-typed entries. Each entry is tagged with its scenario ID and a string form of
 * its id, and the response version is carried into the component.
 */
package com.taobao.android.gemini.convert;

import com.alibaba.fastjson.JSON;
import com.taobao.android.gemini.GeminiType;
import com.taobao.android.gemini.Variable;
import com.taobao.android.gemini.model.GeminiResponseVariable;
import com.taobao.android.gemini.model.GeminiVariableComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeminiVariableConvert implements GeminiConvert {
    @Override
    public GeminiVariableComponent convert(String string) {
        GeminiResponseVariable.GeminiResponse response = JSON.parseObject(string, GeminiResponseVariable.GeminiResponse.class);
        GeminiVariableComponent component = new GeminiVariableComponent();
        // A null parse result leaves the component empty, without result or version.
        if (null != response) {
            component.setResult(convertVariable(response.getResult()));
            component.setVersion(response.getVersion());
        }
        return component;
    }

    private List<Variable> convertVariable(List<GeminiResponseVariable.GeminiResponseScenario> geminiResponseVariableItems) {
        // Null or empty scenario lists give the immutable empty list rather than a new one, so the
        // result must not be added to.
        if (null == geminiResponseVariableItems || geminiResponseVariableItems.isEmpty()) {
            return Collections.emptyList();
        }
        List<Variable> variables = new ArrayList<Variable>();
        for (GeminiResponseVariable.GeminiResponseScenario responseScenario : geminiResponseVariableItems) {
            // Scenarios with no variable list contribute nothing, but later scenarios are still
            // read.
            if (null == responseScenario.getVariables()) {
                continue;
            }
            for (GeminiResponseVariable responseVariable : responseScenario.getVariables()) {
                Variable variable = new Variable(responseVariable.getKey(), responseVariable.getValue(), GeminiType.Variable);
                variable.setScenarioID(responseScenario.getScenarioID());
                // The id is stored as text via String.valueOf, so an id of 12 becomes "12".
                variable.setId(String.valueOf(responseVariable.getId()));
                variables.add(variable);
            }
        }

        return variables;
    }
}
