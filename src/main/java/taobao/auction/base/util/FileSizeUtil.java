/*
 * Adds up the byte sizes of the given files and directory trees and formats the sum with a unit.
 * Directories are walked recursively by directorySize, plain paths go to fileSize, and formatBytes
 * turns the long into text such as 1.50KB.
 */
package taobao.auction.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FileSizeUtil {
    /**
     * 获取指定目录内所有文件大小和
     */
    public static String formatTotalSize(@NotNull List<String> dirs) {
        long totalSize = 0L;
        // A single try wraps the whole loop: an exception while sizing any path stops the summing,
        // and whatever was counted so far is still formatted.
        try {
            for (String dirString : dirs) {
                File dir = new File(dirString);
                if (dir.isDirectory()) {
                    totalSize += directorySize(dir);
                } else {
                    // Paths that do not exist add 0.
                    totalSize += fileSize(dir);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formatBytes(totalSize);
    }

    /**
     * 取得文件大小
     */
    private static long fileSize(File f) throws Exception {
        long size = 0l;
        if (f != null && f.exists()) {
            FileInputStream fis = new FileInputStream(f);
            try {
                // The size comes from the stream's available count and stays 0 for a missing file;
                // the stream is closed even when reading fails.
                size = fis.available();
            } finally {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }
        return size;
    }

    /**
     * 取得目录文件大小
     */
    private static long directorySize(File dir) throws Exception {

        long dirSize = 0l;
        if (dir != null && dir.exists()) {
            File[] files = dir.listFiles();
            // listFiles can return null, for example for an unreadable directory, which then
            // counts as 0.
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        dirSize += directorySize(files[i]);

                    } else {
                        dirSize += fileSize(files[i]);
                    }
                }
            }
        }
        return dirSize;
    }


    /**
     * 把字节转换为相应的单位输出，保留两位小数
     */
    private static String formatBytes(long byteNumber) {
        // Pattern #.00 always prints two decimals and omits a leading zero, though every branch
        // below yields a value of at least 1.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (byteNumber == 0)
            return "0B";
        // Thresholds are 1024, 1024 squared and 1024 cubed: 512 prints as 512.00B, 1536 as 1.50KB
        // and 5242880 as 5.00MB.
        if (byteNumber < 1024) {
            fileSizeString = df.format((double) byteNumber) + "B";
        } else if (byteNumber < 1048576) {
            fileSizeString = df.format((double) byteNumber / 1024) + "KB";
        } else if (byteNumber < 1073741824) {
            fileSizeString = df.format((double) byteNumber / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) byteNumber / 1073741824) + "GB";
        }
        return fileSizeString;
    }
}
