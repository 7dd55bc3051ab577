/*
 * Client for the bound agent service, shared through a singleton. init binds the service and
 * records a Connection. Every operation builds an AgentAPI JSON request and sends it through
 * fido(). fido() rebinds and blocks when the link is missing or dead. The service's reply is read
 * from index 1 of the command list. Two flags under cancelLock let cancelProcess either stop a
 * running request or mark the next one as canceled.
 */
package com.garletra.android.framework.agent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.garletra.android.framework.Version;
import com.garletra.android.framework.agent.api.AgentAPI;
import com.garletra.android.framework.agent.api.MfacOut;
import com.garletra.android.framework.agent.api.NotifyResultIn;
import com.garletra.android.framework.agent.api.OstpIn;
import com.garletra.android.framework.agent.api.OstpOut;
import com.garletra.android.framework.agent.api.ResultType;
import com.garletra.android.framework.service.IFidoService;
import com.garletra.android.framework.types.JsonObjectAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines the main API to the Fido agent client.
 */
public class Fido {
	/**
	 * Static fields, so every user of Instance() shares one context and the result-code lookup
	 * table.
	 */
	static private Fido mFido = null;
	static private Context mContext = null;
	static private ResultType[] mResultTypeValues = ResultType.values();

	/**
	 * processInProgress is true only while a request is with the service. processIsCanceled is a
	 * one-shot mark, set when a cancel arrives while nothing is running. Both are read and written
	 * under cancelLock.
	 */
	private volatile boolean processInProgress = false;
	private volatile boolean processIsCanceled = false;
	private Object cancelLock = new Object();
	
	/**
	 * Defines the ServiceException class that is thrown when exception occurs
	 * in connecting to the agent service.
	 */
	static public class ServiceException extends Exception {
		private static final long serialVersionUID = 1L;

		private ServiceException(String arg) {
			super(arg);
		}
	}

	/**
	 * Defines the RequestException class that is thrown when illegal argument
	 * is presented to the agent API.
	 */
	static public class RequestException extends Exception {
		private static final long serialVersionUID = 1L;

		private RequestException(String arg) {
			super(arg);
		}
	}

	/**
	 * Defines the Response class to the calling applications as the result of a
	 * process command.
	 */
	static public class Response {
		private ResultType mStatus;
		private String mMessage = "";
		private List<String> mRegisteredUsers = new ArrayList<String>();
		private List<String> mSyncedRegTokens = new ArrayList<String>();
		private String mResponseParams;
		private String mRegistrationID = null;

		/**
		 * Decoding happens in two steps: first the AgentAPI envelope, then its Out field as
		 * OstpOut. If out is null or Out is absent, the message stays "" and both lists stay
		 * empty. Any parse error becomes a ServiceException.
		 */
		private Response(ResultType status, String out) throws ServiceException {
			mStatus = status;
			try {
				Gson gson = JsonObjectAdapter.GsonBuilder().create();
				if (out != null) {
					AgentAPI result = gson.fromJson(out, AgentAPI.class);
					if (result.Out != null) {
						OstpOut response = gson.fromJson(result.Out,
								OstpOut.class);
						mMessage = response.response;
						mRegisteredUsers = response.registeredUsers;
						mSyncedRegTokens = response.syncedRegTokens;
						mResponseParams = response.responseParams;
						mRegistrationID = response.registrationID;
					}
				}
			} catch (Exception e) {
				// internal error
				e.printStackTrace();
				throw new ServiceException("Failed to parse response");
			}
		}

		public ResultType status() {
			return mStatus;
		}

		public String message() {
			return mMessage;
		}
		public List<String> registeredUserList() {
			return mRegisteredUsers;
		}

		public List<String> syncedRegTokens() {
			return mSyncedRegTokens;
		}

		/**
		 * Returns false when the service sent no registeredUsers as well as when the list is
		 * empty.
		 */
		public boolean isRegistered() {
			return (mRegisteredUsers != null && mRegisteredUsers.size() != 0);
		}

		public String getResponseParams() {
			return mResponseParams;
		}

		public void setResponseParams(String resParams) {
			this.mResponseParams = resParams;
		}

		public String getRegistrationID() {
			return mRegistrationID;
		}
	}

