/*
 * Keeps one process-wide alarm that drives connection heartbeats. set(diff) schedules a broadcast
 * diff milliseconds ahead on the elapsed-realtime clock. When it arrives, the nested Receiver
 * clears the static setAlarm flag and calls SessionCenter.onPing. Each alarm fires once, so every
 * beat needs another set call, and cancel drops the pending one. The same PendingIntent is reused,
 * so a new set replaces an alarm still pending instead of adding a second.
 */
package anet.channel.heartbeat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import anet.channel.SessionCenter;
import anet.channel.util.ALog;

import java.util.Calendar;

public class HeartbeatManager {
	private static HeartbeatManager sInstance = null;
    private int nowLevel;
    /**
     * Interval table indexed by nowLevel; getInterval returns the entry at the current level,
     * which the constructor sets to 0.
     */
    private final static int[] values = new int[]{20, 65, 70};
    private AlarmManager mAlarmManager;
    private Context mContext;
    /**
     * True from a successful set until the Receiver gets any broadcast; static so the Receiver can
     * clear it without an instance.
     */
    static boolean setAlarm = false;
    private PendingIntent mAlarmPendingIntent;
    private long setLevelTime;
    
    private boolean justUpgrade = false;
    
    private int[] upgradeFailTimes = new int[]{0,0,0};
	private static final long UPGRADE_TIME = 2*3600*1000-1000;
	
	/**
	 * If getSystemService throws, the error is only logged and mAlarmManager stays null, which
	 * turns set and cancel into no-ops.
	 */
	private HeartbeatManager(Context context) {
		try {
			mContext = context;
			nowLevel = 0;
			setLevelTime = System.currentTimeMillis();
			mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        } catch (Throwable e) {
            ALog.e("HeartbeatManager", e.toString());
        }
	}

	/**
	 * Only the context from the first call is kept; later arguments are ignored.
	 */
	public static synchronized HeartbeatManager getInstance(Context context) {
        if (sInstance == null) {
        	sInstance = new HeartbeatManager(context);
        }
        return sInstance;
    }
    
    public synchronized void set(int diff) {
        if (mAlarmManager != null) {
        	if(setLevelTime<0) {
        		setLevelTime = System.currentTimeMillis();
        	}
        	// Built once and reused so cancel and later set calls act on the same alarm.
        	if(mAlarmPendingIntent == null) {
        		Intent alarmIntent = new Intent(mContext, Receiver.class);
        		alarmIntent.setAction("anetwork.channel.intent.action.COMMAND");
                alarmIntent.putExtra("command", 1);
                mAlarmPendingIntent = PendingIntent.getBroadcast(mContext, 0, alarmIntent, 0);
            }
            if(ALog.isPrintLog(ALog.Level.D)) {
                String des = "heartbeat interval:" + diff + " ms" ;
                ALog.d(des , null);
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(SystemClock.elapsedRealtime());
            calendar.add(Calendar.MILLISECOND, diff);
            // Plain set is inexact from API 19 on, so setExact keeps the beat on time there,
            // falling back to set if it throws.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
                try {
                    mAlarmManager.setExact(AlarmManager.ELAPSED_REALTIME,
                    		calendar.getTimeInMillis(), mAlarmPendingIntent);
                } catch (Exception e) {
                	ALog.e(e.toString(), null);
                	e.printStackTrace();
                	// fall back to an inexact alarm
                	mAlarmManager.set(AlarmManager.ELAPSED_REALTIME,
                            calendar.getTimeInMillis(), mAlarmPendingIntent);
                }
            } else {
            	mAlarmManager.set(AlarmManager.ELAPSED_REALTIME,
                        calendar.getTimeInMillis(), mAlarmPendingIntent);
            }
            
            setAlarm = true;
        }
    }
    
    public int getInterval() {
    	return values[nowLevel];
    }
    
    public void cancel() {
    	if (mAlarmManager != null && mAlarmPendingIntent != null) {
    		mAlarmManager.cancel(mAlarmPendingIntent);
        }
    }

    public static class Receiver extends BroadcastReceiver {

    	public Receiver() {
    		
    	}

    	@Override
        public void onReceive(Context context, Intent intent) {
        	ALog.d("[onReceive]",null);
            HeartbeatManager.setAlarm = false;
            if ("anetwork.channel.intent.action.COMMAND".equals(intent.getAction())) {
            	int action_type = intent.getIntExtra("command", -1);
            	if (action_type == 1) {
            		SessionCenter.getInstance().onPing();
            	}
            }
        }
    }
}
