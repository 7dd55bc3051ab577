/*
 * Presents the appraisal feed as two fragment tabs, discover (key 1) and pending (key 2), swapped
 * by a FragmentTabHelper, with a pending count shown in the pending tab's label. onCreate resolves
 * the car category id and wires a pending-count business whose onDataLoaded callback updates the
 * label. It then builds the views and a tip animation, and triggers the first refresh. The onEvent
 * handlers also change the count: an Add event raises it locally and animates the tip, while a
 * Refresh event sets needRefresh and fetches again, so the next load plays the tip only if the
 * count grew. The history button hides a new-invite badge, and an invite event shows it.
 */
package com.taobao.auction.ui.activity;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.taobao.auction.R;
import com.taobao.auction.app.LoginListenerActivity;
import com.taobao.auction.business.AppraisalBusinessListener;
import com.taobao.auction.business.AppraisalPendingCountBusiness;
import com.taobao.auction.event.AppraisalNewInviteEvent;
import com.taobao.auction.event.AppraisalPendingCountChangeEvent;
import com.taobao.auction.ui.fragment.AppraisalFeedDiscoverFragment;
import com.taobao.auction.ui.fragment.AppraisalFeedPendingFragment;
import com.taobao.auction.ui.view.tab.FragmentTabHelper;
import com.taobao.auction.util.AppraisalUtil;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import nyanpassu.toolkit.log.Log;


public class AppraisalFeedActivity extends LoginListenerActivity {
    private long                            categoryId;
    /**
     * Set by a Refresh event and read by the next onDataLoaded, which plays the tip only when it
     * is set; showCount also clears it.
     */
    volatile boolean                        needRefresh;
    /**
     * Last count written to the pending tab label; onDataLoaded compares the newly loaded count
     * against it.
     */
    volatile int                            pendingCount;
    View                                    tipView;
    private AnimatorSet                     animatorSet;
    AppraisalPendingCountBusiness           pendingCountBusiness;
    private FragmentTabHelper<Fragment> tabHelper;
    private TextView                        discoverTab;
    private TextView                        pendingTab;
    private View                            historyButton;
    View                                    newInviteBadge;

