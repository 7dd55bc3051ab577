/*
 * Receives push messages and first offers each one to in-app handling through an ordered
 * broadcast. Only if no receiver claims it does the service show a system notification.
 * superProcessMessage maps the message type and subtype to a deep-link intent, falling back to the
 * message url or the main page. It then builds the notification with a green LED and the default
 * sound.
 */
package com.taobao.auction.component.push;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;

import com.alibaba.fastjson.JSON;
import com.taobao.auction.component.push.agoolib.AgooMessageBean;
import com.taobao.auction.component.push.agoolib.BaseBizObject;
import com.taobao.auction.component.push.agoolib.TaobaoIntentService;
import com.taobao.auction.component.push.agoolib.Util;
import com.taobao.auction.component.push.message.AuctionMessage;
import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;
import com.taobao.common.util.AppraisalUtil;

import java.util.Map;

import taobao.auction.base.util.L;
import taobao.auction.base.util.StringUtil;

/**
 * 拍卖应用IntentService
 */
public class AuctionIntentService extends TaobaoIntentService {

    /**
     * getSimpleName yields "AuctionIntentService", so the action is
     * "AuctionIntentService.ACTION_MESSAGE". LocalMessageHandler filters on exactly this value.
     */
    public static final String ACTION_MESSAGE = AuctionIntentService.class.getSimpleName() + ".ACTION_MESSAGE";

    public static final String EXTRA_MESSAGE = AuctionIntentService.class.getSimpleName() + ".EXTRA_MESSAGE";

