/*
 * Shows one auction venue album as a two-column staggered list with a fading action bar and a
 * bottom bar whose panel depends on the album's foregiftPayMode. onCreate builds the business,
 * adapter and layout manager, and onSetupView wires the views. onDataLoaded reads the first page
 * to redirect to the live activity, hide the bar, or show it in its live or pre-start state.
 * Buttons carry string tags ("live", "alarm", "foregiftApply" or empty), which the change*Status
 * methods write and the click handlers read. mIsSetAlarm is shared by the alarm set, query and
 * login paths, and a delayed MSG_LIVE_BEGIN switches the bar to live.
 */
package com.taobao.live.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.common.app.AuctionActivity;
import com.taobao.common.business.PMListBusiness;
import com.taobao.common.ui.dialog.HDialog;
import com.taobao.common.ui.fragment.PMListFragment;
import com.taobao.common.ui.view.OnFadingActionBarScrollListener;
import com.taobao.common.util.UriHandler;
import com.taobao.live.R;
import com.taobao.live.busniess.VenueAlbumListBusiness;
import com.taobao.live.busniess.VenueBusiness;
import com.taobao.live.manager.FilterManager;
import com.taobao.live.model.livevenue.VenueAlbum;
import com.taobao.live.model.livevenue.VenueAlbumAlarmResponse;
import com.taobao.live.model.livevenue.VenueAlbumListResponse;
import com.taobao.live.ui.activity.NewLive4TwoActivity;
import com.taobao.live.ui.adapter.VenueAlbumAdapter;

import java.text.NumberFormat;
import java.util.Locale;

import taobao.auction.base.log.PMLog;
import taobao.auction.base.login.AuctionLoginHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.PMAnalytics;

/**
 * Supplies the layout, layout manager, list business and adapter to PMListFragment through the
 * get* overrides, and extends onDataLoaded, loginIn and loginOut.
 */
public class VenueAlbumFragment extends PMListFragment {
    /**
     * Used as the log tag in onDataLoaded.
     */
    public static final String TAG = "LiveVenueAlbum";
    /**
     * 专场ID
     */
    long mAlbumId;
    /**
     * 列表Adapter
     */
    VenueAlbumAdapter mAdapter;
    /**
     * 列表Business
     */
    private PMListBusiness mListBusiness;
    /**
     * A two-column vertical staggered grid, also passed to the fading action bar scroll listener.
     */
    private StaggeredGridLayoutManager mLayoutManager;

    /**
     * 底部bar
     */
    private View mBottomBarView;
    /**
     * 底部bar面板类型为物品保证金
     */
    private View mItemApplyBottomBarView;
    /**
     * 底部bar物品保证金提示按钮
     */
    private View mItemApplyTipButton;
    /**
     * 底部bar物品保证金提示文案
     */
    private TextView mItemApplyTipTextView;
    /**
     * 底部bar面板类型为专场保证金
     */
    private View mAlbumApplyBottomBarView;
    /**
     * 底部bar温情提醒按钮
     */
    private View mAlbumApplySetAlarmButton;
    /**
     * 底部bar温情提醒图标
     */
    private ImageView mAlbumApplySetAlarmImageView;
    /**
     * 底部bar温情提醒文案
     */
    private TextView mAlbumApplySetAlarmTextView;
    /**
     * 底部bar温情提醒底部线条
     */
    private View mAlbumApplySetAlarmLineView;
    /**
     * 底部bar立即报名按钮
     */
    private View mAlbumApplyButton;
    /**
     * 底部bar立即报名第一行文案
     */
    private TextView mAlbumApplyTextView1;
    /**
     * 底部bar立即报名第二行文案
     */
    private TextView mAlbumApplyTextView2;

    /**
     * 顶部actionbar标题
     */
    private TextView mTitleTextView;
    /**
     * actionbar返回按钮
     */
    View mBackButton;
    /**
     * 当前专场
     */
    VenueAlbum mVenueAlbum;
    /**
     * actionbar
     */
    View mActionBar;
    private Animation mActionShowAnim;

