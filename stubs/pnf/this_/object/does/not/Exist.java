/*
 * Stand-in for the obfuscator's dummy class (not part of the app): the calls that the
 * obfuscator left in the code stay and do nothing.
 */
package pnf.this_.object.does.not;

public final class Exist {
    private Exist() {
    }

    public static boolean a() { return false; }

    public static void b(int value) { }

    public static boolean check() { return false; }

    public static boolean enabled() { return false; }

    public static boolean query() { return false; }

    public static void mark(int value) { }

    public static void consume(int value) { }

    public static void record(int value) { }
}
