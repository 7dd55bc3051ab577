/*
 * Shows a horizontally paged list of brief auction items for one feed. onCreate reads the feed id
 * from the intent extras or from the "id" query parameter of the intent's data URI, and finishes
 * when neither yields one. onResume starts a background task that fetches the item list; on the UI
 * thread that task stores the list in briefItems, refreshes the pager adapter, jumps to the
 * requested page and sets the page indicator and header title. The adapter builds each page from
 * briefItems and tags it with the item id, and the page change listener uses that tag to find
 * pages and fade the ones away from center. The fetch is cancelled in onStop and started again in
 * onResume while no items are loaded.
 */
package com.taobao.auction.ui.activity;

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

import com.android.volley.toolbox.NetworkImageView;
import com.taobao.auction.R;
import com.taobao.auction.app.AuctionActivity;
import com.taobao.auction.model.follow.BriefItem;
import com.taobao.auction.model.follow.GetAuctionListRequest;
import com.taobao.auction.model.follow.GetAuctionListResponse;
import com.taobao.auction.ui.activity.common.FixedTitleWebViewActivity;
import com.taobao.auction.ui.view.IconButton;
import com.taobao.auction.ui.view.ViewPager;
import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;
import com.taobao.auction.util.DateFormatUtil;
import com.taobao.auction.util.DigitUtil;
import com.taobao.auction.util.UrlGenerator;
import com.taobao.auction.util.dp2px;
import com.taobao.statistic.TBS;

import java.util.List;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.tool.NetImageHelper;

public class BriefDetailsActivity extends AuctionActivity {

    /** Key used to tell feed id */
    public static final String EXTRA_FEED_ID = BriefDetailsActivity.class.getName() + ".EXTRA_FEED_ID";
    /**
     * Index of the page to show first; it is clamped to the last item once the list arrives.
     */
    public static final String EXTRA_POSITION = BriefDetailsActivity.class.getName() + ".EXTRA_POSITION";

    ViewPager pager;
    TextView pageIndicator;
    TextView pageCount;
    View containerView;
    TextView headerTitle;

    /**
     * Non-null while a fetch is in flight; handleResponse and onStop reset it to null so
     * getSubject can start a new task.
     */
    RetrieveAuctionListTask retrieveTask;
    LayoutInflater inflater;

    /**
     * Stays null until the first successful response, so getCount reports 0 pages and onResume
     * knows a fetch is still needed.
     */
    List<BriefItem> briefItems;
    /**
     * Sentinel meaning "no feed id"; parseIntent falls back to it and onCreate finishes on it.
     */
    private long defaultFeedId = -1L;
    long feedId = defaultFeedId;
    int position = 0;
    /**
     * Set once the footer height has been scheduled, so the measurement runs at most once per
     * activity instance.
     */
    private boolean layoutAdjusted = false;

