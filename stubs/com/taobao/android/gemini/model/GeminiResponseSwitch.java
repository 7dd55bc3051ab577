/*
 * Stand-in for the A/B-switch SDK's model (not part of the app): the switch-match data, read by
 * fastjson. Shape: {"version":"3","result":[{"switchItems":[{"itemName":"k","itemValue":"v"}]}]}.
 */
package com.taobao.android.gemini.model;

import java.util.List;

public class GeminiResponseSwitch {
    private String itemName;
    private String itemValue;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public static class GeminiResponse {
        private String version;
        private List<GeminiResponseSwitchGroup> result;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public List<GeminiResponseSwitchGroup> getResult() {
            return result;
        }

        public void setResult(List<GeminiResponseSwitchGroup> result) {
            this.result = result;
        }
    }

    public static class GeminiResponseSwitchGroup {
        private List<GeminiResponseSwitch> switchItems;

        public List<GeminiResponseSwitch> getSwitchItems() {
            return switchItems;
        }

        public void setSwitchItems(List<GeminiResponseSwitch> switchItems) {
            this.switchItems = switchItems;
        }
    }
}
