/*
 * Base RecyclerView adapter that slides each newly reached item view up into place while fading it
 * in. Subclasses create and fill the holders, and must call super.onBindViewHolder to get the
 * effect.
 */
package com.taobao.goods.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BounceAnimationAdaptor<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    /**
     * Change translationOffset to fit your animation.
     */
    private int translationOffset = 300;

    /**
     * Highest position animated so far. It starts at -1 so position 0 animates on its first bind,
     * and scrolling back to lower positions does not animate them again.
     */
    private int lastAnimatedPosition = -1;

    /**
     * Change animationDuration to fit your animation.
     */
    private int animationDuration = 500;

    @Override
    public void onBindViewHolder(T holder, int position) {
        if (position > lastAnimatedPosition) {
            playBounceAnimation(holder.itemView);
            lastAnimatedPosition = position;
        }
    }

    private void playBounceAnimation(View view) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0);

        AnimatorSet bounceAnimator = new AnimatorSet();
        // The view starts translationOffset pixels (300 by default) below its resting place and
        // moves to 0 while alpha rises, both over animationDuration milliseconds.
        bounceAnimator.playTogether(ObjectAnimator.ofFloat(view, "translationY", translationOffset, 0),
                ObjectAnimator.ofFloat(view, "alpha", 0, 100));
        bounceAnimator.setDuration(animationDuration);

        bounceAnimator.start();
    }
}