    public static void launch(Context context, long categoryId) {
        Intent intent = new Intent(context, AppraisalFeedActivity.class);
        intent.putExtra("extra_car_category_id", categoryId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_appraisal_feed);

        // Falls back to -1 when the extra is absent; a positive id is persisted, otherwise the
        // saved id is read back, e.g. launch(ctx, 7) saves 7 while a launch with no extra reuses
        // the stored value.
        categoryId = this.getIntent().getLongExtra("extra_car_category_id", -1);
        if (categoryId > 0) {
            AppraisalUtil.saveCarCategoryId(this, categoryId);
        } else {
            categoryId = AppraisalUtil.getCarCategoryId(this);
        }
        pendingCountBusiness = new AppraisalPendingCountBusiness();
        pendingCountBusiness.addListener(new AppraisalBusinessListener() {

            @Override
            public void onRequestStart() {

            }

            @Override
            public void onDataLoaded() {
                // The comparison runs before showCount overwrites pendingCount: with 3 shown and 5
                // loaded the tip animates, with 5 loaded again it does not.
                if (needRefresh) {
                    needRefresh = false;
                    if (pendingCount < pendingCountBusiness.getPendingCount()) {
                        playTipAnimation();
                    }
                }
                showCount(pendingCountBusiness.getPendingCount());
            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void onRequestFailed(String errorCode, String errorMsg) {

            }
        });
        // Must run before the animators below are built, since they target tipView, which
        // initViews assigns.
        this.initViews();
        // Tip fades in, bounces up and back, then fades out
        ObjectAnimator appearAnimator = ObjectAnimator.ofFloat(tipView, "alpha", 0.0f, 1.0f).setDuration(250);
        // Single-value translationY animators start from the current offset, so this lifts the tip
        // 10 px and the next one returns it to 0; four 250 ms steps played in sequence last 1000
        // ms in all.
        ObjectAnimator leaveAnimator0 = ObjectAnimator.ofFloat(tipView, "translationY", -10f).setDuration(250);
        ObjectAnimator appearAnimator0 = ObjectAnimator.ofFloat(tipView, "translationY", 0f).setDuration(250);
        ObjectAnimator leaveAnimator = ObjectAnimator.ofFloat(tipView, "alpha", 1.0f, 0.0f).setDuration(250);
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.playSequentially(appearAnimator, leaveAnimator0, appearAnimator0, leaveAnimator);
        animatorSet.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The tip is visible only while the set runs; onAnimationEnd hides it again.
                tipView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tipView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

        });
        // First fetch, whose result reaches the label through onDataLoaded; needRefresh starts
        // false, so this load plays no tip.
        pendingCountBusiness.refresh();
        // Resets the stored pending system dispatch count to 0 each time this screen is created.
        AppraisalUtil.setPendingSystemDispatchCount(this, 0);
    }

    private void initViews() {
        this.initTabButtons();
        this.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppraisalFeedActivity.this.finish();
            }
        });
        tipView = findViewById(R.id.pending_count_tip_view);
        historyButton = findViewById(R.id.history_button);
        historyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AuthenticateHistoryActivity.launch(v.getContext(), 0);
                // Opening the history also hides the new-invite badge that an
                // AppraisalNewInviteEvent shows.
                AppraisalUtil.setViewsVisibility(View.GONE, newInviteBadge);
                TBS.Adv.ctrlClicked(CT.Button, "鉴定记录");

            }
        });
        newInviteBadge = findViewById(R.id.appraisal_invite_new_badge);
        tabHelper = new FragmentTabHelper<Fragment>(getSupportFragmentManager(), R.id.fragment_container);
        // Keys 1 and 2 are the values that selectTab and the tab buttons pass to switchTab.
        tabHelper.addFragment(1, new AppraisalFeedDiscoverFragment());
        tabHelper.addFragment(2, new AppraisalFeedPendingFragment());
        // The extra_tab extra chooses the starting tab and defaults to 1, the discover tab.
        this.selectTab(this.getIntent().getIntExtra("extra_tab", 1));
    }

    private void initTabButtons() {
        discoverTab = (TextView) this.findViewById(R.id.discover_tab);
        pendingTab = (TextView) this.findViewById(R.id.pending_tab);
        // Needs pendingTab assigned just above; the label shows a count of 0 until the first load
        // finishes.
        this.showCount(0);
        discoverTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTab(1);
                TBS.Adv.ctrlClicked(CT.Tab, "发现页签");
            }
        });
        pendingTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTab(2);
                TBS.Adv.ctrlClicked(CT.Tab, "待评估页签");
            }
        });
    }

    /**
     * Only type 1 styles the discover tab as selected; every other value, 2 or otherwise, takes
     * the else branch and styles the pending tab, while switchTab receives the value unchanged.
     */
    final void selectTab(int type) {
        if (type == 1) {
            tabHelper.switchTab(type);
            discoverTab.setBackgroundResource(R.drawable.appraisal_feed_discover_button);
            discoverTab.setTextColor(this.getResources().getColor(R.color.t_error));
            pendingTab.setBackgroundResource(R.drawable.appraisal_feed_pending_button2);
            pendingTab.setTextColor(this.getResources().getColor(R.color.t_highlight2));
        } else {
            tabHelper.switchTab(type);
            discoverTab.setBackgroundResource(R.drawable.appraisal_feed_discover_button2);
            discoverTab.setTextColor(this.getResources().getColor(R.color.t_highlight2));
            pendingTab.setBackgroundResource(R.drawable.appraisal_feed_pending_button);
            pendingTab.setTextColor(this.getResources().getColor(R.color.t_error));
        }
    }

    @Override
    public void onLoggedIn() {

    }

    @Override
    public void onLoggedOut() {

    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    public void showCount(int count) {
        if (needRefresh) {
            needRefresh = false;
        }
        pendingCount = count;
        // Caps the displayed text, e.g. 150 shows as 99+ and 42 as 42, while pendingCount keeps
        // the real value.
        String countString = count > 99 ? "99+" : String.valueOf(count);
        pendingTab.setText(getString(R.string.appraisal_feed_pending_count) + " " + countString);
    }

    public void playTipAnimation() {
        // Any exception from start is logged instead of reaching the caller.
        try {
            animatorSet.start();
        } catch (Exception exception) {
            Log.e(AppraisalFeedActivity.class.getSimpleName(), "", exception);
        }
    }

    public void onEvent(AppraisalPendingCountChangeEvent event) {
        // Add updates the count locally without a request, animating first and then incrementing.
        if (event.getHandleType() == AppraisalPendingCountChangeEvent.HandleType.Add) {
            playTipAnimation();
            pendingCount++;
            showCount(pendingCount);
        } else if (event.getHandleType() == AppraisalPendingCountChangeEvent.HandleType.Refresh) {
            // The flag is set before the refresh so that onDataLoaded sees it and compares the
            // fetched count with the one shown.
            needRefresh = true;
            pendingCountBusiness.refresh();
        }
    }

    public void onEvent(AppraisalNewInviteEvent event) {
        // This handler only shows the badge; the history button hides it.
        AppraisalUtil.setViewsVisibility(View.VISIBLE, newInviteBadge);
    }

}
