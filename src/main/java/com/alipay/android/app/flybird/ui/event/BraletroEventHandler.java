/*
 * Dispatches the UI actions raised by the current window frame. handleEvent derives a statistics
 * label from the top frame of the window manager's stack and hands each event type of an action to
 * dispatchEvent. dispatchEvent's switch records a statistic, then shows loading, posts MspMessages
 * to MsgSubject, pushes frames, opens intents or sends commands through HardwarePayUtil.
 * Fingerprint and bracelet authentication register broadcast receivers, send a request and react
 * to result broadcasts by re-entering handleEvent through executeEvent with synthetic Bncb or Back
 * actions. The receivers, the validation dialog and the retry counter are instance state shared by
 * those callbacks, so unregisterAuthReceivers or closeAuthUi must run before the handler is
 * dropped.
 */
package com.alipay.android.app.flybird.ui.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alipay.android.app.CertPayManager;
import com.alipay.android.app.assist.MspAssistUtil;
import com.alipay.android.app.base.message.MsgSubject;
import com.alipay.android.app.base.message.MspMessage;
import com.alipay.android.app.base.trade.Trade;
import com.alipay.android.app.base.trade.TradeManager;
import com.alipay.android.app.encrypt.Base64;
import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.app.flybird.ui.BraletroEventListener;
import com.alipay.android.app.flybird.ui.BraletroWindowManager;
import com.alipay.android.app.flybird.ui.data.FlybirdDialogButton;
import com.alipay.android.app.flybird.ui.data.FlybirdFrameStack;
import com.alipay.android.app.flybird.ui.data.FlybirdWindowFrame;
import com.alipay.android.app.flybird.ui.event.BraletroActionType.Type;
import com.alipay.android.app.flybird.ui.window.FlybirdIFormShower;
import com.alipay.android.app.flybird.ui.window.FlybirdLocalViewActivityAdapter;
import com.alipay.android.app.hardwarepay.HardwarePayUtil;
import com.alipay.android.app.hardwarepay.base.HardwarePayValidateDialog;
import com.alipay.android.app.hardwarepay.base.PayOptEnum;
import com.alipay.android.app.hardwarepay.bracelet.BraceletPayHelper;
import com.alipay.android.app.json.JSONException;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.pay.Result;
import com.alipay.android.app.statistic.StatisticManager;
import com.alipay.android.app.sys.DeviceInfo;
import com.alipay.android.app.sys.GlobalContext;
import com.alipay.android.app.ui.quickpay.util.MiniReadSmsBean;
import com.alipay.android.app.ui.quickpay.util.MiniSmsReaderHandler;
import com.alipay.android.app.ui.quickpay.util.ResultCodeInstance;
import com.alipay.android.app.ui.quickpay.window.MiniWebActivity;
import com.alipay.android.app.util.JsonUtils;
import com.alipay.android.app.util.LogUtils;
import com.alipay.android.app.util.ResUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BraletroEventHandler {

	/**
	 * Supplies the frame stack and form shower that almost every event uses; dispatchEvent does
	 * nothing when it is null.
	 */
	BraletroWindowManager windowManager = null;

	/**
	 * Stamped on every posted MspMessage and on hardware-pay request JSON, and used to look up the
	 * Trade for the Alipay action.
	 */
	int bizId;

	Context context = null;

	/**
	 * Set when a Submit is dispatched and handed to MiniReadSmsBean when the first ReadSms event
	 * builds the bean, so it is still -1 if no submit came before that.
	 */
	private long startTime = -1;

	/**
	 * Failed-attempt counter for the fingerprint result receiver: reset to 0 when an auth starts,
	 * incremented per retry, and forced to 3 by result 113 so the attempt gives up at once.
	 */
	int fpRetryCount = 0;
	/**
	 * Native validation dialog, created on the UI thread only when the action asks for
	 * nativeValidate; callbacks null it after scheduling its close, so later results fall back to
	 * Bncb status events.
	 */
	HardwarePayValidateDialog validateDialog = null;

	/**
	 * Copied from fpProtocolType when a fingerprint auth starts and forced to true by a sensor
	 * status 2 broadcast; while false, the result receiver ignores every result except 113.
	 */
	boolean isSamsungFpPay = false;
	/**
	 * Registered on the Context itself, while the two result receivers below go through
	 * LocalBroadcastManager; unregistering must use the matching mechanism.
	 */
	private BroadcastReceiver fpStatusReceiver;
	private BroadcastReceiver fpResultReceiver;
	BroadcastReceiver blResultReceiver;

	/**
	 * Built once from the first ReadSms payload and reused by later ReadSms events, whose data is
	 * then ignored.
	 */
	private MiniReadSmsBean smsBean;

	/**
	 * Only passed on to the face-scan flow.
	 */
	private BraletroEventListener eventListener;

	/**
	 * constructor
	 * 
	 * @param windowManager
	 */
	public BraletroEventHandler(BraletroWindowManager windowManager, int bizId,
			Context context, BraletroEventListener listener) {
		// Only stores its arguments; no receiver is registered until an Auth event arrives.
		this.windowManager = windowManager;
		this.bizId = bizId;
		this.context = context;
		this.eventListener = listener;
	}

	/**
	 * handle event
	 * 
	 * @param task
	 */
	public boolean handleEvent(BraletroActionType task) {

		// With an empty stack currFrame is null, the label stays empty, and Exit falls back to
		// exiting without a result.
		FlybirdWindowFrame currFrame = windowManager.getFrameStack().getTop();
		String formType = "";
		if (currFrame != null) {
			int type = currFrame.getType();
			// Maps the frame type to a statistics label: 0 is transition, 2 is toast, 3 is dialog,
			// and any other type, such as the 1 given to ShowTpl frames, uses the frame name.
			if (type == 0) {
				formType = "transition";
			} else if (type == 2)
				formType = "toast";
			else if (type == 3)
				formType = "dialog";
			else
				formType = currFrame.getName();
		}
		BraletroActionType.EventType[] events = task
				.getEventTypes();
		// Every event type runs in order with the same frame and label, even if an earlier one
		// changed the stack.
		if (events != null) {
			for (BraletroActionType.EventType eventType : events) {
				dispatchEvent(task, eventType, currFrame, formType);
			}
		}
		// Always false; the result of dispatchEvent is discarded.
		return false;
	}

	private boolean dispatchEvent(BraletroActionType task,
			BraletroActionType.EventType eventType,
			FlybirdWindowFrame currFrame, String formType) {
		// Becomes true after the switch for every action, including unhandled ones; only a missing
		// window manager returns false.
		boolean handleDone = false;
		if (windowManager == null) {
			return handleDone;
		}
		FlybirdIFormShower formShower = windowManager.getFormShower();
		// 统计所有事件
		StatisticManager.record(formType,
				eventType.action.getStatName());

		switch (eventType.action) {
		case Exit:
			// A non-zero exit code is recorded; with a current frame the manager handles the
			// frame's target, otherwise it exits with a null result.
			int stopCode = task.getExitCode();
			if (stopCode != 0)
				StatisticManager.recordCode(stopCode);
			if (currFrame != null) {
				windowManager.handleFrame(currFrame.getTarget());
			} else {
				windowManager.exit(null);
			}
			break;
		case Back:
			// Back does not pop a frame here; it hides loading and exits only when the stack is
			// already empty, and any failure is recorded rather than thrown.
			FlybirdFrameStack stack = windowManager.getFrameStack();
			if (stack != null) {
				try {
					windowManager.getFormShower().hideLoading();
					if (stack.isEmpty()) {
						windowManager.exit(null);
					}
				} catch (Exception e) {
					StatisticManager.recordException("ex", e.getClass()
							.getName(), e);
				}
			}
			break;
		case Submit:
			// Submit builds two parts: paramObj from "param" (preferred over "params") and
			// actionPb, which is the "action" object when present and the whole data otherwise.
			// For data {"param":{"a":1},"action":{"name":"x","params":{"b":2}}}, paramObj is
			// {"a":1} combined with {"b":2} by JsonUtils.merge and actionPb is the action object.
			JSONObject paramObj = new JSONObject();
			startTime = System.currentTimeMillis();
			JSONObject jo = new JSONObject(), actionPb = null;
			try {
				jo = new JSONObject(task.getData());
				if (jo.has("param") || jo.has("params")) {
					String key = jo.has("param") ? "param" : "params";
					paramObj = jo.optJSONObject(key);
				}
				actionPb = jo;
				if (jo.has("action")) {
					JSONObject actionPbParams = jo.optJSONObject("action");
					if (actionPbParams.has("params")) {
						paramObj = JsonUtils.merge(paramObj,
								actionPbParams.optJSONObject("params"));
					}
					actionPb = jo.optJSONObject("action");
				}
			} catch (JSONException e) {
				// Unparseable data still submits, with empty param and action objects.
				actionPb = new JSONObject();
			}
			// Silent tasks always submit; others are first offered to filterLocalEvent, which
			// swallows the settings-forward action after refreshing.
			if (task.isSilent() || !filterLocalEvent(actionPb.toString())) {
				// submit前展现一个 load....
				if (actionPb.has("l2rmode")) {
					formShower.setL2rMode(actionPb.optInt("l2rmode"));
				}
				// A loadtxt key with an empty value shows no loading at all, while a missing key
				// shows the default loading.
				if (!task.isNoLoading()) {
					if (actionPb.has("loadtxt")) {
						String loadtxt = actionPb
								.optString("loadtxt");
						if (!TextUtils.isEmpty(loadtxt)) {
							formShower.showLoading(loadtxt);
						}
					} else {
						formShower.showLoading();
					}
				}

				// The submitting flag and this action's result code are stored globally, and the
				// result-code flag is reset, before the request is posted.
				GlobalContext.getInstance().setSubmitting(true);
				String resultCodeString = task.getResultCode();
				ResultCodeInstance.getInstance().setResultCode(
						resultCodeString);
				ResultCodeInstance.getInstance().setFlag(false);
				MspMessage msg = new MspMessage();
				msg.bizId = bizId;
				// params are ordered as parameters first, then the action object; sendAuthResult
				// and the bracelet success path post the same type 11, code 2003 shape.
				msg.params = new String[] { paramObj.toString(),
						actionPb.toString() };

				msg.type = 11;
				msg.code = 2003;
				MsgSubject.getInstance().post(msg);
			}
			break;
		case Auth:
			// Auth params: [0] selects "fp" or "wear", [1] is the action name used for the later
			// submit, [2] is the URL-encoded request, and [3] is an optional hint for fp or the
			// response key for wear. Any exception in this branch is logged and the event
			// otherwise ignored.
			String[] params = task.getParams();
			if (params != null && params.length > 0) {
				try {
					String data = task.getData();
					JSONObject jo1 = new JSONObject(data);
					// 是否Native验证
					boolean isNativeValidate = false;
					// nativeValidate is read only from data.param and decides whether a native
					// validation dialog is shown.
					if (jo1.has("param")) {
						JSONObject temp = jo1.optJSONObject("param");
						if (temp.has("nativeValidate")) {
							isNativeValidate = temp
									.optBoolean("nativeValidate");
						}
					}
					if (TextUtils.equals(params[0], "fp")) {
						// The decoded request is encrypted once; the fingerprint receiver resends
						// this same encrypted string on each retry.
						String origRequestData = URLDecoder.decode(params[2],
								"UTF-8");
						String requestData = HardwarePayUtil.getInstance()
								.encrypt(1, 3, 2, origRequestData);

						JSONObject jo2 = currFrame.getParams();
						// fpProtocolType 1 selects the isSamsungFpPay mode. Frame params win
						// whenever they hold the key: frame 0 with data 1 gives false, and the
						// data value is read only when the frame lacks the key.
						boolean isSamsungFpPay = false;
						if (jo2 != null && jo2.has("fpProtocolType")) {
							if (jo2.optInt("fpProtocolType") == 1)
								isSamsungFpPay = true;
						} else {
							if (jo1.has("fpProtocolType")) {
								if (jo1.optInt("fpProtocolType") == 1)
									isSamsungFpPay = true;
							}
						}

						handleFpAuthResponse(
								params,
								context,
								requestData,
								(jo1.has("param") ? jo1.optJSONObject("param")
										: new JSONObject()), isNativeValidate,
								isSamsungFpPay);
					} else if (TextUtils.equals(params[0], "wear")) {
						// 手环支付
						if (params != null && params.length > 0) {
							// Bracelet request with type 3, version 2 and the decoded request as
							// data; handleBlAuthResponse sends it after registering its receiver.
							JSONObject json = new JSONObject();
							json.put("type", 3);
							json.put("version", 2);
							json.put("data",
									URLDecoder.decode(params[2], "UTF-8"));
							int status = BraceletPayHelper.getInstance()
									.checkStatus(
											context,
											2,
											MspAssistUtil.getSessionId());
							// 手环检查状态
							if (status == 123) {
								String statusTxt = context
										.getString(ResUtils
												.getResourceId("alipay_msp_bl_bt_shutdown"));
								executeEvent(
										"bl",
										Type.Bncb,
										"('status=0005','tip=" + statusTxt + "')");
							} else {
								handleBlAuthResponse(
										params,
										json,
										isNativeValidate,
										(jo1.has("param") ? jo1
												.optJSONObject("param")
												: new JSONObject()));
							}
						}

					}
				} catch (Exception e) {
					LogUtils.logError(e);
				}
			}
			break;
		case ScanCard:
			MspAssistUtil.startScanCard(this, formShower.getActivity());
			break;
		case Scan:
			LogUtils.log(1, "phonecashiermsp#braletro",
					"BraletroEventHandler.handleEvent", "start scan fp or bl");
			String[] scanParams = task.getParams();
			// Needs at least kind, actionType, data and responseMsg; positions 4, 5 and 6 add
			// token, scanType and tipsMsg when present.
			if (scanParams != null && scanParams.length >= 4) {
				if (TextUtils.equals(scanParams[0], "fp")) {
					JSONObject reqObj = new JSONObject();
					reqObj.put("bizId", bizId);
					reqObj.put("type", 602);
					reqObj.put("actionType", scanParams[1]);
					reqObj.put("data", scanParams[2]);
					reqObj.put("responseMsg", scanParams[3]);
					if (scanParams.length > 4) {
						reqObj.put("token", scanParams[4]);
					}
					if (scanParams.length > 5) {
						reqObj.put("scanType", scanParams[5]);
						if (scanParams.length > 6) {
							reqObj.put("tipsMsg", scanParams[6]);
						}
					}
					HardwarePayUtil.getInstance().startScan(
							formShower.getActivity(),
							1,
							reqObj.toString(), formShower);
				} else if (TextUtils.equals(scanParams[0], "wear")) {
					// 手环扫码
					Intent intent = new Intent();
					intent.setClassName(context,
							"com.alipay.android.app.hardwarepay.bracelet.activity.HardwareHandleActivity");
					String[] wearParams = task.getParams();
					if (wearParams != null && wearParams.length > 3) {
						intent.putExtra("protocol", "new");
						intent.putExtra("type", wearParams[0]);
						intent.putExtra("action", wearParams[1]);
						intent.putExtra("reqMsg", wearParams[2]);
						intent.putExtra("submitMsgName", wearParams[3]);
						intent.putExtra("bizId", bizId);
					}
					formShower.clearLoading();
					formShower.getActivity().startActivityForResult(intent,
							3000);
				}
			}
			break;
		case Bncb:
			// Event params are quoted and comma-joined: ["status=0003","tip=x"] becomes
			// 'status=0003','tip=x'.
			StringBuilder tmparams = new StringBuilder();
			if (eventType.getParams() != null) {
				int param_len = eventType.getParams().length;
				for (int j = 0; j < param_len; j++) {
					String param = eventType.getParams()[j];
					tmparams.append("'");
					tmparams.append(param);
					tmparams.append("'");
					if (j < param_len - 1) {
						tmparams.append(",");
					}
				}
				LogUtils.log(4, "phonecashiermsp#braletro",
						"BraletroEventHandler.handleEvent", "type[" + eventType
								+ "]" + " type.getParams():" + tmparams);
			} else {
				// Without event params, the text between the first "(" and the first ")" of the
				// data is used as is, which is how executeEvent's "('status=0004')" arrives here
				// as 'status=0004'.
				String data = task.getData();
				if (data != null && data.contains("(") && data.contains(")")) {
					String tmp = data.substring(data.indexOf("(") + 1,
							data.indexOf(")"));
					tmparams.append(tmp);
					LogUtils.log(4, "phonecashiermsp#braletro",
							"BraletroEventHandler.handleEvent", tmp);
				}
			}
			String bnvbString = tmparams.toString();
			if (!TextUtils.isEmpty(bnvbString)) {
				// Local native forms show the string as tips; other forms forward it to the web
				// layer.
				if (formShower instanceof FlybirdLocalViewActivityAdapter) {
					formShower.showTips(bnvbString);
				} else {
					MspAssistUtil.sendToWeb(tmparams.toString());
				}
			}
			break;
		case Bnvb:
			// Loading is hidden in all cases, but a message (type 16, code 2005) is posted only
			// when the data has a "param" entry.
			formShower.hideLoading();
			String param = task.getData();
			JSONObject result = new JSONObject(param);
			if (result.has("param")) {
				MspMessage msg = new MspMessage();
				msg.bizId = bizId;
				msg.type = 16;
				msg.code = 2005;
				msg.params = result.optString("param");
				MsgSubject.getInstance().post(msg);
			}
			break;
		case ReLoad:
			// ReLoad turns the param object into quoted key=value pairs, e.g. {"a":"1","b":"2"}
			// gives 'a=1','b=2' in the object's key iteration order, and routes them like Bncb.
			formShower.hideLoading();
			String reLoadStr = task.getData();
			LogUtils
					.log(4, "phonecashiermsp#braletro",
							"BraletroEventHandler.handleEvent", "reload:"
									+ reLoadStr);
			JSONObject webReLoadJson = new JSONObject(reLoadStr);
			if (webReLoadJson.has("param")) {
				JSONObject reloadParam = webReLoadJson.optJSONObject("param");
				String key;
				Iterator iterator = reloadParam.keys();
				if (iterator == null) {
					LogUtils.log(4, "phonecashiermsp#braletro",
							"BraletroEventHandler.handleEvent",
							"reload: keys == null");
					// This break leaves the switch, not a loop, so the handler still reports the
					// event as done.
					break;
				}
				StringBuilder tmpreParams = new StringBuilder();
				while (iterator.hasNext()) {
					key = (String) iterator.next();
					String value = reloadParam.optString(key);
					tmpreParams.append("'");
					tmpreParams.append(key);
					tmpreParams.append("=");
					tmpreParams.append(value);
					tmpreParams.append("'");
					if (iterator.hasNext()) {
						tmpreParams.append(",");
					}
				}
				String tmpreParamsStr = tmpreParams.toString();
				if (!TextUtils.isEmpty(tmpreParamsStr)) {
					if (formShower instanceof FlybirdLocalViewActivityAdapter) {
						formShower.showTips(tmpreParamsStr);
					} else {
						MspAssistUtil.sendToWeb(tmpreParams.toString());
					}
				}
			}
			break;
		case ShowTpl:
			// params[0] is the frame name, params[1] the Base64 template and params[2]
			// Base64-encoded JSON params; the pushed frame gets type 1, and a rejected push is
			// only logged.
			params = task.getParams();
			if (params != null && params.length >= 3) {
				StatisticManager.recordPageStart("0");
				FlybirdWindowFrame sonFrame = null;
				sonFrame = new FlybirdWindowFrame();
				sonFrame.setName(params[0]);
				sonFrame.setContent(new String(Base64.decode(params[1])));
				sonFrame.setParams(new JSONObject(
						new String(Base64.decode(params[2]))));
				sonFrame.setType(1);
				try {
					windowManager.getFrameStack().push(sonFrame);
				} catch (AppErrorException e) {
					LogUtils.logError(e);
				}
			}
			break;
		case ReadSms:
			String readSmsStr = task.getData();
			if (readSmsStr != null) {
				// Later ReadSms events restart the reader with the first bean, ignoring their own
				// data.
				if (smsBean == null) {
					smsBean = new MiniReadSmsBean(new JSONObject(readSmsStr),
							null, startTime);
				}
				MiniSmsReaderHandler.getInstance().start(smsBean);
			}
			break;
		case WapPay:
			// webview网页交易
			new Thread() {
				@Override
				public void run() {
					String[] params = task.getParams();
					LogUtils
							.log(4, "phonecashiermsp#braletro",
									"BraletroEventHandler.handleEvent.new Thread().run",
									"MiniEventHandlerHelper wappay  start ");
					if (context != null && params != null && params.length > 0) {
						Intent webIntent = new Intent(context,
								MiniWebActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putString("url", params[0]);
						mBundle.putString("type", "wappay");
						// The cookie is passed only when exactly two params are given.
						if (params.length == 2) {
							mBundle.putString("cookie", params[1]);
						}

						mBundle.putBoolean("from_mcashier", true);
						webIntent.putExtras(mBundle);
						formShower.openIntent(webIntent, null);
					}
					// 根据web回调唤起信号来对synchronized进行唤起
					synchronized (BraletroWindowManager.classToken) {
						try {
							LogUtils
									.log(4,
											"phonecashiermsp#braletro",
											"BraletroEventHandler.handleEvent.new Thread().run",
											" MiniEventHandlerHelper wappay  wait ");
							BraletroWindowManager.classToken.wait();
						} catch (InterruptedException e) {
							LogUtils.logError(e);
						}
					}
					LogUtils.log(4, "phonecashiermsp#braletro",
							"BraletroEventHandler.handleEvent.new Thread().run",
							" MiniEventHandlerHelper wappay  notify ");
					String result = Result.getResult();
					windowManager.exit(result);
				}
			}.start();
			break;
		case OpenWeb:
			// 服务协议--特殊处理
			new Thread() {
				@Override
				public void run() {
					String[] params = task.getParams();
					String url = params[0];
					String title = "服务协议";
					if (params.length > 1)
						title = params[1];
					if (url != null && url.contains("alipays://")) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url.toString()));
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						formShower.openIntent(intent, null);
						windowManager.exit(null);
					} else {
						// Clears the global direct flag before the in-app web page opens.
						GlobalContext.getInstance().setDirect(false);
						Intent webIntent = new Intent(context,
								MiniWebActivity.class);
						webIntent.putExtra("url", url);
						webIntent.putExtra("title", title);
						webIntent.putExtra("type", "openweb");
						formShower.openIntent(webIntent, null);

						// 根据web回调唤起信号来对synchronized进行唤起
						synchronized (BraletroWindowManager.classToken) {
							try {
								LogUtils
										.log(4,
												"phonecashiermsp#braletro",
												"BraletroEventHandler.handleEvent.new Thread().run",
												" MiniEventHandlerHelper wappay  wait ");
								BraletroWindowManager.classToken.wait();
							} catch (InterruptedException e) {
								LogUtils.logError(e);
							}
						}
						if (windowManager.getFrameStack().getLastFrame() == null) {
							windowManager.exit(null);
						}
					}
				}
			}.start();
			break;
		case Operation:
			// Operation for fp: "true" in params[1] sends command type 603, anything else sends
			// 604 with the decoded params[2]; a decode failure just leaves "data" out.
			params = task.getParams();
			if (params != null) {
				if (TextUtils.equals(params[0], "fp")) {
					if (TextUtils.equals(params[1].trim(), "true")) {
						JSONObject req = new JSONObject();
						req.put("bizId", bizId);
						req.put("type", 603);
						HardwarePayUtil.getInstance().sendCommand(
								formShower.getActivity(),
								1,
								req.toString());

					} else {
						JSONObject req = new JSONObject();
						req.put("bizId", bizId);
						req.put("type", 604);
						try {
							req.put("data", URLDecoder.decode(params[2], "utf-8"));
						} catch (Exception e) {
						}
						HardwarePayUtil.getInstance().sendCommand(
								formShower.getActivity(),
								1,
								req.toString());
					}
				} else if (TextUtils.equals(params[0], "wear")) {
					// The wear reply is type 503. "true" and "false" both give result 100, and
					// "false" first sends a type 4 control command with the decoded data. The
					// query operation maps params[2] true to 100, false to 200 and anything else
					// to -1, and an unrecognised operation sends 503 with no result.
					JSONObject rsuObj = new JSONObject();
					rsuObj.put("type", 503);
					if (TextUtils.equals(params[1].trim(), "true")) {
						rsuObj.put("result", 100);
					} else if (TextUtils.equals(params[1].trim(), "false")) {
						JSONObject control = new JSONObject();
						control.put("type", 4);
						try {
							control.put("data",
									URLDecoder.decode(params[2], "utf-8"));
						} catch (Exception e) {
						}
						HardwarePayUtil.getInstance().sendCommandJson(context,
								2,
								control);
						rsuObj.put("result", 100);
					} else if (TextUtils.equals(params[1].trim(),
							PayOptEnum.query.name())) {
						if (TextUtils.equals(params[2].trim(), "true")) {
							rsuObj.put("result", 100);
						} else if (TextUtils.equals(params[2].trim(), "false")) {
							rsuObj.put("result", 200);
						} else {
							rsuObj.put("result", -1);
						}
					}
					HardwarePayUtil.getInstance().sendCommandJson(context,
							2, rsuObj);
				}
			}
			break;
		case OpenUrl:
			// OpenUrl reads the event type's own params, not the task's; on a non-platform device
			// the given URL is replaced by a fixed help page.
			params = eventType.getParams();
			if (params != null && params.length > 0) {
				if (DeviceInfo.isPlatform(context)) {
					String paramStr = params[0];
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(paramStr.toString()));
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					formShower.openIntent(intent, null);
				} else {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri
							.parse("https://help.example/help/guide.htm?page=forgotpwd"));
					formShower.openIntent(intent, null);
				}
			}
			// params[1] equal to "1" closes the window after the intent is opened.
			if (params != null && params.length > 1) {
				String closeFlag = params[1];
				if (closeFlag != null && closeFlag.equals("1"))
					windowManager.exit(null);
			}
			break;
		case Redo:
			MspMessage retry = new MspMessage();
			// Shows loading, posts a retry request (type 11, code 1002), then tells the web layer
			// to show its page loading.
			formShower.showLoading();
			retry.type = 11;
			retry.code = 1002;
			retry.bizId = bizId;
			MsgSubject.getInstance().post(retry);

			showPrePageLoading();
			break;
		case ReturnData:
			String data = task.getReturnData();
			// The returned data is rebuilt into a frame and handed to the window manager like any
			// other frame.
			FlybirdWindowFrame poped = FlybirdWindowFrame.build(data);
			windowManager.handleFrame(poped);
			break;
		case ScanFace:
			String faceUrl = task.getData();
			MspAssistUtil.startScanFace(faceUrl, eventListener);
			break;
		case Share:
			params = task.getParams();
			// Needs at least three params; params[0] is not used, and url and title are added only
			// when non-empty. The dialog is shown through runOnUiThread.
			if (params != null && params.length >= 3) {
				JSONObject jsonobj = new JSONObject();
				String url = params[1];
				if (!TextUtils.isEmpty(url)) {
					jsonobj.put("url", url);
				}
				// content
				jsonobj.put("content", params[2]);
				// title
				if (params.length >= 4) {
					String title = params[3];
					if (!TextUtils.isEmpty(title)) {
						jsonobj.put("title", title);
					}
				}
				final JSONObject object = jsonobj;
				formShower.getActivity().runOnUiThread(new Runnable() {
					public void run() {
						MspAssistUtil.showShareDialog(
								formShower.getActivity(), object);
					}
				});
			}
			break;

		case ReadPhoneNum:
			String telnumStr = null;
			try {
				// Reads the SIM line number and strips a leading +86, so "+86123" is sent as
				// 'phonenum=123'. Any failure, including a null number or a SecurityException, is
				// swallowed and nothing is sent.
				telnumStr = ((TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE))
						.getLine1Number();
				String payResult = null;
				// 将国家号码去除
				if (telnumStr.startsWith("+86")) {
					payResult = "'phonenum=" + telnumStr.substring(3) + "'";
				} else {
					payResult = "'phonenum=" + telnumStr + "'";
				}
				MspAssistUtil.sendToWeb(payResult);

			} catch (Exception e) {
			}
			break;
		case PayNetworkError: {
			try {
				String tip = context.getString(ResUtils
						.getResourceId("mini_net_error"));
				// A single-button dialog whose button carries an Exit action; if building or
				// showing it throws, the window exits directly.
				List<FlybirdDialogButton> btns = new ArrayList<FlybirdDialogButton>();
				FlybirdDialogButton btn = new FlybirdDialogButton();
				btn.text = "确定";
				btn.action = new BraletroActionType(
						BraletroActionType.Type.Exit);
				btns.add(btn);
				formShower.showDialog(null, tip, btns);
			} catch (Throwable e) {
				windowManager.exit(null);
			}
		}
			break;
		case None:
			formShower.reset();
			break;
		case Alipay: {
			// Appends each action param to the trade's order info, quoting values only when the
			// order info already uses key="value" form: order info a="1" with {"b":"2"} becomes
			// a="1"&b="2".
			try {
				Trade trade = TradeManager.getInstance().getTrade(bizId);

				JSONObject root = new JSONObject(task.getData());
				JSONObject jsonObject = root.optJSONObject("action");
				if (jsonObject.has("params")) {
					JSONObject params1 = jsonObject.optJSONObject("params");
					Iterator<?> it = params1.keys();
					String orderInfo = trade.getOrderInfo();
					StringBuilder sb = new StringBuilder();
					sb.append(orderInfo);

					String key;
					while (it.hasNext()) {
						key = (String) it.next();
						String value = params1.getString(key);
						if (orderInfo.contains("=\"")) {
							sb.append("&").append(key).append("=\"")
									.append(value).append("\"");
						} else {
							sb.append("&").append(key).append("=")
									.append(value);
						}
					}
					// Stores the hash of the extended order string under the hash of the original
					// order info.
					CertPayManager.getInstance(context).save(
							orderInfo.hashCode() + "",
							(sb.toString().hashCode() + ""));
					try {
						formShower.showLoading(MspAssistUtil.getContext()
								.getString(
										ResUtils.getResourceId("mini_loading_certpay")));
					} catch (Exception e) {
						LogUtils.logError(e);
					}

					StringBuilder sb2 = new StringBuilder();
					sb2.append("alipays://platformapi/startApp?appId=20000125");
					sb2.append("&orderSuffix=").append(
							URLEncoder.encode(sb.toString(), "utf8"));
					// The same hash stored above becomes the session id in the launch URI and the
					// key for the callback URL; any failure in this case is logged and nothing is
					// opened.
					int sessionId = sb.toString().hashCode();
					sb2.append("&certPaySession=").append(sessionId);
					String callbackurl = CertPayManager.getInstance(context)
							.getCallbackUrl(sessionId + "");
					if (callbackurl != null) {
						sb2.append("&certPayCallBackUrl=").append(
								URLEncoder.encode(callbackurl, "utf8"));
					}
					sb2.append("&certPaypid=")
							.append(android.os.Process.myPid());
					sb2.append("&packageName=").append(
							formShower.getActivity().getPackageName());

					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(sb2.toString()));
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					formShower.openIntent(intent, null);
				}
			} catch (Exception e) {
				LogUtils.logError(e);
			}
		}
			break;
		default:
			break;
		}
		handleDone = true;
		return handleDone;
	}

	/**
	 * Returns true only when the action mentions /forward/setting and clearing loading and
	 * refreshing succeed. On failure it records the error and returns false, so the submission
	 * goes ahead.
	 */
	private boolean filterLocalEvent(String string) {
		if (string != null && string.contains("/forward/setting")) {
			try {
				windowManager.getFormShower().clearLoading();
				windowManager.refresh();
				return true;
			} catch (Exception e) {
				LogUtils.logError(e);
				StatisticManager.recordException("ex", "filterLocalEvent", e);
			}
		}
		return false;
	}

	/**
	 * 初始化指纹Receiver，并下发指纹认证请求
	 * 
	 * @param params
	 * @param context
	 * @param requestData
	 */
	private void handleFpAuthResponse(final String[] params,
			final Context context, final String requestData,
			final JSONObject paramJo, final boolean isNativeValidate,
			final boolean isSamsungFpPay) {

		// params[1] names the action submitted on success; the optional params[3] becomes the
		// dialog hint.
		final String actionName = params[1];
		final String hint = params.length > 3 ? params[3] : null; // 验证提示

		LogUtils
				.log(1, "phonecashiermsp#fingerprint",
						"BraletroEventHandler.handleFPAuthResponseReceiver",
						"指纹支付 isNativeValidate:" + isNativeValidate
								+ " isSamsungFPPay:" + isSamsungFpPay
								+ " params:" + paramJo);

		// Resets per-attempt state and drops receivers left over from an earlier attempt before
		// new ones are created.
		fpRetryCount = 0;
		validateDialog = null;
		this.isSamsungFpPay = isSamsungFpPay;

		final FlybirdIFormShower formShower = windowManager.getFormShower();

		unregisterAuthReceivers();

		// 单独的状态监听
		fpStatusReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				int status = intent
						.getIntExtra(
								"com.alipay.security.mobile.alipayauthenticatorservice.broadcast.FINGERPRINTSENSOR_STATUS_VALUE",
								0);
				LogUtils.log(1, "phonecashiermsp#fingerprint",
						"BraletroEventHandler.fpStatusReceiver.onReceive",
						"指纹传感器状态变化 :" + status);

				// Only status 2 acts: it switches to the isSamsungFpPay mode and either updates
				// the dialog hint or, with no dialog, dispatches Bncb status 0002. A missing extra
				// reads as 0 and is ignored.
				switch (status) {
				case 2:

					BraletroEventHandler.this.isSamsungFpPay = true;
					if (validateDialog != null) {
						validateDialog.setHint(
								context.getString(ResUtils
										.getResourceId("braletro_fp_validating")),
								0, Color.BLACK);
					} else {
						executeEvent("fp", Type.Bncb, "('status=0002')");
					}
					break;
				case 100:
				case 102:
				case 103:
				case 113:
					LogUtils.log(1,
							"phonecashiermsp#fingerprint",
							"BraletroEventHandler.fpStatusReceiver.onReceive",
							"指纹支付状态变化 :" + status);
					break;
				default:
					break;

				}

			}
		};
		IntentFilter fpStateFilter = new IntentFilter(
				"com.alipay.security.mobile.alipayauthenticatorservice.broadcast.FINGERPRINTSENSOR_STATUS_ACTION");
		context.registerReceiver(fpStatusReceiver, fpStateFilter);

		fpResultReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A missing extra yields 9999, which takes the retry path below.
				int result = intent.getIntExtra("result", 9999);
				LogUtils.log(1, "phonecashier#fingerprint",
						"BraletroEventHandler.fpResultReceiver.onReceive",
						"指纹校验广播结果:" + result);

				// Outside the isSamsungFpPay mode only 113 proceeds, and 101 received while the
				// screen is off is treated as 113. Every other result returns early and leaves the
				// receivers registered.
				if (!BraletroEventHandler.this.isSamsungFpPay) {
					boolean isScreenOn = ((PowerManager) context
							.getSystemService(Context.POWER_SERVICE))
							.isScreenOn();
					if (!isScreenOn && result == 101) {
						result = 113;
					}
					if (result != 113) {
						return;
					}
				}

				JSONObject data = new JSONObject();
				// Every submitted fingerprint result carries maxretrytime "1".
				data.put("maxretrytime",
						String.valueOf(1)); // 验证次数

				switch (result) {
				case 100: // 验证成功
					String fpStr = intent.getStringExtra("data");
					String vendor = String.valueOf(intent.getIntExtra(
							"vendor", 0));
					String protocolVersion = String.valueOf(intent.getIntExtra(
							"protocolVersion", 0));
					String protocolType = String.valueOf(intent.getIntExtra(
							"protocolType", 0));
					String deviceId = intent
							.getStringExtra("deviceId");

					data.put("fingerpwd", fpStr);
					data.put("forcePwd", "false");
					data.put("vendor", vendor);
					data.put("protocolVersion",
							protocolVersion);
					data.put("protocolType", protocolType);
					data.put("deviceId", deviceId);

					// On success, with a dialog, the OK hint shows and the dialog closes after
					// 1000 ms, so the submit is posted at 1010 ms; without a dialog, loading is
					// hidden and the submit goes out after 10 ms.
					int delayTime = 0;
					executeEvent("fp", Type.Bncb, "('status=0003')");
					if (validateDialog != null) {
						validateDialog.setHint(context.getString(ResUtils
								.getResourceId("braletro_fp_val_ok")), 0,
								Color.BLACK);
						validateDialog.setAutoClose(true);
						delayTime = 1000;
						validateDialog.closeAfter(delayTime); // 1s后自动关闭
						validateDialog = null;
					} else {
						if (formShower != null) {
							formShower.hideLoading();
						}
					}
					sendAuthResult(actionName,
							JsonUtils.merge(data, paramJo), this, delayTime);
					// sendAuthResult has already unregistered this receiver; this call also
					// removes the status receiver and clears both fields.
					unregisterAuthReceivers();
					return;
				case 102:
					// Result 102 ends the attempt with Bncb status 0009 only in the isSamsungFpPay
					// mode.
					if (BraletroEventHandler.this.isSamsungFpPay) {
						executeEvent("fp", Type.Bncb, "('status=0009')");
						unregisterAuthReceivers();
					}
					return;
				// Ignored without touching the retry count or the receivers.
				case 121:
					return;
				case 113:
					// 3 makes the check below give up at once.
					fpRetryCount = 3;
					break;
				default:
					break;
				}

				// Ordinary failures allow two resends: the first failure sees 0 and retries, the
				// second sees 1 and retries, and the third sees 2 and gives up with Bncb status
				// 0004.
				if (fpRetryCount >= 2) { // 重试次数用尽
					if (validateDialog != null) {
						validateDialog.reset();
						validateDialog.setHint(context.getString(ResUtils
								.getResourceId("braletro_fp_val_failed"))
								+ "转密码支付[" + result + "]", 0, Color.RED);
						validateDialog
								.closeAfter(600);
						validateDialog = null;
					}

					executeEvent("fp", Type.Bncb, "('status=0004')");
					unregisterAuthReceivers();

				} else {
					if (validateDialog != null) {
						validateDialog
								.reset();
						validateDialog.setHint(context.getString(ResUtils
								.getResourceId("braletro_fp_val_failed"))
								+ "[" + result + "]", 0, Color.RED);
					}

					fpRetryCount++;
					// Resends the same encrypted request under the same receivers.
					HardwarePayUtil.getInstance().sendCommand(context,
							1,
							requestData);
					// This reads the captured method parameter, not the field, so a later status 2
					// broadcast does not change this check.
					if (validateDialog == null && !isSamsungFpPay) {
						executeEvent("fp", Type.Bncb, "('status=0005')");
					}
				}
			}
		};

		// The dialog is built on the UI thread and only outside the isSamsungFpPay mode. Button
		// 100 shows loading, 0 sends status 0009, 2 sends status 0004, and any other button on a
		// non-cancelable dialog dispatches Back. Every button unregisters the fingerprint
		// receivers.
		if (isNativeValidate) {
			final FlybirdIFormShower shower = formShower;
			shower.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					if (!isSamsungFpPay) {
						validateDialog = new HardwarePayValidateDialog();
						validateDialog.show(shower.getActivity(),
								1,
								hint, new HardwarePayValidateDialog.DialogButtonActionListener() {
									@Override
									public void onButtonAction(int buttonId) {
										if (buttonId == 100) {
											if (shower != null) {
												shower.showLoading("");
											}
										} else if (buttonId == 0) {
											executeEvent("fp", Type.Bncb,
													"('status=0009')");
										} else if (buttonId == 2) {
											executeEvent("fp", Type.Bncb, "('status=0004')");

										} else if (validateDialog != null
												&& !validateDialog
														.isCancelable()) {
											executeEvent("fp", Type.Back, "{\"action\":{\"name\":\"loc:back\"}}");
										}

										unregisterAuthReceivers();
									}
								});
					}
				}
			});
		}

		// The result receiver is registered before the command is sent, so a result broadcast sent
		// in reply can be delivered.
		LocalBroadcastManager.getInstance(this.context).registerReceiver(
				fpResultReceiver,
				new IntentFilter("fingerprint_authenticate_result"));

		HardwarePayUtil.getInstance().sendCommand(
				context,
				1,
				requestData);

	}

	/**
	 * 注册绑定手环广播
	 * 
	 * @param params
	 * @param data
	 * @param paramJo
	 * @param isNativeValidate
	 */
	private void handleBlAuthResponse(final String[] params,
			final JSONObject data, final boolean isNativeValidate,
			final JSONObject paramJo) {
		// Hint shown by the bracelet dialog when it opens.
		final String hint = context
				.getString(ResUtils.getResourceId("braletro_bl_val_ok"));

		LogUtils.log(1, "phonecashier#bracelet",
				"BraletroEventHandler.handleBLAuthResponseReceiver", "BraletroWindowManager发起支付手环校验请求");

		fpRetryCount = 0;
		validateDialog = null;
		final FlybirdIFormShower formShower = windowManager.getFormShower();

		// Drops a bracelet receiver left from an earlier attempt, ignoring any error.
		if (blResultReceiver != null) {
			try {
				LocalBroadcastManager.getInstance(context).unregisterReceiver(
						blResultReceiver);
			} catch (Throwable e) {
			}
		}

		blResultReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context2, Intent intent) {
				// The "result" extra is parsed as JSON before the action is checked; only
				// bracelet_authenticate_result is handled, and that is the only action the filter
				// below admits.
				String action = intent.getAction();
				JSONObject responseObj = new JSONObject(intent
						.getStringExtra("result"));

				int resultcode = -1;
				if (TextUtils.equals(action,
						"bracelet_authenticate_result")) {
					resultcode = responseObj.optInt("result");
					LogUtils.log(1,
							"phonecashiermsp#bracelet",
							"BraletroEventHandler.blReceiver.onReceive",
							"手环校验广播结果:" + resultcode);

					// Any code other than 100 closes the dialog at once and sends status 0005 with
					// a tip: 113 picks the timeout text, 123 the shutdown text, and other codes
					// the generic error. The receiver then unregisters itself, but the field keeps
					// its reference.
					if (resultcode != 100) {
						if (validateDialog != null) {
							validateDialog.reset();
							validateDialog.setHint(context2.getString(ResUtils
									.getResourceId("braletro_bl_val_failed"))
									+ "[" + resultcode + "]", 0, Color.RED);
							validateDialog.closeAfter(0);
							validateDialog = null;
						}

						String toastMsg = context2
								.getString(ResUtils
										.getResourceId("alipay_msp_bl_verify_error"));
						if (resultcode == 113) {
							toastMsg = context2
									.getString(ResUtils
											.getResourceId("alipay_msp_bl_timeout"));
						} else if (resultcode == 123) {
							toastMsg = context2
									.getString(ResUtils
											.getResourceId("alipay_msp_bl_bt_shutdown"));
						}

						executeEvent("bl", Type.Bncb,
								"('status=0005','tip=" + toastMsg + "')");

						// 反注册
						LocalBroadcastManager.getInstance(context)
								.unregisterReceiver(this);
					} else {
						if (validateDialog != null) {
							validateDialog
									.setHint(
											context2.getString(ResUtils
													.getResourceId("braletro_sd_val_success")),
											0, Color.BLACK);
							validateDialog.setAutoClose(true);
							validateDialog
									.closeAfter(1200);
							validateDialog = null;
						} else {
							if (formShower != null) {
								formShower.hideLoading();
							}

							executeEvent("bl", Type.Bncb, "('status=0003')");
						}

						// On success the response "data" is stored under the key from params[3],
						// merged with the action params, and posted as a submit named params[1]
						// after 1200 ms, matching the dialog's close delay.
						JSONObject responseData = new JSONObject();
						String dataKey = params[3];
						String dataValue = responseObj.optString("data");
						responseData.put(dataKey, dataValue);

						JSONObject jo2 = new JSONObject();
						jo2.put("name", params[1]);

						MspMessage msg = new MspMessage();
						msg.bizId = bizId;
						msg.params = new String[] {
								(paramJo != null ? JsonUtils.merge(
										responseData, paramJo).toString()
										: responseData.toString()),
								jo2.toString() };

						msg.type = 11;
						msg.code = 2003;

						MsgSubject.getInstance()
								.postDelayed(msg, 1200);
						// 反注册
						LocalBroadcastManager.getInstance(context)
								.unregisterReceiver(this);
					}
				}
			}
		};

		if (isNativeValidate) {
			final FlybirdIFormShower shower = formShower;
			shower.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					validateDialog = new HardwarePayValidateDialog();
					validateDialog.show(shower.getActivity(),
							2, hint,
							new HardwarePayValidateDialog.DialogButtonActionListener() {
							@Override
							public void onButtonAction(int buttonId) {
								// Buttons other than 100 are ignored while the dialog is still
								// open and unfinished; after any button handled here, including
								// 100, the bracelet receiver is unregistered.
								if (validateDialog == null || validateDialog.isFinished()
										|| buttonId == 100) {
									if (buttonId == 100) {
										if (shower != null) {
											shower.showLoading(context
															.getString(
																	ResUtils.getResourceId("braletro_verifying")));
										}
									} else if (buttonId == 0) {
										executeEvent("bl", Type.Bncb,
												"('status=0009')");
									} else if (buttonId == 2) {
										executeEvent("bl", Type.Bncb,
												"('status=0005')");
									} else if (validateDialog != null
											&& !validateDialog
													.isCancelable()) {
										executeEvent("bl", Type.Back, "{\"action\":{\"name\":\"loc:back\"}}");
									}

									if (blResultReceiver != null) {
										// 反注册
										LocalBroadcastManager.getInstance(context)
												.unregisterReceiver(blResultReceiver);
									}
								}
							}
					});

					// The hint is set again after show, with 200 as the second argument.
					validateDialog.setHint(context.getString(ResUtils.getResourceId("braletro_bl_val_ok")),
							200, Color.BLACK);

				}
			});
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("bracelet_authenticate_result");

		// Registered locally before the command is sent, like the fingerprint result receiver.
		LocalBroadcastManager.getInstance(context).registerReceiver(
				blResultReceiver, intentFilter);

		HardwarePayUtil.getInstance().sendCommandJson(context,
				2, data);
	}

	/**
	 * Runs an event synchronously on the calling thread, often a broadcast callback.
	 * resetParams(null) clears the params held by the Type so Bncb falls back to the parenthesised
	 * data; name is only logged.
	 */
	protected void executeEvent(String name, Type eventType, String data) {
		LogUtils.log(1, "phonecashiermsp",
				"BraletroEventHandler.executeEvent", "biz:" + name
						+ " EventType:" + eventType + " EventData:" + data);

		BraletroActionType actionType = new BraletroActionType(eventType);
		actionType.setData(data);
		eventType.resetParams(null);

		handleEvent(actionType);

	}

	/**
	 * Posts the auth result as a type 11, code 2003 message [data, {"name": actionName}] after
	 * delayTime + 10 ms, then unregisters the receiver through LocalBroadcastManager, which
	 * matches only locally registered receivers.
	 */
	protected void sendAuthResult(String actionName, JSONObject data,
			BroadcastReceiver receiver, int delayTime) {
		JSONObject jo2 = new JSONObject();
		jo2.put("name", actionName);

		MspMessage msg = new MspMessage();
		msg.bizId = bizId;
		msg.params = new String[] { data.toString(), jo2.toString() };

		msg.type = 11;
		msg.code = 2003;

		MsgSubject.getInstance().postDelayed(msg,
				delayTime + 10);
		// 反注册
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
	}

	/**
	 * Each receiver is unregistered through the same mechanism that registered it, and the fields
	 * are nulled so a second call does nothing. Any error is swallowed.
	 */
	protected void unregisterAuthReceivers() {
		try {
			LogUtils.log(1, "phonecashiermsp",
					"BraletroEventHandler.toUnregisterReceiver",
					"toUnregisterReceiver");
			// 反注册两个广播
			if (fpStatusReceiver != null) {
				context.unregisterReceiver(fpStatusReceiver);
			}
			fpStatusReceiver = null;

			if (fpResultReceiver != null) {
				LocalBroadcastManager.getInstance(context)
						.unregisterReceiver(fpResultReceiver);
			}
			fpResultReceiver = null;
		} catch (Throwable e) {
		}

	}

	/**
	 * Tears down all auth state: both fingerprint receivers, the bracelet receiver (nulled here),
	 * and the dialog. It then broadcasts UI status 0 through the form activity, and errors are
	 * swallowed.
	 */
	public void closeAuthUi() {
		try {
			FlybirdIFormShower shower = windowManager.getFormShower();

			unregisterAuthReceivers();
			if (blResultReceiver != null) {
				LocalBroadcastManager.getInstance(context).unregisterReceiver(
						blResultReceiver);
				blResultReceiver = null;
			}

			if (validateDialog != null) {
				validateDialog.dismiss();
				validateDialog = null;
			}

			Intent intent = new Intent(
					"com.alipay.security.mobile.alipayauthenticatorservice.broadcast.UI_STATUS_ACTION");
			intent.putExtra(
					"com.alipay.security.mobile.alipayauthenticatorservice.broadcast.UI_STATUS_VALUE", 0);
			if (shower != null) {
				shower.getActivity().sendBroadcast(intent);
			}

		} catch (Throwable e) {
		}
	}

	public void hidePrePageLoading() {
		// Tells the web layer to hide its page loading.
		MspAssistUtil.sendToWeb("'pageloading=0'");
		LogUtils.log(4, "phonecashiermsp#braletro",
				"BraletroEventHandler.hidePrePageLoading", "hidePrePageLoading");
	}

	private void showPrePageLoading() {
		// Counterpart used after a Redo request is posted.
		MspAssistUtil.sendToWeb("'pageloading=1'");
		LogUtils.log(4, "phonecashiermsp#braletro",
				"BraletroEventHandler.showPrePageLoading", "showPrePageLoading");
	}
}
