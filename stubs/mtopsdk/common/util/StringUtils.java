package mtopsdk.common.util;

/** Stand-in for the mtop client SDK's text helpers. */
public class StringUtils {

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }
}
