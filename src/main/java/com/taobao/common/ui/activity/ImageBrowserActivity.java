/*
 * Shows a list of images in a swipeable pager, each page loading a resized image behind a progress
 * bar with a caption below; tapping an image closes the screen and a long press offers to save it
 * as a JPEG under the public Pictures/auction folder. startActivity packs the URL list, start
 * position and full-screen flag into intent extras. onCreate then runs setupParam, which reads the
 * position, image entries and flag back through ImageBrowserHelper, before setupViews, which
 * builds the adapter and indicator from imgDoSrc, so that order must hold.
 */
package com.taobao.common.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.common.R;
import com.taobao.common.app.AuctionActivity;
import com.taobao.common.model.imagebrowser.ImageBrowserHelper;
import com.taobao.common.model.imagebrowser.ImageUrlTextDo;
import com.taobao.common.util.PicUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import pers.medusa.circleindicator.CircleIndicator;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.CollectionUtil;
import taobao.auction.base.util.DialogUtil;
import taobao.auction.base.util.L;
import taobao.auction.base.util.UrlUtil;
import taobao.auction.base.volley.ImageLoader;
import taobao.auction.base.volley.VolleyError;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 包含左右切换的viewpager，支持长按img保存图片
 */
public class ImageBrowserActivity extends AuctionActivity {

    public static final String TAG = "ImageBrowserActivity";

    /**
     * Intent extra keys; startActivity writes URL_LST, POSITION and FULL_SCREEN, and URL_DO_LST is
     * not written in this class.
     */
    public static final String URL_DO_LST = "urlDoLst";
    public static final String URL_LST = "urlLst";
    public static final String POSITION = "position";
    public static final String FULL_SCREEN = "full_screen";

    // ================view

    private ViewPager mViewPager;

    private ImageBrowserAdapter mAdapter;

    private CircleIndicator circleIndicator;

    // ================data

    // 当前图片位置
    private int position;
    /**
     * Page entries; after setupParam this is an empty ArrayList rather than whatever the helper
     * returned whenever CollectionUtil.isEmpty reports it empty, so the adapter can always call
     * size().
     */
    private List<ImageUrlTextDo> imgDoSrc;

    public boolean isFullScreen;

    @Override
    public View onCreateAuctionActionBar(LayoutInflater inflater) {
        // Supplies no view, so this screen shows no action bar of its own.
        return null;
    }

    /**
     * An empty list returns without starting anything; position is not checked here, and
     * ViewPager.setCurrentItem later clamps it into the page range.
     */
    public static void startActivity(Context context, ArrayList<String> imageList, int position,
            boolean isFullScreen) {
        if (CollectionUtil.isEmpty(imageList)) {
            L.e(TAG, "imageList is empty.");
            return;
        }
        Intent i = new Intent(context, ImageBrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION, position);
        bundle.putBoolean(FULL_SCREEN, isFullScreen);
        bundle.putStringArrayList(URL_LST, imageList);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews, whose findViewById calls depend on it.
        setContentView(R.layout.image_browser);
        setupParam();
        setupViews();
        // Fades in on entry; the overridden finish applies the same fade on exit.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        if (isFullScreen) {
            // Applied only when the caller asked for full screen, hiding the status bar for this
            // window.
            getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Creates one page per entry on demand as the pager asks for it; pages are not recycled, each
     * is inflated fresh and removed when the pager drops it.
     */
    public class ImageBrowserAdapter extends PagerAdapter {
        private Context context;
        private List<ImageUrlTextDo> imageUrls;

        public ImageBrowserAdapter(Context context, List<ImageUrlTextDo> imageUrls) {
            super();
            this.context = context;
            this.imageUrls = imageUrls;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null) {
                container.removeView((View) object);
            }
        }

        @Override
        public int getCount() {
            // Zero entries give zero pages, which is how the empty-list case in setupParam
            // renders.
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with no parent because instantiateItem must add the page to the container
            // itself, done below.
            View view = LayoutInflater.from(context).inflate(R.layout.item_image_browser, null);
            ImageUrlTextDo iutd = imageUrls.get(position);
            String imgUrl = iutd.imgUrl;
            PhotoView picImage = (PhotoView) view.findViewById(R.id.image);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            loadImageUrl(picImage, imgUrl, progressBar);
            String imgTextBottomCenter = iutd.imgTextBottomCenter;
            TextView textView = (TextView) view.findViewById(R.id.image_text);
            // A null caption shows as empty text.
            textView.setText(imgTextBottomCenter);
            container.addView(view);
            L.debug("ImageBrowser", "load img: " + imgUrl + " with text:"
                    + imgTextBottomCenter + " at postion:" + position);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself serves as the key object returned by instantiateItem.
            return view == object;
        }
    }

