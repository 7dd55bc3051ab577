/*
 * Carries one session event from the dispatcher to stream callbacks, and methodId tells which of
 * the other fields were filled.
 */
package anetwork.channel.anet;

import org.android.spdy.SpdySession;
import org.android.spdy.SuperviseConnectInfo;

public class ASessionCallbackParam {
	SpdySession session;
	long unique_id;
	Object sessionUserData;
	SuperviseConnectInfo data;
	int error;
	MethodID methodId ;

	static enum MethodID{
		SPDYPINGRECVCALLBACK, 
		SPDYSESSIONCONNECTCB, 
		SPDYSESSIONFAILEDERROR
	}
}
