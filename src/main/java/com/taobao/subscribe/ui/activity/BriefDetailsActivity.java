/*
 * Shows the items of one feed as swipeable cards in a pager, with a page counter and a title
 * chosen by item type. onCreate reads the feed id from intent extras, or else from the "id" query
 * parameter of the data URI, and finishes when neither gives one. onResume starts a background
 * fetch while no list is loaded, and onStop cancels it. A successful fetch fills mAuctionList,
 * which the adapter, the page-change listener and the indicator sizing all read. The adapter binds
 * each card's price, colors and links by item status and type, and the listener fades cards by
 * their distance from the centered page.
 */
package com.taobao.subscribe.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.common.app.AuctionActivity;
import com.taobao.common.util.DateFormatUtil;
import com.taobao.common.util.DigitUtil;
import com.taobao.common.util.UriHandler;
import com.taobao.common.util.UrlGenerator;
import com.taobao.common.util.dp2px;
import com.taobao.subscribe.R;
import com.taobao.subscribe.manager.FilterManager;
import com.taobao.subscribe.model.follow.BriefItem;
import com.taobao.subscribe.model.follow.GetAuctionListRequest;
import com.taobao.subscribe.model.follow.GetAuctionListResponse;
import com.taobao.subscribe.ui.view.IconButton;
import com.taobao.subscribe.ui.view.ViewPager;

import java.util.List;

import taobao.auction.base.login.AuctionLoginHelper;
import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.network.model.User;
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.volley.NetworkImageView;

public class BriefDetailsActivity extends AuctionActivity {

    /**
     * Query parameter read only when the EXTRA_FEED_ID extra is absent.
     */
    public static final String URI_PARAM_ID = "id";

    public static final String PAGE = "view_feed";

    public static final String EXTRA_FEED_ID = BriefDetailsActivity.class.getName() + ".EXTRA_FEED_ID";

    /**
     * Index of the card to open first; it is clamped to the last item once the list arrives.
     */
    public static final String EXTRA_POSITION = BriefDetailsActivity.class.getName() + ".EXTRA_POSITION";

    /**
     * Gap between pages, converted to pixels in findViews.
     */
    private static final int PAGE_MARGIN_DP = 10;

    private static final int PAGE_SECONDARY_VISIBLE_DP = 10;

    /**
     * Stays -1 unless initUserId finds a logged-in user with a numeric id.
     */
    private long mUserId = -1;

    /**
     * -1 means no usable feed id was found, and onCreate then finishes.
     */
    long mFeedId = -1;

    private int mPosition = 0;

    LayoutInflater mInflater;

    /**
     * Null until the first successful fetch; onResume treats null as "not loaded", and the adapter
     * reports zero pages while it is null.
     */
    List<BriefItem> mAuctionList;

    ViewPager mViewPager;

    View mIndicatorBlock;

    private TextView mPageCurrent;
    private TextView mPageCount;
    private TextView mTitle;

    /**
     * Makes the indicator sizing run at most once per activity instance.
     */
    private boolean mIndicatorAligned = false;

