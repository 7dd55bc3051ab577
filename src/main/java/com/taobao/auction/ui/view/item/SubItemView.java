/*
 * Shows one subscribed auction item as a list row and lets the user either open its detail page or
 * cancel the subscription. The constructor inflates the row layout, binds its views through
 * ButterKnife and installs two click handlers that read the item field, which bind replaces each
 * time the row is reused. Cancelling runs UnSubTask, which calls UnSubManager on a background
 * thread. Then, on the main thread, it either posts an UnSubEvent carrying the item to the default
 * EventBus or shows a failure toast.
 */
package com.taobao.auction.ui.view.item;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taobao.auction.event.UnSubEvent;
import com.taobao.auction.model.alarm.DetailItem;
import com.taobao.auction.model.alarm.SubscribeResponse;
import com.taobao.auction.model.alarm.UnSubManager;
import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;
import com.taobao.common.ui.view.CustomSquareNetworkImageView;
import com.taobao.common.ui.view.PMItemView;
import com.taobao.common.util.PicUtil;
import com.taobao.live.R;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.tool.NetImageHelper;

public class SubItemView extends PMItemView<DetailItem> {
    private static final DecimalFormat numberFormat = new DecimalFormat("##,###,###,###");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
    /**
     * Item currently shown by this row; both click handlers read it at click time, so they act on
     * whatever bind last stored.
     */
    DetailItem item;

    @Bind(R.id.live_act_fragment_view) ViewGroup mContainer;
    @Bind(R.id.live_act_alarm_item_icon) CustomSquareNetworkImageView icon;
    @Bind(R.id.live_act_alarm_item_title) TextView title;
    @Bind(R.id.live_act_alarm_item_price) TextView price;
    @Bind(R.id.live_act_alarm_item_time) TextView time;
    @Bind(R.id.live_act_alarm_item_delete) TextView delete;
    public SubItemView(final Context context) {
        // The layout is inflated without a parent, and ButterKnife.bind must run before the
        // listeners below are set, since it is what fills mContainer and delete.
        super(context, LayoutInflater.from(context).inflate(R.layout.live_act_alarm_list_item_auction_item, null, false));
        ButterKnife.bind(this, itemView);
        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterManager.openUrl(context, FilterManager.buildUrl("/paimai/detail/detailV2.html?itemId=" + item.itemId));
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the currently bound item. The task's request and result event both use
                // the item passed here.
                new UnSubTask().execute(item);
            }
        });

    }

    @Override
    public void bind(int i, DetailItem item) {
        // Rebinding the very same instance is skipped, so the image load and text updates are not
        // repeated; a null item leaves the row showing its previous content.
        if (item == null || item == this.item) {
            return;
        }
        this.item = item;
        NetImageHelper.displayImage(icon, PicUtil.getSizedUrlQ90(this.item.pic, PicUtil.largeSizes), false);
        title.setText(this.item.title);
        // Amounts below 10000 are shown with digit grouping, e.g. 9500 becomes 9,500; larger ones
        // are divided by 10000 and given the 万 suffix, so 25000 becomes 2.5万.
        if (this.item.currentPrice.amount < 10000) {
            price.setText(numberFormat.format(this.item.currentPrice.amount));
        } else {
            double d = this.item.currentPrice.amount / 10000d;
            price.setText(d + "万");
        }
        Context context = getContext();
        // Before the start time the row shows the start moment in green; from the start onward it
        // shows the end moment in red.
        if (System.currentTimeMillis() < this.item.start) {
            if (context != null) {
                time.setTextColor(context.getResources().getColor(R.color.live_green));
            }
            time.setText(dateFormat.format(new Date(this.item.start)) + " 开始");
        } else {
            if (context != null) {
                time.setTextColor(context.getResources().getColor(R.color.live_red));
            }
            time.setText(dateFormat.format(new Date(this.item.end)) + " 结束");
        }
    }

    class UnSubTask extends AsyncTask<DetailItem, Void, HttpResponse<SubscribeResponse>> {
        /**
         * Set in the background step and read in onPostExecute, which AsyncTask runs after it, so
         * the event carries the item that was actually requested.
         */
        private DetailItem target;

        @Override
        protected HttpResponse<SubscribeResponse> doInBackground(DetailItem... detailItems) {
            return requestUnSubscribe(detailItems);
        }

        @Override
        protected void onPostExecute(HttpResponse<SubscribeResponse> response) {
            handleUnSubscribeResult(response);
        }

        protected HttpResponse<SubscribeResponse> requestUnSubscribe(DetailItem... detailItems) {
            target = detailItems[0];
            // A null item skips the request and yields null, which handleUnSubscribeResult treats
            // as a failure.
            return target != null ? UnSubManager.getInstance().unSubscribe(target.itemId, target.itemType) : null;
        }

        protected void handleUnSubscribeResult(HttpResponse<SubscribeResponse> response) {
            if (response != null && response.success) {
                UnSubEvent event = new UnSubEvent<>();
                event.value = target;
                EventBus.getDefault().post(event);
            } else {
                Toast.makeText(AppEnv.getAppContext(), "请求失败,请重试", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
