/*
 * Shows one subscribed album with its picture, title, bid and apply counts, a start or end time,
 * and a delete control. Tapping the row opens the album page. Tapping delete runs UnSubTask, which
 * calls UnSubManager off the main thread. On success it posts an UnSubEvent to the default
 * EventBus, and on failure it shows a toast. Both listeners read the item field, so they depend on
 * bind having stored an item first.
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
import com.taobao.auction.model.alarm.AlbumItem;
import com.taobao.auction.model.alarm.SubscribeResponse;
import com.taobao.auction.model.alarm.UnSubManager;
import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;
import com.taobao.common.ui.view.CustomNetworkImageView;
import com.taobao.common.ui.view.PMItemView;
import com.taobao.common.util.PicUtil;
import com.taobao.live.R;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.tool.NetImageHelper;

public class SubAlbumView extends PMItemView<AlbumItem> {

    @Bind(R.id.icon)
    CustomNetworkImageView icon;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.bidCount)
    TextView bidCount;
    @Bind(R.id.applyNum)
    TextView applyNum;

    @Bind(R.id.time)
    TextView time;

    @Bind(R.id.delete)
    TextView delete;

    @Bind(R.id.container)
    ViewGroup container;


    /**
     * This is the current bound album, null until the first bind, and it is compared by reference
     * in bind.
     */
    AlbumItem item;

    /**
     * One static formatter is shared by every row. It formats month, day, hour and minute in
     * 24-hour form.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);


    public SubAlbumView(final Context context) {
        super(context, LayoutInflater.from(context).inflate(R.layout.album_listitem_subalbum, null, false));
        ButterKnife.bind(this, itemView);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The album page URL is built from the bound item's albumId at click time, not at
                // construction.
                FilterManager.openUrl(context, FilterManager.buildUrl("/paimai/v2/special/special.html?albumId=" + item.albumId));

            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new task is made per click because an AsyncTask instance can be executed only
                // once.
                new UnSubTask().execute(item);
            }
        });
    }

    @Override
    public void bind(int position, AlbumItem item) {


        // Rebinding the same instance is skipped, while a different instance is redrawn even if
        // its contents are equal.
        if (item != null && item != this.item) {
            this.item = item;

            NetImageHelper.displayImage(icon, PicUtil.getSizedUrlQ90(this.item.pic, PicUtil.largeSizes), false);
            title.setText(this.item.title);
            // Appending "" turns each count into text, so setText does not treat it as a resource
            // id.
            bidCount.setText(this.item.bidCount + "");
            applyNum.setText(this.item.applyNum + "");
            Context context = getContext();
            // start and end are compared as epoch milliseconds against the raw device clock.
            // Before start the row shows the start time in green, and otherwise the end time in
            // red.
            if (System.currentTimeMillis() < item.start) {
                // Without a context only the color update is skipped, and the time text is still
                // set.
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
    }


    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread. AsyncTask makes
     * the album field written in the first visible to the second.
     */
    class UnSubTask extends AsyncTask<AlbumItem, Void, HttpResponse<SubscribeResponse>> {
        private AlbumItem album;

        @Override
        protected HttpResponse<SubscribeResponse> doInBackground(AlbumItem... albums) {
            // The album is kept so that onPostExecute can attach it to the event.
            album = albums[0];
            return requestUnsubscribe(albums);
        }

        @Override
        protected void onPostExecute(HttpResponse<SubscribeResponse> response) {
            handleUnsubscribeResult(response);
        }

        protected HttpResponse<SubscribeResponse> requestUnsubscribe(AlbumItem... albums) {
            // The request uses the album passed to the task.
            if (albums[0] != null) {
                // The request passes the albumId together with a fixed argument of 3.
                return UnSubManager.getInstance().unSubscribe(albums[0].albumId, 3);
            }

            // A null album yields a null response, which handleUnsubscribeResult treats as a
            // failure.
            return null;
        }

        protected void handleUnsubscribeResult(HttpResponse<SubscribeResponse> response) {
            // A null response and a response with success false both end in the retry toast. The
            // toast uses the application context from AppEnv, not the row's context.
            if (response == null || !response.success) {
                Toast.makeText(AppEnv.getContext(), "请求失败,请重试", Toast.LENGTH_SHORT).show();
            } else {

                // The event carries the album that was passed to the task.
                UnSubEvent<AlbumItem> unSubEvent = new UnSubEvent<AlbumItem>();
                unSubEvent.value = album;
                // The event is posted from the main thread, and subscribers registered on the
                // default bus receive it there.
                EventBus.getDefault().post(unSubEvent);
            }
        }
    }
}
