package com.taobao.auction.ui.view;

import android.util.Property;


/**
 * Lets rotateAnimator drive angle through setAngle, which also redraws.
 */
class CircularAnimatedDrawable$1 extends Property<CircularAnimatedDrawable,Float> {
    final CircularAnimatedDrawable owner;

    CircularAnimatedDrawable$1(CircularAnimatedDrawable owner, Class type, String name) {
        super(type, name);
        this.owner = owner;
    }


    @Override
    public void set(CircularAnimatedDrawable object, Float value) {
        object.setAngle(value);
    }


    @Override
    public Float get(CircularAnimatedDrawable object) {
        return object.getAngle();
    }
}
