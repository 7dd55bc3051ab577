/*
 * Renders one organization row in the subscription list: avatar, name, optional description, and
 * either an update time with a new-feed marker or a follow button, depending on subscribe.type.
 * Tapping the row opens the seller page and clears the feed marker. Tapping the follow button runs
 * FollowTask, which calls SubscribeBusiness.followOrg off the main thread, animates the button and
 * posts a SubscribeEvent on success. Both click listeners and the task share the subscribe field,
 * which each bind replaces.
 */
package com.taobao.auction.ui.view.item;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.auction.R;
import com.taobao.auction.business.SubscribeBusiness;
import com.taobao.auction.event.SubscribeEvent;
import com.taobao.auction.model.sellerInfo.FollowResult;
import com.taobao.auction.model.subscribe.Subscribe;
import com.taobao.auction.ui.activity.SellerInfoActivity;
import com.taobao.auction.ui.view.CircleImageView;
import com.taobao.auction.ui.view.CircularProgressButton;
import com.taobao.auction.util.PicUtil;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import de.greenrobot.event.EventBus;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.ViewUtil;

public class SubscribeItemView extends BaseAppraisalItemView {

    /**
     * Both listeners read this field at tap time, so they act on the item most recently bound.
     */
    Subscribe subscribe;
    CircularProgressButton followButton;
    private TextView timeView;
    private View feedView;
    private View lineView;
    private TextView orgDescView;
    private TextView orgNameView;
    private CircleImageView avatarView;
    /**
     * Used only for times older than three days. It gives a two-digit year, month and day in GMT+8
     * and is built once per row.
     */
    private SimpleDateFormat dateFormat;

    @Override
    public void bind(int position, Object data) {
        bindSubscribe(position, (Subscribe) data);
    }

