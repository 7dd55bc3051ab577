/*
 * Stand-in for the live-video SDK's log setup (outside code, not on Maven Central): the stand-in
 * player writes no log files, so there is nothing to set up.
 */
package com.gensee.utils;

public class GenseeLog {
    public static void initLog() {
    }
}
