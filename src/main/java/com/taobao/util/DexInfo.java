/*
 * Holds a patch entry's name, path and raw content, and is serializable.
 */
package com.taobao.util;

import java.io.Serializable;

public class DexInfo implements Serializable{
	
	private static final long serialVersionUID = -2111610063681014119L;
	
	private String path;
	private String name;
	private byte[] bytes;
	private String content;
	
	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getPath() {
		return path;
	}
	
	/**
	 * On the first call, decodes the bytes with the platform default charset and then drops them,
	 * so a later setBytes no longer changes the content.
	 */
	public String getContent() {
		if (this.content == null){
			this.content = new String(this.bytes);
			this.bytes = null;
		}
		return this.content;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	
}
