/*
 * Shows a swipeable, full-size gallery of the images passed in the launching Intent. onCreate
 * reads the start position, the image entries and a full-screen flag from the Intent, then builds
 * a ViewPager whose inner adapter inflates one page per entry, loads its picture through loadImage
 * and shows the entry's caption. A circle indicator follows the pager and is hidden when there are
 * fewer than two images. Opening and closing both use a fade transition, and a tap on a picture
 * closes the activity.
 */
package com.taobao.auction.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.taobao.auction.R;
import com.taobao.auction.app.AuctionActivity;
import com.taobao.auction.model.imagebrowser.ImageBrowserHelper;
import com.taobao.auction.model.imagebrowser.ImageUrlTextDo;
import com.taobao.auction.util.PicUtil;

import java.util.ArrayList;
import java.util.List;

import pers.medusa.circleindicator.CircleIndicator;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.CollectionUtil;
import taobao.auction.base.util.Log;
import taobao.auction.base.util.UrlUtil;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看图片大图
 */
public class ImageBrowserActivity extends AuctionActivity {
    /**
     * Index of the page shown first; applied with setCurrentItem only after the adapter is set.
     */
    private int startPosition;
    /**
     * Entries backing the pager and its adapter; replaced by an empty list when the Intent carries
     * none, so the size checks in initViews and getCount never see null.
     */
    private List<ImageUrlTextDo> imageUrls;
    private ViewPager viewPager;
    private ImageBrowserAdapter adapter;
    private CircleIndicator circleIndicator;
    /**
     * When true, the window gets FLAG_FULLSCREEN at the end of onCreate.
     */
    private boolean fullScreen;

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Returns null because onCreate sets the layout itself with setContentView.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        // initData must run before initViews, since the adapter and the indicator check both read
        // imageUrls.
        initData();
        initViews();
        // Replaces the default opening animation with a fade; finish applies the same pair when
        // closing.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        if(fullScreen){
            getWindow().setFlags(WindowManager.LayoutParams. FLAG_FULLSCREEN ,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        startPosition = ImageBrowserHelper.getPosition(intent);
        imageUrls = ImageBrowserHelper.getImageUrlTexts(intent);
        fullScreen = ImageBrowserHelper.isFullScreen(intent);
        if (CollectionUtil.isEmpty(imageUrls)) {
            imageUrls = new ArrayList<ImageUrlTextDo>();
            // finish only schedules the close, so onCreate still goes on to initViews with the
            // empty list.
            finish();
        }
    }

    private void initViews() {
        viewPager = (ViewPager)findViewById(R.id.pager);
        adapter = new ImageBrowserAdapter(this, imageUrls);
        viewPager.setAdapter(adapter);
        circleIndicator = (CircleIndicator) findViewById(R.id.indicator);
        circleIndicator.setViewPager(viewPager);
        // With zero or one image there is nothing to page through, so the dots are hidden.
        if(imageUrls.size()<2){
            circleIndicator.setVisibility(View.GONE);
        }
        viewPager.setCurrentItem(startPosition);
    }
    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade replaces the default closing animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 显示完整图片，显示前裁剪
     */
    private void loadImage(PhotoView img, final String picUrl, final ProgressBar loading) {
        // The URL is rewritten to a sized variant using PicUtil.bannerSizes and then normalized;
        // this result, not picUrl, is what gets fetched.
        String thumbnailPicUrl = UrlUtil.normalizeUrl(PicUtil.buildSizedUrl(picUrl, PicUtil.bannerSizes));

        // The spinner stays visible until one of the two callbacks hides it.
        loading.setVisibility(View.VISIBLE);
        ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {

            @Override
            public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
                // Volley's ImageLoader can call onResponse with a null bitmap on a cache miss; the
                // spinner then stays up until a later call brings the image.
                if (container.getBitmap() != null) {
                    img.setImageBitmap(container.getBitmap());
                    loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the no_photo drawable takes the picture's place.
                img.setImageResource(R.drawable.no_photo);
                loading.setVisibility(View.GONE);
            }

        };

        NetImageHelper.load(thumbnailPicUrl, listener, false);

        if (img != null) {
            // A tap anywhere on the photo closes the whole gallery, not just this page.
            img.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                @Override
                public void onViewTap(View view, float x, float y) {
                    ImageBrowserActivity.this.finish();
                }
            });
        }
    }

    /**
     * Creates each page view on demand from the same list the activity holds, so page count and
     * content follow imageUrls.
     */
    public class ImageBrowserAdapter extends PagerAdapter {

        private List<ImageUrlTextDo> imageUrlTexts;
        private Context context;

        public ImageBrowserAdapter(Context context, List<ImageUrlTextDo> imageUrlTexts) {
            this.context = context;
            this.imageUrlTexts = imageUrlTexts;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added and returned as the page's key
            // object.
            if (object != null) {
                container.removeView((View)object);
            }
        }

        @Override
        public int getCount() {
            return imageUrlTexts.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and added to the pager container further down.
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_browser_item, null);
            ImageUrlTextDo imageUrlText = imageUrlTexts.get(position);
            String imgUrl = imageUrlText.imgUrl;
            PhotoView img = (PhotoView)view.findViewById(R.id.img);
            ProgressBar loading = (ProgressBar)view.findViewById(R.id.loading);
            loadImage(img, imgUrl, loading);
            String imgTextBottomCenter = imageUrlText.imgTextBottomCenter;
            ((TextView)view.findViewById(R.id.page_number_text))
                    .setText(imgTextBottomCenter);
            // The view is both added to the container and returned; isViewFromObject then matches
            // pages by identity.
            container.addView(view);
            // The message is only built when Log.isLoggable(4) is true, so the string
            // concatenation is skipped otherwise.
            if(Log.isLoggable(4)){
                Log.info("ImageBrowser", "load img: "+imgUrl + " with text:" + imgTextBottomCenter + " at postion:" + position);
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }
    }
}
