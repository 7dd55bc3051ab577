/*
 * Holds one image for the decoders in one of three forms: raw frame bytes with width, height and
 * format, a Bitmap, or a file path. Each constructor fills only its own form and leaves the rest
 * null or zero. Raw bytes are turned into a YuvImage lazily and cached, while a YuvImage passed to
 * the setter is kept in a separate field and never derived from the bytes.
 */
package com.cyrarex.kakalib.business;

import android.graphics.Bitmap;
import android.graphics.YuvImage;

/**
 * 图像包装类：包含了图像的多种数据类型（图像数据，YuvImage数据等）
 */
public class KakaLibImageWrapper{

	private byte[] rawData;
	private int width;
	private int height;
	private int imageFormat;

	private YuvImage yuvImageData;
	/**
	 * Built from rawData on the first getYuvImageFromByteDatas call and reused afterwards;
	 * changing the bytes or sizes later through the setters does not rebuild it.
	 */
	private YuvImage yuvImageDataFromRawBytes;
	private Bitmap bitmapData;
	private String imagePath;


	public KakaLibImageWrapper(byte[] rawData,int width,int height,int imageFormat){
		this.rawData=rawData;
		this.width=width;
		this.height=height;
		this.imageFormat=imageFormat;
	}
    public KakaLibImageWrapper(Bitmap bitmap){
        this.bitmapData=bitmap;
    }

    public KakaLibImageWrapper(String imagePath){
        this.imagePath = imagePath;
    }

	public byte[] getRawData() {
		return rawData;
	}

	public void setRawData(byte[] rawData) {
		this.rawData = rawData;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getImageFormat() {
		return imageFormat;
	}

	public void setImageFormat(int imageFormat) {
		this.imageFormat = imageFormat;
	}

	public YuvImage getYuvImageFromByteDatas(){
		// Returns null for Bitmap- or path-built wrappers, since the bytes are absent or the sizes
		// and format are still zero; the YuvImage constructor itself rejects formats it does not
		// support.
		if(yuvImageDataFromRawBytes==null&&rawData!=null&&imageFormat>0&&width>0&&height>0){
			yuvImageDataFromRawBytes=new YuvImage(rawData, imageFormat, width, height, null);
		}
		return yuvImageDataFromRawBytes;
	}
	
	public void setYuvImageData(YuvImage yuvImageData) {
		this.yuvImageData = yuvImageData;
	}
	
	public YuvImage getYuvImageData() {
		return yuvImageData;
	}
	public Bitmap getBitmapData() {
		return bitmapData;
	}
	public void setBitmapData(Bitmap bitmapData) {
		this.bitmapData = bitmapData;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	
	
}