    /**
     * 获取传递过来的 feed id 等信息
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brief_details_view);
        inflater = LayoutInflater.from(this);
        initViews();
        parseIntent(getIntent());
        // Neither the extra nor the URI gave a usable id, so there is nothing to load.
        if (feedId == defaultFeedId) {
            finish();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.default_header_view, null);
        headerTitle = (TextView)contentView.findViewById(R.id.overall_title);
        contentView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        return contentView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A task cancelled in onStop never delivers its result, so the list is still null here and
        // the fetch restarts.
        if (null == briefItems) {
            getSubject();
        }
    }

    /**
     * 界面停止时取消加载任务
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (null != retrieveTask) {
            // Cancelling keeps onPostExecute from running, so handleResponse never touches views
            // of a stopped activity.
            retrieveTask.cancel(true);
            retrieveTask = null;
        }
    }

    private void initViews() {
        pager = (ViewPager)findViewById(R.id.pager);
        pager.setPageMargin(dp2px.convert(10f));
        pager.setCenterAlign(true);
        pager.setOnPageChangeListener(new AlphaPageChangeListener(this));
        // The adapter is a field initializer, so it already exists when onCreate calls initViews.
        pager.setAdapter(pagerAdapter);
        containerView = findViewById(R.id.container);
        pageIndicator = (TextView)findViewById(R.id.page_index);
        pageCount = (TextView)findViewById(R.id.page_count);
    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            // The extra wins; the data URI is consulted only when the extra is missing.
            feedId = intent.getLongExtra(EXTRA_FEED_ID, defaultFeedId);
            position = intent.getIntExtra(EXTRA_POSITION, 0);
            if (feedId == defaultFeedId) {
                Uri data = intent.getData();
                if (data != null) {
                    String feedIdString = null;
                    try {
                        // Uri.getQueryParameter throws UnsupportedOperationException for opaque
                        // URIs, which leaves the id unset.
                        feedIdString = data.getQueryParameter("id");
                    } catch (NullPointerException ex) {

                    } catch (UnsupportedOperationException ex) {

                    }
                    if (feedIdString != null) {
                        try {
                            // For example "?id=123" gives feedId 123, while "?id=abc" resets it to
                            // -1 so onCreate finishes.
                            feedId = Long.parseLong(feedIdString);
                        } catch (NumberFormatException ex) {
                            feedId = defaultFeedId;
                        }
                    }
                }
            }
        }
    }

    final void getSubject() {
        // Prevents a second concurrent fetch; the retry button also goes through this check.
        if (null == retrieveTask || retrieveTask.isCancelled()) {
            retrieveTask = new RetrieveAuctionListTask(this);
            retrieveTask.execute(new Long[]{feedId});
        }
    }

    static class RetrieveAuctionListTask
        extends AsyncTask<Long, Void, HttpResponse> {

        final BriefDetailsActivity activity;

        RetrieveAuctionListTask(BriefDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            activity.clearErrors();
            // Loading and error views are cleared before the request so a retry starts from a
            // clean screen.
            activity.showLoadingWithBackground(new ColorDrawable(Color.TRANSPARENT));
        }

        @Override
        protected HttpResponse doInBackground(Long... params) {
            return fetchAuctionList(params);
        }

        @Override
        protected void onPostExecute(HttpResponse result) {
            handleResponse(result);
        }

        protected HttpResponse fetchAuctionList(Long... params) {
            GetAuctionListRequest request = new GetAuctionListRequest();
            request.feedId = params[0];
            HttpResponse response = null;
            try {
                // A RuntimeException leaves response null, which handleResponse treats like a
                // failed call and shows the retry view.
                response = HttpHelper.execute(request,
                    GetAuctionListResponse.class);
            } catch (RuntimeException ex) {

            }
            return response;
        }

        protected void handleResponse(HttpResponse response) {
            activity.hideLoading();
            // The payload is used only when the call succeeded; otherwise data stays null and the
            // error branch runs.
            GetAuctionListResponse data = (response == null || !response.success)
                ? null : (GetAuctionListResponse)response.data;
            if (data != null && data.result != null) {
                activity.briefItems = data.result;
                activity.pagerAdapter.notifyDataSetChanged();
                // The requested position is capped at the last index, e.g. position 5 with 3 items
                // shows index 2; false jumps without animation.
                activity.pager.setCurrentItem(
                    Math.min(activity.position, activity.briefItems.size() - 1), false);
                // The indicator is 1-based, so index 2 displays as page 3.
                activity.pageIndicator.setText(activity.getString(
                    R.string.global_banner_indicator, activity.pager.getCurrentItem() + 1));
                activity.pageCount.setText(
                    String.valueOf(activity.pagerAdapter.getCount()));
                if (activity.briefItems != null && !activity.briefItems.isEmpty()
                        && activity.briefItems.get(0) != null) {
                    // The header title depends on the type of the first item: TREASURE gets the
                    // album title, every other type the same-source label.
                    int title = R.string.overall_same_source_label;
                    if (activity.briefItems.get(0).getType() == BriefItem.Type.TREASURE) {
                        title = R.string.global_banner_page_title_album;
                    }
                    activity.headerTitle.setText(title);
                    TBS.Page.enterWithPageName(BriefDetailsActivity.class.getSimpleName(), activity.getResources().getString(title));
                }
            } else {
                // Tapping the error view calls getSubject again through retryClickListener.
                activity.showErrorWithListener(2, activity.retryClickListener);
            }
            // Cleared so the next getSubject call may create a fresh task.
            activity.retrieveTask = null;
        }

    }

    final View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            getSubject();
        }

    };

    final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // Pages are inflated fresh for each position; a null item still gets an empty page so
            // indices stay aligned with briefItems.
            final View view = inflater.inflate(R.layout.brief_item_view, container, false);
            final BriefItem item = briefItems.get(position);
            if (item != null) {
                // The item id tag is how AlphaPageChangeListener finds this page with
                // findViewWithTag; if two items share an id, the first match wins.
                view.setTag(item.itemId);
                NetworkImageView cover = (NetworkImageView)view.findViewById(R.id.cover);
                NetImageHelper.setImageUrl(cover, item.picUrl);
                TextView title = (TextView)view.findViewById(R.id.title);
                title.setText(item.title);
                TextView price = (TextView)view.findViewById(R.id.price);
                price.setText(DigitUtil.formatNumber(item.currentPrice));
                TextView priceLabel = (TextView)view.findViewById(R.id.price_label);
                priceLabel.setText(DigitUtil.getCountUnit(BriefDetailsActivity.this, item.currentPrice));
                final IconButton apply = (IconButton)view.findViewById(R.id.apply);
                apply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // JUDICIAL items open the court message page for the whole feed, not the
                        // item; TREASURE items open their album; other types do nothing.
                        if (item.getType() == BriefItem.Type.JUDICIAL) {
                            String courtUrl = UrlGenerator.courtMessageUrl(feedId);
                            String dateLabel = DateFormatUtil.formatDateLabel(BriefDetailsActivity.this, item.createTime);
                            // With a formatted date the page opens in FixedTitleWebViewActivity
                            // with a dated title; without one the URL goes through FilterManager.
                            if (dateLabel != null) {
                                String title = getString(R.string.overall_court_title, dateLabel);
                                Intent intent = new Intent(BriefDetailsActivity.this, FixedTitleWebViewActivity.class);
                                intent.putExtra("url", courtUrl);
                                intent.putExtra("title", title);
                                startActivity(intent);
                            } else {
                                FilterManager.openUrl(BriefDetailsActivity.this, courtUrl);
                            }
                        } else if (item.getType() == BriefItem.Type.TREASURE) {
                            FilterManager.openUrl(BriefDetailsActivity.this, UrlGenerator.specialUrl(item.albumId));
                        }
                    }
                });
                TextView bid = (TextView)view.findViewById(R.id.bid);
                bid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The bid button opens the item's detail page regardless of type or
                        // status.
                        FilterManager.openUrl(BriefDetailsActivity.this, UrlGenerator.detailUrl(item.itemId));
                    }
                });
                TextView time = (TextView)view.findViewById(R.id.time);
                ImageView label = (ImageView)view.findViewById(R.id.auction_status_label);
                int textColor;
                // The status picks one colour, textColor, which the lines after the switch reuse
                // for price, price label, apply text and bid background.
                switch (item.getStatus()) {
                    case GOING:
                        textColor = getResources().getColor(R.color.auction_price_active);
                        time.setTextColor(textColor);
                        if (item.getType() == BriefItem.Type.JUDICIAL) {
                            time.setText(R.string.overall_auction_going_judicial);
                        } else {
                            time.setText(R.string.overall_auction_going);
                        }
                        apply.setIcon(R.drawable.ic_apply_active);
                        apply.setBackgroundResource(R.drawable.button_apply_person_active);
                        label.setVisibility(View.GONE);
                        break;
                    case OVER_SOLD:
                        // For finished auctions the time text uses text_price_over while the
                        // shared colour is auction_price_over, so the two may differ.
                        textColor = getResources().getColor(R.color.auction_price_over);
                        time.setTextColor(getResources().getColor(R.color.text_price_over));
                        if (item.getType() == BriefItem.Type.JUDICIAL) {
                            time.setText(R.string.overall_auction_going_judicial);
                        } else {
                            time.setText(R.string.overall_auction_sold);
                        }
                        apply.setIcon(R.drawable.ic_apply_inactive);
                        apply.setBackgroundResource(R.drawable.button_apply_person_inactive);
                        label.setImageResource(R.drawable.auction_status_sold);
                        label.setVisibility(View.VISIBLE);
                        break;
                    case OVER_UNSOLD:
                        textColor = getResources().getColor(R.color.auction_price_over);
                        time.setTextColor(getResources().getColor(R.color.text_price_over));
                        if (item.getType() == BriefItem.Type.JUDICIAL) {
                            time.setText(R.string.overall_auction_going_judicial);
                        } else {
                            time.setText(R.string.overall_auction_going);
                        }
                        apply.setIcon(R.drawable.ic_apply_inactive);
                        apply.setBackgroundResource(R.drawable.button_apply_person_inactive);
                        label.setImageResource(R.drawable.auction_status_unsold);
                        label.setVisibility(View.VISIBLE);
                        break;
                    default:
                        // Any status other than the three above gets the warming colour and no
                        // status badge.
                        textColor = getResources().getColor(R.color.auction_price_warming);
                        time.setTextColor(textColor);
                        time.setText(R.string.overall_auction_going_judicial);
                        apply.setIcon(R.drawable.ic_apply_warming);
                        apply.setBackgroundResource(R.drawable.button_apply_person_warming);
                        label.setVisibility(View.GONE);
                        break;
                }
                price.setTextColor(textColor);
                priceLabel.setTextColor(textColor);
                apply.setTextColor(textColor);
                bid.setBackgroundColor(textColor);
                // TREASURE items show the bid label on the apply button, all other types the apply
                // label.
                apply.setText(item.getType() == BriefItem.Type.TREASURE
                    ? R.string.global_label_bid : R.string.overall_auction_apply);
            }

            // The view itself is the page key, which is why isViewFromObject compares by identity.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public int getCount() {
            return briefItems == null ? 0 : briefItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public float getPageWidth(int position) {
            // Each page is 40dp narrower than the pager so neighbours peek in; e.g. a 1080px pager
            // with 40dp = 120px gives 1 - 120/1080 ≈ 0.889.
            return 1.0f - (float)dp2px.convert(40f) / (float)(pager.getWidth());
        }

    };

    private void setFooterContent(final View view) {
        if (!layoutAdjusted) {
            // Posted so the positions are read after the page has been laid out.
            view.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams)containerView.getLayoutParams();
                    View child = view.findViewById(R.id.item_info);
                    int[] location = new int[2];
                    child.getLocationInWindow(location);
                    View parent = (View)(pager.getParent());
                    int[] parentLocation = new int[2];
                    parent.getLocationInWindow(parentLocation);
                    // Footer fills the space between the page content and the bottom of the pager's parent
                    params.height = (parentLocation[1] + parent.getHeight())
                        - (location[1] + child.getHeight());
                    // If that gap is smaller than the container's current height, a fixed 50dp is
                    // used instead.
                    if (params.height < containerView.getHeight()) {
                        params.height = dp2px.convert(50f);
                    }
                    containerView.setLayoutParams(params);
                }
            });
            // Set before the runnable runs, so later page selections do not queue more
            // measurements.
            layoutAdjusted = true;
        }
    }

    @Override
    protected boolean shouldSkipPageTrack() {
        // Page tracking is done by hand in handleResponse through TBS.Page.enterWithPageName, once
        // the title is known.
        return true;
    }

    /**
     * Fades each page by its distance from the centred slot, from full opacity down to 0.3.
     */
    static class AlphaPageChangeListener implements ViewPager.OnPageChangeListener {

