/*
 * Runs the payment window for one business id: frames arrive through onFrameChanged and
 * handleFrame, which reads each frame's type and shows a loading view, a toast, a button dialog or
 * a rendered template in the container. Actions that follow a frame go through handleAction,
 * either at once or delayed through MsgSubject. Errors reach onException, which posts a network or
 * application error dialog to the main thread. The inherited container and containerLock are
 * shared with the base class, and the handler is bound to the main looper. dispose drops queued
 * messages tagged with this manager, then releases resources and sends a final message from the
 * main thread.
 */
package com.alipay.android.app.flybird.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alipay.android.app.assist.MspAssistUtil;
import com.alipay.android.app.base.BaseWindowManager;
import com.alipay.android.app.base.message.MsgSubject;
import com.alipay.android.app.base.message.MspMessage;
import com.alipay.android.app.base.trade.Trade;
import com.alipay.android.app.base.trade.TradeManager;
import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.app.exception.NetErrorException;
import com.alipay.android.app.flybird.ui.data.FlybirdDialogButton;
import com.alipay.android.app.flybird.ui.data.FlybirdFrameStack;
import com.alipay.android.app.flybird.ui.data.FlybirdWindowFrame;
import com.alipay.android.app.flybird.ui.event.BraletroActionType;
import com.alipay.android.app.flybird.ui.event.BraletroEventHandler;
import com.alipay.android.app.json.JSONArray;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.pay.ResultStatus;
import com.alipay.android.app.statistic.StatisticManager;
import com.alipay.android.app.statistic.value.LogFieldEndCode;
import com.alipay.android.app.sys.GlobalContext;
import com.alipay.android.app.ui.quickpay.util.MiniSmsReaderHandler;
import com.alipay.android.app.ui.quickpay.util.ResultCodeInstance;
import com.alipay.android.app.ui.quickpay.util.UIPropUtil;
import com.alipay.android.app.util.ExceptionUtils;
import com.alipay.android.app.util.LogAgent;
import com.alipay.android.app.util.LogUtils;
import com.alipay.android.app.util.ResUtils;
import com.alipay.android.app.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class BraletroWindowManager extends BaseWindowManager {
    
    /**
     * Holds this class's own Class object as a public static reference.
     */
    public static Object classToken = BraletroWindowManager.class;
    
    /**
     * Created in the constructor and linked back to this manager; exit clears it, and the loading
     * check for type 0 frames reads its top frame.
     */
    private FlybirdFrameStack frameStack ;
    
    /**
     * Application context taken from GlobalContext; release sets it to null, and the delayed
     * runnable in handleAction checks for that so it does nothing after release.
     */
    Context context;
    
    /**
     * The same id is also published to GlobalContext in the constructor.
     */
    private String sessionId;
    
    /**
     * Bound to the main looper, so every runnable it runs touches the container on the UI thread;
     * release sets it to null.
     */
    private Handler handler;
    /**
     * 构造函数
     */
    public BraletroWindowManager(int biz, String sessionId) {
        super();   
        bizId = biz;
        // Must be assigned before packageName is read two lines below.
        context = GlobalContext.getInstance().getContext();
        handler = new Handler(Looper.getMainLooper());
        packageName = context.getPackageName();
        this.sessionId = sessionId;
        GlobalContext.getInstance().setSessionId(this.sessionId);
            
        // The stack gets a back reference to this manager.
        frameStack = new FlybirdFrameStack();
        frameStack.setWindowManager(this);
        
        // The listener is built first because the event handler takes it as a constructor
        // argument.
        eventListener = new BraletroEventListener(this);
        eventHandler = new BraletroEventHandler(this, bizId, context,eventListener);
    }

    /**
     * 执行actiontype
     * @param action
     */
    @Override
    public void handleAction(BraletroActionType action) {
    	// A null action is ignored.
    	if(action != null ){
	    	int delay = action.getDelayTime();
	    	// A positive delay sends the action through MsgSubject as a type 15 message whose data
	    	// is a Runnable; for example, a toast frame with time 2000 queues its act to run after
	    	// 2000 ms.
	    	if(delay > 0){
	    		final BraletroActionType actionTemp = action;
	    		MspMessage msg = new MspMessage();
	    		msg.bizId = bizId;
	    		msg.type = 15;
	    		//将run包装到MspMessage的data域中
	    		msg.data = new Runnable() {
						public void run() {
							// The context is null once release has run, so a delayed action that
							// fires after release is skipped.
							if (context != null) {
								performAction(actionTemp);
							}
						}
	    		};
	    		MsgSubject.getInstance().sendDelayMessage(msg, delay);
	    	}else{
	    		// A zero or negative delay runs the action at once on the calling thread.
	    		performAction(action);
	    	}
    	}
    }
    
    @Override
    public void onFrameChanged(FlybirdFrameStack retFrameStack, FlybirdWindowFrame  frame, boolean isCurrcent) throws AppErrorException {
    	// retFrameStack and isCurrcent are not used; only the frame is passed on.
    	handleFrame(frame); 
    }

	@Override
	public void exit(String msg) {
		// The stack is cleared before the exit message is built and sent.
		getFrameStack().clear();
		// The message falls back in order: the argument, then the trade's result message when it
		// is non-empty, then Utils.getExitMessage for this business id.
		if(TextUtils.isEmpty(msg)){
			Trade trade = TradeManager.getInstance().getTrade(bizId);
			if(trade != null && !TextUtils.isEmpty(trade.getResultMsg())){
				msg = trade.getResultMsg();
			}else{
				msg = Utils.getExitMessage(bizId);
			}
		}
			
		eventHandler.closeAuthUi();
		MspMessage message = new MspMessage();
		message.bizId = bizId;
		// The exit is announced as a type 16 message with what 2007, carrying the chosen text as
		// data.
		message.type = 16;
		message.what = 2007 ;
		message.data =msg;
		MsgSubject.getInstance().sendMessage(message);
	} 
    
    
    
    @Override
    public FlybirdFrameStack getFrameStack() {
        return frameStack;
    } 

    @Override
    public void onException(Throwable err) throws AppErrorException {
    	
        boolean isPayNetWorkError = false;
        // The submit state is reset before the finished check, so it is cleared even when no
        // dialog follows.
        GlobalContext.getInstance().setSubmitState(false);
        Trade trade = TradeManager.getInstance().getTrade(bizId);
		// Once the trade is finished, no error dialog is shown.
		if (trade.isFinished()) {
			return;
		}
        LogUtils.record(Log.INFO, "phonecashiermsp#braletro", "MiniWindowManager.onException", "has been executed");
        // The container is started when it is missing, and also when err is null.
        if (container == null || err == null) {
        	startContainer();
        }
        if (err instanceof NetErrorException) {
            ResultCodeInstance.getInstance().setNetError(true);
            Context c = GlobalContext.getInstance().getContext();
            String errText = err.getMessage();
            // With an empty message both branches use the same weak-network text; they differ only
            // in the isPayNetWorkError flag and in whether the result code is overwritten with
            // NETWORK_ERROR.
            if (TextUtils.isEmpty(errText)) {
                
            	String payCode = ResultCodeInstance.getInstance().getResultCode();  
            	// The stored result code is a string, so the status number is turned into a string
            	// before it is compared.
            	if (!TextUtils.isEmpty(payCode) && payCode.equals(ResultStatus.PAY_NETWORK_ERROR.getStatus() + "")) {
                    isPayNetWorkError = true;
                    errText = c.getString(ResUtils.getStringId("mini_net_error_weak"));
                }else{
                	isPayNetWorkError = false;
                    errText = c.getString(ResUtils.getStringId("mini_net_error_weak"));
                    ResultCodeInstance.getInstance().setResultCode(ResultStatus.NETWORK_ERROR.getStatus() + "");
                }
            }
            
            // The text and the exception's error code are merged by
            // ExceptionUtils.createExceptionMsg before the dialog is posted.
            int code = ((NetErrorException) err).getErrorCode();
            alertNetError(ExceptionUtils.createExceptionMsg(errText, code),isPayNetWorkError);
        } else {
            // Any other throwable, including a null one, is shown as an application error.
            alertAppError(err);
        }
              
    }

    /**
     * 提示应用错误
     * 
     * @param err
     *            app错误
     */
    private void alertAppError(final Throwable err) {
    	
        // Sent through createMessage, so the message carries this manager as its token and dispose
        // can remove it before it runs.
        handler.sendMessage(createMessage(new Runnable() {
            public void run() {
                LogUtils.record(Log.INFO, "phonecashiermsp#braletro", "BraletroWindowManager.alertAppError.new Runnable().run",
                        "alertAppError");
                Context c = GlobalContext.getInstance().getContext();
                // Without a container or context nothing is shown.
                if (container != null && c != null) {
                	String errText = err != null ? err.getMessage() : null;
                    if (TextUtils.isEmpty(errText)) {
                        errText = c.getString(ResUtils.getStringId("mini_app_error"));
                        // When the throwable has no message, the default application error text is
                        // used with code 1.
                        errText = ExceptionUtils.createExceptionMsg(errText,1);// 1报默认错误
                    }
                    String ok = c.getString(ResUtils.getStringId("msp_btn_ok"));
                    
                    // The only button carries an Exit action tagged with the APP_ERROR end code.
                    BraletroActionType type = new BraletroActionType(BraletroActionType.Type.Exit);
                    type.setEndCode(LogFieldEndCode.APP_ERROR);
                    container.showDialog(null, errText, ok, type, null, null);                }
                    
            }
        }));
    }

    /**
     * 提示网络错误并确认关闭应用
     * 
     * @param errText
     *            网络错误
     * @param isPayNetWorkError
     *            是否是支付网络错误
     */
    private void alertNetError(final String errText, final boolean isPayNetWorkError) {
        handler.sendMessage(createMessage(new Runnable() {
            public void run() {
                LogUtils.record(Log.INFO, "phonecashiermsp#braletro", "BraletroWindowManager.alertNetError.new Runnable().run", "alertNetError");
                // Any loading view left from the previous page is hidden before the dialog
                // appears.
                eventHandler.hidePrePageLoading();
                Context c = GlobalContext.getInstance().getContext();
                if (container != null && c != null) {
                    String msg = errText;
                    if (TextUtils.isEmpty(msg)) {
                        msg = c.getString(ResUtils.getStringId("mini_net_error_weak"));
                    }
                    // negativeText holds the redo label and positiveText the cancel label; in the
                    // showDialog call below, the cancel label is paired with the exit action and
                    // the redo label with the Redo action.
                    String negativeText = c.getString(ResUtils.getStringId("mini_redo"));
                    String positiveText = c.getString(ResUtils.getStringId("mini_cancel"));
                    BraletroActionType negaAction =  new BraletroActionType(BraletroActionType.Type.Exit);
                    // For a payment network error the exit action is replaced by PayNetworkError.
                    if (isPayNetWorkError) {
                        negaAction = new BraletroActionType(BraletroActionType.Type.PayNetworkError);
                    }
                    // The end code is set on whichever action was chosen above.
                    negaAction.setEndCode(LogFieldEndCode.NETWORK_ERROR);
                    BraletroActionType posiAction = new BraletroActionType(BraletroActionType.Type.Redo);
                    container.showDialog(null, msg, positiveText, negaAction, negativeText, posiAction);
                }
            }
        }));
    }

    private Message createMessage(Runnable runnable) {
    	// The runnable becomes the message callback; setting obj to this is what lets
    	// handler.removeCallbacksAndMessages(this) in dispose find the message.
    	Message msg = Message.obtain(handler, runnable);
        msg.obj = this;
        return msg;
    }

   
    @Override
    public void handleFrame(FlybirdWindowFrame frame) throws AppErrorException{
        // The base class handles the frame first, then the template id is recorded and frame
        // statistics start.
        super.handleFrame(frame);
        GlobalContext.setCurrentTpl(frame.getTplId());
        StatisticManager.startFrame();
        final FlybirdWindowFrame frameTemp = frame;
        int frameType = frameTemp.getFrameType();
        // The auth UI is closed for every frame type.
        eventHandler.closeAuthUi();
	    	// Type 0 is the start-up frame: only a loading view is shown.
	    	if (frameType == 0) {
	    		
	            if (container != null) {
	                // The check runs when the runnable runs, so loading is shown only if the stack
	                // still has no top frame by then.
	                handler.post(new Runnable() {
	                    public void run() {
	                        if (getFrameStack() != null &&  null == getFrameStack().getTopFrame()) {
	                            container.showLoading();
	                            LogUtils.record(Log.INFO, "phonecashiermsp#braletro", "BraletroWindowManager.onFrameChanged",
	                                    "LauncherApplication startup : loading");
	                        }
	                    }
	                });
	            } else{
	            	// Without a container there is nothing to draw on, so the window exits.
	            	exit(null);
	            }
	    	}else{
	    		// Every other type needs a container, unless the trade is already finished, in
	    		// which case the wait is skipped.
	    		final Trade trade = TradeManager.getInstance().getTrade(bizId);
	    		if(!trade.isFinished()){
		    		synchronized (containerLock) {
						if (container == null) {

							try { 
								// Waits at most 5000 ms on containerLock and gives up the lock
								// meanwhile; an interrupt is logged and recorded, and the null
								// check below still decides.
								containerLock.wait(5000);
							} catch (InterruptedException e) {
								LogUtils.printExceptionStackTrace(e);
								StatisticManager.putFieldError("ex", "createMainContainer", e);
							}
						}
						// If the container is still missing, the window exits, the error is
						// recorded, and the frame is dropped.
						if (container == null && handler!=null) {
							exit(null);
							StatisticManager.putFieldErrorMsg("ex","ActivityNotStartExit", "ActivityNotStartExit");
							return;
						}
					}
	    		}
	           LogAgent.commitLog();
	    		// Type 2 is a toast frame.
	    		if (frameType == 2) {
					 long toastStart = System.currentTimeMillis();
	                 JSONObject toast = frameTemp.getContentJson();
	                 final JSONObject act = toast.optJSONObject("act");
	                 // The toast stays up for 2000 ms unless the content has a "time" field.
	                 int time = 2000;
	                 if (toast.has("time")){	 
	                 	time = toast.optInt("time");
	                 }
						// Parse time is measured from toastStart; the generate and show times are
						// fixed at 1.
						StatisticManager.setParseTime(System.currentTimeMillis() - toastStart);
					StatisticManager.setGenerateTime(1L);
					StatisticManager.setShowTime(1L);
					StatisticManager.setWinName("TOAST");
					final String msgStr = toast.optString("msg");
					 final String img = toast.optString("img");
	                 // If the frame does not ask to keep the loading view, the previous page's
	                 // loading is hidden.
	                 if (!frameTemp.isShowLoading()) {
						 eventHandler.hidePrePageLoading();
					 }
					 // On the main thread, a non-empty message shows the toast; otherwise loading
					 // is dismissed unless the frame keeps it.
					 handler.post(new Runnable(){
						 @Override
						 public void run(){
	                 	if(!TextUtils.isEmpty(msgStr) && container != null){
	                 		container.showToast(msgStr, img);
	                 	}else if(!frameTemp.isShowLoading() && container != null){
	                 		container.dismissLoading();
	                 	}
						 }
					 });
	                	// After the toast time, the toast is hidden and loading is dismissed under
	                	// the same rule.
	                	handler.postDelayed(new Runnable() {
	                    	public void run() {
	                    		eventHandler.hideToast();
	                    		if(!frameTemp.isShowLoading() && container != null){
	                    			container.dismissLoading();
	                    		}

	                         } 
	                     }, time);
	                	// A string of length 2 or less, such as "{}", counts as no action; any
	                	// other act runs after the toast time, because the delay is set to that
	                	// time.
	                	if(act != null && act.toString().length() > 2){
	                		 final BraletroActionType newAction1 = new BraletroActionType();
	                		 newAction1.setActionJson(act);
	                		 newAction1.setShowLoading(frameTemp.isShowLoading());
	                		newAction1.setDelayTime(time);
	                		 handleAction(newAction1);
	                	}
	                	
	                	// The frame's own action is passed on without a set delay, so it does not
	                	// wait for the toast.
	                	final JSONObject joAfter = frameTemp.getActionJson();
	                	if(joAfter != null ){
	                		final BraletroActionType newAction = new BraletroActionType();
	                		newAction.setActionJson(joAfter);
	                		newAction.setShowLoading(frameTemp.isShowLoading());
	                		handleAction(newAction);
	                	}
	                 
	    		} else if (frameType == 3){
	    			eventHandler.hidePrePageLoading();
	    			
	                JSONObject bdjo = frameTemp.getContentJson();
	                final String msg = bdjo.optString("msg");
	                JSONArray btn = bdjo.getJSONArray("btns");
	                // An empty or missing button list shows no dialog, but the frame's
	                // after-action below still runs.
	                if (btn != null && btn.length() > 0) {
	                    // The first button always gives the first label and action.
	                    JSONObject jo = btn.get(0);
	                    final String lab = jo.optString("txt");
	                    final JSONObject act = jo.optJSONObject("act");
	                    final BraletroActionType action = new BraletroActionType();
	                    action.setActionJson(act);
	                    StatisticManager.setParseTime(1L);
	    				StatisticManager.setGenerateTime(1L);
	    				StatisticManager.setShowTime(1L); 
	    				StatisticManager.setWinName("FRAME_DIALOG");
	                    // Exactly two buttons use the two-button dialog; for example, a
	                    // three-button list goes to the list branch, which holds the first button
	                    // plus indexes 1 and 2.
	                    if (btn.length() == 2) {
	                        jo = btn.get(1);
	                        final String olab = jo.optString("txt");
	                        final JSONObject oact = jo.optJSONObject("act");
	                        final BraletroActionType oa = new BraletroActionType();
	                        oa.setActionJson(oact);
	                        container.showDialog("", msg, lab, action, olab, oa);
	                    } else if (btn.length() > 2) {
	                        int count = btn.length();
	                        List<FlybirdDialogButton> mbtn = new ArrayList<FlybirdDialogButton>();
	                        FlybirdDialogButton fb1 = new FlybirdDialogButton();
	                        fb1.text = lab;
	                        fb1.action = action;
	                        mbtn.add(fb1);
	                        for (int i = 1; i < count; i++) {
	                            FlybirdDialogButton fb = new FlybirdDialogButton();
	                            JSONObject jbtmp = btn.get(i);
	                            fb.text = jbtmp.optString("txt");
	                            JSONObject sact = jbtmp.optJSONObject("act");
	                            final BraletroActionType ov = new BraletroActionType();
	                            ov.setActionJson(sact);
	                            fb.action = ov;
	                            mbtn.add(fb);
	                        }
	                        
	                        container.showButtonsDialog("", msg, mbtn);
	                    } else {
	                        // A single button shows a dialog with no second button.
	                        container.showDialog("", msg, lab, action, null, null);
	                    }
	                }
	                final JSONObject joAfter = frameTemp.getActionJson();
	                if(joAfter != null ){
	                	final BraletroActionType newAction = new BraletroActionType();
	                	newAction.setActionJson(joAfter);
	                	newAction.setShowLoading(frameTemp.isShowLoading());
	                	handleAction(newAction);
	                }
	    		}
	    		else if(frameType == 11){
	    			if(container != null){
	    				container.showContentView(null, 0, frame);
	    			}
	    		}
	    		else{
	    			// A frame that already has a view skips template parsing; the view is bound to
	    			// empty data "{}" and shown from the main thread.
	    			if(frameTemp.getDirectView() != null ){
	    				//如果直接有参数配置
	    				StatisticManager.setParseTime(1L);
	    				StatisticManager.setGenerateTime(1L);
	    				StatisticManager.setWinName(frameTemp.getTplId());
	    				MspAssistUtil.bindData("{}", frameTemp.getDirectView());
	    				handler.post(new Runnable(){
							
							public void run() {
								try {
									long start = System.currentTimeMillis(); 
									container.showContentView(frameTemp.getDirectView(), 0,frameTemp);
									// Show time covers only the showContentView call.
									StatisticManager.setShowTime(System.currentTimeMillis()-start);
								} catch (Exception e) {
									ExceptionUtils.handleException(bizId, e);
								}
								
							}});
	    			} 
	    			else{
		                // The action is handled now unless it is marked to run after render; in
		                // that case the posted render step below handles it.
		                final JSONObject jsonAction = frameTemp.getActionJson();
		                final BraletroActionType action = new BraletroActionType();
		               
		                if (jsonAction != null) {
		                	action.setActionJson(jsonAction);
		                	action.setShowLoading(frameTemp.isShowLoading());
		                	if(!action.isAfterRender()){
		                		handleAction(action);
		                	}
		                } 
		                final JSONObject ext = frameTemp.getExtJson();
						String extStr = "";
		                // Extension data is passed on as a string; an empty string is used when
		                // there is none.
		                if(ext == null){
		                    extStr = "";
		                }else{
		                    extStr = ext.toString();
		                    boolean isFinger =ext.optBoolean("fingerPay",false);
		                    // Only a true fingerPay sets the trade flag; false or absent leaves
		                    // any earlier value in place.
		                    if(isFinger){
		                    trade.setFingerPay(isFinger);
		                    }
		                }
						 eventHandler.hidePrePageLoading();
		                final String exts = extStr; 
						 long assistStart = System.currentTimeMillis();
						 boolean handleBirdResponcess = true;
						 try {
							 // The result decides whether the template is rendered; an exception
							 // ends the frame with an application error using code 6.
							 handleBirdResponcess = MspAssistUtil.handleBirdResponse(frameTemp.getTplData(), frameTemp.getTplId(),container.getContext(),exts,eventListener);
						 }catch(Exception e1){
							 String err = container.getContext().getString(ResUtils.getStringId("mini_app_error"));
							 StatisticManager.putFieldErrorDetail("de", "handlebirdresponse_error", e1,"template_error:"+e1.getClass().getName());
							 ExceptionUtils.handleException(bizId, new AppErrorException(ExceptionUtils.createExceptionMsg(err,6)));
							 return;
						 }
						 StatisticManager.setParseTime(System.currentTimeMillis()-assistStart);
						 StatisticManager.setWinName(frameTemp.getTplId());
		                // Rendering happens on the main thread, after the parse time above has
		                // been recorded.
		                if (handleBirdResponcess) {
		                    handler.post(new Runnable() {
		                        public void run() {
		                            try {
											// Old views are cleared and the keyboard hidden before
											// the new view is created.
											clearWindow();
											long assistTime = System.currentTimeMillis();
											View braletroView = MspAssistUtil.createView( 
												frameTemp.getTplId(), frameTemp.getTplData(), frameTemp.getExtJson(), null, 
												container.getContext(), eventListener, null, trade.isFingerPay());
											StatisticManager.setGenerateTime(System.currentTimeMillis() - assistTime);
											long addTime = System.currentTimeMillis();
											container.showContentView(braletroView,1 , frameTemp);
											long showTime = System.currentTimeMillis() - addTime;
											LogUtils.record(Log.INFO, "phonecashiermsp#braletro",
													"BraletroWindowManger.mHandler.post.run",
													"show view time" + showTime + "msms");
											StatisticManager.setShowTime(showTime);
											// The rendered view is stored on the frame.
											frameTemp.setView(braletroView);
												
											if (jsonAction != null) {
												// After-render actions run 300 ms after the view is
												// shown, through the delayed path in handleAction.
												if(action.isAfterRender()){
		                    	            		action.setDelayTime(300);
		                    	            		handleAction(action);
		                    	            	}
											}
		                            } catch (Exception e) {
		                                ExceptionUtils.handleException(bizId, e);
		                            }
		                        }
		                    });
		                } else {
		                    // When handleBirdResponse returns false, a system error with code 6 is
		                    // raised and nothing is rendered.
		                    String err = container.getContext().getString(ResUtils.getStringId("braletro_system_error"));
		                    ExceptionUtils.handleException(bizId, new AppErrorException(ExceptionUtils.createExceptionMsg(err,
		                            6)));
		                }
	    			}
	                
	    		}
	    	}
    }

	final void clearWindow() {
		// Runs on the main thread inside the render runnable; the keyboard is hidden only when a
		// current view exists, since its window token is needed.
		MspAssistUtil.clearViews(container.getContext());
		if(container.getCurrentView() != null){
			UIPropUtil.hideKeyboard(container.getCurrentView().getWindowToken(), container.getContext());
		}
	}

	@Override
    protected void release() {
        try {
            // The base class is released first, then loading is dismissed and the container
            // disposed.
            super.release();
            if (container != null) {
                container.dismissLoading();
                container.dispose();
            }
            // Global helpers shared across windows are reset.
            MiniSmsReaderHandler.release(); 
            ResultCodeInstance.getInstance().clear();
            // handler and container are nulled last; an exception in any earlier step skips the
            // rest and is only logged.
            context = null;
            handler = null;
            container = null;
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
    }

	@Override
	public void dispose(final int biz, final int notify, final Object result,
			final int delayTime) {
		//释放所有资源
		LogUtils.record(Log.INFO, "phonecashiermsp#braletro",
				"BraletroWindowManager.dispose", this.getClass().getSimpleName() + " dispose" 
		 + " "+ " handler " + handler);
		// Removes only pending work tagged with this manager, meaning the error dialogs from
		// createMessage; runnables added with handler.post carry no token and stay queued.
		handler.removeCallbacksAndMessages(BraletroWindowManager.this);
		
		// release and postMessage run later on the main thread, after the work queued ahead of
		// them; delayTime reaches postMessage as its last argument, which becomes msg.type.
		handler.post(new Runnable(){
			public void run() {
				release();
				postMessage(biz, notify, result, delayTime);
			}
		});
	}
	
	final void postMessage(int biz, int notify, Object result,int other){
		// The message carries biz as bizId, other as type, notify as what and result as data, and
		// is sent at once without delay.
		MspMessage msg = new MspMessage();
		msg.bizId = biz;
		msg.type = other;
		msg.what = notify;
		msg.data = result;
        MsgSubject.getInstance().sendMessage(msg);
	}
}
