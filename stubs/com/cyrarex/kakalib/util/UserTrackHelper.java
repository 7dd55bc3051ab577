/*
 * Stand-in for the scan SDK's own usage tracking (outside analytics service, not on Maven
 * Central): analytics are not rebuilt, so a tracked click or page event goes nowhere.
 */
package com.cyrarex.kakalib.util;

public class UserTrackHelper {
    public static void onButtonClick(String page, String name, String value) {
    }

    public static void onCreatePage(String page) {
    }

    public static void onResumePage(String page) {
    }

    public static void onPausePage(String page) {
    }

    public static void onDestroyPage(String page) {
    }
}
