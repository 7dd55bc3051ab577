/*
 * Image element that gathers a source url, size hints, blur, grayscale, placeholder values and
 * scale mode from attributes and CSS, then loads the image through UiAssistantor.loadImage.
 * Loading waits until the document's onload has finished and the view is visible; onLoadFinish and
 * onVisibilityChange start it later. When loadImg is called off the main looper, it hands the work
 * to mDoc.runOnUiThread. The element passes itself as the layout listener, and requestLayout takes
 * the reported size for any dimension that is not fixed, asking the document for a layout only the
 * first time.
 */
package com.braletro;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.app.template.ResUtils;
import com.alipay.android.app.template.UiAssistantor;

public class FBImg extends FBView implements ILayoutListener {
	private boolean mNeedGray = false;
	private int mBluradius = -1;
	private boolean isIndicatior = false;
	private String mUrl;
	private String mDefaultValue;
	private String mFailureValue;
	private double mSrcHeight;
	private double mSrcWidth;
	private ImageView mImageView;
	private boolean hasLayoutOnce = false ;
	public FBImg(Context context, FBDocument inst) {
		super(context, new FBBorderImg(context), inst);
		mImageView = (ImageView) getInnerView();
		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// -1 marks an unset hint; getSrcWidthHeight uses a hint only when it is above 0.
		mSrcHeight = -1;
		mSrcWidth = -1;
	}

	@Override
	public void updateCSS(String key, String value) {
		super.updateCSS(key, value);
		
		if (TextUtils.equals(key, "-webkit-filter") || TextUtils.equals(key, "webkitFilter")) {
			// argument inside the parentheses, e.g. "blur(5px)" -> "5px"
			String argument = value;
			int index = value.indexOf("(");
			if (index > 0) {
				argument = value.substring(index + 1);
			}
			argument = argument.replace(")", ""); 
			// Tests the whole value. "blur(5px)" gives the argument "5px" and, through
			// convertUnit, a radius of 5 times the FBTools.getDp factor. "grayscale(1)" turns
			// graying on, and any other grayscale argument turns it off.
			if (value.startsWith("blur")) {
				mBluradius = (int) convertUnit(argument);
			} else if (value.startsWith("grayscale")) {
				mNeedGray = TextUtils.equals(argument, "1");
			}
			// Before onload finishes, the new filter is only stored, and onLoadFinish loads with
			// it.
			if (mDoc.isOnloadFinish()) {
				loadImg();
			}
		}
		
	}

	private double convertUnit(String value) {
		double result;
		// Uppercase "PX" is taken as raw pixels with no scaling. "10px" or "10" is multiplied by
		// the getDp factor, so with a factor of 2 it gives 20.0.
		if(value.contains("PX")){
			result = Double.parseDouble(value.replace("PX", "").trim());
		}else{
			value = value.replace("px", "");
			result = FBTools.getDp(mDoc.mContext) * Double.parseDouble(value.trim());
		}
		return result;
	}

	@Override
	public void updateAttr(String key, String value) {
		super.updateAttr(key, value);
		
		if (key.equals("src")) {
			// When resetWheelHelper reports true, the src is handled there and mUrl stays
			// unchanged.
			if (((FBBorderImg)mImageView).resetWheelHelper(value)){
                return;
            }
			// The "indicatior" value clears the url and shows the loading drawable resource
			// instead.
			if (TextUtils.equals(value, "indicatior")) {
				isIndicatior = true;
				value = "";
			} else {
				isIndicatior = false;
			}
			mUrl = value;
			// Otherwise only the url is stored, and onLoadFinish or onVisibilityChange loads it
			// later.
			if (mDoc.isOnloadFinish() && mView.getVisibility() == View.VISIBLE) {
				loadImg();
			}
		} else if (key.equals("srcheight")) {

			mSrcHeight = convertUnit(value);

		} else if (key.equals("srcwidth")) {
			mSrcWidth = convertUnit(value);

		}  else if (TextUtils.equals(key, "defaultvalue")) {
            mDefaultValue = value;
		} else if (TextUtils.equals(key, "failurevalue")) {
            mFailureValue = value;
		} else if(TextUtils.equals("imageGray", key)){
		    mNeedGray = Boolean.parseBoolean(value);
		} else if(TextUtils.equals(key, "contentmode")){
		    // Unknown or empty modes leave the current scale type; ScaleAspectAuto maps to the
		    // same FIT_CENTER as ScaleAspectFit.
		    if(!TextUtils.isEmpty(value)){
		    if(TextUtils.equals("ScaleToFill", value)){
		        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		    }else if(TextUtils.equals("ScaleAspectFit", value)){
		        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }else if(TextUtils.equals("ScaleAspectFill", value)){
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }else if(TextUtils.equals("ScaleAspectAuto", value)){
                mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }else if(TextUtils.equals("Center", value)){
                mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
		    }
		}
	}

	@Override
	public void onLoadFinish() {
		super.onLoadFinish();
		if (mView != null && mView.getVisibility() == View.VISIBLE) {
			loadImg();
		}
	}

	private void loadImg() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mDoc.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					innerLoadImg();
				}
			});
		} else {
			innerLoadImg();
		}
	}

	final void innerLoadImg() {
		if (isIndicatior) {
			mImageView.setImageResource(ResUtils.getDrawableId(mDoc.mContext, "alipay_msp_indicatior_loading"));
		} else {
			int[] wh = getSrcWidthHeight();
			UiAssistantor.loadImage(mImageView, mUrl, wh[0], wh[1], null, mDoc.mContext, false, mDefaultValue, mFailureValue, mBluradius, this,mNeedGray);
		}

	}

	@Override
	protected void onVisibilityChange(int visibility) {
		if (visibility == View.VISIBLE) {
			loadImg();
		}
	}

	private int[] getSrcWidthHeight() {
		int width = this.mWidth;
		int height = this.mHeight;
		// A single hint fills both sides: srcwidth 100 with no srcheight gives 100 x 100. With
		// neither set, the laid-out mWidth and mHeight are used.
		if (mSrcWidth > 0) {
			width = (int) mSrcWidth;
		} else if (mSrcHeight > 0) {
			width = (int) mSrcHeight;
		}
		if (mSrcHeight > 0) {
			height = (int) mSrcHeight;
		} else if (mSrcWidth > 0) {
			height = (int) mSrcWidth;
		}
		return new int[] { width, height };
	}

    @Override
    public void requestLayout(int width, int height) {
        boolean hasChange = false;
		// Dimensions fixed by the element (mHasWidth, mHasHeight) ignore the reported size.
		if (!mHasWidth) {
			mWidth = width;
			hasChange =true;
		}
		if (!mHasHeight) {
			mHeight = height;
			hasChange = true;
		}
		if(hasChange){
            // Only the first change triggers mDoc.layout; later changes update mWidth and mHeight
            // without a new layout.
            if(!hasLayoutOnce){
                mDoc.layout(this);
                hasLayoutOnce = true;
            }
		}
		
	}
    
    @Override
    public void doDestroy() {
        super.doDestroy();
        // onloadFinish会调loadImg，那里使用了mDoc，mImageView
        mDoc = null;
        mImageView = null;
    }

}
