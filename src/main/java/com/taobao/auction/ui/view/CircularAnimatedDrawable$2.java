package com.taobao.auction.ui.view;

import android.util.Property;


/**
 * Lets sweepAnimator drive arc through setArc, which also redraws.
 */
class CircularAnimatedDrawable$2 extends Property<CircularAnimatedDrawable,Float> {
    final CircularAnimatedDrawable owner;

    CircularAnimatedDrawable$2(CircularAnimatedDrawable owner, Class type, String name) {
        super(type, name);
        this.owner = owner;
    }


    @Override
    public void set(CircularAnimatedDrawable object, Float value) {
        object.setArc(value);
    }


    @Override
    public Float get(CircularAnimatedDrawable object) {
        return object.getArc();
    }
}
