/*
 * Runs one background upload session on its own thread. It repeatedly takes a package of stored
 * records from a RecordQueue built over a LocalStorage cache and posts the package bytes to the
 * configured url. On a success response it releases the package and deletes that package's keys
 * from the record store. Failed or empty attempts back off and retry the same package until the
 * retry budget or the 60-second run limit runs out. On exit it empties the record store, marks the
 * state store as not running, releases the cache, notifies the listener and stops the owning
 * Yolanda service, so each instance can run only once.
 */
package com.taobao.statistic.module.data;

import android.util.Log;

import com.taobao.statistic.core.DebugHelper;
import com.taobao.statistic.core.LocalStorage;
import com.taobao.statistic.core.UploadOptions;
import com.taobao.statistic.core.storage.KeyValueStore;
import com.taobao.statistic.module.upload.RecordQueue;
import com.taobao.statistic.net.response.ResponseParser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class UploadThread extends Thread
{
  final Yolanda service;
  /**
   * Doubles after each failed attempt and is never reset after a success, so the backoff budget
   * covers the whole run, not each package.
   */
  private int retryDelay = 1000;
  private String url = "";
  private RecordQueue recordQueue = null;
  private LocalStorage cache = null;
  private UploadListener listener = null;

  public UploadThread(Yolanda service, String url, String resourceIdentifier, boolean delay)
  {
    this.service = service;
    this.url = url;
    // The cache lives under a hidden folder named after the host package, so each app keeps its
    // own store.
    String cacheFolder = ".UTSystemConfig" + File.separator + service.getPackageName();

    this.cache = new LocalStorage(service, resourceIdentifier, cacheFolder);
    UploadOptions config = null;
    // Without delay the queue gets null options instead of a configured UploadOptions.
    if(delay) {
      config = new UploadOptions();
      config.setDelayed(true);
    }
    this.recordQueue = new RecordQueue(this.cache, config);
  }

  public void setListener(UploadListener lis)
  {
    this.listener = lis;
  }

  public void run()
  {
    long start = System.currentTimeMillis();
    long maxRunTime = 60000L;

    KeyValueStore rc = this.cache.getRecordStore();

    RecordQueue.RecordPackage recordPackage = null;
    int sendSucCount = -1;
    // The 60-second limit is checked only at the top of each pass, so an upload or sleep already
    // under way can run past it.
    while ((System.currentTimeMillis() - start <= maxRunTime) && (this.recordQueue != null)) {
      // A package that failed is kept and resent on the next pass, and a new one is fetched only
      // at the start or after a success. The keys currently in the record store are passed to the
      // queue along with the request.
      if (recordPackage == null) {
        recordPackage = this.recordQueue.nextPackage(true, Yolanda.getPendingKeys(this.cache));
      }
      if (recordPackage == null) {
        break;
      }
      byte[] input = recordPackage.getData();
      // An empty package skips the post and falls through to the backoff sleep, just like a failed
      // upload.
      if ((input != null) && (input.length > 0))
      {
        if (this.service.logEnabled) {
          Log.i("BackgroundUpload", this.service.logTag + "UploadSize-->" + input.length);
          if (recordPackage.getKeys() != null) {
            for (Object key : recordPackage.getKeys()) {
              DebugHelper.log(2, "BackgroundUpload", "Upload:" + key);
            }
          }
        }
        Map<String, Object> params = new HashMap();
        params.put("resources", input);
        byte[] result = HttpUploader.post(2, this.url, params);
        if ((result != null) && (result.length > 0))
        {
          String resultStr = null;
          try {
            resultStr = new String(result, 0, result.length, "UTF-8");
            if (this.service.logEnabled)
              Log.i("BackgroundUpload", this.service.logTag + resultStr);
          }
          catch (UnsupportedEncodingException e) {
            e.printStackTrace();
          }
          // resultStr stays null if decoding failed, and that null is still handed to
          // ResponseParser for the success check.
          if (ResponseParser.isSuccess(resultStr)) {
            List<String> pendingKeys = recordPackage.getKeys();
            this.recordQueue.releasePackage(recordPackage);

            if (this.service.logEnabled) {
              Log.i("BackgroundUpload", this.service.logTag + "ReleaseRecordPackage");
            }

            // Reload first so the removals apply to the current stored contents, then commit once
            // after all keys are gone.
            if ((rc != null) && (pendingKeys != null) && (pendingKeys.size() > 0)) {
              rc.reload();
              for (String key : pendingKeys) {
                rc.remove(key);
              }
              rc.commit();
            }
            sendSucCount = 1;
            recordPackage = null;
            continue;
          }
          if ((sendSucCount == 1) || (sendSucCount == -1)) {
            sendSucCount = 0;
          }
        }
      }

      // wait 1s, 2s and 4s between attempts, then give up
      try
      {
        sleep(this.retryDelay);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }

      if (this.retryDelay > 2000) {
        break;
      }
      this.retryDelay *= 2;
    }
    // The whole record store is cleared on exit, including keys of packages that never uploaded.
    if (rc != null) {
      rc.clear();
      rc.commit();
    }
    KeyValueStore stringRc = this.cache.getStateStore();
    if (stringRc != null) {
      stringRc.putLong("ISYRunning", 0L);
      stringRc.commit();
      DebugHelper.log(2, "BackgroundUpload", "set ISYRunning=0l");
    }
    this.cache.release();
    this.cache = null;
    // The listener runs before stopService, so the service drops its upload lock before it stops.
    if (this.listener != null) {
      this.listener.onUploadFinished();
    }
    this.service.stopService();
  }
}
