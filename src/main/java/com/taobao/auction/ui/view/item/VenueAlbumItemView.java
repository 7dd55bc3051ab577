/*
 * Shows one lot in a venue album: a cover sized from coverWidth and the image's aspect ratio, the
 * title, the lot number, an apply marker, and a status line with a price chosen from options and
 * status. setCoverWidth should come before bindItem, because binding computes the cover height
 * from coverWidth, which is 0 until set. Tapping the row opens the bound item's wapDetailUrl when
 * it is present.
 */
package com.taobao.auction.ui.view.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.taobao.auction.R;
import com.taobao.auction.model.livevenue.VenueAlbumItem;
import com.taobao.auction.util.PicUtil;

import java.text.DecimalFormat;

import taobao.auction.base.tool.NetImageHelper;

public class VenueAlbumItemView extends BaseAppraisalItemView {
    VenueAlbumItem item;
    private TextView statusView;
    private NetworkImageView coverView;
    private TextView titleView;
    /**
     * Drives both the cover width and the height computed in bindItem.
     */
    private int coverWidth;
    /**
     * Groups digits with commas and shows no decimals; for example, 1234567 becomes "1,234,567".
     */
    private DecimalFormat priceFormat = new DecimalFormat("##,###,###,###,##0");
    private TextView priceView;
    private TextView priceTagView;
    private View applyView;
    private TextView noView;

    @Override
    public void bind(int position, Object data) {
        bindItem(position, (VenueAlbumItem) data);
    }

    public VenueAlbumItemView(Context context) {
        super(context, LayoutInflater.from(context).inflate(R.layout.layout_venue_album_item, null));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    if (!TextUtils.isEmpty(item.wapDetailUrl)) {
                        openUri(item.wapDetailUrl);
                    }
                }
            }
        });

        coverView = (NetworkImageView) findView(R.id.imageview_cover);
        titleView = (TextView) findView(R.id.textview_title);
        noView = (TextView) findView(R.id.textview_no);
        priceTagView = (TextView) findView(R.id.textview_price_tag);
        priceView = (TextView) findView(R.id.textview_price);
        statusView = (TextView) findView(R.id.textview_status);
        applyView = findView(R.id.layer_apply);
    }

    public void setCoverWidth(int width) {
        coverWidth = width;
        coverWidth = width;
        ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
        // Without layout params only the stored width changes, and bindItem still uses it for the
        // height.
        if (layoutParams != null) {
            layoutParams.width = coverWidth;
        }
    }

    public void bindItem(int position, VenueAlbumItem product) {
        if (product == null || product == null) {
            return;
        }

        item = product;

        ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
        if (layoutParams != null) {
            if (product.picWidth > 0 && product.picHeight > 0) {
                // The height follows the picture's ratio. For example, coverWidth 300 with a
                // 400x600 picture gives 300 * 1.5 = 450, and FIT_XY then fills a box that already
                // has the image's proportions.
                layoutParams.height = (int) (coverWidth * ((float) product.picHeight / product.picWidth));
                coverView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                // With an unknown picture size, the box is square and the image is centre-cropped
                // into it.
                layoutParams.height = coverWidth;
                coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
        NetImageHelper.loadImage(coverView, PicUtil.buildSizedUrl(product.picUrl, PicUtil.previewSizes));

        titleView.setText(product.title);
        noView.setText(product.no);

        setViewsVisibility(product.apply ? View.VISIBLE : View.GONE, applyView);

        // The 0x1000 option bit is checked first, so it takes precedence over every status value.
        if ((product.options & 0x1000L) != 0) {
            //撤拍
            statusView.setText("撤拍");
            statusView.setTextColor(0xFF333333);
            setViewsVisibility(View.GONE, priceView, priceTagView);
        } else if (product.status == 4
                || product.status == 99) {
            //流拍
            statusView.setText("流拍");
            statusView.setTextColor(0xFF333333);
            setViewsVisibility(View.GONE, priceView, priceTagView);
        } else if (product.status == 0) {
            //起拍
            statusView.setText("起拍");
            statusView.setTextColor(0xFF808080);
            // Prices are divided by 100 before formatting; for example, 150000 shows as "1,500".
            priceView.setText(priceFormat.format(product.startPrice / 100));
            priceView.setTextColor(0xFF00807E);
            priceTagView.setTextColor(0xFF00807E);
            setViewsVisibility(View.VISIBLE, priceView, priceTagView);
        } else if (product.status == 1) {
            //当前价
            statusView.setText("当前价");
            statusView.setTextColor(0xFF808080);
            priceView.setText(priceFormat.format(product.price / 100));
            priceView.setTextColor(0xFF800015);
            priceTagView.setTextColor(0xFF800015);
            setViewsVisibility(View.VISIBLE, priceView, priceTagView);
        } else if (product.status == 2) {
            //落槌
            statusView.setText("落槌价");
            statusView.setTextColor(0xFF808080);
            priceView.setText(priceFormat.format(product.price/ 100));
            priceView.setTextColor(0xFF333333);
            priceTagView.setTextColor(0xFF333333);
            setViewsVisibility(View.VISIBLE, priceView, priceTagView);
        }
    }
}
