/*
 * Shows one item of an album list, with its picture, title, price, time window, watcher count and
 * bid count, and opens the item detail page when tapped. The constructor inflates and binds the
 * views and installs a click listener that reads the item field, so a click works only after bind
 * has stored an item. bind ignores null and the instance already shown, then fills every view. It
 * parses the start and end times and compares them with the device clock shifted by timeOffset to
 * decide which counters appear.
 */
package com.taobao.auction.ui.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taobao.auction.model.appraisal.AlbumListItem;
import com.taobao.auction.model.gemini.ItemDetailPathSwitch;
import com.taobao.auction.ui.view.TimerView;
import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;
import com.taobao.common.ui.view.CustomSquareNetworkImageView;
import com.taobao.common.ui.view.FontManager;
import com.taobao.common.ui.view.PMItemView;
import com.taobao.common.util.DateFormatUtil;
import com.taobao.common.util.PicUtil;
import com.taobao.live.R;

import java.text.ParseException;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.L;
import taobao.auction.base.util.NetworkUtil;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.util.StringUtil;

public class AlbumListItemView extends PMItemView<AlbumListItem> {

    @Bind(R.id.pic)
    CustomSquareNetworkImageView pic;

    @Bind(com.taobao.qr.R.id.title)
    TextView title;
    @Bind(R.id.price)
    TextView price;
    @Bind(com.alibaba.android.ohtips.R.id.time)
    TextView time;
    @Bind(R.id.fav)
    TextView fav;
    @Bind(R.id.bid)
    TextView bid;

    @Bind(R.id.fav_icon)
    ImageView favIcon;
    @Bind(R.id.bit_icon)
    ImageView bitIcon;

    /**
     * This is the last bound item, null until the first bind. Both the click listener and the
     * identity check in bind read it.
     */
    AlbumListItem item;

    public AlbumListItemView(Context context) {
        super(context, LayoutInflater.from(context).inflate(R.layout.album_listitem, null, false));


        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PMAnalytics.trackButtonClick("item点击(native)_跳专场详情");
                String itemDetailPath = ItemDetailPathSwitch.getItemDetailPath();
                // The URL is the path from ItemDetailPathSwitch plus "?itemId=" and the item id,
                // passed through FilterManager.buildUrl before opening.
                openUrl(FilterManager.buildUrl(itemDetailPath + "?itemId=" + item.id));

            }
        });
    }


    @Override
    public void bind(int position, AlbumListItem item) {
        // This is a reference check, so binding the same object again does nothing, while a new
        // but equal object is redrawn.
        if (item != null && item != this.item) {
            this.item = item;

            // On Wi-Fi the large size set is requested, and on any other connection the medium
            // one.
            if (NetworkUtil.isWifiConnected()) {
                L.debug("wifi环境-->>>");
                NetImageHelper.displayImage(pic, PicUtil.getSizedUrlQ90(this.item.pic, PicUtil.largeSizes), false);
            } else {
                L.debug("流量环境-->>>");
                NetImageHelper.displayImage(pic, PicUtil.getSizedUrlQ90(this.item.pic, PicUtil.mediumSizes), false);
            }
            title.setTypeface(FontManager.getTypeface());
            title.setText(this.item.title);

            try {
                // Any parseable price, such as "1200", is shown through StringUtil.formatNumber.
                // An unparseable string or a null price throws, and the raw value is shown
                // instead.
                double p = Double.parseDouble(this.item.price);
                price.setText(StringUtil.formatNumber(p));
            } catch (Exception ex) {
                price.setText(this.item.price);
            }

            // Both times stay 0 if parsing fails. If the start parse fails, end is never reached.
            // With end at 0 the watcher count hides, and with start at 0 the bid count shows.
            long start = 0;
            long end = 0;
            try {
                start = DateFormatUtil.shortDateTimeFormat.parse(this.item.startTime).getTime();
                end = DateFormatUtil.shortDateTimeFormat.parse(this.item.endTime).getTime();
            } catch (ParseException ex) {
                L.e("AlbumListItemView", "时间格式化异常");
            }

            try {
                // Any Throwable from formatting is caught, so a bad time string leaves a fallback
                // text rather than failing the bind.
                String dateTemp = TimerView.getFormatDate(this.item.startTime, this.item.endTime, this.item.timeOffset);
                this.time.setText(dateTemp);
            } catch (Throwable e) {
                this.time.setText("时间获取异常");
                e.printStackTrace();
            }

            // timeOffset shifts the device clock toward server time. Once the shifted time passes
            // end, the watcher views go GONE and take no space.
            if (System.currentTimeMillis() + this.item.timeOffset > end) {
                fav.setVisibility(View.GONE);
                favIcon.setVisibility(View.GONE);

            } else {
                fav.setVisibility(View.VISIBLE);
                favIcon.setVisibility(View.VISIBLE);
                fav.setText(String.valueOf(this.item.seer));

            }

            // Before start, the bid views go INVISIBLE, which keeps their space so the row layout
            // does not shift. From start onward they show bidCnt.
            if (System.currentTimeMillis() + this.item.timeOffset < start) {
                bid.setVisibility(View.INVISIBLE);
                bitIcon.setVisibility(View.INVISIBLE);

            } else {
                bid.setVisibility(View.VISIBLE);
                bitIcon.setVisibility(View.VISIBLE);
                bid.setText(String.valueOf(this.item.bidCnt));
            }

        }
    }


    private void openUrl(String url) {
        FilterManager.openUrl(getContext(), url);
    }
}