	/**
	 * Wraps one service binding. mFidoService stays null until onServiceConnected runs. fido()
	 * checks that value to decide whether to rebind.
	 */
	static class Connection {
		IFidoService mFidoService = null; // handle to the service
		private ServiceConnection mServiceConnection = null;
		private Context mContext = null; // application context

		private Connection(Context context, final Handler handler)
				throws ServiceException {
			if ((handler == null) || (context == null))
				throw new ServiceException("Invalid parameter exception");
			mContext = context;
			mFidoService = null; // service handle
			mServiceConnection = new ServiceConnection() {
				// connection callback to the service
				@Override
				public void onServiceConnected(ComponentName name,
						IBinder service) {
					mFidoService = IFidoService.Stub.asInterface(service);
					// Message 0 means connected. init also sends it when a connection already
					// exists.
					handler.sendEmptyMessage(0);
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
					// Clearing the handle makes the next fido() call unbind and bind again.
					mFidoService = null;
				}
			};
		}

		private boolean bindService(String packageName) {
			Intent intent = new Intent(IFidoService.class.getName())
					.setPackage(packageName);
			return mContext.bindService(intent, mServiceConnection,
					Context.BIND_AUTO_CREATE);
		}

		/**
		 * Android throws IllegalArgumentException when the connection is not bound. It is ignored
		 * here so that the handle is always cleared.
		 */
		private void unbindService() {
			try {
				mContext.unbindService(mServiceConnection);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			mFidoService = null;
		}

		/**
		 * The service gets the list and its reply is read from index 1. A remote failure drops the
		 * whole binding, so the next call reconnects. A null service handle is turned into the
		 * same exception.
		 */
		private ResultType sendXmlCommand(List<String> command)
				throws ServiceException, RequestException {
			try {
				int intResultType = mFidoService.processXmlCommand(command);
				return validate(intResultType,
						(command.size() > 1) ? command.get(1) : null);
			} catch (RemoteException e) {
				// remote error - drop connection
				mFido.uninit();
				throw new ServiceException("Remote exception");
			} catch (NullPointerException e) {
				// null pointer error - drop connection
				mFido.uninit();
				throw new ServiceException("Null pointer exception");
			}
		}

		/**
		 * Converts the service's int result back to a ResultType. With N enum values, codes 0 to
		 * N-1 map to the constant at that ordinal, but only if a reply string is present. Code N
		 * means a request error. Anything else, including negative codes, is a service error.
		 */
		private ResultType validate(int intResultType, String validateString)
				throws ServiceException, RequestException {
			String message = (validateString != null) ? validateString
					: "Validate string is null";
			if ((intResultType >= 0)
					&& (intResultType < mResultTypeValues.length)) {
				ResultType resultType = mResultTypeValues[intResultType];
				if (validateString != null)
					return resultType;
				else
					throw new ServiceException(message);
			} else if (intResultType == mResultTypeValues.length) {
				throw new RequestException(message);
			} else {
				throw new ServiceException(message);
			}
		}
	}

	private Connection mFidoConnection = null;

	// Constructs a new instance.
	private Fido() {
		// does nothing
	}

	/**
	 * Created on the first call and shared after that.
	 */
	public static Fido Instance() {
		if (mFido == null)
			mFido = new Fido();
		return mFido;
	}

	/**
	 * Connects to the agent service on |context|; |handler| is notified once
	 * the service is connected.
	 * 
	 * @return SUCCESS if the service is bound or was already connected;
	 *         NOT_INSTALLED or NOT_COMPATIBLE if it cannot be used.
	 */
	public ResultType init(Context context, final Handler handler) {
		// A different context drops the existing binding first, so the binding always belongs to
		// the context now stored.
		if (mContext == null)
			mContext = context;
		else if (mContext.equals(context) == false) {
			this.uninit();
			mContext = context;
		}

		if (mFidoConnection == null) {
			ResultType result;
			List<String> packageName = new ArrayList<String>();
			// The version check returns -1 when the service is missing, 0 when it can be used, and
			// 1 when it is incompatible. In the usable case it fills packageName with the package
			// to bind.
			switch (Version.checkServiceVersion(mContext,
					IFidoService.class.getName(), packageName)) {
			case -1:
				result = ResultType.NOT_INSTALLED;
				break;
			case 0:
				try {
					Connection connection = new Connection(mContext, handler);
					if (connection.bindService(packageName.get(0)) == false)
						result = ResultType.NOT_INSTALLED;
					else {
						mFidoConnection = connection;
						result = ResultType.SUCCESS;
					}
				} catch (ServiceException e) {
					this.uninit(); // clean up if there are any
					result = ResultType.NOT_INSTALLED;
				}
				break;
			case 1:
				result = ResultType.NOT_COMPATIBLE;
				break;
			default:
				throw new EnumConstantNotPresentException(null,
						"service version returned illegal state");
			}
			return result;
		}
		else { 
			// Already bound: the caller is notified at once, because onServiceConnected will not
			// fire again.
			handler.sendEmptyMessage(0);
			return ResultType.SUCCESS;
		}
	}