    public SubscribeItemView(Context context) {
        super(context, LayoutInflater.from(context).inflate(R.layout.layout_subscribe_item, null));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SellerInfoActivity.start2(v.getContext(), Long.toString(subscribe.info.orgId), String.valueOf(subscribe.info.orgType));
                // The marker is hidden at once, and the flag is cleared on the model so that later
                // rebinds of this item keep it hidden.
                setViewsVisibility(View.GONE, feedView);
                subscribe.info.hasFeed = false;
            }
        });

        dateFormat = new SimpleDateFormat("yy-MM-dd");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));

        avatarView = (CircleImageView) findView(R.id.imageview_avatar);
        feedView = findView(R.id.imageview_new);
        orgNameView = (TextView) findView(R.id.textview_org_name);
        orgDescView = (TextView) findView(R.id.textview_desc);
        lineView = findView(R.id.line);
        // setLayerType exists only from API 11, so the call is guarded for older devices.
        if (Build.VERSION.SDK_INT >= 11) {
            lineView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        timeView = (TextView) findView(R.id.textview_time);
        followButton = (CircularProgressButton) findView(R.id.button_follow);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FollowTask().execute();
            }
        });
    }

    public void bindSubscribe(int position, Subscribe subscribe) {
        this.subscribe = subscribe;

        // INVISIBLE keeps the line's space, so the row height does not depend on showLine.
        setViewsVisibility(subscribe.showLine ? View.VISIBLE : View.INVISIBLE, lineView);

        NetImageHelper.loadImage(avatarView,
                PicUtil.buildSizedUrl(subscribe.info.picUrl, PicUtil.gridSizes));
        orgNameView.setText(subscribe.info.orgName);

        orgDescView.setText(subscribe.info.orgDesc);
        setViewsVisibility(TextUtils.isEmpty(subscribe.info.orgDesc) ? View.GONE : View.VISIBLE, orgDescView);
        // Reset first because a recycled row may still show a previous item's marker. Only the
        // type 3 branch below turns it back on.
        setViewsVisibility(View.GONE, feedView);

        // Type 3 shows update time and feed marker, and types 1 and 2 show the follow button. Any
        // other type sets neither timeView nor followButton, so both keep the state the previous
        // bind left.
        if (subscribe.type == 3) {
            setViewsVisibility(subscribe.info.hasFeed ? View.VISIBLE : View.GONE, feedView);

            setViewsVisibility(View.GONE, followButton);

            if (subscribe.info.time > 0) {
                setViewsVisibility(View.VISIBLE, timeView);
                // Cached on the model, so the relative text is computed once per item and stays
                // the same on later rebinds; for example, "5分前" does not advance.
                if (subscribe.timeFormatCache == null) {
                    subscribe.timeFormatCache = formatTime(subscribe.info.time, subscribe.info.timeOffset) + "更新";
                }
                timeView.setText(subscribe.timeFormatCache);
            } else {
                setViewsVisibility(View.GONE, timeView);
            }
        } else if (subscribe.type == 1 || subscribe.type == 2) {
            if (subscribe.isFollow) {
                setViewsVisibility(View.GONE, timeView, followButton);
            } else {
                setViewsVisibility(View.GONE, timeView);
                setViewsVisibility(View.VISIBLE, followButton);
            }
        } else {
            setViewsVisibility(View.GONE, feedView);
        }
    }

    /**
     * Measures elapsed time as now minus (time - timeOffset). For example, 90 minutes is 5,400,000
     * ms, which falls in the hour branch as 5,400,000 / 3,600,000 = 1 hour. An offset under a
     * minute, including a negative one, shows 1 minute through Math.max. Exactly three days still
     * counts in days. Anything older formats the raw time, without timeOffset.
     */
    private String formatTime(long time, long timeOffset) {
        long now = System.currentTimeMillis();
        long offset = now - (time - timeOffset);
        if (offset < DateUtils.HOUR_IN_MILLIS) {
            return Math.max(offset / DateUtils.MINUTE_IN_MILLIS, 1) + "分前";
        } else if (offset < DateUtils.DAY_IN_MILLIS) {
            return offset / DateUtils.HOUR_IN_MILLIS + "小时前";
        } else if (offset <= 3 * DateUtils.DAY_IN_MILLIS) {
            return offset / DateUtils.DAY_IN_MILLIS + "天前";
        }
        return dateFormat.format(time);
    }

    /**
     * Each tap creates a new instance because an AsyncTask can be executed only once. onPreExecute
     * and onPostExecute run on the main thread, and doInBackground runs off it.
     */
    class FollowTask extends AsyncTask<Void, Void, HttpResponse> {

        // The row may be rebound to another item while the request runs, so the task keeps its own.
        private final Subscribe target = subscribe;

        @Override
        protected void onPreExecute() {
            followButton.setState(CircularProgressButton.State.PROGRESS);
        }

        @Override
        protected HttpResponse doInBackground(Void... params) {
            return requestFollow(params);
        }

        @Override
        protected void onPostExecute(HttpResponse httpResponse) {
            handleResult(httpResponse);
        }

        /**
         * Reads only the captured target, not the row's views or its current subscribe.
         */
        protected HttpResponse requestFollow(Void[] params) {
            return SubscribeBusiness.followOrg(target.info.orgId);
        }

        protected void handleResult(HttpResponse<FollowResult> result) {
            // result.data is read only when success is true, because the && stops evaluation
            // first.
            if (result.success && result.data.result) {
                followButton.setStateDelayed(CircularProgressButton.State.COMPLETE, 700, new Runnable() {
                    @Override
                    public void run() {
                        // The button is hidden only if the row still shows the followed item,
                        // since a rebound row's button belongs to another item. The state reset,
                        // isFollow and event happen either way.
                        if (subscribe == target) {
                            followButton.setVisibility(View.GONE);
                        }
                        followButton.setState(CircularProgressButton.State.IDLE);
                        target.isFollow = true;
                        EventBus.getDefault().post(new SubscribeEvent(target));
                    }
                });
            } else {
                // On failure the button returns to idle after 1000 ms, so the user can tap again.
                ViewUtil.showToast(getContext(), "关注失败");
                followButton.setStateDelayed(CircularProgressButton.State.IDLE, 1000);
            }
        }
    }
}