    /**
     * The only message the handler acts on; it switches the bottom bar to its live state.
     */
    private final int MSG_LIVE_BEGIN = 1;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * handleMessage runs there. A pending MSG_LIVE_BEGIN is removed by both back buttons and in
     * onDestroy, so it is not delivered after the screen closes.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_LIVE_BEGIN) {
                changeBottomBarButtonStatus(true);
            }
        }
    };

    /**
     * True when the user has an alarm for this album. setAlarm and requestIsSetAlarm set it on
     * success, and requestIsSetAlarm (before querying) and loginOut reset it. The change*Status
     * methods read it to pick the alarm button's label, icon and tag.
     */
    volatile boolean mIsSetAlarm;

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        // The album id comes from the "extra_id" argument, so getArguments() must not be null
        // here; Bundle.getLong returns 0 when the key is absent.
        mAlbumId = getArguments().getLong("extra_id");
        mListBusiness = new VenueAlbumListBusiness(mAlbumId);
        mListBusiness.setListener(this);
        // Must follow the business creation, since the adapter is built on the business's
        // getDataList().
        mAdapter = new VenueAlbumAdapter(getActivity(), mListBusiness.getDataList());

        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        mActionShowAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.live_venue_actionbar_show);
    }

    @Override
    protected void onSetupView(View root, LayoutInflater inflater) {
        super.onSetupView(root, inflater);

        // The empty view may be absent, hence the null check; it is given the same grey background
        // as the list.
        if (getEmptyView() != null) {
            getEmptyView().setBackgroundColor(0xFFE6E6E6);
            getEmptyView().setEmptyText(R.string.live_venue_album_empty);
        }
        getListView().getRecyclerView().setBackgroundColor(0xFFE6E6E6);
        getListView().setHasFixedSize(true);

        mActionBar = root.findViewById(R.id.action_bar);
        root.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel the pending live switch before finishing, so it does not run against a
                // closing screen.
                mHandler.removeMessages(MSG_LIVE_BEGIN);
                getActivity().finish();
            }
        });
        mTitleTextView = (TextView) root.findViewById(R.id.title_text);
        mBackButton = root.findViewById(R.id.back2_btn);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeMessages(MSG_LIVE_BEGIN);
                getActivity().finish();
            }
        });

        // The header stays stopped until onDataLoaded has given the adapter the album and venue
        // and calls startHeader; it is stopped again when the first page has no album.
        mAdapter.stopHeader();

        // The fade distance is the title's top-margin dimension. The listener reports an alpha for
        // the action bar and says when the header has been scrolled past or returned to.
        setOnScrollListener(new OnFadingActionBarScrollListener(
                getResources().getDimensionPixelSize(R.dimen.live_venue_album_title_margin_top), mLayoutManager) {
            @Override
            public void onFade(float alpha, int scrollX, int scrollY) {
                mActionBar.setAlpha(alpha);
            }

            @Override
            public void onScrolledPastHeader() {
                // The second back button is hidden once the header scrolls away and shown again
                // when it returns.
                mBackButton.setVisibility(View.GONE);
            }

            @Override
            public void onReturnedToHeader() {
                mBackButton.setVisibility(View.VISIBLE);
            }
        });

        mBottomBarView = root.findViewById(R.id.bottom_bar);
        // Both panels are wired here once; onDataLoaded later decides which one is visible.
        setupForegiftItemApplyBottom(root);
        setupForegiftAlbumApplyBottom(root);
    }

    /**
     * Wires the item-deposit panel: a contact button that opens the call dialog, and a tip button
     * whose action depends on its tag.
     */
    private void setupForegiftItemApplyBottom(View root) {
        mItemApplyBottomBarView = root.findViewById(R.id.item_apply_bottom_bar);
        root.findViewById(R.id.item_apply_contact_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone();
            }
        });
        mItemApplyTipButton = root.findViewById(R.id.item_apply_tip_button);
        mItemApplyTipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // changeItemApplyBottomBarButtonStatus writes the tag. "live" opens the live
                // activity for this album and "alarm" sets the alarm. An empty tag (alarm already
                // set), or a null tag before any status change, does nothing.
                String status = (String) v.getTag();
                if (TextUtils.equals(status, "live")) {
                    NewLive4TwoActivity.startActivity(v.getContext(), mAlbumId);
                } else if (TextUtils.equals(status, "alarm")) {
                    setAlarm();
                }
            }
        });
        mItemApplyTipTextView = (TextView) root.findViewById(R.id.item_apply_tip_text);
    }

    /**
     * Wires the album-deposit panel: contact, alarm and apply buttons, with the last two acting on
     * their tags.
     */
    private void setupForegiftAlbumApplyBottom(View root) {
        mAlbumApplyBottomBarView = root.findViewById(R.id.album_apply_bottom_bar);
        root.findViewById(R.id.album_apply_contact_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone();
            }
        });
        mAlbumApplySetAlarmButton = root.findViewById(R.id.album_apply_set_alarm_button);
        mAlbumApplySetAlarmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the "alarm" tag acts. The tag is emptied once the alarm is set, so a second
                // tap does nothing.
                String status = (String) v.getTag();
                if (TextUtils.equals(status, "alarm")) {
                    setAlarm();
                }
            }
        });
        mAlbumApplySetAlarmImageView = (ImageView) root.findViewById(R.id.album_apply_set_alarm_image);
        mAlbumApplySetAlarmTextView = (TextView) root.findViewById(R.id.album_apply_set_alarm_text);
        mAlbumApplySetAlarmLineView = root.findViewById(R.id.album_apply_set_alarm_line);
        mAlbumApplyButton = root.findViewById(R.id.album_apply_button);
        mAlbumApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "foregiftApply" starts the album deposit flow and "live" opens the live
                // activity; both tags come from changeAlbumApplyBottomBarButtonStatus.
                String status = (String) v.getTag();
                if (TextUtils.equals(status, "foregiftApply")) {
                    // Without a logged-in user, the login page is opened and the tap goes no
                    // further.
                    if (AuctionLoginHelper.getCurrentUser() == null) {
                        UriHandler.openUri(getActivity(), "http://login.m.market.example/login.htm", null);
                        return;
                    }

                    // The deposit page opens only when the album is loaded, not yet applied for,
                    // and has a wap deposit url; otherwise the tap does nothing.
                    if (mVenueAlbum != null && !mVenueAlbum.albumApply
                            && !TextUtils.isEmpty(mVenueAlbum.wapAlbumForegiftUrl)) {
                        String url = mVenueAlbum.wapAlbumForegiftUrl;
                        // The jump parameter is joined with "&", so it extends the deposit url's
                        // query. For albumId 42, its value is the environment-prefixed
                        // "/paimai/detail/detailV2.html?albumId=42&foregiftApply=venueAlbum".
                        // Uri.encode escapes its "/", "?", "=" and "&", so they stay inside the
                        // one parameter.
                        url += "&jump=" + Uri.encode(FilterManager.prependAppEnv(
                                "/paimai/detail/detailV2.html?"
                                        + "albumId" + "=" + mAlbumId
                                        + "&foregiftApply=venueAlbum"
                        ));
                        UriHandler.openUri(v.getContext(), url);
                    }
                } else if (TextUtils.equals(status, "live")) {
                    NewLive4TwoActivity.startActivity(v.getContext(), mAlbumId);
                }
            }
        });
        mAlbumApplyTextView1 = (TextView) root.findViewById(R.id.album_apply_text1);
        mAlbumApplyTextView2 = (TextView) root.findViewById(R.id.album_apply_text2);
    }

    /**
     * 拨打电话
     */
    final void callPhone() {
        // Does nothing unless the adapter has a venue with a non-empty phone number. The number is
        // shown in a confirm dialog, and only the right button places the call.
        if (mAdapter.getVenue() != null && !TextUtils.isEmpty(mAdapter.getVenue().venueTel)) {
            HDialog dialog = new HDialog(getActivity());
            dialog.setTitleText(String.format("拨打电话  %1$s", mAdapter.getVenue().venueTel));
            dialog.setLeftText("取消");
            dialog.setRightText("确定");
            dialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PMAnalytics.trackClick("外拨电话", PMAnalytics.ClickType.Button);
                    // ACTION_CALL places the call directly rather than opening the dialer. Any
                    // exception from building or starting the intent is printed and swallowed.
                    try {
                        // Dashes and plus signs are stripped before the tel: uri is built, so
                        // "+86-571-1234" dials "865711234". replaceAll takes a regex, hence the
                        // escaped plus.
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + mAdapter.getVenue().venueTel.replaceAll("-", "").replaceAll("\\+", "")));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        v.getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * 设置专场提醒
     */
    final void setAlarm() {
        // Requires a logged-in user; otherwise it opens the login page and sends no request.
        if (AuctionLoginHelper.getCurrentUser() == null) {
            UriHandler.openUri(getActivity(), "http://login.m.market.example/login.htm", null);
            return;
        }

        // The request runs off the main thread. onPreExecute and onPostExecute run on the main
        // thread, so they can touch views and the waiting indicator.
        new AsyncTask<Void, Void, HttpResponse<VenueAlbumAlarmResponse>>() {
            @Override
            protected void onPreExecute() {
                // The waiting view is shown only when the host is an AuctionActivity. instanceof
                // is false for a null activity, so a detached fragment skips it.
                if (getActivity() instanceof AuctionActivity) {
                    ((AuctionActivity) getActivity()).showWaitingView(getActivity(), "请稍候");
                }
            }

            @Override
            protected HttpResponse<VenueAlbumAlarmResponse> doInBackground(Void... params) {
                return VenueBusiness.setAlbumAlarm(mAlbumId);
            }

            @Override
            protected void onPostExecute(HttpResponse<VenueAlbumAlarmResponse> response) {
                // Closed before the null check, mirroring onPreExecute; instanceof is false once
                // the fragment has lost its activity.
                if (getActivity() instanceof AuctionActivity) {
                    ((AuctionActivity) getActivity()).closeWaitingView(getActivity());
                }

                // If the fragment is detached when the response arrives, no toast is shown and
                // mIsSetAlarm is left unchanged.
                if (getActivity() == null) {
                    return;
                }
                View layout = getActivity().getLayoutInflater().inflate(R.layout.live_toast_venue_album_alarm, null);
                // Success needs a response, its data and a true result. A null response, null data
                // or a false result all take the failure branch.
                if (response != null && response.data != null && response.data.result) {
                    ((TextView) layout.findViewById(R.id.text)).setText("提醒设置成功");
                    ((TextView) layout.findViewById(R.id.text)).setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.live_venue_alarm_success, 0, 0);

                    mIsSetAlarm = true;
                    // Redraws the bar in its pre-start state, so the alarm button shows as set
                    // with an empty tag; a bar already in its live state is left alone.
                    changeBottomBarButtonStatus(false);
                    PMLog.debug("AuctionLiveVenue", "LiveVenueAlbum", "专场提醒设置成功，专场ID=" + mAlbumId);
                } else {
                    ((TextView) layout.findViewById(R.id.text)).setText("提醒设置失败");
                    ((TextView) layout.findViewById(R.id.text)).setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.live_venue_alarm_failure, 0, 0);
                    // The error code and message are appended only when a response exists.
                    PMLog.warn("AuctionLiveVenue", "LiveVenueAlbum", "专场提醒设置失败，专场ID=" + mAlbumId + "。"
                            + (response != null ? "err=" + response.retCode + ":" + response.retMsg : ""));
                }

                // A centred, long toast built from the inflated custom layout, holding the success
                // or failure text and icon.
                Toast toast = new Toast(getActivity());
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();
            }
        }.execute();
    }

    /**
     * 更新底部bar状态
     */
    final void changeBottomBarButtonStatus(boolean live) {
        // Deposit mode 1 uses the album panel. Any other mode, or no album yet, uses the item
        // panel, which matches the panel onDataLoaded makes visible.
        if (mVenueAlbum != null && mVenueAlbum.foregiftPayMode == 1) {
            changeAlbumApplyBottomBarButtonStatus(live);
        } else {
            changeItemApplyBottomBarButtonStatus(live);
        }
    }

    private void changeAlbumApplyBottomBarButtonStatus(boolean live) {
        // In the live state, the alarm controls and the second text line are hidden, and the apply
        // button turns red with tag "live".
        if (live) {
            mAlbumApplySetAlarmButton.setVisibility(View.GONE);
            mAlbumApplySetAlarmLineView.setVisibility(View.GONE);
            mAlbumApplyButton.setBackgroundColor(0xFF800015);
            mAlbumApplyButton.setTag("live");
            mAlbumApplyTextView2.setVisibility(View.GONE);
            mAlbumApplyTextView1.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.live_venue_ic_album_apply_live, 0, 0, 0);
            // When the album has been applied for, the label gets a suffix drawn in a smaller
            // size.
            if (mVenueAlbum != null && mVenueAlbum.albumApply) {
                SpannableStringBuilder style = new SpannableStringBuilder("拍卖直播厅 | 已参拍");
                // Characters 8 to 10 are "已参拍", shrunk to 10dp.
                style.setSpan(new AbsoluteSizeSpan(10, true), 8, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mAlbumApplyTextView1.setText(style);
            } else {
                mAlbumApplyTextView1.setText("拍卖直播厅");
            }
        } else {
            // The tag drives the click handler. An empty tag makes the alarm button inert once the
            // alarm is set. A button already switched to live is kept as it is.
            if (TextUtils.equals((String) mAlbumApplyButton.getTag(), "live")) {
                // Non-live calls, such as a late alarm result, cannot revert a bar that has
                // already switched to live.
                return;
            }
            // mIsSetAlarm picks the alarm button's text, icon and tag. The separator line is shown
            // in both cases because the live state hides it.
            if (mIsSetAlarm) {
                mAlbumApplySetAlarmTextView.setText(R.string.live_venue_button_album_apply_has_set_alarm);
                mAlbumApplySetAlarmImageView.setImageResource(R.mipmap.live_venue_ic_album_apply_alarmed);
                mAlbumApplySetAlarmButton.setTag("");
                mAlbumApplySetAlarmLineView.setVisibility(View.VISIBLE);
            } else {
                mAlbumApplySetAlarmTextView.setText(R.string.live_venue_button_album_apply_set_alarm);
                mAlbumApplySetAlarmImageView.setImageResource(R.mipmap.live_venue_ic_album_apply_alarm);
                mAlbumApplySetAlarmButton.setTag("alarm");
                mAlbumApplySetAlarmLineView.setVisibility(View.VISIBLE);
            }

            // In the pre-start state, the apply button is green and tagged "foregiftApply".
            mAlbumApplyButton.setBackgroundColor(0xFF00807E);
            mAlbumApplyButton.setTag("foregiftApply");
            if (mVenueAlbum != null && mVenueAlbum.albumApply) {
                mAlbumApplyTextView1.setText(R.string.live_venue_button_applyed);
                mAlbumApplyTextView1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                NumberFormat format = NumberFormat.getCurrencyInstance(Locale.CHINA);
                format.setMaximumFractionDigits(0);
                // avaliableForegift is divided by 100 with integer division, then shown as
                // China-locale currency with no decimals. Both 12345 and 12399 therefore show an
                // amount of 123.
                mAlbumApplyTextView2.setText(getResources().getString(R.string.live_venue_button_foregift, format.format(mVenueAlbum.avaliableForegift / 100L)));
                mAlbumApplyTextView2.setVisibility(View.VISIBLE);
            } else {
                mAlbumApplyTextView1.setText(R.string.live_venue_button_apply);
                mAlbumApplyTextView1.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.live_venue_ic_album_apply, 0, 0, 0);
                mAlbumApplyTextView2.setVisibility(View.GONE);
            }
        }
    }

    private void changeItemApplyBottomBarButtonStatus(boolean live) {
        // In the live state, the tip button turns red with tag "live" and the enter-live label.
        if (live) {
            mItemApplyTipTextView.setText(R.string.live_venue_button_enter_live);
            mItemApplyTipTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.live_venue_live, 0, 0, 0);
            mItemApplyTipButton.setBackgroundColor(0xFF800015);
            mItemApplyTipButton.setTag("live");
        } else {
            // A button already tagged "live" is not reset. Otherwise mIsSetAlarm chooses between
            // an inert "has set" button with an empty tag and an "alarm" button, both green.
            if (!TextUtils.equals((String) mItemApplyTipButton.getTag(), "live")) {
                if (mIsSetAlarm) {
                    mItemApplyTipTextView.setText(R.string.live_venue_button_has_set_tip);
                    mItemApplyTipTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.live_venue_has_set_alarm, 0, 0, 0);
                    mItemApplyTipButton.setTag("");
                } else {
                    mItemApplyTipTextView.setText(R.string.live_venue_button_set_tip);
                    mItemApplyTipTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.live_venue_alarm, 0, 0, 0);
                    mItemApplyTipButton.setTag("alarm");
                }
                mItemApplyTipButton.setBackgroundColor(0xFF00807E);
            }
        }
    }

    /**
     * 隐藏底部bar
     */
    private void hideBottomBar() {
        mBottomBarView.setVisibility(View.GONE);
        // Clearing the padding lets the list take the space the hidden bar used.
        getListView().setPadding(0, 0, 0, 0);
    }

    /**
     * 当前专场是否开始了
     */
    private boolean isVenueAlbumStart(VenueAlbumListResponse responseModel) {
        // startTime is multiplied by 1000 and compared with the device clock plus the response's
        // timeOffset. With startTime 100, a corrected clock of 99000 means not started, and 100000
        // means started.
        return responseModel.album.startTime * 1000L
                <= System.currentTimeMillis() + responseModel.timeOffset;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.live_fragment_venue_album;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    @Override
    protected PMListBusiness getListBusiness() {
        return mListBusiness;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onDestroy() {
        // Drops any pending live switch, so the handler does not touch views after destruction.
        mHandler.removeMessages(MSG_LIVE_BEGIN);

        super.onDestroy();
    }

    /**
     * Only the first page carries album data; later pages go straight to the superclass.
     */
    @Override
    public void onDataLoaded() {
        if (getListBusiness().getCurrentPage() == 1) {
            VenueAlbumListResponse responseModel = (VenueAlbumListResponse) getListBusiness().getResponse().data;

            if (responseModel != null && responseModel.album != null) {
                // Status 1 sends the user to the live activity and finishes this screen.
                // super.onDataLoaded is called first, because the early return skips the call at
                // the end.
                if (responseModel.album.status == 1) {
                    super.onDataLoaded();
                    NewLive4TwoActivity.startActivity(getActivity(), responseModel.album.albumId);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }

                    PMLog.debug("AuctionLiveVenue", TAG, "当前专场正在进行中"
                            + "，跳转到拍卖大厅。专场ID=" + mAlbumId
                    );
                    return;
                }

                // The album and venue must reach the adapter before startHeader. mVenueAlbum is
                // also what the bar methods and the apply button read.
                mVenueAlbum = responseModel.album;
                mAdapter.setAlbum(responseModel.album);
                mAdapter.setVenue(responseModel.venue);

                mTitleTextView.setText(responseModel.album.title);

                mAdapter.startHeader();

                // Status 2 hides the bar entirely; any other status shows it in its live or
                // pre-start state.
                if (responseModel.album.status == 2) {
                    hideBottomBar();
                } else {
                    if (isVenueAlbumStart(responseModel)) {
                        changeBottomBarButtonStatus(true);
                    } else {
                        // The alarm query needs a login. changeBottomBarButtonStatus(false) runs
                        // at once with mIsSetAlarm as it stands, and the query redraws the bar if
                        // it finds an alarm.
                        if (AuctionLoginHelper.isLoggedIn()) {
                            requestIsSetAlarm();
                        }
                        changeBottomBarButtonStatus(false);

                        // Any earlier pending switch is removed first, so a reload leaves exactly
                        // one scheduled message.
                        mHandler.removeMessages(MSG_LIVE_BEGIN);
                        long delayMillis = responseModel.album.startTime - (System.currentTimeMillis() + responseModel.timeOffset);
                        // Handler treats a negative delay as zero, so the message is then
                        // delivered at once.
                        mHandler.sendEmptyMessageDelayed(MSG_LIVE_BEGIN, delayMillis);
                    }

                    mBottomBarView.setVisibility(View.VISIBLE);

                    // Uses the same mode test as changeBottomBarButtonStatus, so the visible panel
                    // is the one being updated.
                    if (mVenueAlbum.foregiftPayMode == 1) {
                        mAlbumApplyBottomBarView.setVisibility(View.VISIBLE);
                        mItemApplyBottomBarView.setVisibility(View.GONE);
                    } else {
                        mAlbumApplyBottomBarView.setVisibility(View.GONE);
                        mItemApplyBottomBarView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // With no album on the first page, the header stays stopped and the bar is hidden.
                mAdapter.stopHeader();
                hideBottomBar();
            }
        }

        super.onDataLoaded();
    }

    /**
     * Clears mIsSetAlarm, then queries the server only for a loaded album with status 0. A
     * positive result sets the flag and redraws the bar; a negative or failed result leaves it
     * false without a redraw.
     */
    private void requestIsSetAlarm() {
        mIsSetAlarm = false;

        if (mVenueAlbum != null && mVenueAlbum.status == 0) {
            new AsyncTask<Void, Void, HttpResponse<VenueAlbumAlarmResponse>>() {
                @Override
                protected HttpResponse<VenueAlbumAlarmResponse> doInBackground(Void... params) {
                    return VenueBusiness.queryAlbumAlarm(mAlbumId);
                }

                @Override
                protected void onPostExecute(HttpResponse<VenueAlbumAlarmResponse> response) {
                    if (response != null && response.data != null && response.data.result) {
                        mIsSetAlarm = true;
                        changeBottomBarButtonStatus(false);
                    }
                }
            }.execute();
        }
    }

    /**
     * After login, the alarm state is queried again; this does nothing if the album is not loaded
     * or its status is not 0.
     */
    @Override
    public void loginIn() {
        super.loginIn();
        requestIsSetAlarm();
    }

    @Override
    public void loginOut() {
        super.loginOut();
        // Only the flag is cleared; the bar keeps its current look until the next status change.
        mIsSetAlarm = false;
    }

    public void refresh() {
        getListView().refresh();
    }
}
