/*
 * Wraps a single child view and, when a nonzero blur level is set, snapshots that child into a
 * bitmap, blurs it off the UI thread and fades the blurred image in over the child. setBlurLevel
 * drives the flow: its first call finds the child and adds an overlay ImageView. A SnapTask then
 * sizes a bitmap in the background and draws the child into it back on the UI thread, after which
 * render starts a RenderTask that blurs that bitmap with the method read from XML. The snapshot in
 * mBitmapIn is shared by both tasks and reused for later level changes until the level returns to
 * zero, which clears it, hides the overlay and shows the child again.
 */
package com.taobao.android.extviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.android.extviews.blur.StackBlurManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BlurWrapperView extends FrameLayout {
	public static final int BLUR_METHOD_JAVA = 0;
	public static final int BLUR_METHOD_NATIVE = 1;
	public static final int BLUR_METHOD_RENDERSCRIPT = 2;

    /**
     * Volatile because SnapTask.onPostExecute writes it on the UI thread while
     * RenderTask.doInBackground reads it on a worker thread.
     */
    private volatile Bitmap mBitmapIn;
	private ImageView mOverlay = null;
	View mContent = null;
	Listener mListener;

	/**
	 * Stops a second SnapTask from starting while one is pending; it is cleared when the snapshot
	 * finishes, even if no canvas could be made.
	 */
	private boolean mSnapping = false;
	/**
	 * Zero means no blur; RenderTask turns it into a radius of level / 100 * 50, so 60 gives 0.6 *
	 * 50 = 30.
	 */
	private int mLevel = 0;

    private RenderTask mCurrentRenderTask = null;
    private Animation mShowOverlayAnimation = null;

    private int mBlurMethod = BLUR_METHOD_NATIVE;
    private int mMaskColor = 0;
    private int mAnimationDuration = 0;

    /**
     * Skips init, so blur method stays native, mask color 0 and animation duration 0.
     */
    public BlurWrapperView(Context context) {
        super(context);
    }

    public BlurWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BlurWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.BlurWrapperView);

        // Each default is the field's current value, so a missing attribute keeps it.
        mBlurMethod = a.getInt(R.styleable.BlurWrapperView_blurMethod, mBlurMethod);
        mMaskColor = a.getColor(R.styleable.BlurWrapperView_maskColor, mMaskColor);
        mAnimationDuration = a.getInt(R.styleable.BlurWrapperView_animationDuration, mAnimationDuration);
        a.recycle();
    }

	public void setBlurLevel(int level) {
        // mContent and mOverlay stay null until this runs; it throws unless there is exactly one
        // child.
        if (mContent == null) {
            findContent();
        }

        if (mLevel != level) {
            mLevel = level;
            if (mLevel == 0) {
                mContent.setVisibility(VISIBLE);
                mOverlay.setVisibility(GONE);
                mOverlay.clearAnimation();
                mBitmapIn = null;

                if (mCurrentRenderTask != null) {
                    // cancel(false) lets a blur already running finish; its result still reaches
                    // updateView, which drops it because mLevel is now 0.
                    mCurrentRenderTask.cancel(false);
                }

                if (mListener != null) {
                    mListener.onBlurStateChanged(false);
                }
            } else {
				// With no snapshot yet, the render is started by SnapTask when it finishes; a
				// level set meanwhile is only stored, and the pending render reads it then.
				if (mBitmapIn == null) {
                    if (!mSnapping) {
                        new SnapTask(mContent).execute();
                        mSnapping = true;
                    }
				} else {
					render();
				}
			}
		}
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}
	private void findContent() {
		// Checked only once, because mContent is set afterwards; the overlay added below makes the
		// count two.
		if (getChildCount() > 1 || getChildCount() == 0) {
			throw new RuntimeException("One and only one child is required !");
		}

		// find content
		if (getChildCount() == 1) {
			mContent = getChildAt(0);
			// add the overlay view
			mOverlay = new ImageView(getContext());
			mOverlay.setVisibility(View.GONE);
			addView(mOverlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	private void render() {
        if (mCurrentRenderTask != null) {
            mCurrentRenderTask.cancel(false);
        }
        mCurrentRenderTask = new RenderTask();
        mCurrentRenderTask.execute(mLevel);
    }

	// for debug
	private void dump(Bitmap bitmap) {
        try {
            OutputStream fout = new FileOutputStream("/sdcard/Pictures/Test/" + System.currentTimeMillis() + ".png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, fout);
            fout.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
	}

	public static interface Listener {
		void onBlurStateChanged(boolean blurBoolean);
	}

    class RenderTask extends AsyncTask<Integer, Integer, Bitmap> {

        protected boolean mIssued = false;

        private RenderTask() {
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {

            // Reads mLevel at run time rather than params, so the latest level wins. Level 1 gives
            // (int) 0.5 = 0.
            float level = mLevel/100f;
            if (!isCancelled()) {

                // Marks that the blur has begun, so onCancelled can still show its result.
                mIssued = true;
                StackBlurManager trans = new StackBlurManager(mBitmapIn);
                try {
                    // An unrecognized method value falls through to return null, which updateView
                    // ignores.
                    switch (mBlurMethod) {
                        case BLUR_METHOD_JAVA:
                            return trans.process((int) (level * 50), mMaskColor);
                        case BLUR_METHOD_NATIVE:
                            return trans.processNatively((int) (level * 50), mMaskColor);
                        case BLUR_METHOD_RENDERSCRIPT:
                            return trans.processRenderScript(BlurWrapperView.this.getContext(), (int) (level * 50), mMaskColor);
                    }
                } catch (OutOfMemoryError e) {
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
           this.updateView(result);
        }

        @Override
        protected void onCancelled(Bitmap result) {
            // A task cancelled after it started blurring still shows its bitmap; one cancelled
            // before starting shows nothing.
            if (mIssued) {
                this.updateView(result);
            }
        }

         void updateView(Bitmap result) {
            // Drops a failed blur, or one that finished after the level went back to 0.
            if (result == null || mLevel == 0) return;

            mOverlay.setImageBitmap(result);

            mOverlay.invalidate();

            // Built once and reused with reset on later renders.
            if (mShowOverlayAnimation == null) {
                mShowOverlayAnimation = new AlphaAnimation(0, 1);
                mShowOverlayAnimation.setDuration(mAnimationDuration);
                mShowOverlayAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The child stays visible during the fade so the overlay blends over it.
                        mContent.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Once the overlay is fully opaque, the child is hidden and the listener
                        // is told blur is on.
                        mContent.setVisibility(GONE);

                        if (mListener != null) {
                            mListener.onBlurStateChanged(true);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else {
                mShowOverlayAnimation.reset();
            }
            mOverlay.setVisibility(VISIBLE);
            // Clearing first restarts the fade from alpha 0 even if one is running.
            mOverlay.clearAnimation();
            mOverlay.startAnimation(mShowOverlayAnimation);
        }

    }

	class SnapTask extends AsyncTask<Void, Integer, Canvas> {
		private Bitmap mBitmap;
        private int mWidth;
        private int mHeight;
		private View mView;

		public SnapTask(View view) {
			mView = view;
		}

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread, so the size is read there; a view not yet laid out has size
            // 0.
            mWidth = mView.getWidth();
            mHeight = mView.getHeight();
        }

        @Override
		protected Canvas doInBackground(Void... params) {
			Canvas canvas = null;

            // Zero size yields no snapshot and no render; mSnapping is still cleared, so a later
            // call with a different level retries.
            if (mWidth <= 0 || mHeight <= 0) {
                return null;
            }

            try {
                // Only the allocation happens in the background; drawing the view is left to
                // onPostExecute on the UI thread.
                mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(mBitmap);
            } catch (OutOfMemoryError e) {
                // ignored
            }
			return canvas;
		}

		@Override
		protected void onPostExecute(Canvas canvas) {
			mSnapping = false;
			if (canvas != null) {
				mView.draw(canvas);
				// Publishes the snapshot before render so the RenderTask reads a complete bitmap.
				mBitmapIn = mBitmap;

				render();
			}
		}
	}
}
