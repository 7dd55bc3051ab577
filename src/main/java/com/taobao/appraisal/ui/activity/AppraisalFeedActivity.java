/*
 * Shows the appraisal feed as two tabs, discover and pending, whose fragments are held by a
 * FragmentTabHelper in the container view while the tab labels are restyled. The pending tab label
 * shows a count that AppraisalPendingCountBusiness loads and the onEvent handlers update. A
 * one-second fade-and-bounce animation on mNewPendingView marks a rise in that count.
 * mNewPendingCount and mIsRefreshNewPendingCount are shared by the load listener, the event
 * handlers and setPendingCount, and together they decide when the animation plays. A history
 * button opens the appraisal history and hides the new-invite marker that invite events show.
 */
package com.taobao.appraisal.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.taobao.appraisal.R;
import com.taobao.appraisal.business.AppraisalPendingCountBusiness;
import com.taobao.appraisal.ui.fragment.AppraisalFeedDiscoverFragment;
import com.taobao.appraisal.ui.fragment.AppraisalFeedPendingFragment;
import com.taobao.common.app.LoginListenerActivity;
import com.taobao.common.business.PMBusinessListener;
import com.taobao.common.event.AppraisalNewInviteEvent;
import com.taobao.common.event.AppraisalPendingCountChangeEvent;
import com.taobao.common.ui.view.tab.FragmentTabHelper;
import com.taobao.common.util.AppraisalUtil;

import taobao.auction.base.util.L;
import taobao.auction.base.util.PMAnalytics;

public class AppraisalFeedActivity extends LoginListenerActivity {

    /**
     * Intent extra naming the tab to open first; when it is absent, the discover tab is shown.
     */
    public static final String EXTRA_TAB = "extra_tab";

    public static final int TAB_DISCOVER = 1;
    public static final int TAB_PENDING = 2;

    /**
     * A positive value from the launch intent is stored through AppraisalUtil; otherwise the
     * stored value is read back.
     */
    private long mCarCategoryId;
    private FragmentTabHelper<Fragment> mTabHost;
    private TextView mTabDiscover;
    private TextView mTabPending;
    private View mHistoryButton;
    View mNewPendingView;
    View mHistoryNewView;

    AppraisalPendingCountBusiness mPendingCountBusiness;

    /**
     * Set only by a Refresh event so that the next loaded count is compared with the one on
     * screen; setPendingCount clears it.
     */
    volatile boolean mIsRefreshNewPendingCount;
    /**
     * Last count written to the pending tab label.
     */
    volatile int mNewPendingCount;

    private AnimatorSet mNewPendingAnimSet;

    public static void launch(Context context, long carCategoryId){
        Intent intent = new Intent(context, AppraisalFeedActivity.class);
        intent.putExtra("extra_car_category_id", carCategoryId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraisal_feed);

        // Example: launching without the extra gives -1 and launching with 0 gives 0, neither
        // above 0, so the previously stored id is used instead.
        mCarCategoryId = getIntent().getLongExtra("extra_car_category_id",-1L);
        if(mCarCategoryId>0L) {
            AppraisalUtil.setCarCategoryId(this, mCarCategoryId);
        }
        else{
            mCarCategoryId = AppraisalUtil.getCarCategoryId(this);
        }

        mPendingCountBusiness = new AppraisalPendingCountBusiness();
        mPendingCountBusiness.setListener(new PMBusinessListener() {
            @Override
            public void onStartLoad() {

            }

            @Override
            public void onDataLoaded() {

                // The comparison runs before setPendingCount, which overwrites mNewPendingCount
                // and clears the flag. Example: the label shows 3 and a refresh loads 5, so 3 < 5
                // plays the animation and the label becomes 5; a load without a Refresh event
                // updates the label silently.
                if (mIsRefreshNewPendingCount) {
                    mIsRefreshNewPendingCount = false;
                    if(mNewPendingCount<mPendingCountBusiness.getPendingCount()) {
                        showNewPendingCountAddAnim();
                    }
                }
                setPendingCount(mPendingCountBusiness.getPendingCount());
            }

            @Override
            public void onLoadFinish() {

            }

            @Override
            public void onError(String errorMsg, String errorDetail) {

            }
        });

        // Must run before the animators are built, because it assigns mNewPendingView, their
        // target.
        setupViews();

        // Four 250 ms steps played in order, about one second in all: fade in, rise 10 px, drop
        // back to 0, fade out.
        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(mNewPendingView, "alpha", 0,1);
        alphaIn.setDuration(250);
        ObjectAnimator goUp = ObjectAnimator.ofFloat(mNewPendingView, "translationY",-10);
        goUp.setDuration(250);
        ObjectAnimator backToNormal = ObjectAnimator.ofFloat(mNewPendingView, "translationY", 0);
        backToNormal.setDuration(250);
        ObjectAnimator alphaOut = ObjectAnimator.ofFloat(mNewPendingView, "alpha",1,0);
        alphaOut.setDuration(250);

        mNewPendingAnimSet = new AnimatorSet();
        mNewPendingAnimSet.setInterpolator(new AccelerateInterpolator());
        mNewPendingAnimSet.playSequentially(alphaIn,goUp,backToNormal,alphaOut);
        // The marker is visible only while the set runs and is hidden again when it ends.
        mNewPendingAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mNewPendingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mNewPendingView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // setPendingCount(0) in setupTabs already cleared the refresh flag, so unless a Refresh
        // event arrives first, this initial load does not animate.
        mPendingCountBusiness.refresh();

        AppraisalUtil.setPendingDispatchCount(this,0);
    }

