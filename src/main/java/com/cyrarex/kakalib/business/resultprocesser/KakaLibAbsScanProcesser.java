/*
 * Turns logo decode events into at most one start notice and one failure report per batch of scan
 * attempts, passing them to a caller-set LogoScanCallback. decodePrepare, decodeFailed and
 * handleDecodeResult all go through the inner DefaultLogoDecodeCallback, which shares mCount and
 * mScanTimes with the outer class. Subclasses supply onGetReqestApi to turn a raw decode result
 * into a LogoDecodeResult, or null when it fails. A failed attempt that is not the last of its
 * batch asks the scan controller for another camera frame.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.cyrarex.kaka.decode.LogoDecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;

public abstract class KakaLibAbsScanProcesser extends
		KakaLibAbsDecodeResultProcesser {
	public static final int DEFAULT_LOGO_SCAN_TIMES=30;
	
	/**
	 * Batch length, which must be positive: onDecodeStart takes mCount modulo it, so zero would
	 * throw. mCount starts at -1 before the first attempt and then runs from 0 to mScanTimes-1.
	 */
	private int mScanTimes;
	/**
	 * 解码的计数
	 */
	private int mCount = -1;
	LogoScanCallback logoDecodeCallback;
	DefaultLogoDecodeCallback defaultLogoDecodeCallback = new DefaultLogoDecodeCallback();

	public KakaLibAbsScanProcesser(KakaLibScanController scanController,
			FragmentActivity activity) {
		super(scanController, activity);
		setLogoScanTimes(DEFAULT_LOGO_SCAN_TIMES);
	}

	/**
	 * Setting -1 makes the next onDecodeStart wrap to 0, so the caller's callback gets a start
	 * notice again.
	 */
	public void restLogoCount() {
		mCount = -1;
	}

	public void setLogoScanCallback(LogoScanCallback logoDecodeCallback) {
		this.logoDecodeCallback = logoDecodeCallback;
	}

	public void setLogoScanTimes(int scanTimes){
		mScanTimes=scanTimes;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final boolean decodeFailed(Throwable throwable) {
		if (throwable instanceof ScanDecodeFailedException) {
			ScanDecodeFailedException scanDecodeFailedException = (ScanDecodeFailedException) throwable;
			defaultLogoDecodeCallback
			        .onDecodeFailed(scanDecodeFailedException.getFailedFeature());
		} else {
			defaultLogoDecodeCallback.onDecodeFailed(throwable.getMessage());
		}
		return true;
	}

	@Override
	public final <T> boolean handleDecodeResult(final T decodeResult, KakaLibImageWrapper imageWrapper) {
		runNotUiThread(new Runnable() {

			@Override
			public void run() {
				// A null from the subclass counts as a failed attempt, and the raw decode result
				// is passed on as the reason.
				Object object = onGetReqestApi(decodeResult);
				if (object == null) {
					defaultLogoDecodeCallback.onDecodeFailed(decodeResult);
				} else {
					defaultLogoDecodeCallback.onDecodeSuccess(object);
				}

			}
		});
		return true;
	}

	/**
	 * Runs the runnable in place on the calling thread, and does nothing when it is null.
	 */
	private void runNotUiThread(Runnable runnable) {
	    if (runnable!=null) {
	    	runnable.run();
        }
    }

	@Override
	public final boolean decodePrepare() {
		defaultLogoDecodeCallback.onDecodeStart();
		return true;
	}

	public abstract <T> Object onGetReqestApi(T decodeResult);

	static class ScanDecodeFailedException extends Exception {
		private static final long serialVersionUID = 7554732553159707476L;

		private LogoDecodeResult failedFeature;

		public LogoDecodeResult getFailedFeature() {
			return failedFeature;
		}

		public ScanDecodeFailedException(LogoDecodeResult failedFeature) {
			this.failedFeature = failedFeature;
		}

	}

	class DefaultLogoDecodeCallback implements LogoScanCallback {

		@Override
		public void onDecodeStart() {
			// With the default of 30, successive starts move mCount from -1 to 0, then 1 up to 29,
			// then back to 0. Only the step to 0 notifies the caller.
			mCount = (mCount + 1) % mScanTimes;

			if (mCount == 0 && logoDecodeCallback != null) {
				logoDecodeCallback.onDecodeStart();
			}
		}

		@Override
		public <T> void onDecodeFailed(T reason) {
			if (logoDecodeCallback != null) {
				// Only the failure of the last attempt in a batch (mCount 29 when the batch is 30)
				// reaches the caller, and earlier failures just request a new frame. With no
				// caller callback set, neither happens.
				if (mCount == (mScanTimes - 1)) {
					logoDecodeCallback.onDecodeFailed(reason);
				} else {
					getScanController().requestCameraFrame();
				}
			}
		}

		@Override
		public void onDecodeSuccess(Object logoDecodeResult) {
			LogoDecodeResult logoDecResult = (LogoDecodeResult) logoDecodeResult;
			if (logoDecodeCallback != null) {
				// Empty content becomes a failure that carries the result, so it goes through the
				// same batch counting as any other failure.
				if (TextUtils.isEmpty(logoDecResult.getContent())) {
					decodeFailed(new ScanDecodeFailedException(logoDecResult));
				} else {
					restLogoCount();
					logoDecodeCallback.onDecodeSuccess(logoDecodeResult);
				}
			}
		}
	}

	public interface LogoScanCallback {
		void onDecodeStart();

		/**
		 * 解码失败时回调
		 * 
		 * @param reason
		 *            失败原因
		 */
		public <T> void onDecodeFailed(T reason);

		void onDecodeSuccess(Object decodeResult);
	}

}
