/*
 * Stores and restores single Java-serialized objects in files under a directory, which is created
 * when needed.
 */
package com.taobao.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * <p>数据存储工具类</p>
 */
public class DataUtil {
	/**
	 * Returns null for null arguments, for a missing file, or for any read or deserialization
	 * error, which is swallowed, so callers cannot tell these cases apart.
	 */
	public static Object load(String dirPath, String fileName) {
		Object obj = null;
		if (dirPath == null || fileName == null) {
			return obj;
		}
		ObjectInputStream ois = null;
		try {
			String filePath = buildFilePath(dirPath, fileName);
			File file = new File(filePath);
			if (file.exists()) {
				ois = new ObjectInputStream(new FileInputStream(filePath));
				obj = ois.readObject();
			}
		} catch (Exception ex) {
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (Exception ex) {
				}
			}
		}
		return obj;
	}

	public static void save(String dirPath, String fileName, Serializable obj) {
		if (dirPath == null || fileName == null || obj == null) {
			return;
		}
		ObjectOutputStream oos = null;
		File file = null;
		try {
			String filePath = buildFilePath(dirPath, fileName);
			file = new File(filePath);
			// The old file is removed first; if writing then fails, the partial file is also
			// deleted, so a failed save leaves no file rather than stale data.
			if (file.exists()) {
				file.delete();
			}
			oos = new ObjectOutputStream(new FileOutputStream(filePath));
			oos.writeObject(obj);
		} catch (Exception ex) {
			if (file.exists()) {
				file.delete();
			}
			ex.printStackTrace();
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Creates dirPath as a side effect, so both load and save may create directories even when the
	 * file itself is absent.
	 */
	private static String buildFilePath(String dirPath, String filename){
		File dir = new File(dirPath);  
        if (!dir .exists()){  
            dir .mkdirs();  
        }  
        return dirPath + File.separator + filename; 
	}
}
