/*
 * Lets the foreground app claim push messages before the system notification appears. A singleton
 * owns a receiver for the ordered ACTION_MESSAGE broadcast. In the foreground it parses the
 * message and runs dispatchMessage, which shows an in-app PopupNotice or posts EventBus events. A
 * true result sets RESULT_CANCELED, so AuctionIntentService skips its system notification. In the
 * background it leaves RESULT_OK and only posts MyNewsEvent. register and unregister must be
 * called on the same context.
 */
package com.taobao.auction.component.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.taobao.auction.app.ActivityLifeCycleUtil;
import com.taobao.auction.component.push.agoolib.AgooMessageBean;
import com.taobao.auction.component.push.agoolib.Util;
import com.taobao.auction.component.push.message.AuctionMessage;
import com.taobao.auction.ui.activity.NewMainActivity;
import com.taobao.common.event.AppraisalNewInviteEvent;
import com.taobao.common.event.AppraisalPendingCountChangeEvent;
import com.taobao.common.event.AppraisalReportEvent;
import com.taobao.common.event.MyNewsEvent;
import com.taobao.common.ui.view.PopupNotice;

import de.greenrobot.event.EventBus;

/**
 * Description: 推送消息处理类
 */
public class LocalMessageHandler {

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            if (ActivityLifeCycleUtil.isForeground()) {
                String extras = intent.getStringExtra(AuctionIntentService.EXTRA_MESSAGE);
                boolean result = false;
                // Empty extras leave result false, so the service still shows its notification.
                if (!Util.isEmpty(extras)) {
                    AgooMessageBean bean = JSON.parseObject(extras, AgooMessageBean.class);
                    // data is rebuilt from the exts string, because dispatchMessage switches on
                    // the AuctionMessage type.
                    bean.data = JSON.parseObject(bean.exts, AuctionMessage.class);
                    // An exception keeps result false, so a message that fails in-app handling
                    // still reaches the system notification.
                    try {
                        result = dispatchMessage(context, bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 已处理则不再交给service
                setResultCode(result ? Activity.RESULT_CANCELED : Activity.RESULT_OK);
            } else {
                setResultCode(Activity.RESULT_OK);
                EventBus.getDefault().post(new MyNewsEvent());
            }
        }
    };

    private LocalMessageHandler() {
    }

    private static volatile LocalMessageHandler instance = null;

    /**
     * Synchronized lazy creation, so register and unregister act on one shared receiver.
     */
    public static synchronized LocalMessageHandler getInstance() {
        if (instance == null) {
            instance = new LocalMessageHandler();
        }
        return instance;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(AuctionIntentService.ACTION_MESSAGE);
        // From API 33 the receiver is registered non-exported, so only broadcasts from the app
        // itself reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void unregister(Context context) {
        // Android throws IllegalArgumentException if this receiver was never registered on that
        // context.
        context.unregisterReceiver(receiver);
    }

    /**
     * Returns true only for types and subtypes handled below. Anything else, such as OVER or an
     * unlisted subtype, returns false, and the service posts a system notification.
     */
    public boolean dispatchMessage(Context context, AgooMessageBean bean) {
        boolean result = false;
        if (bean != null && bean.data != null) {
            AuctionMessage msg = (AuctionMessage) bean.data;
            switch (msg.getType()) {
            case AUCTION_REMIND: // 拍卖提醒
                switch (msg.getSubType()) {
                case AUC_START: // 拍品开始
                case AUC_OVER: // 拍品结束
                    result = showNewsPopup(bean.title);
                    break;
                }
                break;
            case ALBUM_REMIND: // 专场提醒
                switch (msg.getSubType()) {
                case ALB_START: // 专场开始
                case ALB_OVER: // 专场结束
                    result = showNewsPopup(bean.title);
                    break;
                }
                break;
            case PARTAKE: // 参拍通知
                switch (msg.getSubType()) {
                case PAR_START: // 拍品安心推
                case PAR_OVER: // 拍品出价结束
                case PAR_BID: // 拍品出价被超过
                    result = showNewsPopup(bean.title);
                    break;
                case TBP_PAR_START_N_FRONT:
                case TBP_PAR_START_N_AFTER: // 淘宝定向提醒
                    // The popup receives the message url in its bundle, and the message always
                    // counts as handled.
                    showUrlPopup(bean.title, bean.url);
                    result = true;
                    break;
                }
                break;
            case BAIL: // 保证金提醒
                switch (msg.getSubType()) {
                case BAIL_REVERT: // 保证金返还
                case BAIL_TRANSF: // 转化为佣金
                case BAIL_FINE: // 罚款信息
                    result = showNewsPopup(bean.title);
                    break;
                }
                break;
            case BUY: // 我要买提醒
                switch (msg.getSubType()) {
                case BUY_PAY: // 付款通知
                case BUY_SHIP: // 发货提醒
                case BUY_RECEIPT: // 确认收货通知
                    result = showNewsPopup(bean.title);
                    break;
                }
                break;
            case TA_APPRAISAL_APPLY: // 鉴定申请
                switch (msg.getSubType()) {
                // Every subtype lands here. result stays false, so besides this popup and event
                // the service still posts its system notification.
                default:
                    // The popup is skipped while the report screen is current, but the refresh
                    // event is always posted.
                    if (!ActivityLifeCycleUtil.getCurrentActivityName().contains("AuthenticateReportActivity")) { // 鉴定申请结果
                        PopupNotice.show(bean.title, 5, null);
                    }
                    EventBus.getDefault().post(new AppraisalReportEvent());
                    break;
                }
                break;
            case TA_APPRAISAL_TASK: // 评估任务
                if (msg.getSubType() != null) {
                    switch (msg.getSubType()) {
                        case TA_APPRAISAL_TASK_ASSIGNED:
                            if (!ActivityLifeCycleUtil.getCurrentActivityName().contains("AppraisalFeedActivity")) {
                                // The count shown here is always 1, unlike the service's stored,
                                // incrementing counter.
                                String message = String.format("您收到了%1$d条评估任务，马上查看。", 1);
                                PopupNotice.show(message, 3, null);
                            }
                            EventBus.getDefault().post(new AppraisalPendingCountChangeEvent(AppraisalPendingCountChangeEvent.HandleType.Refresh));
                            result = true;
                            break;
                        case TA_APPRAISAL_INVITATION_ACCEPTED:
                            // Only an event is posted. No popup is shown, yet the message counts
                            // as handled.
                            EventBus.getDefault().post(new AppraisalNewInviteEvent());
                            result = true;
                            break;
                    }
                }
                break;
            case SUB_ORG:
                if (msg.getSubType() != null) {
                    switch (msg.getSubType()) {
                        case PAIMAI_ALBUM_SCHEDULE_ORG:
                            // The message targetId goes into the popup's bundle under "id".
                            showIdPopup(bean.title, msg.targetId);
                            result = true;
                            break;
                    }
                }
                break;
            }
        }
        return result;
    }

    /**
     * The popup is suppressed while NewMainActivity is current, but MyNewsEvent is still posted.
     * It always returns true, so the service never notifies for these.
     */
    private boolean showNewsPopup(String title) {
        if (!ActivityLifeCycleUtil.getCurrentActivityName().contains(NewMainActivity.class.getSimpleName())) {
            PopupNotice.show(title, 1, null);
        }
        EventBus.getDefault().post(new MyNewsEvent());
        return true;
    }

    private void showUrlPopup(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        PopupNotice.show(title, 2, bundle);
        EventBus.getDefault().post(new MyNewsEvent());
    }

    private void showIdPopup(String title, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        // Unlike the other popups, this one posts no MyNewsEvent.
        PopupNotice.show(title, 4, true, bundle);
    }
}