    /**
     * While the image has loaded successfully, hide the progress bar and show
     * the image
     */
    private void loadImageUrl(final PhotoView photoView, String imgUrl, final ProgressBar progressBar) {
        // This sized, normalized URL is both what is displayed and what a long press later saves,
        // so the saved file matches the shown image rather than the raw URL.
        final String sizedUrl = UrlUtil.normalizeUrl(PicUtil.getSizedUrlQ90(imgUrl, PicUtil.bannerSizes));
        progressBar.setVisibility(View.VISIBLE);
        NetImageHelper.displayImageUrl(sizedUrl, new ImageLoader.ImageListener() {

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // A response without a bitmap leaves the progress bar showing until a later
                // callback delivers one or reports an error.
                if (response.getBitmap() != null) {
                    photoView.setImageBitmap(response.getBitmap());
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the page shows the error drawable and the spinner is hidden, so the
                // page never stays in a loading state.
                photoView.setImageResource(R.drawable.default_loading_big_error_base);
                progressBar.setVisibility(View.GONE);
            }
        }, false);
        if (photoView != null) {
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                @Override
                public void onViewTap(View view, float x, float y) {
                    // Closes the whole browser through the overridden finish, fading out.
                    finish();
                }
            });
            // 保存图片
            photoView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View p1) {
                    // Returning true consumes the long press so no further click handling follows.
                    performLongClick(sizedUrl);
                    return true;
                }
            });
        }
    }

    /** 保存图片 */
    final boolean saveImage(Bitmap bitmap) {
        // Stays false unless storage is mounted, the bitmap is non-null and compress succeeds; any
        // exception resets it to false.
        boolean result = false;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && bitmap != null) {
            try {
                // 获取相册目录
                File dir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getAbsolutePath()
                        + File.separator
                        + "auction");
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // 保存图片
                File file = new File(dir, System.currentTimeMillis() + ".jpeg");
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileOutputStream os = new FileOutputStream(file);
                // Quality 100; whether compress succeeded becomes the method's result.
                result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
                os.close();

                // 更新到媒体库
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                        .parse("file://" + file.getAbsolutePath())));
            } catch (Exception e) {
                L.e(TAG, e.getMessage());
                result = false;
            }
        }
        return result;
    }

    /** 返回保存图片目录路径 */
    final String getImageDirectory() {
        // Same folder saveImage builds, written with "/" in place of File.separator; used only for
        // the success message.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath()
                + "/auction";
    }

    /** 长按事件处理 */
    final void performLongClick(final String imageUrl) {
        if (imageUrl != null) {
            DialogUtil.showCancelableDialog("保存图片?", this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int position) {
                    // Requests the sized URL again through NetImageHelper rather than reading the
                    // bitmap from the PhotoView.
                    NetImageHelper.displayImageUrl(imageUrl, new ImageLoader.ImageListener() {

                        @Override
                        public void onErrorResponse(VolleyError ve) {
                            Toast.makeText(ImageBrowserActivity.this, "保存失败",
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(ImageLoader.ImageContainer ic, boolean isImmediate) {
                            // A null bitmap inside the container makes saveImage return false,
                            // which shows the failure toast.
                            if (ic != null) {
                                final boolean result = saveImage(ic.getBitmap());
                                if (result) {
                                    String msg = "图片已保存到" + getImageDirectory();
                                    Toast.makeText(ImageBrowserActivity.this, msg,
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ImageBrowserActivity.this, "保存失败",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }, false);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int position) {
                    // Cancel only dismisses; nothing is fetched or saved.
                    di.dismiss();
                }
            }, true);
        }
    }

    public void setupParam() {
        Intent intent = getIntent();

        this.position = ImageBrowserHelper.getPosition(intent);
        this.imgDoSrc = ImageBrowserHelper.getImageUrls(intent);
        this.isFullScreen = ImageBrowserHelper.isFullScreen(intent);

        // Substitutes an empty list and finishes; finish does not stop onCreate, so setupViews
        // still runs and builds a pager with zero pages.
        if (CollectionUtil.isEmpty(imgDoSrc)) {
            imgDoSrc = new ArrayList<ImageUrlTextDo>();
            finish();
        }
    }

    public void setupViews() {
        mViewPager = (ViewPager) this.findViewById(R.id.pager);
        mAdapter = new ImageBrowserAdapter(this, imgDoSrc);
        mViewPager.setAdapter(mAdapter);

        circleIndicator = (CircleIndicator) findViewById(R.id.circleIndicator);
        circleIndicator.setViewPager(mViewPager);
        // With zero or one image there is nothing to swipe between, so the indicator is hidden.
        if (imgDoSrc.size() < 2) {
            circleIndicator.setVisibility(View.GONE);
        }
        // Set after the adapter is attached so the pager has pages to move to; e.g. position 5
        // with 3 images clamps to the last page, index 2.
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void finish() {
        // The transition is overridden after super.finish, so every exit, including a tap on an
        // image, fades out.
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
