/*
 * Shows the header row at the top of an album list: a picture, title, countdown timer, reminder
 * control and, in one mode, a live-entry button. The constructor inflates the row layout and binds
 * the fields. bind refills them from an AlbumListHeaderItem each time the row is reused. stopTimer
 * lets the host halt the countdown when the row is no longer needed.
 */
package com.taobao.auction.ui.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taobao.auction.model.appraisal.AlbumListHeaderItem;
import com.taobao.auction.ui.view.AlbumNotificationView;
import com.taobao.auction.ui.view.TimerView;
import com.taobao.common.ui.view.FontManager;
import com.taobao.common.ui.view.PMItemView;
import com.taobao.common.util.PicUtil;
import com.taobao.common.util.UriHandler;
import com.taobao.live.R;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.volley.NetworkImageView;

/**
 * 专场列表顶部的描述条目
 * <p/>
 * applyCnt 为 1 时显示直播入口按钮并隐藏提醒我按钮
 */
public class AlbumListDescItemView extends PMItemView<AlbumListHeaderItem> {


    @Bind(R.id.pic)
    NetworkImageView pic;

    @Bind(R.id.title)
    TextView title;

    @Bind(R.id.timer)
    TimerView timer;

    @Bind(R.id.applyNum)
    TextView applyNum;

    @Bind(R.id.org_name)
    TextView orgName;


    @Bind(R.id.notification)
    AlbumNotificationView notification;

    @Bind(R.id.wrapper)
    ViewGroup wrapper;

    @Bind(R.id.tbp_button)
    ViewGroup tbpButton;

    public AlbumListDescItemView(Context context) {
        // Inflating with a null parent gives a row with no layout params until the list attaches
        // it.
        super(context, LayoutInflater.from(context).inflate(R.layout.album_listitem_topbar, null, false));
        ButterKnife.bind(this, itemView);
        // The typeface is set once here because the same title view is reused across every later
        // bind.
        title.setTypeface(FontManager.getTypeface());


    }

    @Override
    public void bind(int position, final AlbumListHeaderItem item) {
        if (item != null) {

            // Any applyCnt other than 1, including 0, takes this branch and shows a start/end
            // countdown.
            if (item.applyCnt != 1) {
                wrapper.setVisibility(View.GONE);

                // Cancelling before each show keeps a reused row from running the previous item's
                // countdown alongside the new one.
                timer.cancel();
                timer.show(item.startTimeLong, item.endTimeLong, item.timeOffset);
            } else {

                timer.cancel();
                timer.show(item.picUrl, item.sellerNick, item.timeOffset);
                notification.setVisibility(View.GONE);
                wrapper.setVisibility(View.VISIBLE);
                // A listener is created on each bind so that it captures this item, and a click
                // opens the live URI with the albumId currently shown.
                tbpButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UriHandler.openUri(getContext(), "auction://com.taobao.live/live?albumId=" + item.albumId);
                    }
                });
            }

            // The picture URL comes from item.endTime and is resized by PicUtil using the large
            // size set.
            NetImageHelper.displayImage(pic, PicUtil.getSizedUrlQ90(item.endTime, PicUtil.largeSizes), false);
            title.setText(item.title);
            // Concatenating with "" passes text to setText; an int passed directly would be read
            // as a string resource id.
            applyNum.setText("" + item.albumType);
            orgName.setText(item.startTime);

            //设置提醒我
            notification.show(item.albumId, item.startTimeLong, item.endTimeLong, item.timeOffset, item.alarmStatus);


        }
    }

    /**
     * timer is null before ButterKnife binds the fields, so the guard lets this be called at any
     * time.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