        final BriefDetailsActivity activity;
        private View currentView;
        private float centerOffset;

        AlphaPageChangeListener(BriefDetailsActivity activity) {
            this.activity = activity;
            // Float.MIN_VALUE is the smallest positive float and serves as a "not yet computed"
            // marker.
            this.centerOffset = Float.MIN_VALUE;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (centerOffset == Float.MIN_VALUE) {
                float pageWidth = activity.pagerAdapter.getPageWidth(position);
                int pagerWidth = activity.pager.getMeasuredWidth() - activity.pager.getPaddingLeft() - activity.pager.getPaddingRight();
                // The offset is computed once, on the first scroll; e.g. pageWidth 0.889, margin
                // 30px and inner width 1080px give -(0.0555 / 0.9168) ≈ -0.06.
                centerOffset = -(0.5f - pageWidth / 2) / (pageWidth + (float)(activity.pager.getPageMargin()) / (float)pagerWidth);
            }
            // Covers the current page and up to two pages to its right, capped at the last index.
            for (int i = position; i <= Math.min(position + 2, activity.pagerAdapter.getCount() - 1); i++) {
                View view = activity.briefItems.get(i) == null ? null
                    : activity.pager.findViewWithTag(activity.briefItems.get(i).itemId);
                if (view != null) {
                    // Alpha is 1 minus 0.7 times the distance, capped at 1; e.g. position 0,
                    // offset 0, centerOffset -0.06 gives about 0.96 for page 0 and 0.34 for page
                    // 1.
                    float offsetPixelAlpha = 1.0f - (0.7f * (Math.min(Math.abs(position - i + positionOffset - centerOffset), 1)));
                    // Small changes are skipped so an unchanged alpha is not set again on every
                    // scroll callback.
                    if (Math.abs(view.getAlpha() - offsetPixelAlpha) > 0.01f) {
                        view.setAlpha(offsetPixelAlpha);
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            View view = activity.briefItems.get(position) == null ? null
                : activity.pager.findViewWithTag(activity.briefItems.get(position).itemId);
            if (view != null) {
                // The selected page becomes fully opaque and the previously selected one drops to
                // 0.3, the floor of the scroll formula.
                view.setAlpha(1.0f);
            }
            if (currentView != null) {
                currentView.setAlpha(0.3f);
            }
            currentView = view;
            activity.pageIndicator.setText(activity.getString(
                R.string.global_banner_indicator, position + 1));
            if (view != null) {
                // The footer is measured against the first selected page that has a view;
                // layoutAdjusted stops later calls.
                activity.setFooterContent(view);
            }
            if (activity.briefItems.get(position) != null) {
                // Same title rule as handleResponse, applied to the newly selected item.
                activity.headerTitle.setText(activity.briefItems.get(position).
                    getType() == BriefItem.Type.TREASURE
                    ? R.string.global_banner_page_title_album : R.string.overall_same_source_label);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

}