    private void setupViews() {

        setupTabs();

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mNewPendingView = findViewById(R.id.new_pending);

        mHistoryButton = findViewById(R.id.history_btn);
        mHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the history hides the new-invite marker until the next
                // AppraisalNewInviteEvent shows it again.
                AuthenticateHistoryActivity.launch(view.getContext(),0);
                AppraisalUtil.setViewsVisibility(View.GONE,new View[]{mHistoryNewView});
                PMAnalytics.trackButtonClick("鉴定记录");
            }
        });

        mHistoryNewView = findViewById(R.id.history_new);

        mTabHost = new FragmentTabHelper<Fragment>(getSupportFragmentManager(),R.id.container);
        mTabHost.putFragment(TAB_DISCOVER,new AppraisalFeedDiscoverFragment());
        mTabHost.putFragment(TAB_PENDING,new AppraisalFeedPendingFragment());

        // Runs last because changeTab uses mTabHost, which is created just above.
        changeTab(getIntent().getIntExtra(EXTRA_TAB,TAB_DISCOVER));
    }

    private void setupTabs(){

        mTabDiscover = (TextView)findViewById(R.id.tab_discover);
        mTabPending = (TextView)findViewById(R.id.tab_pending);

        //设置初始值为0
        setPendingCount(0);

        mTabDiscover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTab(TAB_DISCOVER);
                PMAnalytics.trackClick("发现页签", PMAnalytics.ClickType.Tab);
            }
        });

        mTabPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTab(TAB_PENDING);
                PMAnalytics.trackClick("待评估页签", PMAnalytics.ClickType.Tab);
            }
        });

    }

    /**
     * Any value other than TAB_DISCOVER styles the pending tab as selected, while the value itself
     * goes to selectTab unchanged.
     */
    final void changeTab(int tab){
        if(tab==TAB_DISCOVER) {
            mTabHost.selectTab(tab);

            mTabDiscover.setBackgroundResource(R.drawable.appraisal_tab_left_bg_selected);
            mTabDiscover.setTextColor(getResources().getColor(R.color.appraisal_feed_tab_text_selected));
            mTabPending.setBackgroundResource(R.drawable.appraisal_tab_right_bg_unselect);
            mTabPending.setTextColor(getResources().getColor(R.color.appraisal_feed_tab_text_unselect));
        }
        else{
            mTabHost.selectTab(tab);

            mTabDiscover.setBackgroundResource(R.drawable.appraisal_tab_left_bg_unselect);
            mTabDiscover.setTextColor(getResources().getColor(R.color.appraisal_feed_tab_text_unselect));
            mTabPending.setBackgroundResource(R.drawable.appraisal_tab_right_bg_selected);
            mTabPending.setTextColor(getResources().getColor(R.color.appraisal_feed_tab_text_selected));
        }
    }

    @Override
    public void loginOut(){

    }

    @Override
    public void loginIn(){

    }

    @Override
    public void onBackPressed(){
        finish();
    }

    public void setPendingCount(int count){

        // Any direct update cancels a pending Refresh comparison, so a count set between the
        // refresh request and its load suppresses the animation.
        if(mIsRefreshNewPendingCount){
            mIsRefreshNewPendingCount = false;
        }

        mNewPendingCount = count;

        // Example: 42 shows as "42" and 150 as "99+"; the label is the pending-tab string, a
        // space, then this text.
        String displayCount = count > 99 ? "99+" : String.valueOf(count);
        mTabPending.setText(getString(R.string.appraisal_feed_tab_pending) + " " + displayCount);
    }

    public void showNewPendingCountAddAnim() {
        // A failure to start the animation is logged and swallowed, so the count update that
        // follows it in both callers still happens.
        try{
            mNewPendingAnimSet.start();
        }
        catch(Exception e){
            L.error(AppraisalFeedActivity.class.getSimpleName(),"",e);
        }
    }

    public void onEvent(AppraisalPendingCountChangeEvent event){
        // Add raises the count locally by one and animates at once without a server call; Refresh
        // asks the server again and leaves it to onDataLoaded to decide whether to animate.
        if(event.getHandleType()== AppraisalPendingCountChangeEvent.HandleType.Add){
            showNewPendingCountAddAnim();
            mNewPendingCount++;
            setPendingCount(mNewPendingCount);
        }
        else if(event.getHandleType()== AppraisalPendingCountChangeEvent.HandleType.Refresh){
            mIsRefreshNewPendingCount = true;
            mPendingCountBusiness.refresh();
        }
    }

    public void onEvent(AppraisalNewInviteEvent event){
        // Only shows the marker; it stays until the history button is pressed.
        AppraisalUtil.setViewsVisibility(View.VISIBLE,new View[]{mHistoryNewView});
    }

}
