/*
 * Turns the image view's pressed-state changes into focus callbacks, and its clicks into shutter
 * callbacks, for a single listener. drawableStateChanged reports a press at once and a release one
 * message later. performClick reports a click only while the button is visible.
 */
package com.taobao.auction.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The shutter: pressing it starts focusing, a click takes the picture.
 */
public class ShutterButton extends ImageView {

    public interface OnShutterButtonListener {
        /**
         * Called when the pressed state changes.
         */
        public void onShutterButtonFocus(boolean pressed);

        public void onShutterButtonClick();
    }

    private OnShutterButtonListener mListener;
    /**
     * The last pressed state reported, so drawable changes that keep the same pressed value send
     * nothing.
     */
    private boolean mOldPressed;

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnShutterButtonListener(OnShutterButtonListener listener) {
        mListener = listener;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        final boolean pressed = isPressed();
        if (pressed != mOldPressed) {
            if (!pressed) {
                // The release is told after the click has been handled, so that the focus kept for
                // the picture is not let go first.
                post(new Runnable() {
                    @Override
                    public void run() {
                        callShutterButtonFocus(false);
                    }
                });
            } else {
                callShutterButtonFocus(true);
            }
            // Updated at once even though the release callback is delayed, so a quick second press
            // is still seen as a change.
            mOldPressed = pressed;
        }
    }

    private void callShutterButtonFocus(boolean pressed) {
        if (mListener != null) {
            mListener.onShutterButtonFocus(pressed);
        }
    }

    @Override
    public boolean performClick() {
        boolean result = super.performClick();
        // A hidden button still performs the base click but does not tell the listener to take a
        // picture.
        if (mListener != null && getVisibility() == VISIBLE) {
            mListener.onShutterButtonClick();
        }
        return result;
    }
}
