/*
 * Stand-in for the TLog SDK's helpers (not part of the app): level parsing, app facts and the
 * log files under TLog's directories.
 */
package com.taobao.tao.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TLogUtils {

    /** "V", "Debug", "info", "W", "ERROR"...: the first letter picks the level; anything else is E. */
    public static LogLevel parseLogLevel(String level) {
        if (!TextUtils.isEmpty(level)) {
            String first = level.substring(0, 1).toUpperCase();
            for (LogLevel l : LogLevel.values()) {
                if (l.getLabel().equals(first)) {
                    return l;
                }
            }
        }
        return LogLevel.E;
    }

    /** "module:level,module:level"; modules are lower-cased, pieces without a level are skipped. */
    public static Map<String, LogLevel> parseModuleLevels(String modules) {
        Map<String, LogLevel> result = new HashMap<String, LogLevel>();
        if (TextUtils.isEmpty(modules)) {
            return result;
        }
        for (String piece : modules.split(",")) {
            int colon = piece.indexOf(':');
            if (colon > 0 && colon < piece.length() - 1) {
                result.put(piece.substring(0, colon).trim().toLowerCase(), parseLogLevel(piece.substring(colon + 1).trim()));
            }
        }
        return result;
    }

    public static String createDigest(TLogEntity entity) {
        return entity.level + "|" + entity.tag + "|" + entity.timestamp;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static long loadCachedValue() {
        return 0;
    }

    public static List<String> getLogFiles(String prefix, int numberOfDay, String[] dates) {
        return filesStartingWith(TLogInitializer.getLogDir(), prefix, dates);
    }

    public static List<String> getCacheLogFiles(String prefix, int numberOfDay, String[] dates) {
        Context context = TLogInitializer.getContext();
        return context == null ? null : filesStartingWith(context.getCacheDir().getAbsolutePath(), prefix, dates);
    }

    public static List<String> getDirFiles(String dir, String[] dates, boolean recursive) {
        return filesStartingWith(dir, "", dates);
    }

    /** Files in dir whose name starts with prefix and, when dates are given, holds one of them. */
    private static List<String> filesStartingWith(String dir, String prefix, String[] dates) {
        List<String> result = new ArrayList<String>();
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return result;
        }
        for (File file : files) {
            if (!file.isFile() || !file.getName().startsWith(prefix == null ? "" : prefix)) {
                continue;
            }
            boolean dateMatches = dates == null;
            for (int i = 0; dates != null && i < dates.length; i++) {
                dateMatches |= file.getName().contains(dates[i]);
            }
            if (dateMatches) {
                result.add(file.getAbsolutePath());
            }
        }
        return result;
    }
}
