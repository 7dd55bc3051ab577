/*
 * Stand-in for the A/B-switch SDK's model (not part of the app): the A/B-test match data, read by
 * fastjson. Shape: {"version":"3","result":[{"scenarioID":"s","variables":[{"id":1,"key":"k","value":"v"}]}]}.
 */
package com.taobao.android.gemini.model;

import java.util.List;

public class GeminiResponseVariable {
    private long id;
    private String key;
    private String value;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public static class GeminiResponse {
        private String version;
        private List<GeminiResponseScenario> result;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public List<GeminiResponseScenario> getResult() {
            return result;
        }

        public void setResult(List<GeminiResponseScenario> result) {
            this.result = result;
        }
    }

    public static class GeminiResponseScenario {
        private String scenarioID;
        private List<GeminiResponseVariable> variables;

        public String getScenarioID() {
            return scenarioID;
        }

        public void setScenarioID(String scenarioID) {
            this.scenarioID = scenarioID;
        }

        public List<GeminiResponseVariable> getVariables() {
            return variables;
        }

        public void setVariables(List<GeminiResponseVariable> variables) {
            this.variables = variables;
        }
    }
}