    @Override public void processMessage(Context context, final AgooMessageBean bean) {
        //有序广播，如果有activity中注册了receiver就由该receiver处理，如果没有就由本service处理
        Intent intent = new Intent(ACTION_MESSAGE);
        // The bean travels as a JSON string. The receiver parses it back and rebuilds data from
        // exts.
        intent.putExtra(EXTRA_MESSAGE, JSON.toJSONString(bean));
        // Restricting the broadcast to this package keeps other apps' receivers from getting or
        // cancelling it.
        intent.setPackage(getPackageName());
        // The initial result code is RESULT_OK, and the anonymous receiver here runs last. A
        // receiver that sets RESULT_CANCELED suppresses the system notification.
        context.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                if (getResultCode() == Activity.RESULT_OK) {
                    // 如果activity没有处理，由service处理
                    superProcessMessage(context, bean);
                }
            }
        }, null, Activity.RESULT_OK, null, null);

    }

    protected void superProcessMessage(Context context, AgooMessageBean bean) {
        if (bean != null) {
            Intent intent = null;
            // Messages without data or with an unsupported minVersion skip the type mapping and
            // get only the url or default fallback intent.
            if (bean.data != null && Util.isVersionSupported(bean.data.minVersion)) {
                L.debug("AuctionIntentService", "get message " + JSON.toJSONString(bean));
                // The cast relies on data holding an AuctionMessage, the class getBizObjectClass
                // reports.
                AuctionMessage msg = (AuctionMessage) bean.data;
                switch (msg.getType()) {
                case AUCTION_REMIND: // 拍卖提醒
                    switch (msg.getSubType()) {
                    case AUC_START: // 拍品开始
                    case AUC_OVER: // 拍品结束
                        intent = FilterManager.getOutUrlIntent(context, "auction://com.taobao.auction/ui/activity/NewMainActivity?tab=3");
                        break;
                    }
                    break;
                case ALBUM_REMIND: // 专场提醒
                    switch (msg.getSubType()) {
                    case ALB_START: // 专场开始
                    case ALB_OVER: // 专场结束
                        intent = FilterManager.getOutUrlIntent(context, "auction://com.taobao.auction/ui/activity/NewMainActivity?tab=3");
                        break;
                    }
                    break;
                // Leaves the intent null, so the url or default fallback below decides the target.
                case OVER: // 安心推送结束
                    break;
                case PARTAKE: // 参拍通知
                    switch (msg.getSubType()) {
                    case PAR_START: // 拍品安心推
                    case PAR_OVER: // 拍品出价结束
                    case PAR_BID: // 拍品出价被超过
                        intent = FilterManager.getOutUrlIntent(context, "auction://com.taobao.auction/ui/activity/NewMainActivity?tab=3");
                        break;
                    case TBP_PAR_START_N_FRONT:
                    case TBP_PAR_START_N_AFTER: // 淘宝定向提醒
                        intent = FilterManager.getOutUrlIntent(context, "auction://com.taobao.auction/ui/activity/NewMainActivity?tab=3");
                        break;
                    }
                    break;
                case BAIL: // 保证金提醒
                    switch (msg.getSubType()) {
                    case BAIL_REVERT: // 保证金返还
                    case BAIL_TRANSF: // 转化为佣金
                    case BAIL_FINE: // 罚款信息
                        intent = FilterManager.getOutUrlIntent(context, "auction://com.taobao.auction/ui/activity/NewMainActivity?tab=3");
                        break;
                    }
                    break;
                case BUY: // 我要买提醒
                    switch (msg.getSubType()) {
                    case BUY_PAY: // 付款通知
                    case BUY_SHIP: // 发货提醒
                    case BUY_RECEIPT: // 确认收货通知
                        intent = FilterManager.getOutUrlIntent(context, "auction://com.taobao.auction/ui/activity/NewMainActivity?tab=3");
                        break;
                    }
                    break;
                case TA_APPRAISAL_APPLY:
                    switch (msg.getSubType()) {
                        case TA_APPRAISAL_ACCEPTED:
                            // The message targetId is appended to the deep link, so the tap opens
                            // that specific item.
                            intent = FilterManager.getOutUrlIntent(context, "auction://com.taobao.appraisal/ui/activity/TreasureDistributedActivity?id=" + msg.targetId);
                            break;
                        case TA_APPRAISAL_COMPLETED:
                            intent = FilterManager.getOutUrlIntent(context, "auction://com.taobao.appraisal/ui/activity/ViewAppraisalReportActivity?id=" + msg.targetId);
                            break;
                    }
                    break;
                case TA_APPRAISAL_TASK:
                    // Subtype is checked first because switching on a null enum throws
                    // NullPointerException.
                    if (msg.getSubType() != null) {
                        switch (msg.getSubType()) {
                            case TA_APPRAISAL_TASK_ASSIGNED:
                                //进入列表页
                                intent = FilterManager.getOutUrlIntent(context, "auction://com.taobao.appraisal/ui/activity/AppraisalFeedActivity?extra_tab=2");
                                // A stored counter accumulates assignments. For example, a stored
                                // 2 becomes 3, and the text reports 3 tasks. A fixed notification
                                // id is used here instead of one derived from bean.id.
                                int pendingDispatchCount = AppraisalUtil.getPendingDispatchCount(this);
                                AppraisalUtil.setPendingDispatchCount(this, ++pendingDispatchCount);
                                notify(null, "系统分配通知", String.format("您收到了%1$d条评估任务，马上查看。", pendingDispatchCount), 0x0000f001, PendingIntent.getActivity(this, 0, intent, 0));
                                // Returning skips the generic notify at the end, which would
                                // otherwise post a second notification for the same message.
                                return;
                            case TA_APPRAISAL_TASK_UNDONE:
                                intent = FilterManager.getOutUrlIntent(context, "auction://com.taobao.appraisal/ui/activity/AppraisalFeedActivity?extra_tab=2");
                                notify(null, "系统通知", bean.title, 0x0000f002, PendingIntent.getActivity(this, 0, intent, 0));
                                return;
                        }
                    }
                    break;
                case SUB_ORG:
                    if (msg.getSubType() != null) {
                        switch (msg.getSubType()) {
                            case PAIMAI_ALBUM_SCHEDULE_ORG:
                                //关注机构有新预告
                                intent = FilterManager.getOutUrlIntent(context, "auction://com.taobao.subscribe/sellerInfo?sellerId=" + msg.targetId);
                                break;
                        }
                    }

                    break;
                }
            }
            // The fallback applies only when no type mapping produced an intent: a nonempty
            // bean.url is used, else the main activity with tab=1.
            if (intent == null && !StringUtil.isEmpty(bean.url)) {
                intent = FilterManager.getOutUrlIntent(context, bean.url);
            } else if (intent == null && StringUtil.isEmpty(bean.url)) {
                intent = FilterManager.getOutUrlIntent(context, "auction://com.taobao.auction/ui/activity/NewMainActivity?tab=1");
            }
            // bean.id's hash serves as the notification id, so separate messages get separate ids.
            notify(bean.ticker, bean.title, bean.text, bean.id.hashCode(), PendingIntent.getActivity(this, 0, intent, 0));
        }
    }

    @Override public Class<? extends BaseBizObject> getBizObjectClass() {
        return AuctionMessage.class;
    }

    /**
     * NEW_TASK is needed because the intent is started from a service context rather than an
     * activity.
     */
    @Override public Intent getJumpIntent(Context context, String url, Map<String, String> params) {
        Intent intent = super.getJumpIntent(context, url, params);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        return intent;
    }

    @Override public Notification generateNotification(String contentTitle, String contentText, String ticker, PendingIntent pending) {
        Notification notification = super.generateNotification(contentTitle, contentText, ticker, pending);
        notification.ledARGB = Color.GREEN;
        // An off time of 0 with an on time of 3000 ms asks for a steady green LED rather than
        // blinking.
        notification.ledOnMS = 3000;
        notification.ledOffMS = 0;
        notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        return notification;
    }
}
