/*
 * A button whose text and drawing follow a State. setState swaps the text and starts or stops one
 * lazily built CircularAnimatedDrawable, and onDraw paints that drawable centred on the button
 * while in PROGRESS. The outline colour set in the constructor also colours the spinner.
 * setStateDelayed posts the same change to the view's message queue.
 */
package com.taobao.subscribe.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.taobao.auction.ui.view.CircularAnimatedDrawable;
import com.taobao.subscribe.R;

/**
 * Follow button with three states: IDLE shows the layout's text, PROGRESS a spinning arc in place
 * of the text, COMPLETE the "followed" text. The outline is the stroke of subscribe_cpb_background.
 */
public class CircularProgressButton extends Button {

    public enum State {
        IDLE, PROGRESS, COMPLETE
    }

    private final StrokeGradientDrawable background;
    private final CharSequence idleText;
    private final int strokeWidth;
    private CircularAnimatedDrawable progressDrawable;
    private State state = State.IDLE;

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        idleText = getText();
        // Stroke width of one dp in pixels, rounded: density 1.5 gives 2 px, density 3 gives 3 px.
        strokeWidth = Math.round(getResources().getDisplayMetrics().density);
        // mutate() gives this button its own copy of the drawable state, so changing the stroke
        // does not change other views that use the same drawable resource.
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.subscribe_cpb_background).mutate();
        background = new StrokeGradientDrawable(drawable);
        background.setStrokeWidth(strokeWidth);
        background.setStrokeColor(getResources().getColor(R.color.subscribe_status_red));
        setBackgroundDrawable(drawable);
    }

    public void setState(State state) {
        this.state = state;
        if (progressDrawable != null) {
            // Any running spin stops first, so leaving PROGRESS halts the animation and entering
            // it again restarts it.
            progressDrawable.stop();
        }
        if (state == State.PROGRESS) {
            setText(null);
            if (progressDrawable == null) {
                progressDrawable = new CircularAnimatedDrawable(background.getStrokeColor(), strokeWidth);
                // This callback, together with verifyDrawable, makes the drawable's invalidations
                // redraw the button; the spinner is built only once, so a later setStrokeColor
                // does not recolour it.
                progressDrawable.setCallback(this);
            }
            progressDrawable.start();
        } else {
            setText(state == State.COMPLETE ? getResources().getText(R.string.subscribe_followed) : idleText);
        }
        invalidate();
    }

    public void setStateDelayed(State state, long delayMillis) {
        setStateDelayed(state, delayMillis, null);
    }

    /**
     * Sets the state after the delay, then runs after (if any).
     */
    public void setStateDelayed(final State state, long delayMillis, final Runnable after) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(state);
                if (after != null) {
                    after.run();
                }
            }
        }, delayMillis);
    }

    public void setStrokeColor(int color) {
        background.setStrokeColor(color);
    }

    @Override
    protected boolean verifyDrawable(android.graphics.drawable.Drawable who) {
        return who == progressDrawable || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state == State.PROGRESS && progressDrawable != null) {
            // The square's side is the shorter side minus the vertical padding: a 300x100 button
            // with padding 10/10 gives 80, drawn at left 110, top 10.
            int size = Math.min(getWidth(), getHeight()) - getPaddingTop() - getPaddingBottom();
            int left = (getWidth() - size) / 2;
            int top = (getHeight() - size) / 2;
            progressDrawable.setBounds(left, top, left + size, top + size);
            progressDrawable.draw(canvas);
        }
    }
}
