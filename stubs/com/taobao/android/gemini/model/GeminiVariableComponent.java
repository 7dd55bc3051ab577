/*
 * Stand-in for the A/B-switch SDK's model (not part of the app): the values of one response and
 * their version.
 */
package com.taobao.android.gemini.model;

import com.taobao.android.gemini.Variable;

import java.util.List;

public class GeminiVariableComponent {
    private String version;
    private List<Variable> result;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<Variable> getResult() {
        return result;
    }

    public void setResult(List<Variable> result) {
        this.result = result;
    }
}