	/**
	 * Disconnects from the service.
	 */
	public void uninit() {
		if (mFidoConnection != null)
			mFidoConnection.unbindService();
		mFidoConnection = null;
	}

	/**
	 * Processes the OSTP |command| for |origin|.
	 * 
	 * @return the |Response| to the command; its status is CANCELED if the
	 *         process was canceled before it started
	 */
	public Response process(OstpIn command, String origin, String serviceHint)
			throws ServiceException, RequestException {
		Gson gson = JsonObjectAdapter.GsonBuilder().create();

		AgentAPI request = new AgentAPI();
		request.Op = AgentAPI.OpType.OSTP.name();
		request.Origin = origin;

		// Only these four fields are copied. A null command sends an OstpIn with default values.
		OstpIn ostpMessage = new OstpIn();
		if (command != null) {
			ostpMessage.request = command.request;
			ostpMessage.checkPolicyOnly = command.checkPolicyOnly;
			ostpMessage.requestParams = command.requestParams;
			ostpMessage.deferredCommit = command.deferredCommit;
		}
		request.ServerInfo = serviceHint;
		request.In = (JsonObject) gson.toJsonTree(ostpMessage);

		List<String> parameters = new ArrayList<String>();
		parameters.add(gson.toJson(request));
		Response response;
		// CANCELED is the status returned when a cancel was recorded before this request started.
		ResultType status = ResultType.CANCELED;
		try {
			synchronized(cancelLock) {
				if(processIsCanceled) {
					processIsCanceled = false; // reset for next time.
					return new Response(status, null);
				} else {
					processInProgress = true;
				}
			  }
			// look for a running service.
			status = fido().sendXmlCommand(parameters);
		} catch (ServiceException e) {
			throw e;
		} catch (RequestException e) {
			throw e;
		} finally {
			synchronized(cancelLock) {
				processInProgress = false;
			}
		}
		// The reply text is read from index 1, where the service returned it.
		response = new Response(status, parameters.get(1));
		return response;
	}

	/**
	 * Processes the JSON |request|.
	 * 
	 * @return the JSON response of the service, or a JSON error response if
	 *         the process was canceled or the service is unavailable
	 */
	public String processJson(String request) {
		List<String> parameters = new ArrayList<String>();
		parameters.add(request);
		Gson gson = JsonObjectAdapter.GsonBuilder().create();
		AgentAPI errResponse = new AgentAPI();
		try {
			synchronized(cancelLock) {
				if(processIsCanceled) {
					processIsCanceled = false; // reset for next time.
					errResponse.Result = ResultType.CANCELED;
					return gson.toJson(errResponse);
				} else {
					processInProgress = true;
				}
			  }
			// look for a running service.
			fido().sendXmlCommand(parameters);
		} catch (ServiceException e) {
			// Both exception kinds become a NOT_INSTALLED JSON reply at index 1, so the return
			// below has a value to read.
			errResponse.Result = ResultType.NOT_INSTALLED;
			parameters.add(1, gson.toJson(errResponse));
		} catch (RequestException e) {
			errResponse.Result = ResultType.NOT_INSTALLED;
			parameters.add(1, gson.toJson(errResponse));
		} finally {
			synchronized(cancelLock) {
				processInProgress = false;
			}
		}

		return parameters.get(1);
	}
	
	/**
	 * If a request is running, a Cancel op is sent to the service. Otherwise the cancel is stored,
	 * and the next process or processJson call returns CANCELED without contacting the service.
	 * Failures while sending are ignored.
	 */
	public	void cancelProcess() {
		try {
			boolean in_progress;
			synchronized(cancelLock) {
				in_progress = processInProgress;
			}
			if(in_progress) {
				Gson gson = JsonObjectAdapter.GsonBuilder().create();
				AgentAPI request = new AgentAPI();
				request.Op = AgentAPI.OpType.Cancel.name();		
				List<String> parameters = new ArrayList<String>();
				parameters.add(gson.toJson(request));
				fido().sendXmlCommand(parameters);
				}
			else {
				synchronized(cancelLock) {
					processIsCanceled = true;
				}
			}
		} catch (ServiceException e) {
			// ignored
		} catch (RequestException e) {
			// ignored
		}
		
		
	}
	
