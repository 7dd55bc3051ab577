/*
 * Six log levels, each a one-letter label plus a numeric rank from V at 5 down to L at 0; TLog
 * compares these ranks against W.
 */
package com.taobao.tao.log;

public enum LogLevel {
    V("V", 5),    //VERBOSE
    D("D", 4),    //DEBUG
    I("I", 3),     //INFO
    W("W", 2),   //WARN
    E("E", 1),      //ERROR
    L("L", 0);

    private String label;
    private int level;

    LogLevel(String l, int level) {
        this.label = l;
        this.level = level;
    }

    public String getLabel() {
        return label;
    }


    protected int getLevel() {
        return level;
    }

}
