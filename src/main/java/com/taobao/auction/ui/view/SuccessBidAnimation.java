/*
 * Plays a timed, layered celebration over a given view. The constructor binds the view's image
 * layers into a holder and preloads most of the animations. playSuccessAnimation hides every layer
 * except the background, starts the background animation, then schedules further steps at fixed
 * delays of 150, 300, 480, 880 and 2600 ms after the call. The holder carries both the views and
 * the Animation objects shared by the constructor and the scheduled runnables. The context must be
 * an AuctionActivity, because the click listener and the final step cast it to call hideFooter.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taobao.auction.R;
import com.taobao.auction.app.AuctionActivity;
import com.taobao.auction.util.ShanksViewUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SuccessBidAnimation {

	SuccessBidHolder holder;
	Context context;

	/**
	 * View fields are filled by ShanksViewUtil.inject from the view passed in; the Animation
	 * fields are set later, by loadAnimations and by playSuccessAnimation.
	 */
	class SuccessBidHolder implements IMTOPDataObject{

		public SuccessBidHolder(View view) {
			ShanksViewUtil.inject(this, view);
		}
		public RelativeLayout success_rl;
		public ImageView success_base;
		public ImageView success_bg;
		public ImageView success_hammer;
		public ImageView success_halo;
		public ImageView success_star1;
		public ImageView success_star2;
		public ImageView success_star3;
		public ImageView success_star4;
		public ImageView success_star5;

		public Animation animationBg;
		public Animation animationBase;
		public Animation animationHammer;
		public Animation animationHalo;
		public Animation animationStar1;
		public Animation animationStar2;
		public Animation animationStar3;
		public Animation animationStar4;
		public Animation animationStar5;
	}
	
	public SuccessBidAnimation(Context context, View view){
		this.context = context;
		holder = new SuccessBidHolder(view);
		loadAnimations();
	}

	/**
	 * animationBg is not loaded here because playSuccessAnimation reloads it on each play.
	 * setFillAfter(true) keeps the hammer and star views in their end transform after their
	 * animations finish; base and halo are not given setFillAfter here.
	 */
	private void loadAnimations() {
		holder.animationHammer = AnimationUtils.loadAnimation(context, R.anim.hammer);
		holder.animationHalo = AnimationUtils.loadAnimation(context,R.anim.halo);
		holder.animationBase = AnimationUtils.loadAnimation(context,R.anim.base);
		holder.animationStar1 = AnimationUtils.loadAnimation(context,R.anim.star1);
		holder.animationStar2 = AnimationUtils.loadAnimation(context,R.anim.star2);
		holder.animationStar3 = AnimationUtils.loadAnimation(context,R.anim.star3);
		holder.animationStar4 = AnimationUtils.loadAnimation(context,R.anim.star4);
		holder.animationStar5 = AnimationUtils.loadAnimation(context,R.anim.star5);

		holder.animationHammer.setFillAfter(true);
		holder.animationStar1.setFillAfter(true);
		holder.animationStar2.setFillAfter(true);
		holder.animationStar3.setFillAfter(true);
		holder.animationStar4.setFillAfter(true);
		holder.animationStar5.setFillAfter(true);
	}
	
	/**
	 * 成功竞拍动画
	 */
	public void playSuccessAnimation() {
		// The container takes no clicks until the 880 ms step turns clicking back on.
		holder.success_rl.setClickable(false);
		// Every layer but the background starts hidden so that each one can appear at its
		// scheduled step.
		holder.success_hammer.setVisibility(View.INVISIBLE);
		holder.success_base.setVisibility(View.INVISIBLE);
		holder.success_halo.setVisibility(View.INVISIBLE);
		holder.success_star1.setVisibility(View.INVISIBLE);
		holder.success_star2.setVisibility(View.INVISIBLE);
		holder.success_star3.setVisibility(View.INVISIBLE);
		holder.success_star4.setVisibility(View.INVISIBLE);
		holder.success_star5.setVisibility(View.INVISIBLE);

		holder.success_bg.setVisibility(View.VISIBLE);
		// bg0 is loaded fresh on each play and is replaced in the same field by bg_aplha at 150
		// ms.
		holder.animationBg = AnimationUtils.loadAnimation(context,R.anim.bg0);
		holder.success_bg.startAnimation(holder.animationBg);

		// Each step gets its own Handler on the calling thread's looper. Every delay is measured
		// from this call, not from the previous step, so the stars start 480 ms after the call,
		// which is 180 ms after the hammer.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				holder.animationBg = AnimationUtils.loadAnimation(context,R.anim.bg_aplha);
				holder.success_bg.startAnimation(holder.animationBg);
			}
		}, 150);
		
		// At 300 ms the base and hammer become visible and start their preloaded animations.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				holder.success_base.setVisibility(View.VISIBLE);
				holder.success_hammer.setVisibility(View.VISIBLE);
				holder.success_hammer.startAnimation(holder.animationHammer);
				holder.success_base.startAnimation(holder.animationBase);
			}
		}, 300);
		
		// At 480 ms all five stars and the halo appear and animate together.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				holder.success_star1.setVisibility(View.VISIBLE);
				holder.success_star2.setVisibility(View.VISIBLE);
				holder.success_star3.setVisibility(View.VISIBLE);
				holder.success_star4.setVisibility(View.VISIBLE);
				holder.success_star5.setVisibility(View.VISIBLE);
				holder.success_halo.setVisibility(View.VISIBLE);
				holder.success_star1.startAnimation(holder.animationStar1);
				holder.success_star2.startAnimation(holder.animationStar2);
				holder.success_star3.startAnimation(holder.animationStar3);
				holder.success_star4.startAnimation(holder.animationStar4);
				holder.success_star5.startAnimation(holder.animationStar5);
				holder.success_halo.startAnimation(holder.animationHalo);
			}
		}, 480);
		
		// From 880 ms a tap on the container dismisses the footer early.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				holder.success_rl.setClickable(true);
				holder.success_rl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						((AuctionActivity)context).hideFooter();
					}
				});
			}
		}, 880);
		
		
		
		// At 2600 ms the bg, hammer and halo animations are cleared and the footer is hidden, even
		// if a tap already hid it. Star animations are not cleared, so their fill-after end state
		// stays.
		new Handler().postDelayed(new Runnable() {
			public void run() {

				holder.success_bg.clearAnimation();
				holder.success_hammer.clearAnimation();
				holder.success_halo.clearAnimation();
				
				((AuctionActivity)context).hideFooter();

			}
		}, 2600);


	}

}
