/*
 * Renders one organization row in the subscribe list: avatar, name, optional description and,
 * depending on the item's type, either a new-feed dot with a last-update time or a follow button.
 * One view is reused for many items, so the bound item lives in subscribe and every bind resets
 * the optional views. Tapping the row opens seller info and clears the feed flag. Tapping follow
 * runs a FollowTask that calls followOrg off the main thread, animates the button and, on success,
 * marks its own item followed and posts a SubscribeEvent.
 */
package com.taobao.subscribe.ui.view.item;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.common.ui.view.PMItemView;
import com.taobao.common.util.PicUtil;
import com.taobao.subscribe.R;
import com.taobao.subscribe.business.SubscribeBusiness;
import com.taobao.subscribe.event.SubscribeEvent;
import com.taobao.subscribe.model.sellerInfo.FollowResult;
import com.taobao.subscribe.model.subscribe.Subscribe;
import com.taobao.subscribe.ui.activity.SellerInfoActivity;
import com.taobao.common.ui.view.CircleImageView;
import com.taobao.subscribe.ui.view.CircularProgressButton;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import de.greenrobot.event.EventBus;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.ViewUtil;

public class SubscribeItemView extends PMItemView<Subscribe> {


    private CircleImageView headerImage;
    View newMessageImage;
    private TextView nameText;
    private TextView descText;
    CircularProgressButton followButton;
    /**
     * Current bound item; the row click reads it, and FollowTask compares it with its own target
     * to tell whether the row was rebound.
     */
    Subscribe subscribe;
    /**
     * Created once per view in the constructor; formatTime uses it only for entries older than
     * three days.
     */
    private SimpleDateFormat dateFormat;
    private View line;
    private TextView followTimeText;

