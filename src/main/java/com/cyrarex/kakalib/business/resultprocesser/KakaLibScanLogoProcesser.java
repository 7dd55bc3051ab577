/*
 * Handles logo scans and registers itself as its own logo-scan callback. For each feature result
 * it makes a synchronous logo request. When a result comes back and the frame has YUV data, it
 * writes the cropped frame as a JPEG into the app cache and records that path on the result. A
 * failed decode also saves the frame to the same file.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import android.graphics.Rect;
import android.graphics.YuvImage;
import android.support.v4.app.FragmentActivity;

import com.cyrarex.kaka.decode.LogoDecodeResult;
import com.cyrarex.kaka.decode.ScanFeatureResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.api.KaKaLibApiProcesser;
import com.cyrarex.kakalib.util.KaKaLibUtils;

import java.io.File;
import java.io.FileOutputStream;

public class KakaLibScanLogoProcesser extends KakaLibAbsScanProcesser
		implements KakaLibAbsScanProcesser.LogoScanCallback {

	public KakaLibScanLogoProcesser(
			KakaLibScanController controller,
			FragmentActivity fragmentActivity) {
		super(controller, fragmentActivity);
		setLogoScanCallback(this);
	}

	/**
	 * The data must be a ScanFeatureResult; the request's result is returned unchanged, null
	 * included, except that the background path is set only when the JPEG write succeeded.
	 */
	@Override
	public <T> Object onGetReqestApi(T data) {
		ScanFeatureResult result = (ScanFeatureResult) data;
		// execute scan interface request
		LogoDecodeResult logoDecodeResult = requestScanLogoResult(result.feature);
		// saving background image
		if (logoDecodeResult != null
				&& result.imageWrapper != null && result.imageWrapper.getYuvImageData() != null) {
			// The fixed file name means each save replaces the previous background in the cache
			// directory.
			File bg = new File(getFragmentActivity().getCacheDir(),
					LOGO_BG_NAME);
			boolean bgSaved = saveImage(result.imageWrapper.getYuvImageData(), result.rect, bg);
			if (bgSaved) {
				logoDecodeResult.setBgPath(bg.getPath());
			}
		}
		return logoDecodeResult;
	}

	@Override
	public void onDecodeStart() {
	}

	@Override
	public void onDecodeSuccess(Object data) {
		LogoDecodeResult result = (LogoDecodeResult) data;
	}

	/**
	 * The frame is still saved on failure, but no path is recorded; a null YUV image makes
	 * compressToJpeg throw inside saveImage, which then returns false.
	 */
	@Override
	public <T> void onDecodeFailed(T data) {
		ScanFeatureResult result = (ScanFeatureResult) data;
		// saving background image
		File bg = new File(getFragmentActivity().getCacheDir(),
				LOGO_BG_NAME);
		if (result.imageWrapper != null) {
			saveImage(result.imageWrapper.getYuvImageData(), result.rect, bg);
		}

	}

	private LogoDecodeResult requestScanLogoResult(String feature) {
		return KaKaLibApiProcesser.syncScanLogo(getFragmentActivity(), feature);
	}

	/**
	 * save logo background image
	 *
	 * @return true if saved
	 */
	boolean saveImage(YuvImage src, Rect rect, File dest) {
		FileOutputStream output = null;
		try {

			// Opening the stream creates the file or truncates an existing one.
			output = new FileOutputStream(dest);
			// Crops to rect at full JPEG quality and passes compressToJpeg's boolean back as is.
			return src.compressToJpeg(rect, 100, output);
		} catch (Exception ex) {
			// Any exception, including a failed open, yields false instead of propagating.
			return false;
		} finally {
			// The stream goes to the close helper on every path, including when it is still null
			// after a failed open.
			KaKaLibUtils.close(output, null);
		}
	}

	public static final String LOGO_BG_NAME = "kakalib_logobg";

}
