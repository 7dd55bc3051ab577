/*
 * Reads a patch file and returns its header's name and embedded content block as a DexInfo. The
 * rest of the file is copied into the file named by the stored "jarFilePath" value. parseDex opens
 * both files, readPatch decodes the header, and copyStream writes the remainder. With no stored
 * output path, nothing is parsed and null is returned.
 */
package com.taobao.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * <p>补丁文件解析生成工具类</p>
 */
public class PatchParse {
	private static int bufferSize = 1024;

	public DexInfo parseDex(String path){
        DexInfo dexInfo = null;
        if (path != null){
        	InputStream is = null;
        	RandomAccessFile out = null;
        	File file = new File(path);
        	if (file.exists()){
	        	try {
			        is = new FileInputStream(file);
			        String jarPath = DynamicDataStoreUtil.getValue("jarFilePath");
			        if (jarPath != null){
			        	File jar = prepareFile(jarPath);
			        	out = new RandomAccessFile(jar, "rw");
			        }
					dexInfo = readPatch(is, out);
				} catch (Throwable e) {
					// On any failure the source patch file is deleted and dexInfo stays null.
					if (file != null && file.exists()){
						file.delete();
					}
				} finally {
					try {
						if (is != null){
							is.close();
						}
						if (out != null){
							out.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
        	}
        }
        return dexInfo;
	}
	
	/**
	 * Makes sure the parent directory exists and removes any old file, so the output starts empty.
	 */
	private File prepareFile(String path){
		File file = new File(path);
		if (!file.getParentFile().exists()){
			file.getParentFile().mkdirs();
		}
		if (file.exists()){
			file.delete();
		}
		return file;
	}
	
	// 格式：4字节名称长度、名称、8字节内容长度、内容，其余部分写入目标文件
	private static DexInfo readPatch(InputStream ips, RandomAccessFile out) throws Exception{
		DexInfo info = null;
		if(ips != null && out != null){
			byte[] bUrlLength = new byte[4];
			ips.read(bUrlLength);
			// The name length is little-endian; e.g. bytes 05 00 00 00 give 5.
			int urlLenth = readInt(bUrlLength);
			
			byte[] bDexName = new byte[urlLenth];
			ips.read(bDexName);
			
			byte[] bDexLength = new byte[8];
			ips.read(bDexLength);
			// The content length is big-endian, unlike the name length; e.g. bytes 00 00 00 00 00
			// 00 01 00 give 256. It is cast to int to size the buffer.
			long dexLength = readLong(bDexLength);
	
			byte[] bDexContent = new byte[(int)dexLength];
			ips.read(bDexContent);
			
			info = new DexInfo();
			info.setBytes(bDexContent);
			info.setName(new String(bDexName, "UTF-8"));
			copyStream(ips, out);
		}
		return info;
	}
	
	private static int readInt(byte[] bytes){
		int val = 0;
		for(int i = 3; i >= 0; i--){
			val <<= 8;
			val |= bytes[i] & 0xff;
		}
		return val;
	}
	
	private static long readLong(byte[] bytes){
		long val = 0;
		for(int i = 0; i < 8; i++){
			val <<= 8;
			val |= bytes[i] & 0xff;
		}
		return val;
	}
	
	private static void copyStream(InputStream in, RandomAccessFile out) throws Exception{
		byte[] buffer = new byte[bufferSize];
		while (true) {
			int readCount = -1;
			if ((readCount = in.read(buffer)) == -1) {
				break;
			}
			// A short read writes only the bytes actually read, while a full buffer is written
			// whole.
			if (readCount != bufferSize) {
				out.write(buffer, 0, readCount);
			} else {
				out.write(buffer);
			}
		}
	}
}