    public SubscribeItemView(Context context) {
        super(context, LayoutInflater.from(context).inflate(R.layout.subscribe_item, null));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SellerInfoActivity.startActivity(v.getContext(), Long.toString(subscribe.info.orgId), String.valueOf(subscribe.info.orgType));
                setViewsVisibility(View.GONE, newMessageImage);
                // Clearing the flag on the model keeps the dot hidden when this item is bound
                // again.
                subscribe.info.hasFeed = false;
            }
        });
        dateFormat = new SimpleDateFormat("yy-MM-dd");
        // A fixed GMT+8 zone makes the printed date independent of the device's time zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        headerImage = (CircleImageView) findView(R.id.header_img);
        newMessageImage = findView(R.id.new_message_image);
        nameText = (TextView) findView(R.id.name_text);
        descText = (TextView) findView(R.id.desc_text);
        line = findView(R.id.line);

        // setLayerType exists only from API 11 (Honeycomb), hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        followTimeText = (TextView) findView(R.id.follow_time_text);
        followButton = (CircularProgressButton) findView(R.id.follow_btn);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new FollowTask().execute();
            }
        });
    }


    @Override
    public void bind(int position, Subscribe t) {
        subscribe = t;

        // INVISIBLE keeps the separator's space, so row height is the same whether or not the line
        // shows.
        setViewsVisibility(subscribe.showLine ? View.VISIBLE : View.INVISIBLE, line);
        NetImageHelper.displayImage(headerImage, PicUtil.getSizedUrlQ90(t.info.picUrl, PicUtil.squareSizes));
        nameText.setText(t.info.orgName);
        descText.setText(t.info.orgDesc);
        setViewsVisibility(TextUtils.isEmpty(t.info.orgDesc) ? View.GONE : View.VISIBLE, descText);
        // Reset first because the row is reused; only the type 3 branch may show the dot again.
        setViewsVisibility(View.GONE, newMessageImage);
        if (subscribe.type == 3) {
            setViewsVisibility(t.info.hasFeed ? View.VISIBLE : View.GONE, newMessageImage);
            setViewsVisibility(View.GONE, followButton);
            if (t.info.time > 0) {
                setViewsVisibility(View.VISIBLE, followTimeText);
                // The text is computed once per item and stored on the model, so it stays as it
                // was at the first bind instead of being recalculated on each scroll; for an entry
                // 2.5 hours old it reads "2小时前更新".
                if (subscribe.timeFormatCache == null)
                    subscribe.timeFormatCache = formatTime(t.info.time, t.info.timeOffset) + "更新";
                followTimeText.setText(subscribe.timeFormatCache);
            } else {
                setViewsVisibility(View.GONE, followTimeText);
            }

        } else if (subscribe.type == 1 || subscribe.type == 2) {
            // For types 1 and 2 the time is always hidden and the follow button shows only while
            // the item is not followed.
            if (t.isFollow) {
                setViewsVisibility(View.GONE, followTimeText, followButton);
            } else {
                setViewsVisibility(View.GONE, followTimeText);
                setViewsVisibility(View.VISIBLE, followButton);
            }

        } else {
            setViewsVisibility(View.GONE, newMessageImage);
        }


    }

    /**
     * Gives the age of time-offset relative to now, using integer division. Under an hour it gives
     * minutes, at least 1: 30 s gives "1分前", and a future time also gives "1分前". Under a day it
     * gives whole hours. Up to exactly 3 days it gives whole days. Older entries get yy-MM-dd of
     * time without the offset.
     */
    private String formatTime(long time, long offset) {
        // Age is measured from time minus offset.
        long diff = System.currentTimeMillis() - (time - offset);
        String timeFormat;
        if (diff < 60 * 60 * 1000) {
            // The thresholds are int products well below the int limit (3 days is 259,200,000 ms),
            // so they do not overflow. For example, a diff of 90 minutes skips this branch and
            // gives 5,400,000 / 3,600,000 = 1, "1小时前".
            timeFormat = (Math.max(diff / (60 * 1000), 1)) + "分前";
        } else if (diff < 24 * 60 * 60 * 1000) {
            timeFormat = diff / (60 * 60 * 1000) + "小时前";
        } else if (diff <= 3 * 24 * 60 * 60 * 1000) {
            timeFormat = diff / (24 * 60 * 60 * 1000) + "天前";
        } else {
            timeFormat = dateFormat.format(time);
        }
        return timeFormat;
    }


    /**
     * onPreExecute runs on the UI thread and shows progress; doInBackground runs requestFollow on
     * a worker thread; onPostExecute returns to the UI thread and passes the response to
     * onFollowResult.
     */
    class FollowTask extends AsyncTask<Void, Void, HttpResponse> {

        // The row may be rebound to another item while the request runs, so the task keeps its own.
        private final Subscribe target = subscribe;

        @Override
        protected void onPreExecute() {
            followButton.setState(CircularProgressButton.State.PROGRESS);
        }

        @Override
        protected HttpResponse doInBackground(Void... voids) {
            return requestFollow(voids);
        }

        @Override
        protected void onPostExecute(HttpResponse httpResponse) {
            onFollowResult(httpResponse);
        }


        protected HttpResponse requestFollow(Void... voids) {
            // Uses target rather than subscribe, so the request is for the item that was tapped
            // even if the row has been rebound since.
            return SubscribeBusiness.followOrg(target.info.orgId);
        }

        protected void onFollowResult(HttpResponse<FollowResult> followResultHttpResponse) {
            // Success needs both a successful response and a true result in its data; anything
            // else takes the failure branch.
            if (followResultHttpResponse.success && followResultHttpResponse.data.result) {
                // The button shows COMPLETE for 700 ms before the runnable runs.
                followButton.setStateDelayed(CircularProgressButton.State.COMPLETE, 700, new Runnable() {
                    @Override
                    public void run() {
                        // The button is hidden only if the row still shows the same item; a
                        // rebound row keeps the visibility its new item was bound with.
                        if (subscribe == target) {
                            followButton.setVisibility(View.GONE);
                        }
                        // Returning to IDLE keeps a reused button from staying in the complete
                        // state.
                        followButton.setState(CircularProgressButton.State.IDLE);
                        // Marking the model followed makes later binds hide the button, and the
                        // event carries the same object to its subscribers.
                        target.isFollow = true;
                        EventBus.getDefault().post(new SubscribeEvent(target));
                    }
                });

            } else {
                ViewUtil.showToast(getContext(), "关注失败");
                // After the failure toast the button goes back to IDLE after 1000 ms, so the user
                // can tap again.
                followButton.setStateDelayed(CircularProgressButton.State.IDLE, 1000);
            }
        }
    }
}
