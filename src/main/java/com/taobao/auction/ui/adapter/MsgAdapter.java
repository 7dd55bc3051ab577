/*
 * Feeds a RecyclerView from a list of QueryFeedOrgData. It maps each feedType to a view type,
 * inflates the matching layout and holder, and binds the row's data into it. The holders and
 * listeners reach the adapter's shanks, typeface, handler, seller info and context through static
 * accessors, and read a server-corrected clock through getServerTime. formatTime also acts as the
 * clock update: each call recomputes timeOffset from serverBaseTime and localBaseTime, and
 * getServerTime adds that offset to device time. Pmp rows start countdown timers on bind, and
 * onViewRecycled cancels them so a reused holder does not keep an old timer running.
 */
package com.taobao.auction.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.auction.R;
import com.taobao.auction.model.feed.QueryFeedOrgData;
import com.taobao.auction.model.sellerInfo.SellerInfo;
import com.taobao.auction.ui.activity.SellerInfoActivity;
import com.taobao.auction.util.DigitUtil;
import com.taobao.auction.util.PicUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.tool.Shanks;
import taobao.auction.base.util.LogUtil;
import taobao.auction.base.util.StringUtil;

@Deprecated public class MsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<QueryFeedOrgData> feeds = new ArrayList<QueryFeedOrgData>();
    /**
     * Any non-null value hides the organisation header in every row type that has one.
     */
    private String filterTag;
    Context context;
    Handler handler;
    Shanks shanks;
    private LayoutInflater inflater;
    Typeface typeface;
    /**
     * Server time and device time captured as a pair; formatTime uses their difference to shift
     * System.currentTimeMillis onto the server clock.
     */
    long serverBaseTime, localBaseTime;
    /**
     * Server time minus device time, recomputed on every formatTime call. It is 0 until the first
     * call, so getServerTime returns plain device time until then.
     */
    private long timeOffset;
    /**
     * The latest seller info holder created; binding type 98 reads its ellipsis button.
     */
    private MsgAdapter$SellerInfoViewHolder sellerInfoHolder;
    SellerInfo sellerInfo;

    private View.OnClickListener orgClickListener, needNewClickListener, pmpClickListener,
            courtItemClickListener, courtMoreClickListener;

    /**
     * Package-level accessors for the holder and listener classes, which keep a reference to this
     * adapter.
     */
    static Shanks shanksOf(MsgAdapter adapter) {
        return adapter.shanks;
    }

    static Typeface typefaceOf(MsgAdapter adapter) {
        return adapter.typeface;
    }

    static Handler handlerOf(MsgAdapter adapter) {
        return adapter.handler;
    }

    static long serverTimeOf(MsgAdapter adapter) {
        return adapter.getServerTime();
    }

    static SellerInfo sellerInfoOf(MsgAdapter adapter) {
        return adapter.sellerInfo;
    }

    static Context contextOf(MsgAdapter adapter) {
        return adapter.context;
    }

    /**
     * Device time plus the offset last stored by formatTime.
     */
    final long getServerTime() {
        return System.currentTimeMillis() + timeOffset;
    }

    @Override public int getItemCount() {
        return feeds.size();
    }

    /**
     * Feed types 1 and 2 share view type 0, 101 maps to 1, 102 to 2, 197 to 97, 198 to 98, and 999
     * and 96 keep their value. Any other feedType, for example 5, becomes 99 and falls to the
     * need-new layout in onCreateViewHolder.
     */
    @Override public int getItemViewType(int position) {
        QueryFeedOrgData data = feeds.get(position);
        switch (data.feedType) {
            case 1:
                return 0;
            case 2:
                return 0;
            case 101:
                return 1;
            case 102:
                return 2;
            case 197:
                return 97;
            case 198:
                return 98;
            case 999:
                return 999;
            case 96:
                return 96;
            default:
                return 99;
        }
    }

    /**
     * Each case inflates its layout without attaching it to parent, as RecyclerView expects. 99
     * and any unlisted type get the need-new holder.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View view;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.item_welcome, parent, false);
                vh = new MsgAdapter$WelcomeViewHolder(this, view);
                break;
            case 1:
                view = inflater.inflate(R.layout.item_pmp, parent, false);
                vh = new MsgAdapter$PmpViewHolder(this, view);
                break;
            case 2:
                view = inflater.inflate(R.layout.item_court, parent, false);
                vh = new MsgAdapter$CourtViewHolder(this, view);
                break;
            case 98:
                view = inflater.inflate(R.layout.seller_info_header, parent, false);
                vh = new MsgAdapter$SellerInfoViewHolder(this, view);
                // Kept so binding type 98 can reach this holder; each new seller info holder
                // replaces the previous one.
                sellerInfoHolder = (MsgAdapter$SellerInfoViewHolder) vh;
                break;
            case 999:
                view = inflater.inflate(R.layout.tab_layout, parent, false);
                vh = new MsgAdapter$TabViewHolder(this, view);
                break;
            case 97:
                view = inflater.inflate(R.layout.item_loading, parent, false);
                vh = new MsgAdapter$LoadingHolder(this, view);
                break;
            case 96:
                view = inflater.inflate(R.layout.item_nomsg, parent, false);
                vh = new MsgAdapter$NoMsgHolder(this, view);
                break;
            default:
                view = inflater.inflate(R.layout.item_need_new, parent, false);
                vh = new MsgAdapter$NeedNewViewHolder(this, view);
        }
        return vh;
    }

    /**
     * Reads the row's data and casts holder to the class that onCreateViewHolder made for the same
     * view type. Types 97, 999 and 96 bind nothing.
     */
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QueryFeedOrgData data = feeds.get(position);
        Log.w("MsgAdapter", "position-----" + position);
        switch (getItemViewType(position)) {
            case 0: {
                MsgAdapter$WelcomeViewHolder h = (MsgAdapter$WelcomeViewHolder) holder;

                h.headNode.image(PicUtil.buildSizedUrl(data.orgInfo.headUrl, PicUtil.avatarSizes),
                        R.drawable.default_head, R.drawable.default_head, false);

                // Only the filtered case sets visibility; the other branch sets the tag and
                // listener used when the header is tapped.
                if (filterTag != null) {
                    h.orgView.setVisibility(View.GONE);
                } else {
                    h.orgView.setTag(data.orgInfo);
                    h.orgView.setOnClickListener(orgClickListener);
                }
                h.nameNode.text(data.orgInfo.name);
                h.timeNode.text(formatTime(data.time, 1));

                // The last row hides its separator and every other row shows it; a recycled holder
                // needs both branches.
                if (position == feeds.size() - 1) {
                    h.separator.setVisibility(View.GONE);
                } else {
                    h.separator.setVisibility(View.VISIBLE);
                }
                h.titleText.setTag(data.orgInfo);
                h.titleText.setOnClickListener(orgClickListener);
                break;
            }
            case 1: {
                MsgAdapter$PmpViewHolder h = (MsgAdapter$PmpViewHolder) holder;
                // Sets the default avatar first, so a recycled holder starts from the default
                // before the network image is requested.
                h.headNode.imageResource(R.drawable.default_head);
                h.headNode.image(PicUtil.buildSizedUrl(data.orgInfo.headUrl, PicUtil.avatarSizes),
                        R.drawable.default_head, R.drawable.default_head);

                if (filterTag != null) {
                    h.orgView.setVisibility(View.GONE);
                } else {
                    h.orgView.setTag(data.orgInfo);
                    h.orgView.setOnClickListener(orgClickListener);
                }
                h.nameNode.text(data.orgInfo.name);

                h.itemView.setTag(data.info.id);
                h.itemView.setOnClickListener(pmpClickListener);
                h.titleText.setText(data.info.title);
                h.picNode.image(PicUtil.buildSizedUrl(data.info.pic, PicUtil.detailSizes));

                h.timeNode.text(formatTime(data.time, 1));

                // status
                h.statusIcon.setVisibility(View.VISIBLE);
                // Visibility is restored first because the default status case hides the icon and
                // both nodes; without this step, a reused holder would keep them hidden.
                h.phaseNode.show();
                h.countdownNode.show();
                switch (data.info.status) {
                    // Status 0 counts down to startTime and status 1 to endTime. Each sets
                    // targetTime and phase before startCountdown reads them.
                    case 0:
                        h.statusIcon.setImageResource(R.drawable.blue);
                        // Type 13 returns the month and day, and type 14 the HH:mm time plus a
                        // suffix chosen by flag 15 or 16.
                        h.phaseNode.text(formatScheduleText(data.info.startTime, 13, 0));
                        h.countdownNode.text(formatScheduleText(data.info.startTime, 14, 15))
                                .textColor(R.string.red);
                        h.targetTime = data.info.startTime;
                        h.ended = false;
                        h.phase = 0;
                        h.startCountdown();
                        break;
                    case 1:
                        h.statusIcon.setImageResource(R.drawable.sky);
                        h.phaseNode.text(formatScheduleText(data.info.endTime, 13, 0));
                        h.countdownNode.text(formatScheduleText(data.info.endTime, 14, 16))
                                .textColor(R.string.green);
                        h.targetTime = data.info.endTime;
                        h.ended = false;
                        h.phase = 1;
                        h.startCountdown();
                        break;
                    // Ended items start no timer, and ended = true makes onViewRecycled skip
                    // cancelTimers.
                    case 2:
                        h.statusIcon.setImageResource(R.drawable.gray);
                        h.phaseNode.text("");
                        h.countdownNode.text("").textColor(R.string.noselect);
                        h.ended = true;
                        h.phase = 2;
                        break;
                    default:
                        h.statusIcon.setVisibility(View.GONE);
                        h.phaseNode.hide();
                        h.countdownNode.hide();
                }

                if (position == feeds.size() - 1) {
                    h.separator.setVisibility(View.GONE);
                } else {
                    h.separator.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 2: {
                MsgAdapter$CourtViewHolder h = (MsgAdapter$CourtViewHolder) holder;
                h.headNode.imageResource(R.drawable.default_head);
                h.headNode.image(PicUtil.buildSizedUrl(data.orgInfo.headUrl, PicUtil.avatarSizes),
                        R.drawable.default_head, R.drawable.default_head);

                if (filterTag != null) {
                    h.orgView.setVisibility(View.GONE);
                } else {
                    h.orgView.setTag(data.orgInfo);
                    h.orgView.setOnClickListener(orgClickListener);
                }
                h.nameNode.text(data.orgInfo.name);

                h.timeNode.text(formatTime(data.time, 1));

                // At most three items are shown: 5 items give realItemCount 3, and 2 items give 2.
                int realItemCount = data.items.length >= 3 ? 3 : data.items.length;
                for (int i = 0; i < realItemCount; i++) {
                    // click
                    h.itemViews[i].setTag(data.items[i].id);
                    h.itemViews[i].setOnClickListener(courtItemClickListener);

                    h.itemViews[i].setVisibility(View.VISIBLE);
                    h.itemPicNodes[i].image(PicUtil.buildSizedUrl(data.items[i].pic,
                            PicUtil.listSizes));
                    h.itemTitles[i].setText(data.items[i].title);
                    // A zero price hides the price node; any other value is formatted through
                    // DigitUtil.
                    if (data.items[i].price == 0) {
                        h.itemPriceNodes[i].hide();
                    } else {
                        h.itemPriceNodes[i]
                                .text(DigitUtil.formatCount(context, data.items[i].price));
                        h.itemPriceNodes[i].show();
                    }
                    // startTime stays 0 when the text does not parse as yyyy-MM-dd HH:mm, and that
                    // 0 is still passed to formatTime.
                    long startTime = 0;
                    if (!StringUtil.isEmpty(data.items[i].startTime)) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        try {
                            startTime = format.parse(data.items[i].startTime).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        h.itemStartNodes[i].text(formatTime(startTime, 3));
                        h.itemStartNodes[i].show();
                        h.itemStatusNodes[i].show();
                    } else {
                        h.itemStartNodes[i].hide();
                        h.itemStatusNodes[i].hide();
                    }

                    // The last shown item hides its divider, and the others show theirs.
                    if (realItemCount - 1 == i) {
                        h.itemDividers[i].setVisibility(View.GONE);
                    } else {
                        h.itemDividers[i].setVisibility(View.VISIBLE);
                    }
                }

                // Hides the unused slots: with 2 items, hide starts at 1 and i at 2, so only
                // itemViews[2] is hidden; with 3 items the loop does not run.
                for (int hide = 3 - realItemCount, i = realItemCount; hide > 0; i++, hide--) {
                    h.itemViews[i].setVisibility(View.GONE);
                }

                // With 4 or more items in total, the more entry shows the count, and the third
                // divider is turned back on to sit above it.
                if (data.itemCnt >= 4) { // show more
                    h.moreView.setTag(data);
                    h.moreView.setOnClickListener(courtMoreClickListener);
                    h.itemDividers[2].setVisibility(View.VISIBLE);
                    h.moreView.setVisibility(View.VISIBLE);
                    h.moreCountNode.text("" + data.itemCnt);
                } else {
                    h.moreView.setVisibility(View.GONE);
                }

                // topView is the separator for this layout and is hidden on the last row.
                if (position == feeds.size() - 1) {
                    h.topView.setVisibility(View.GONE);
                } else {
                    h.topView.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 98: {
                MsgAdapter$SellerInfoViewHolder h = (MsgAdapter$SellerInfoViewHolder) holder;
                // This header binds from the adapter's sellerInfo, not from the row's feed data.
                h.seller_name_text.setText(sellerInfo.name);
                NetImageHelper.loadImage(h.seller_header_img, PicUtil.buildSizedUrl(sellerInfo.headUrl, PicUtil.iconSizes),
                        R.drawable.default_head, R.drawable.default_head, true);
                h.fence_number_text.setText(sellerInfo.fansCnt + "人关注");
                if (sellerInfo.follow) {
                    h.followed_button_img.setVisibility(View.VISIBLE);
                    h.follow_button_img.setVisibility(View.GONE);
                } else {
                    h.followed_button_img.setVisibility(View.GONE);
                    h.follow_button_img.setVisibility(View.VISIBLE);
                }
                // With no category text, both category views are hidden; the else branch sets only
                // the text.
                if (StringUtil.isEmpty(sellerInfo.settlerCats)) {
                    h.main_deal_text.setVisibility(View.GONE);
                    h.deal_type_text.setVisibility(View.GONE);
                } else {
                    h.deal_type_text.setText(sellerInfo.settlerCats);
                }
                h.follow_button_img.setTag(sellerInfo);

                // Every bind adds a listener; its isMeasured check limits the measuring to the
                // first layout pass per holder.
                h.seller_detail_text.getViewTreeObserver().addOnGlobalLayoutListener(new MsgAdapter$DetailLayoutListener(this, h));
                // When the button is shown and the saved state differs from sellerType, a
                // simulated click toggles the text to match. spreadType then records the saved
                // state, and the next click's branch is chosen from it.
                if (sellerInfoHolder.ellipsis_button.getVisibility() == View.VISIBLE &&
                        SellerInfoActivity.savedScrollState != sellerInfo.sellerType) {
                    sellerInfoHolder.ellipsis_button.performClick();
                    sellerInfo.spreadType = SellerInfoActivity.savedScrollState;
                }
                break;
            }
            case 97:
            case 999:
            case 96:
                break;
            default: {
                // Fallback row: binds the action listener, the header nodes and the separator.
                MsgAdapter$NeedNewViewHolder h = (MsgAdapter$NeedNewViewHolder) holder;
                h.actionView.setOnClickListener(needNewClickListener);
                h.headNode.image(PicUtil.buildSizedUrl(data.orgInfo.headUrl, PicUtil.avatarSizes),
                        R.drawable.default_head, R.drawable.default_head);
                h.nameNode.text(data.orgInfo.name);
                if (filterTag != null) {
                    h.orgView.setVisibility(View.GONE);
                } else {
                    h.orgView.setTag(data.orgInfo);
                    h.orgView.setOnClickListener(orgClickListener);
                }
                h.timeNode.text(formatTime(data.time, 1));
                if (position == feeds.size() - 1) {
                    h.separator.setVisibility(View.GONE);
                } else {
                    h.separator.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Only pmp rows that are not ended can have timers to cancel; other view types and ended pmp
     * rows are left alone.
     */
    @Override public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() != 1 || ((MsgAdapter$PmpViewHolder) holder).ended) {
        } else {
            ((MsgAdapter$PmpViewHolder) holder).cancelTimers();
        }
    }

    /**
     * Turns timeParam, in ms, into display text in one of three styles, and refreshes timeOffset
     * as a side effect. Both times are first rounded to whole minutes by formatting and reparsing
     * with yyyy-MM-dd HH:mm, so the differences below are whole minutes.
     */
    public String formatTime(long timeParam, int type) {
        // Current server time: server base plus device time elapsed since localBaseTime. For
        // example, base 1,000,000, local base 400,000 and now 500,000 give 1,100,000 and a
        // timeOffset of about 600,000.
        long curTime = serverBaseTime + System.currentTimeMillis() - localBaseTime;

        timeOffset = curTime - System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat shortDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar temp = Calendar.getInstance();
        temp.setTimeInMillis(curTime);
        String curDateString = dateFormat.format(temp.getTime());
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(timeParam);
        String d2 = dateFormat.format(mCalendar.getTime());

        Date d1 = null;
        // day distance: 0 today, 1 yesterday, -1 tomorrow, -99 other
        int diff = 0;
        // for type 1: 1 minutes ago, 2 hours ago, 3 older
        int unit = 0;
        float hours = 0;
        float minutes = 0;
        try {
            Date curDate = dateFormat.parse(curDateString);
            d1 = dateFormat.parse(d2);
            temp.setTime(curDate);
            mCalendar.setTime(d1);

            if (type == 1) {
                // Integer division yields whole minutes before the float conversion. For example,
                // 150 minutes gives hours 2.5, which the +0.5 rounding below shows as 3.
                minutes = (temp.getTimeInMillis() - mCalendar.getTimeInMillis()) / (60 * 1000);
                hours = minutes / 60;

                // Under an hour uses minutes and under a day uses hours; negative values, meaning
                // a future time, and spans of a day or more fall to unit 3.
                if (minutes >= 0 && minutes < 60) {
                    unit = 1;
                } else if (minutes >= 60 && minutes < 60 * 24) {
                    unit = 2;
                } else {
                    // Unit 3 steps back one day to check whether the target falls on the previous
                    // calendar day.
                    temp.add(Calendar.DATE, -1);
                    if (shortDateFormat.format(temp.getTime())
                            .equals(shortDateFormat.format(mCalendar.getTime()))) {
                        diff = 1;
                    }
                    unit = 3;
                }
            } else {
                String curDay = shortDateFormat.format(temp.getTime());
                String targetDay = shortDateFormat.format(mCalendar.getTime());
                // Days are compared as yyyy-MM-dd strings, so the time of day is ignored.
                if (curDay.equals(targetDay)) {
                    diff = 0;
                } else {
                    temp.add(Calendar.DATE, -1);
                    if (shortDateFormat.format(temp.getTime()).equals(targetDay)) {
                        diff = 1;
                    } else {
                        // from yesterday to tomorrow
                        temp.add(Calendar.DATE, 2);
                        if (shortDateFormat.format(temp.getTime()).equals(targetDay)) {
                            diff = -1;
                        } else {
                            diff = -99;
                        }
                    }
                }
            }
        } catch (ParseException e) {
            // A parse failure leaves unit 0, so type 1 returns an empty string; type 2 treats the
            // time as today.
            LogUtil.info("MsgAdapter", e.getLocalizedMessage());
            diff = 0;
            unit = 0;
        }

        if (type == 1) {
            switch (unit) {
                case 1:
                    return (int) minutes + "分钟前";
                case 2:
                    return (int) (hours + 0.5) + "小时前";
                case 3:
                    if (diff == 1) {
                        return "昨天";
                    }
                    // Characters 5 to 15 of yyyy-MM-dd HH:mm are the MM-dd HH:mm part, which drops
                    // the year.
                    return dateFormat.format(mCalendar.getTime()).substring(5, 16);
                default:
                    return "";
            }
        } else if (type == 2) {
            switch (diff) {
                case 0:
                    return "今日发布";
                case 1:
                    return "昨日发布";
                default:
                    String formatString = dateFormat.format(mCalendar.getTime());
                    // Month and day are cut from fixed positions of the yyyy-MM-dd HH:mm text,
                    // each followed by a fixed suffix.
                    return formatString.substring(5, 7) + "月"
                            + formatString.substring(8, 10) + "日发布";
            }
        } else if (type == 3) {
            // Type 3 uses the minute-rounded d1 for both the day label and the HH:mm time.
            dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            switch (diff) {
                case -1:
                    return "明天 " + timeFormat.format(d1) + " 开拍";
                case 0:
                    return "今天 " + timeFormat.format(d1) + " 开拍";
                case 1:
                    return "昨天 " + timeFormat.format(d1) + " 开拍";
                default:
                    return dateFormat.format(d1) + "开拍";
            }
        }
        return "";
    }

    /**
     * Parses time with a two-digit-year pattern and returns the requested part. An unknown type or
     * flag, or a parse failure, gives an empty string.
     */
    private String formatScheduleText(String time, int type, int flag) {
        SimpleDateFormat parse = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
        SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm");
        String v = "";
        try {
            Date d = parse.parse(time);
            if (type == 13) {
                v = formatter.format(d);
            } else if (type == 14) {
                if (flag == 15) {
                    v = formatter1.format(d) + "开始";
                } else if (flag == 16) {
                    v = formatter1.format(d) + "结束";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

}
