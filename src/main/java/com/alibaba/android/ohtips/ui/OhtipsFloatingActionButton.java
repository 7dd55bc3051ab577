/*
 * A round image button whose background shows a pressed, a disabled or a normal fill, with an
 * optional shadow and a slide-away hide and show. Each constructor runs init, which sets default
 * colors, reads any XML attributes and then builds the background; each color, shadow or type
 * setter rebuilds it through updateBackground. From Lollipop on, the shadow comes from elevation,
 * a ripple and an oval outline. Before that it is a drawable layer, so onMeasure enlarges the view
 * and pulls its margins in once. show and hide move the button by translation and track the result
 * in visible.
 */
package com.alibaba.android.ohtips.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageButton;

import com.alibaba.android.ohtips.R;

public class OhtipsFloatingActionButton extends ImageButton {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_MINI = 1;
    /**
     * One interpolator instance is shared by every show and hide animation.
     */
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private int colorNormal;
    private int colorPressed;
    private int colorRipple;
    private int colorDisabled;
    private boolean shadow;
    int type;
    private int shadowSize;
    /**
     * Keeps the negative margin shift to a single application, because onMeasure runs many times.
     */
    private boolean marginsAdjusted;
    /**
     * Holds the logical shown or hidden state, which is separate from View visibility; hidden
     * means translated off the bottom.
     */
    private boolean visible;
    private int scrollThreshold;

    public OhtipsFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public OhtipsFloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public OhtipsFloatingActionButton(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Any type other than TYPE_NORMAL gets the mini size. The measure specs from the parent
        // are ignored, so the view is always square.
        int size = resolveDimension(type == TYPE_NORMAL
                ? R.dimen.ohtips_fab_size_normal : R.dimen.ohtips_fab_size_mini);
        // Before Lollipop the shadow is drawn inside the view, so room is added on both sides;
        // with a 56 px size and a 4 px shadow the view measures 64 px.
        if (shadow && !isLollipopOrLater()) {
            size += shadowSize * 2;
            adjustMargins();
        }
        setMeasuredDimension(size, size);
    }

    private void init(Context context, AttributeSet attrs) {
        visible = true;
        // Defaults are set first so that the attribute reader can fall back to them. The pressed
        // and ripple shades are derived from the normal color.
        colorNormal = resolveColor(android.R.color.holo_blue_dark);
        colorPressed = darken(colorNormal);
        colorRipple = lighten(colorNormal);
        colorDisabled = resolveColor(android.R.color.darker_gray);
        type = 0;
        shadow = true;

        // getDimensionPixelOffset truncates the dimension, whereas resolveDimension uses
        // getDimensionPixelSize, which rounds.
        scrollThreshold = getResources().getDimensionPixelOffset(R.dimen.ohtips_fab_scroll_threshold);
        shadowSize = resolveDimension(R.dimen.ohtips_fab_shadow_size);
        if (attrs != null) readAttributes(context, attrs);

        // This must run after the attributes are read, because each circle drawable captures its
        // color when it is created.
        updateBackground();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray attr = obtainAttributes(context, attrs, R.styleable.OhtipsFloatingActionButton);
        if (attr == null) return;
        try {
            // When XML sets only colorNormal, the pressed and ripple colors are darkened and
            // lightened from that XML color rather than from the default blue.
            colorNormal = attr.getColor(R.styleable.OhtipsFloatingActionButton_ohtips_fab_colorNormal,
                    resolveColor(android.R.color.holo_blue_dark));
            colorPressed = attr.getColor(R.styleable.OhtipsFloatingActionButton_ohtips_fab_colorPressed,
                    darken(colorNormal));
            colorRipple = attr.getColor(R.styleable.OhtipsFloatingActionButton_ohtips_fab_colorRipple,
                    lighten(colorNormal));
            colorDisabled = attr.getColor(R.styleable.OhtipsFloatingActionButton_ohtips_fab_colorDisabled,
                    colorDisabled);
            shadow = attr.getBoolean(R.styleable.OhtipsFloatingActionButton_ohtips_fab_shadow, true);
            // The type is taken as a plain int with no range check, and any value other than 0
            // behaves as mini.
            type = attr.getInt(R.styleable.OhtipsFloatingActionButton_ohtips_fab_type, TYPE_NORMAL);
        } finally {
            attr.recycle();
        }
    }

