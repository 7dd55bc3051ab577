package com.taobao.auction.ui.view;

import android.util.Property;

import pnf.this_.object.does.not.Exist;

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
        Exist.consume(Exist.check() ? 1 : 0);
        object.setArc(value);
    }


    @Override
    public Float get(CircularAnimatedDrawable object) {
        Exist.consume(Exist.check() ? 1 : 0);
        return object.getArc();
    }
}
