/*
 * Base of the decode flows. Each flow carries an optional name, scan controller and result
 * processor, given through constructors or setters, and implements decode to turn an image wrapper
 * into a result. Subclasses share getDefaultRectForPicture to choose the square region of a frame
 * that is searched.
 */
package com.cyrarex.kakalib.business.decodeflow;

import android.graphics.Rect;
import android.text.TextUtils;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibAbsDecodeResultProcesser;

public abstract class KakaLibAbsDecodeFlow {
	protected static final String TAG="KakaLibDecodeFlow";

	private KakaLibAbsDecodeResultProcesser decodeResultProcesser;			//帧解析结果处理器
	private KakaLibScanController scanController;				//扫描控制器
	private String flowName;

	public KakaLibAbsDecodeFlow(){}

	public KakaLibAbsDecodeFlow(String flowName){
		this.flowName = flowName;
	}
	public KakaLibAbsDecodeFlow(String flowName,KakaLibScanController scanController){
		this.flowName = flowName;
		this.scanController = scanController;
	}

	public KakaLibAbsDecodeFlow(String flowName,KakaLibScanController scanController,KakaLibAbsDecodeResultProcesser decodeResultProcesser){
		this.flowName = flowName;
		this.scanController = scanController;
		this.decodeResultProcesser=decodeResultProcesser;
	}


	public KakaLibAbsDecodeResultProcesser getDecodeResultProcesser() {
		return decodeResultProcesser;
	}

	public void setDecodeResultProcesser(KakaLibAbsDecodeResultProcesser decodeResultProcesser) {
		this.decodeResultProcesser = decodeResultProcesser;
	}
	public KakaLibScanController getScanController() {
		return scanController;
	}
	public void setScanController(KakaLibScanController scanController) {
		this.scanController = scanController;
	}
	public String getFlowName() {
		// A null or empty name reads back as a fixed placeholder, so callers always get a
		// non-empty string.
		return TextUtils.isEmpty(flowName)?"flowNoName":flowName;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	/**
	 * The generic return lets each subclass declare its own concrete result type, such as
	 * DecodeResult or ScanFeatureResult.
	 */
	public abstract<T>T decode(KakaLibImageWrapper KakaLibImageWrapper);
	
    // 取图像中间、边长为短边（向下取 8 的倍数）的正方形区域
    protected Rect getDefaultRectForPicture(int width,int height){
        int screenWidth = width;
        int screenHeight = height;
        // Example for 640x480: the offset is 80 and the side is 480, already a multiple of 8,
        // giving Rect(80,0,560,480). For 1280x722 the side rounds down to 720 and the offset is
        // 279, giving Rect(279,0,999,720). The rounding keeps the square anchored at the top
        // rather than recentring it.
        int screen = Math.abs(screenWidth - screenHeight)/2;
        int rect = Math.min(screenWidth,screenHeight);
        rect = rect/8*8;
        return new Rect(screen, 0, screen+rect, 0+rect);
    }
}
