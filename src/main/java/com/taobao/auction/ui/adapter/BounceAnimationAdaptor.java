/*
 * A base adapter that plays a slide-up and fade-in animation on a row the first time a position
 * beyond every earlier one is bound, so a subclass that overrides onBindViewHolder must call this
 * one to keep the effect.
 */
package com.taobao.auction.ui.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 过渡 动画适配器.
 *
 * @param <T> T
 */
public abstract class BounceAnimationAdaptor<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private int translationOffset = 300;
    private int lastAnimatedPosition = -1;
    private int animationDuration = 500;

    @Override
    public void onBindViewHolder(T holder, int position) {
        // lastAnimatedPosition only grows. After positions 0 to 5 are bound, binding 3 again on
        // scroll-back does not animate.
        if (position > lastAnimatedPosition) {
            animateItem(holder.itemView);
            lastAnimatedPosition = position;
        }
    }

    private void animateItem(View view) {
        ObjectAnimator.ofFloat(view, "alpha", 0.0F);
        AnimatorSet animSet = new AnimatorSet();
        // translationY runs from 300 pixels down to 0 while alpha rises from 0, with both running
        // together for 500 milliseconds.
        animSet.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", translationOffset, 0.0F),
                ObjectAnimator.ofFloat(view, "alpha", 0.0F, 100.0F)
        );
        animSet.setDuration(animationDuration);
        animSet.start();
    }
}