    private void updateBackground() {
        StateListDrawable stateDrawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so pressed takes precedence
        // over disabled. The empty set matches every state and so must come last.
        stateDrawable.addState(new int[]{android.R.attr.state_pressed},
                createCircleDrawable(colorPressed));
        // A negated attribute matches when that state is absent, which here means the button is
        // disabled.
        stateDrawable.addState(new int[]{-android.R.attr.state_enabled},
                createCircleDrawable(colorDisabled));
        stateDrawable.addState(new int[0], createCircleDrawable(colorNormal));
        setBackgroundCompat(stateDrawable);
    }

    private Drawable createCircleDrawable(int color) {
        Drawable result;

        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(color);
        if (shadow && !isLollipopOrLater()) {
            Drawable shadowDrawable = getResources().getDrawable(type == TYPE_NORMAL
                    ? R.drawable.ohtips_fab_shadow : R.drawable.ohtips_fab_shadow_mini);
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                    shadowDrawable, shapeDrawable});
            // Layer 1, the colored oval, is inset by shadowSize on every side. This leaves a ring
            // in which layer 0, the shadow drawn behind it, shows.
            layerDrawable.setLayerInset(1, shadowSize, shadowSize, shadowSize, shadowSize);
            result = layerDrawable;
        } else {
            result = shapeDrawable;
        }
        return result;
    }

    private TypedArray obtainAttributes(Context context, AttributeSet attrs, int[] attrsRes) {
        return context.obtainStyledAttributes(attrs, attrsRes, 0, 0);
    }

    private int resolveColor(@ColorRes int resId) {
        return getResources().getColor(resId);
    }

    final int resolveDimension(@DimenRes int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    private void adjustMargins() {
        // Only margin-capable layout params can be shifted; with any other params the enlarged
        // view keeps its position.
        if (!marginsAdjusted && getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            // Each margin shrinks by shadowSize, so the visible circle stays where the margins
            // place it; for example, a 16 px margin with a 4 px shadow becomes 12 px.
            marginParams.setMargins(marginParams.leftMargin - shadowSize, marginParams.topMargin - shadowSize,
                    marginParams.rightMargin - shadowSize, marginParams.bottomMargin - shadowSize);
            requestLayout();
            marginsAdjusted = true;
        }
    }

    @SuppressLint("NewApi")
    private void setBackgroundCompat(Drawable drawable) {
        if (isLollipopOrLater()) {
            // An elevation that is already positive is kept, otherwise the Lollipop dimension is
            // used; with the shadow off, the elevation is 0.
            setElevation(shadow
                    ? (getElevation() > 0.0F ? getElevation()
                    : resolveDimension(R.dimen.ohtips_fab_elevation_lollipop)) : 0.0F);

            // The single empty state set makes the ripple use colorRipple in every state.
            RippleDrawable rippleDrawable = new RippleDrawable(new ColorStateList(
                    new int[][]{new int[]{}},
                    new int[]{colorRipple}
            ), drawable, null);
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The size is recomputed on each outline request, so the shadow and clipping
                    // follow the current type.
                    int size = resolveDimension(type == TYPE_NORMAL
                            ? R.dimen.ohtips_fab_size_normal : R.dimen.ohtips_fab_size_mini);
                    outline.setOval(0, 0, size, size);
                }
            });
            setClipToOutline(true);
            setBackground(rippleDrawable);
        } else if (isJellyBeanOrLater()) {
            // setBackground exists from Jelly Bean on; older releases need the deprecated
            // setBackgroundDrawable.
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }

    private int getMarginBottom() {
        // This returns 0 when the layout params carry no margins.
        int marginBottom = 0;
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginBottom = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }
        return marginBottom;
    }

    public void setColorNormal(int color) {
        // Rebuilding happens only when the color actually changes, because every rebuild allocates
        // new drawables and resets the background.
        if (color != colorNormal) {
            colorNormal = color;
            updateBackground();
        }
    }

    public void setColorNormalResId(@ColorRes int colorResId) {
        setColorNormal(resolveColor(colorResId));
    }

    public int getColorNormal() {
        return colorNormal;
    }

    public void setColorPressed(int color) {
        if (color != colorPressed) {
            colorPressed = color;
            updateBackground();
        }
    }

    public void setColorPressedResId(@ColorRes int colorResId) {
        setColorPressed(resolveColor(colorResId));
    }

    public int getColorPressed() {
        return colorPressed;
    }

    public void setColorRipple(int color) {
        if (color != colorRipple) {
            colorRipple = color;
            updateBackground();
        }
    }

    public void setColorRippleResId(@ColorRes int colorResId) {
        setColorRipple(resolveColor(colorResId));
    }

    public int getColorRipple() {
        return colorRipple;
    }

    public void setShadow(boolean shadow) {
        if (shadow != this.shadow) {
            this.shadow = shadow;
            updateBackground();
        }
    }

    public boolean hasShadow() {
        return shadow;
    }

    public void setType(int type) {
        if (type != this.type) {
            this.type = type;
            updateBackground();
        }
    }

    public int getType() {
        return type;
    }

    public boolean isVisible() {
        return visible;
    }

    public void show() {
        show(true);
    }

    public void hide() {
        hide(true);
    }

    public void show(boolean animate) {
        // force is false, so a call that matches the current state does nothing.
        animateVisibility(true, animate, false);
    }

    public void hide(boolean animate) {
        animateVisibility(false, animate, false);
    }

    /**
     * @param visible whether the button should be shown
     * @param animate whether to animate the translation
     * @param force   update the button even if its visibility did not change
     */
    private void animateVisibility(final boolean visible,
                                   final boolean animate, final boolean force) {
        // The state is recorded before any deferral, so a repeated call while a deferral is
        // pending is ignored.
        if (this.visible != visible || force) {
            this.visible = visible;
            int height = getHeight();
            // A height of 0 means the view has not been laid out yet, so the offset cannot be
            // known; the work is moved to just before the next draw.
            if (height == 0 && !force) {
                ViewTreeObserver observer = getViewTreeObserver();
                if (observer.isAlive()) {
                    observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            ViewTreeObserver currentObserver = getViewTreeObserver();
                            if (currentObserver.isAlive()) {
                                // The listener removes itself, so the deferred update runs only
                                // once.
                                currentObserver.removeOnPreDrawListener(this);
                            }
                            // force is true because this.visible already holds the target state,
                            // which would otherwise block the update. It also stops a second
                            // deferral.
                            animateVisibility(visible, animate, true);
                            // Returning true lets the pending frame draw.
                            return true;
                        }
                    });
                    return;
                }
            }
            // Hiding moves the button past the bottom edge; a height of 64 with a bottom margin of
            // 16 gives a downward translation of 80.
            int translationY = visible ? 0 : height + getMarginBottom();
            if (animate) {
                animate().setInterpolator(interpolator)
                        .setDuration(200L)
                        .translationY(translationY);
            } else {
                setTranslationY(translationY);
            }

            if (!isHoneycombOrLater()) {
                // Clickability is only toggled below Honeycomb
                setClickable(visible);
            }
        }
    }

    private boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    private boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    private boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only the value channel is scaled; for example, V 0.8 becomes 0.72 with the hue and
        // saturation unchanged.
        hsv[2] *= 0.9f;
        return Color.HSVToColor(hsv);
    }

    private static int lighten(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // The value channel is raised by a tenth; for example, V 0.5 becomes 0.55.
        hsv[2] *= 1.1f;
        return Color.HSVToColor(hsv);
    }
}
