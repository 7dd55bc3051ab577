/*
 * Entry page of the appraisal flow for users who are not appraisers. Appraisers are sent to the
 * appraisal feed at once, and this screen finishes. Everyone else sees category cards in a
 * ViewPager with an icon indicator: cached cards render first and are then refreshed from the
 * network. A zoom and fade transformer and a container touch handler shape paging, and edge taps
 * turn pages. Tapping a card while logged out stores its category and quota and opens the login
 * page. loginIn then reloads, rechecks appraiser status and resumes the stored jump.
 */
package com.taobao.appraisal.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.appraisal.R;
import com.taobao.appraisal.model.treasure.entrance.TreasureIndex;
import com.taobao.appraisal.model.treasure.entrance.TreasureIndexList;
import com.taobao.appraisal.model.treasure.entrance.TreasureIndexManager;
import com.taobao.appraisal.model.treasure.publish.PublishInfoManager;
import com.taobao.auction.ui.adapter.TreasureAdapter;
import com.taobao.appraisal.ui.dialog.TreasureInstructionDialog;
import com.taobao.appraisal.ui.view.IconPagerIndicator;
import com.taobao.common.app.LoginListenerActivity;
import com.taobao.common.model.user.TreasureUserData;
import com.taobao.common.model.user.TreasureUserManager;
import com.taobao.common.model.user.TreasureUserRequest;
import com.taobao.common.model.user.UserManager;
import com.taobao.common.ui.actionbar.ShareWebActionBar;
import com.taobao.common.ui.view.CustomNetworkImageView;
import com.taobao.common.util.PicUtil;
import com.taobao.common.util.UriHandler;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

import taobao.auction.base.cache.CacheManager;
import taobao.auction.base.env.MtopEnv;
import taobao.auction.base.location.PMLocationManager;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.L;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.util.StringUtil;

/**
 * 鉴定入口Activity
 */
public class TreasureEntranceActivity extends LoginListenerActivity {
	private static final String TAG = "TreasureEntranceActivity";
    private static String TITLE = "鉴宝";
    protected ShareWebActionBar mActionBar;
    int curPos;

