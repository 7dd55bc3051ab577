package com.superslim;

/**
 * Stand-in for the sectioned layout library's linear section: its layout name.
 */
public class LinearSLM {
    public static final String a = "linear";
}
