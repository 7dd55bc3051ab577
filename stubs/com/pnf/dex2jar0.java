/*
 * Stand-in for the obfuscator's dummy class (not part of the app): the calls that the
 * obfuscator left in the code stay and do nothing.
 */
package com.pnf;

public final class dex2jar0 {
    private dex2jar0() {
    }

    public static boolean a() { return false; }

    public static void b(int value) { }

    public static boolean check() { return false; }

    public static boolean enabled() { return false; }

    public static boolean isActive() { return false; }

    public static boolean isEnabled() { return false; }

    public static boolean isFlagSet() { return false; }

    public static boolean isFlagged() { return false; }

    public static boolean readFlag() { return false; }

    public static void mark(int value) { }

    public static void record(int value) { }

    public static void setActive(int value) { }

    public static void setFlag(int value) { }

    public static void setState(int value) { }

    public static void writeFlag(int value) { }
}
