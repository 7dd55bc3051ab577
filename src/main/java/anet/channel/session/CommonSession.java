/*
 * Runs a connection session whose authentication is a single ping: auth() sets mIsAuth and pings,
 * a ping reply then reports AUTH_SUCC, and the receive-timeout runnable reports AUTH_FAIL if no
 * reply came. mIsAuth is shared by auth(), bioPingRecvCallback and the timeout runnable, so auth()
 * must run before the reply or the timeout for the outcome to count as authentication. When
 * mIsAuth is false, ping replies go to the base class and a timeout reports DATA_TIMEOUT. Custom
 * frames and SSL metadata hooks do nothing or return null or 0.
 */
package anet.channel.session;

import android.content.Context;

import anet.channel.Session;
import anet.channel.Session$Status;
import anet.channel.entity.ConnInfo;
import anet.channel.entity.ConnType;
import anet.channel.entity.EventType;
import anet.channel.util.ALog;

import org.android.spdy.SpdySession;
import org.android.spdy.SuperviseConnectInfo;

public class CommonSession extends Session {
	private static String TAG = "CommonConnection";
	/**
	 * True only from auth() until the auth ping is answered or times out; it decides whether a
	 * ping outcome counts as authentication or as an ordinary heartbeat.
	 */
	boolean mIsAuth = false;

	public CommonSession(Context context, ConnInfo connInfo, ConnType connType) {
		super(context, connInfo, connInfo.getConnType());

	}

	@Override
	protected Runnable getRecvTimeOutRunable() {
		return new Runnable() {
            @Override
            public void run() {
                ALog.d(null, mSeq, "send msg time out! pingUnRcv:" + mHasUnrevPing);
                try {
                    // With no unanswered ping, the timeout does nothing and the session stays
                    // open.
                    if (mHasUnrevPing) {
                        if (mIsAuth) {
                            notifyStatus(Session$Status.AUTH_FAIL, null);
                            // Cleared so that later pings are handled as ordinary heartbeats.
                            mIsAuth = false;
                        } else {
                            handleCallbacks(EventType.DATA_TIMEOUT, null);
                        }
                        // DISCONNECTING is sent before close() and the close reason is recorded
                        // first, so listeners and the statistics see why the session ended.
                        notifyStatus(Session$Status.DISCONNECTING, null);
                        if (mSessionStatist != null) {
                            mSessionStatist.closeReason = "ping time out";
                        }
                        close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
	}

	@Override
	public boolean isAvailable() {
		// Only CONNECTED counts; every other status returns false.
		return mStatus == Session$Status.CONNECTED;
	}

	@Override
	public void sendCustomFrame(int seq, byte[] data, int type) {

	}

	@Override
	public byte[] getSSLMeta(SpdySession s) {
		return null;
	}

	@Override
	public int putSSLMeta(SpdySession s, byte[] meta) {
		return 0;
	}

	@Override
	public void spdyCustomControlFrameFailCallback(SpdySession s, Object custom, int error, int id) {

	}

	@Override
	public void spdySessionConnectCB(SpdySession session, SuperviseConnectInfo connectInfo) {
		super.spdySessionConnectCB(session, connectInfo);
	}

	@Override
	public void bioPingRecvCallback(SpdySession spdySession, int id) {
		ALog.d(null, mSeq, "isAuthPing", mIsAuth);
		if (mIsAuth) {
			notifyStatus(Session$Status.AUTH_SUCC, null);
			// Clearing mHasUnrevPing makes a pending timeout runnable skip its close path.
			mHasUnrevPing = false;
			mIsAuth = false;
		} else {
			super.bioPingRecvCallback(spdySession, id);
		}
	}

	@Override
	protected void auth() {
		mIsAuth = true;
		// Whether a reply or a timeout follows, mIsAuth routes it to AUTH_SUCC or AUTH_FAIL.
		ping(true);
	}


}