    /**
     * Non-null while a fetch is in flight; handleResponse and onStop set it back to null.
     */
    private RetrieveAuctionListTask mTask;
    /**
     * Retry action handed to the error view when a fetch fails.
     */
    private View.OnClickListener mOnRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            retriveAuctionList();
        }
    };

    @Override
    protected boolean pageTrack() {
        return true;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_brief_details_activity);
        mInflater = LayoutInflater.from(this);
        findViews();
        dealWithIntent(getIntent());
        if (mFeedId == -1) {
            finish();
        }
    }

    @Override
    public View onCreateAuctionActionBar(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.subscribe_action_bar_brief_details, null);
        mTitle = (TextView) view.findViewById(R.id.action_bar_title);
        view.findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A successful load is not refetched on later resumes, but after a failure or a fetch
        // cancelled in onStop the list is still null, so resuming tries again.
        if (mAuctionList == null) {
            retriveAuctionList();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A cancelled AsyncTask never reaches onPostExecute, so the field is cleared here and the
        // next onResume can start a fresh task.
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
    }

    private void findViews() {
        mViewPager = (ViewPager) findViewById(R.id.brief_details_viewpager);
        mViewPager.setPageMargin(dp2px.dpToPx(PAGE_MARGIN_DP));
        mViewPager.setCenterAlign(true);
        mViewPager.setOnPageChangeListener(new AlphaPageChangeListener());
        // The adapter is attached before any data exists; getCount returns 0 until the fetch
        // completes.
        mViewPager.setAdapter(mAdapter);
        mIndicatorBlock = findViewById(R.id.brief_details_page_indicator);
        mPageCurrent = (TextView) findViewById(R.id.brief_details_current_page);
        mPageCount = (TextView) findViewById(R.id.brief_details_page_count);
    }

    private void dealWithIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The extras take precedence; the URI is consulted only when the feed id extra is missing.
        mFeedId = intent.getLongExtra(EXTRA_FEED_ID, -1);
        mPosition = intent.getIntExtra(EXTRA_POSITION, 0);
        if (mFeedId == -1) {
            Uri uri = intent.getData();
            if (uri != null) {
                String s = null;
                // Android's Uri.getQueryParameter throws UnsupportedOperationException for
                // non-hierarchical URIs; any such failure leaves the id at -1.
                try {
                    s = uri.getQueryParameter(URI_PARAM_ID);
                } catch (NullPointerException | UnsupportedOperationException e) {
                    // leave the id unset
                }
                if (s != null) {
                    try {
                        // A non-numeric value such as "abc" falls back to -1, so onCreate
                        // finishes.
                        mFeedId = Long.parseLong(s);
                    } catch (NumberFormatException e) {
                        mFeedId = -1;
                    }
                }
            }
        }
    }

    /**
     * Keeps -1 when nobody is logged in, and resets to -1 when the user id is not numeric.
     */
    private void initUserId() {
        User user = AuctionLoginHelper.getCurrentUser();
        if (user != null) {
            try {
                mUserId = Long.parseLong(user.userId);
            } catch (NumberFormatException e) {
                mUserId = -1;
            }
        }
    }

    /**
     * Starts a fetch only when none is running, so repeated retry clicks do not launch parallel
     * requests; a cancelled task is replaced.
     */
    final void retriveAuctionList() {
        if (mTask == null || mTask.isCancelled()) {
            mTask = new RetrieveAuctionListTask();
            mTask.execute(mFeedId);
        }
    }

    /**
     * Loads the feed's items off the UI thread and binds them to the pager when done.
     */
    class RetrieveAuctionListTask extends AsyncTask<Long, Object, Object> {
        @Override
        protected void onPreExecute() {
            // Clears any earlier error view and shows the loading view over a transparent
            // background.
            hideException();
            showLoadingView(new ColorDrawable(Color.TRANSPARENT));
        }

        @Override
        protected Object doInBackground(Long... params) {
            return fetchAuctionList(params);
        }

        /**
         * Any RuntimeException from the request yields null, which handleResponse treats as a
         * failed load.
         */
        protected HttpResponse fetchAuctionList(Long... params) {
            GetAuctionListRequest request = new GetAuctionListRequest();
            request.feedId = params[0];
            HttpResponse response = null;
            try {
                response = HttpHelper.request(request, GetAuctionListResponse.class);
            } catch (RuntimeException e) {

            }
            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the UI thread, so views can be updated directly.
            handleResponse((HttpResponse) result);
        }

        protected void handleResponse(HttpResponse response) {
            hideLoadingView();
            GetAuctionListResponse data = null;
            if (response != null && response.success) {
                data = (GetAuctionListResponse) response.data;
            }
            // A null response, an unsuccessful one, missing data or a null result all show the
            // error view with the retry listener; an empty list takes the success branch.
            if (data == null || data.result == null) {
                showException(2, mOnRefreshListener);
            } else {
                mAuctionList = data.result;
                mAdapter.notifyDataSetChanged();
                // Clamps the requested position: with 3 items and mPosition 5, the pager opens
                // index 2.
                mViewPager.setCurrentItem(Math.min(mPosition, mAuctionList.size() - 1), false);
                // The counter is 1-based and reads back the index the pager actually settled on.
                mPageCurrent.setText(getString(R.string.subscribe_brief_details_page_index, mViewPager.getCurrentItem() + 1));
                mPageCount.setText(String.valueOf(mAdapter.getCount()));

                // The first item's type picks the title: TREASURE gives the treasure title, any
                // other type the judicial one.
                if ((mAuctionList != null) && !mAuctionList.isEmpty() && (mAuctionList.get(0) != null)) {
                    int titleId = R.string.subscribe_brief_details_title_treasure;
                    if (mAuctionList.get(0).getType() != BriefItem.Type.TREASURE) {
                        titleId = R.string.subscribe_brief_details_title_judicial;
                    }
                    mTitle.setText(titleId);
                }
            }
            // Clearing the task lets the retry listener or a later onResume start a new fetch.
            mTask = null;
        }
    }

    /**
     * Posts the measurement so it runs after layout, when window positions and heights are valid.
     */
    private void updateIndicatorVerticalPosition(final View view) {
        if (mIndicatorAligned == false) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    // Size the indicator block to fill the space between the card text and the pager's bottom
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIndicatorBlock.getLayoutParams();
                    // 找到 card view
                    View card = view.findViewById(R.id.brief_details_text_info);
                    // card view top
                    int[] card_top = new int[2];
                    card.getLocationInWindow(card_top);
                    // viewpager top
                    View viewpager_parent = (View)mViewPager.getParent();
                    int[] viewpager_top = new int[2];
                    viewpager_parent.getLocationInWindow(viewpager_top);

                    // Bottom edge of the pager's parent in window coordinates.
                    int viewpager_bottom = viewpager_top[1] + viewpager_parent.getHeight();

                    // Indicator height is the gap from the card text's bottom to that edge; parent
                    // top 100 and height 1000 give bottom 1100, and card top 700 with height 200
                    // gives 900, so the height is 200.
                    lp.height = viewpager_bottom - (card_top[1] + card.getHeight());
                    // When the gap is smaller than the indicator's current height, a fixed 50dp is
                    // used instead.
                    if (lp.height < mIndicatorBlock.getHeight()) {
                        lp.height = dp2px.dpToPx(50);
                    }

                    mIndicatorBlock.setLayoutParams(lp);
                }
            });
            // Set at once rather than inside the runnable, so later page selections do not post a
            // second measurement.
            mIndicatorAligned = true;
        }
    }

    /**
     * Fades cards by their distance from the center, and updates the counter and title when a page
     * is selected.
     */
    class AlphaPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Float.MIN_VALUE is a "not yet computed" marker; the value is computed on the first
         * scroll and then cached, so later width changes are not reflected.
         */
        private float centerOffset = Float.MIN_VALUE;

        private View previousView;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (centerOffset == Float.MIN_VALUE) {
                float pageWidth = mAdapter.getPageWidth(position);
                int width = mViewPager.getMeasuredWidth() - mViewPager.getPaddingLeft() - mViewPager.getPaddingRight();
                // The shift needed to center a page (0.5 minus half the page width) divided by the
                // width of one page step including the margin; with page width 0.9 and a margin of
                // 0.02 of the content width, this gives -(0.05)/0.92 ≈ -0.054.
                centerOffset = -(0.5f - pageWidth / 2) / (pageWidth + (float) mViewPager.getPageMargin() / width);
            }
            // Fractional scroll position, measured in pages.
            float preOffset = position + positionOffset;
            int start = position;

            // Visits the current page and up to two following ones, capped at the last index;
            // pages before position are not touched here.
            for (int i = start; i <= Math.min(position + 2, mAdapter.getCount() - 1); i++) {
                // Cards are found by the itemId tag set in instantiateItem; null items are
                // skipped.
                View view = mAuctionList.get(i) == null ? null
                        : mViewPager.findViewWithTag(mAuctionList.get(i).itemId);
                if (view == null) {
                    continue;
                }

                // Alpha is 1 at distance 0 and falls by 0.7 per page, to a floor of 0.3; with
                // scroll 2.5, i = 3 and centerOffset -0.054, the distance is 0.446 and the alpha
                // about 0.69.
                float alpha = 1.0f - Math.min(Math.abs(preOffset - i - centerOffset), 1.0f) * 0.7f;
                // Changes of 0.01 or less are skipped, so tiny scroll steps do not reset the
                // alpha.
                if (Math.abs(view.getAlpha() - alpha) > 0.01f) {
                    view.setAlpha(alpha);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            View view = mAuctionList.get(position) == null ? null
                    : mViewPager.findViewWithTag(mAuctionList.get(position).itemId);
            if (view != null) {
                view.setAlpha(1.0f);
            }
            // The previously selected card is dimmed to 0.3, the same floor the scroll fade
            // reaches.
            if (previousView != null) {
                previousView.setAlpha(0.30f);
            }
            previousView = view;
            // 1-based page counter.
            mPageCurrent.setText(getString(R.string.subscribe_brief_details_page_index, position + 1));

            // The first selection with a tagged card triggers the one-time indicator sizing.
            if (view != null) {
                updateIndicatorVerticalPosition(view);
            }

            // Same rule as in handleResponse, applied to the selected item.
            if (mAuctionList.get(position) != null) {
                int titleId = R.string.subscribe_brief_details_title_treasure;
                if (mAuctionList.get(position).getType() != BriefItem.Type.TREASURE) {
                    titleId = R.string.subscribe_brief_details_title_judicial;
                }
                mTitle.setText(titleId);
            }
        }
    }

    private PagerAdapter mAdapter = new PagerAdapter() {

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without attaching, then added to the container at the end of this method.
            View view = mInflater.inflate(R.layout.subscribe_brief_details, container, false);
            final BriefItem item = mAuctionList.get(position);
            if (item != null) {
                // The itemId tag lets the page-change listener find this card; a null item gives
                // an empty card with no tag.
                view.setTag(item.itemId);
                NetImageHelper.displayImage((NetworkImageView) view.findViewById(R.id.brief_details_image), item.picUrl);
                ((TextView) view.findViewById(R.id.brief_details_title)).setText(item.title);
                TextView textCurrent = (TextView) view.findViewById(R.id.brief_details_price);
                textCurrent.setText(DigitUtil.formatAmount(item.currentPrice));
                TextView textUnit = (TextView) view.findViewById(R.id.brief_details_price_unit);
                textUnit.setText(DigitUtil.getPriceUnit(BriefDetailsActivity.this, item.currentPrice));
                IconButton buttonAlbum = (IconButton) view.findViewById(R.id.brief_details_view_album);
                buttonAlbum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Judicial items open the feed's court message page. When a day label
                        // exists, it is shown in a fixed-title web view with the URL encoded;
                        // otherwise the URL is opened directly.
                        if (item.getType() == BriefItem.Type.JUDICIAL) {
                            String url = UrlGenerator.getCourtMessageUrl(mFeedId);
                            String day = DateFormatUtil.formatDayLabel(BriefDetailsActivity.this, item.createTime);
                            if(day != null){
                            	String title = getString(R.string.common_title_court_feed, day);
                            	String uri = "auction://com.taobao.auction/ui/activity/common/FixedTitleWebViewActivity?url=" + Uri.encode(url) + "&title=" + title;
                            	UriHandler.openUri(BriefDetailsActivity.this, uri);
                            }
                            else{
                            	FilterManager.openUri(BriefDetailsActivity.this, url);
                            }
                        } else if (item.getType() == BriefItem.Type.TREASURE) {
                            FilterManager.openUri(BriefDetailsActivity.this, UrlGenerator.getSpecialUrl(item.albumId));
                        }
                    }
                });
                TextView textViewMore = ((TextView) view.findViewById(R.id.brief_details_view_more));
                textViewMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FilterManager.openUri(BriefDetailsActivity.this, UrlGenerator.getDetailUrl(item.itemId));
                    }
                });
                int color;
                TextView textLabel = (TextView) view.findViewById(R.id.brief_details_price_label);
                ImageView status = (ImageView) view.findViewById(R.id.brief_details_status);
                // Status drives the label text, the colors, the button icon and background, and
                // the status stamp; any status other than the three named cases uses the default
                // branch.
                switch (item.getStatus()) {
                    case GOING:
                        color = getResources().getColor(R.color.subscribe_brief_details_going);
                        textLabel.setTextColor(color);
                        if (item.getType() == BriefItem.Type.JUDICIAL) {
                            textLabel.setText(R.string.subscribe_brief_details_initial_price);
                        } else {
                            textLabel.setText(R.string.subscribe_brief_details_current_price);
                        }
                        buttonAlbum.setIcon(R.mipmap.subscribe_brief_details_album_going);
                        buttonAlbum.setBackgroundResource(R.drawable.subscribe_brief_details_button_going);
                        status.setVisibility(View.GONE);
                        break;
                    // Finished states give the label its own color, while color is still shared by
                    // the price, unit, button and "more" link below.
                    case OVER_SOLD:
                        color = getResources().getColor(R.color.subscribe_brief_details_over);
                        textLabel.setTextColor(getResources().getColor(
                                R.color.subscribe_brief_details_price_label_over));
                        if (item.getType() == BriefItem.Type.JUDICIAL) {
                            textLabel.setText(R.string.subscribe_brief_details_initial_price);
                        } else {
                            textLabel.setText(R.string.subscribe_brief_details_deal_price);
                        }
                        buttonAlbum.setIcon(R.mipmap.subscribe_brief_details_album_over);
                        buttonAlbum.setBackgroundResource(R.drawable.subscribe_brief_details_button_over);
                        status.setImageResource(R.mipmap.subscribe_brief_details_status_over_sold);
                        status.setVisibility(View.VISIBLE);
                        break;
                    case OVER_UNSOLD:
                        color = getResources().getColor(R.color.subscribe_brief_details_over);
                        textLabel.setTextColor(getResources().getColor(
                                R.color.subscribe_brief_details_price_label_over));
                        if (item.getType() == BriefItem.Type.JUDICIAL) {
                            textLabel.setText(R.string.subscribe_brief_details_initial_price);
                        } else {
                            textLabel.setText(R.string.subscribe_brief_details_current_price);
                        }
                        buttonAlbum.setIcon(R.mipmap.subscribe_brief_details_album_over);
                        buttonAlbum.setBackgroundResource(R.drawable.subscribe_brief_details_button_over);
                        status.setImageResource(R.mipmap.subscribe_brief_details_status_over_unsold);
                        status.setVisibility(View.VISIBLE);
                        break;
                    default:
                        color = getResources().getColor(R.color.subscribe_brief_details_prepare);
                        textLabel.setTextColor(color);
                        textLabel.setText(R.string.subscribe_brief_details_initial_price);
                        buttonAlbum.setIcon(R.mipmap.subscribe_brief_details_album_prepare);
                        buttonAlbum.setBackgroundResource(R.drawable.subscribe_brief_details_button_prepare);
                        status.setVisibility(View.GONE);
                        break;
                }
                // Applies the status color chosen in the switch.
                textCurrent.setTextColor(color);
                textUnit.setTextColor(color);
                buttonAlbum.setTextColor(color);
                textViewMore.setBackgroundColor(color);
                // TREASURE items show the album text; every other type shows the "view all" text.
                buttonAlbum.setText(item.getType() == BriefItem.Type.TREASURE ? R.string.subscribe_brief_details_view_album : R.string.subscribe_brief_details_view_all);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem, so it can be removed directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mAuctionList == null ? 0 : mAuctionList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key.
            return view == object;
        }

        @Override
        public float getPageWidth(int position) {
            // Each page is narrower than the pager by 40dp; at density 3 on a 1080px pager, that
            // is 1 - 120/1080 ≈ 0.889, leaving the neighbouring cards partly visible.
            return 1.f - (float) dp2px.dpToPx(40)
                    / (float) mViewPager.getWidth();
        }
    };
}