    private ViewPager mViewPager;
    private IconPagerIndicator mIndicator;
    RelativeLayout mTreasureContainer;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		//提前开启定位
		if(PMLocationManager.getInstance().getLastLocation() == null){
			PMLocationManager.getInstance().requestLocation(null);
		}
		// isAppraisal may launch the feed and finish, so for appraisers the layout is never set
		// and no views are looked up.
		if(!isAppraisal()) {
			setContentView(R.layout.activity_treasure_entrance);
			findViews();
			init();
			PublishInfoManager.getInstance().sync();

			// The instruction dialog appears only while this key reads false in the default cache.
			// Writing true right after means it shows once.
			final String key = "treasureEntrancenotFirst";

			if (!CacheManager.getInstance().getDefaultCache().getBoolean(key, false)) {
				new TreasureInstructionDialog(this).show();
				CacheManager.getInstance().getDefaultCache().put(key, Boolean.valueOf(true));
			}
		}
    }

	/**
	 * Decides from the cached user data. When it returns true it has already launched the feed and
	 * called finish, so callers must not go on building the page.
	 */
	private boolean isAppraisal() {
		final TreasureUserData userData = TreasureUserManager.getInstance().getUserData();
		if (userData != null && userData.appraiser) {
			AppraisalFeedActivity.launch(getActivity(), TreasureUserManager.getCarCatId());
			finish();
			return true;
		}
		return false;
	}

	@Override
	public void loginIn() {
		init();
		L.debug("LOGIN", "TreasureEntranceActivity#loginIn() run.....");
		new GetAppraisalStatusTask().execute();
	}

	@Override
	public void loginOut() {

	}

	/**
	 * Requests the user data through Mtop and parses it with fastjson. An API failure is logged
	 * and yields null.
	 */
	class GetAppraisalStatusTask extends AsyncTask<Void, Void, TreasureUserData> {
		@Override
		protected TreasureUserData doInBackground(Void... params) {
			MtopResponse response = MtopEnv.request(new TreasureUserRequest());
			if (response.isApiSuccess()) {
				return JSON.parseObject(response.getDataJsonObject().toString(), TreasureUserData.class);
			}
			L.e("TreasureUserManager", "request failed. " + response.getRetMsg());
			return null;
		}

		@Override
		protected void onPostExecute(TreasureUserData data) {
			super.onPostExecute(data);
			boolean appraiser;
			// With no fresh data, the cached check in isAppraisal decides, and it may redirect as
			// well. A pending jump runs only for non-appraisers and is cleared to 0 so it runs
			// once. For example, a logged-out tap on catId 5 with num 3 stored 5 and 3, and this
			// calls jumpToForum(5, 3).
			if (data != null) {
				appraiser = data.appraiser;
				if (appraiser) {
					AppraisalFeedActivity.launch(getActivity(), TreasureUserManager.getCarCatId());
					finish();
				}
			} else {
				appraiser = isAppraisal();
			}
			if (!appraiser && toStartCatId > 0) {
				jumpToForum(toStartCatId, toStartLimit);
				toStartCatId = 0;
			}
		}
	}

	/**
	 * Read by LoadDataTask.onPreExecute: the loading view is shown only when nothing cached was
	 * rendered.
	 */
	private boolean cacheExist = true;
    private void init(){
		// Both branches hit the network. With a cache, the cards render first so the page is not
		// empty while waiting.
		TreasureIndexList indexList = TreasureIndexManager.getInstance().getCachedTreasureIndex();
    	if(indexList == null){
			cacheExist = false;
			//无缓存，从网络加载
			new LoadDataTask().execute();
    	}else{
			cacheExist = true;
    		initView(indexList.result);
    		//有缓存，先加载，再从网络加载
    		new LoadDataTask().execute();
    	}
    }
    
    /**
     * Can run twice per load, once from the cache and once from the network. Each call replaces
     * the indicator icons, adapter and listeners.
     */
    private void initView(final TreasureIndex[] treasureIndex){
    	//页面初始化
    	if(treasureIndex == null){
    		toast("数据解析失败");
    		return;
    	}

    	mTreasureContainer.setVisibility(View.VISIBLE);

		// One indicator icon per entry, in the same order as the pages.
		String[] iconres = new String[treasureIndex.length];
		for (int i = 0; i < iconres.length; ++i) {
			iconres[i] = treasureIndex[i].logoPic;
		}

        mIndicator.setIconResUrl(iconres);

        TreasureAdapter treasureAdapter = new TreasureAdapter(generatePageView(treasureIndex));
        mViewPager.setAdapter(treasureAdapter);
        mViewPager.setPageTransformer(true, new ZoomTransformer());

        // Setting the limit to the page count keeps every card attached, so the transformer and
        // click listeners apply to all of them.
        mViewPager.setOffscreenPageLimit(treasureIndex.length);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mTreasureContainer != null) {
                    mTreasureContainer.invalidate();
                }
            }

            @Override
            public void onPageSelected(int position) {
                curPos = position;
                PMAnalytics.trackButtonClick("类目点击");
            }
        });

        // The touch listener sits on the container, and OnTouchCallback forwards each event to the
        // pager.
        mTreasureContainer.setOnTouchListener(new OnTouchCallback());
    }

    /**
     * Detects taps in the container. DOWN records x, and MOVE marks a drag once the finger is more
     * than 20 px from the start. An UP without a drag in the left quarter goes back a page, and in
     * the right quarter goes forward, unless already at the first or last page. Those two cases
     * return false without passing the UP to the pager. Every other event is dispatched to the
     * pager, and its result is returned, or false if anything throws.
     */
    class OnTouchCallback implements View.OnTouchListener {
        private float startX = -1;
        private boolean moved;
        private int screenWidth;

        public OnTouchCallback() {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Width in pixels of the default display, fixed when the listener is created.
            screenWidth = metrics.widthPixels;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean res = false;
            try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX();
                    moved = false;
                    break;
                case MotionEvent.ACTION_UP:
                    if (!moved) {
                        moved = false;
                        // Integer division. With a width of 1080, taps below x=270 or above x=810
                        // count as edge taps.
                        if (event.getX() < screenWidth / 4) {
                            if (mViewPager.getCurrentItem() > 0) {
                                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
                                return false;
                            }
                        } else if (event.getX() > screenWidth * 0.75) {
                            if (mViewPager.getAdapter() != null && mViewPager.getCurrentItem() < mViewPager.getAdapter().getCount() - 1) {
                                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                                return false;
                            }
                        }
                    }
                    moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // startX is still -1 only if no DOWN was seen for this gesture.
                    if (startX < 0) {
                        startX = event.getX();
                    }
                    float distance = Math.abs(event.getX() - startX);
                    if (distance > 20) {
                        moved = true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
            }
            res = mViewPager.dispatchTouchEvent(event);
            } catch (Exception e) {
                //ignore
            }
            return res;
        }
    }

    /**
     * position is 0 for the centred page and ±1 for a neighbour, so realPos = 1 - |position|.
     * Scale is 0.9 + 0.1·realPos and alpha is 0.6 + 0.4·realPos. For example, 0 gives 1.0 and 1.0,
     * ±0.5 gives 0.95 and 0.8, and ±1 gives 0.9 and 0.6. Pages beyond ±1 keep their last values.
     */
    class ZoomTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (position < -1 || position > 1) {
                return;
            }
            float realPos = Math.abs(Math.abs(position) - 1.0f);
            float g1 = 0.1f * realPos + 0.9f;
            float g2 = g1;

            float alpha = 0.6f + 0.4f * realPos;
            page.setAlpha(alpha);
            page.setScaleX(g2);
            page.setScaleY(g2);
        }
    }

    /**
     * Inflates one card per entry. Every card but the first starts at 0.9 scale and 0.6 alpha,
     * matching what the transformer gives at ±1 before it first runs.
     */
    private List<View> generatePageView(final TreasureIndex[] treasureIndex){
    	int size = treasureIndex.length;
        List<View> views = new ArrayList<View>();
        View convertView = null;
        for(int i=0;i<size;i++) {
        	// tmp is a final copy of i so the click listeners capture this card's index.
        	final int tmp = i;
            convertView = getLayoutInflater().inflate(R.layout.item_treasure_identify, null);
            if (i != 0) {
                convertView.setScaleX(0.9f);
                convertView.setScaleY(0.9f);
                convertView.setAlpha(0.6f);
            }

            View whole = convertView.findViewById(R.id.whole);
        	CustomNetworkImageView actionPic = (CustomNetworkImageView)convertView.findViewById(R.id.item_treasure_pic);
        	Button	performBtn = (Button)convertView.findViewById(R.id.btn_treasure_identify);
            TextView remainNumStr = (TextView)convertView.findViewById(R.id.tv_identify_remain_num);
            CustomNetworkImageView bgImg = (CustomNetworkImageView)convertView.findViewById(R.id.card_background);

            NetImageHelper.displayImageWithDefaults(bgImg, PicUtil.getSizedUrl(treasureIndex[i].backgroudPic,
                            PicUtil.gallerySizes)
                    , R.color.transparent
                    , R.color.transparent
                    , false);

        	if (StringUtil.isNotBlank(treasureIndex[i].pic)){
	        	NetImageHelper.displayImageWithDefaults(actionPic, PicUtil.getSizedUrl(treasureIndex[i].pic,
                                PicUtil.listSizes)
                        , R.color.transparent
                        , R.color.transparent
                        , false);

        	}
            // A card with catId 0 shows only its background and gets no click listeners, so it
            // cannot start a submission.
            if(treasureIndex[i].catId == 0){
                actionPic.setVisibility(View.INVISIBLE);
                performBtn.setVisibility(View.INVISIBLE);
                remainNumStr.setVisibility(View.INVISIBLE);
                convertView.findViewById(R.id.start_time_area).setVisibility(View.INVISIBLE);
                convertView.findViewById(R.id.remain_num_area).setVisibility(View.INVISIBLE);
                convertView.findViewById(R.id.remain_num_text).setVisibility(View.INVISIBLE);
            } else {
                // Shows num, the remaining quota, which performClick also passes on as the limit.
                remainNumStr.setText(treasureIndex[tmp].num + "");
	            whole.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
			            performClick(tmp, treasureIndex);
		            }
	            });
	        	performBtn.setText(treasureIndex[tmp].action);
	        	performBtn.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
			            performClick(tmp, treasureIndex);
		            }
	            });
            }
            views.add(convertView);
        }
        return views;
    }

	/**
	 * Pending jump set by performClick when logged out and consumed by GetAppraisalStatusTask
	 * after login. A catId of 0 means nothing is pending.
	 */
	private long toStartCatId = 0;
	private int toStartLimit = 1;

	/**
	 * Logged-in users jump directly. Otherwise the card's category and quota are stored and the
	 * login page is opened, and loginIn continues the flow.
	 */
	final void performClick(final int tmp, final TreasureIndex[] treasureIndex) {
		if(!UserManager.getInstance().isLoggedIn()) {
			toStartCatId = treasureIndex[tmp].catId;
			toStartLimit = treasureIndex[tmp].num;
			UriHandler.openUri(getActivity(), "http://login.m.taobao.com/login.htm");
		} else {
			jumpToForum(treasureIndex[tmp].catId, treasureIndex[tmp].num);
		}
	}

	private void jumpToForum(long catId, int limit) {
		// A limit of 0 only adds a toast saying the quota is gone. Navigation to step one still
		// happens, where a draft can be saved.
		if (limit == 0) {
			toast("很遗憾今天的名额被抢光了，您可以优先保存草稿哦！");
		}
		PMAnalytics.trackButtonClick("立即鉴定");
		TreasureForumStepOneActivity.startActivity(TreasureEntranceActivity.this, catId);
	}

    private void findViews() {
    	mViewPager = (ViewPager) this.findViewById(R.id.vpager_treasure_main);
        mIndicator = (IconPagerIndicator) this.findViewById(R.id.icon_indicator_treasure);
        mTreasureContainer = (RelativeLayout) this.findViewById(R.id.treasure_entrance_container);
    }

    /**
     * Retry action passed to showException when the first load fails without a cache.
     */
    private View.OnClickListener mOnRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new LoadDataTask().execute();
        }
    };
    
    /**
     * A success response always rebuilds the cards. A failure shows the message and a retry view
     * only when no cache exists, so cached cards otherwise stay as they are.
     */
    class LoadDataTask extends AsyncTask<Void, Void, HttpResponse> {
        @Override
        protected void onPreExecute() {
			if(!cacheExist)
            showLoadingView();
        }

        @Override
        protected HttpResponse<TreasureIndexList> doInBackground(Void... params) {
            return requestIndexes(params);
        }

        @Override
        protected void onPostExecute(HttpResponse httpResponse) {
            handleIndexResponse(httpResponse);
        }

        protected HttpResponse<TreasureIndexList> requestIndexes(Void... params){
            return TreasureIndexManager.getInstance().fetchTreasureIndex();
        }

        protected void handleIndexResponse(HttpResponse<TreasureIndexList> response){
            hideLoadingView();
            if (response.success) {
            	// A null result array reaches initView, which shows the parse-failure toast
            	// instead of building cards.
            	TreasureIndex[] treasureIndexes = response.data.result;
                initView(treasureIndexes);
            } else {
                if (TreasureIndexManager.getInstance().getCachedTreasureIndex() == null) {
                    toast(response.retMsg);
                    showException(1, mOnRefreshListener);
                }
            }
        }
    }

    @Override
    public View onCreateAuctionActionBar(LayoutInflater inflater) {
        mActionBar = new ShareWebActionBar(this);
        mActionBar.setTitle(TITLE);
        // The right view of the action bar becomes a button that reopens the instruction dialog.
        TextView intro = mActionBar.getRightView();
        intro.setText("说明");
        intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PMAnalytics.trackButtonClick("说明入口");
                new TreasureInstructionDialog(TreasureEntranceActivity.this).show();
            }
        });
        return mActionBar.getContentView();
    }

	/**
	 * Builds a plain intent with no extras; both startActivity overloads use it.
	 */
	public static Intent getIntent(Context context) {
		return new Intent(context, TreasureEntranceActivity.class);
	}

	public static void startActivity(Context context) {
		context.startActivity(getIntent(context));
	}

	public static void startActivity(Context context, String errorMessage) {
		context.startActivity(getIntent(context));
	}
}