	public void NotifyResponse(String regId, ProcessCallbacks callBack) {
		if(regId != null){			
			// executeOnExecutor with the thread pool lets the task run alongside other AsyncTasks.
			// The method exists only from API 11 on, so older versions use execute. A null regId
			// sends nothing.
			if (Build.VERSION.SDK_INT >= 11) {		    		   
				new NotifyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, regId, callBack);
			} else {
				new NotifyTask().execute(regId, callBack);
			}
			
		}
	}
	
	class NotifyTask extends AsyncTask<Object, Void, ResultType> {
		ProcessCallbacks callBack = null;

		private NotifyTask() {
		}

		@Override
		protected ResultType doInBackground(Object... params) {
			ResultType result;
			String regId = null;
			if(params.length > 0)
				regId = (String)params[0];
			if(params.length > 1)
				callBack = (ProcessCallbacks)params[1];
			
			try {
				Gson gson = JsonObjectAdapter.GsonBuilder().create();
				NotifyResultIn ostpMessage = new NotifyResultIn();
				ostpMessage.regId = regId;
				AgentAPI request = new AgentAPI();
				request.Op = AgentAPI.OpType.NotifyResult.name();
				request.In = (JsonObject) gson.toJsonTree(ostpMessage);
				
				List<String> parameters = new ArrayList<String>();
				parameters.add(gson.toJson(request));
				// Any failure, including a parse error or a lost service, is reported as FAILURE,
				// so the callback always receives a result.
				result = new Response(fido().sendXmlCommand(parameters), parameters.get(1)).status();
			} catch (Exception e) {
				result = ResultType.FAILURE;
			}	
		
			return result;
		}

		@Override
		protected void onPostExecute(ResultType result) {			
			if(callBack != null)
				callBack.NotifyResponseCompleted(result);
		}
		
	}
	
	public MfacOut getMFACInfo() throws ServiceException, RequestException {
		Gson gson = JsonObjectAdapter.GsonBuilder().create();
		AgentAPI request = new AgentAPI();		
		request.Op = AgentAPI.OpType.MFAC.name();		
		List<String> parameters = new ArrayList<String>();
		parameters.add(gson.toJson(request));	
			
		// Returns null when the status is not SUCCESS or the reply has no Out field.
		if(fido().sendXmlCommand(parameters) == ResultType.SUCCESS) {
			AgentAPI result = gson.fromJson(parameters.get(1), AgentAPI.class);
			if(result.Out != null)
				return gson.fromJson(result.Out, MfacOut.class);			
		}
		return null;
	}
	
	Object mLock = new Object();
	/**
	 * Created with the no-argument Handler constructor, so it uses the looper of the thread that
	 * constructs the singleton. It wakes the thread that fido() left waiting on mLock.
	 */
	private Handler mFidoReconnectedHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			synchronized (mLock) {
				mLock.notify();
			}

		}
	};

	private Connection fido() throws ServiceException {

		// The connection is treated as lost when the service handle is null or the binder no
		// longer answers a ping.
		if ((mFidoConnection != null) && (mFidoConnection.mFidoService == null)
				|| ((mFidoConnection != null) && !(mFidoConnection.mFidoService
						.asBinder().pingBinder()))) {
			mFido.uninit();
		}
		if (mFidoConnection == null) {
			synchronized (mLock) {
				try {
					// Waits under mLock until the reconnected handler signals it. If init does not
					// return SUCCESS, an interruption is raised on purpose, so both outcomes end
					// up as ServiceException.
					if (mFido.init(mContext, mFidoReconnectedHandler).equals(
							ResultType.SUCCESS))
						mLock.wait();
					else {
						throw new InterruptedException();
					}
				} catch (InterruptedException e) {
					throw new ServiceException("Fido not connected");
				}
			}
			if (mFidoConnection == null)
				throw new ServiceException("Fido not connected");
		}
		return mFidoConnection;

	}
}
