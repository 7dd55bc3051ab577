/*
 * Android service that starts background uploads on request and keeps one resource from being
 * uploaded by two sessions at once. Each start intent is checked, and if no recent lock exists for
 * its resource identifier, a timestamped lock goes into a process-wide table and an UploadThread
 * is started. Otherwise the service stops itself. When the thread finishes, it calls
 * onUploadFinished to drop the lock and then stopService. getPendingKeys supplies the thread with
 * the keys currently held in the record store.
 */
package com.taobao.statistic.module.data;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.garnevio.android.utils.StringUtils;

public class Yolanda extends Service implements UploadListener
{
  private final int START_STICKY = 1;
  /**
   * Static, so locks are shared by every instance in the process; entries are keyed by "Lock_"
   * plus the resource identifier.
   */
  private static Hashtable<String, TimestampedEntry> lockMap = new Hashtable();
  private UploadThread uploadThread = null;
  boolean logEnabled = false;
  String logTag = "TBSEngine:";
  /**
   * Key of the lock this instance took most recently; onUploadFinished uses it to release that
   * lock.
   */
  private String lockKey = null;

  public Yolanda()
  {

  }

  public void onCreate()
  {
    super.onCreate();
  }

  public void onDestroy()
  {
    super.onDestroy();
  }

  public IBinder onBind(Intent intent)
  {
    return null;
  }

  final void stopService()
  {
    if (this.logEnabled) {
      Log.i("BackgroundUpload", this.logTag + "StopSelf");
    }
    stopSelf();
  }

  /**
   * Reloads the record store before reading, so entries written since the last load are included.
   * Null or empty keys are skipped, and a null cache or store yields an empty list, never null.
   */
  public static ArrayList<String> getPendingKeys(com.taobao.statistic.core.LocalStorage cache)
  {
    ArrayList list = new ArrayList();
    if (cache != null) {
      com.taobao.statistic.core.storage.KeyValueStore rc = cache.getRecordStore();
      if (rc != null) {
        rc.reload();
        HashMap pairs = (HashMap)rc.getAll();
        if (pairs != null) {
          Set pairSet = pairs.entrySet();
          Iterator iter = pairSet.iterator();
          while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            String key = (String)entry.getKey();
            if (!StringUtils.isEmpty(key)) {
              list.add(key);
            }
          }
        }
      }
    }
    return list;
  }

  public void onStart(Intent intent, int startid)
  {
    handleIntent(intent);
  }

  @SuppressLint({"Override"})
  public int onStartCommand(Intent intent, int flag, int startid)
  {
    handleIntent(intent);
    // Returns 1, the value of Service.START_STICKY, which asks the system to recreate the service
    // if it is killed.
    return 1;
  }

  void handleIntent(Intent intent)
  {
    // Both the url and resourceIdentifier extras are required; if either is missing, the service
    // stops without starting an upload.
    if ((intent == null) || (!intent.hasExtra("url")) || (!intent.hasExtra("resourceIdentifier"))) {
      stopService();
      return;
    }
    if (intent.hasExtra("logSwitch")) {
      this.logEnabled = intent.getBooleanExtra("logSwitch", false);
    }
    if ((intent.hasExtra("isDev")) && (intent.getBooleanExtra("isDev", false))) {
      com.taobao.statistic.core.DebugHelper.setDevMode(true);
    }

    // Only the presence of the delay extra matters; its value is never read.
    boolean delay = intent.hasExtra("delay");

    String url = intent.getStringExtra("url");
    String resourceIdentifier = intent.getStringExtra("resourceIdentifier");
    if (!StringUtils.isEmpty(resourceIdentifier)) {
      this.logTag = String.format("TBSEngine(%s):", new Object[] { resourceIdentifier });
    }
    if (this.logEnabled) {
      Log.i("BackgroundUpload", this.logTag + "ResourceIdentifier-->" + resourceIdentifier);
    }
    if (StringUtils.isEmpty(url)) {
      stopService();
      return;
    }
    // A null identifier still produces a key, "Lock_null", so all such intents share one lock.
    String key = "Lock_" + resourceIdentifier;
    boolean startable = true;
    // a lock younger than three minutes blocks another upload for the same resource
    synchronized (lockMap) {
      if (lockMap.containsKey(key)) {
        TimestampedEntry tl = (TimestampedEntry)lockMap.get(key);
        if (tl == null) {
          startable = true;
        } else {
          long ts = System.currentTimeMillis();
          long lockTime = ts - tl.getTimestamp();
          // Example: a lock set at t=0 blocks an intent arriving at t=100000 ms, while an intent
          // at t=200000 ms drops the old lock and takes a new one.
          if (lockTime < 180000L) {
            startable = false;
          } else if (lockTime >= 180000L) {
            startable = true;
            lockMap.remove(key);
          }
        }
      }
      if (startable) {
        if (this.logEnabled) {
          Log.i("BackgroundUpload", this.logTag + "StartUploadThread");
        }
        // Taking the lock and starting the thread inside the synchronized block means two
        // concurrent intents cannot both see the resource as free.
        this.lockKey = key;
        TimestampedEntry lock = new TimestampedEntry("", System.currentTimeMillis());
        lockMap.put(key, lock);

        this.uploadThread = new UploadThread(this, url, resourceIdentifier, delay);
        this.uploadThread.setListener(this);
        // As a daemon, the thread does not by itself keep the process alive.
        this.uploadThread.setDaemon(true);
        this.uploadThread.start();
        return;
      } else if (this.logEnabled) {
        Log.i("BackgroundUpload", this.logTag + "Within three minutes,you can not start the background service multiple times for the same resource identification upload.");
      }
    }
    stopService();
  }

  public void onUploadFinished()
  {
    // Called on the upload thread. Only the key is compared, so if a later start replaced the
    // entry after expiry, that newer lock is removed as well.
    if ((!StringUtils.isEmpty(this.lockKey)) && (lockMap.containsKey(this.lockKey))) {
      lockMap.remove(this.lockKey);
      if (this.logEnabled)
        Log.i("BackgroundUpload", this.logTag + "Remove Background Upload Lock:" + this.lockKey);
    }
  }
}
