/*
 * Loads bitmaps by URL through a lookup chain: an in-memory LRU cache sized from the device memory
 * class, then a disk cache, then either a caller-supplied stream opener or an HTTP GET. Requests
 * for the same URL share one LoadBitmapTask, kept in a URL-keyed map. Tasks wait in a pending
 * deque, and at most four run at once. updateTasks promotes pending tasks whenever a task is
 * queued, finishes or is cancelled. Callbacks attached to a task get start, progress, finish or
 * error reports, and a flag bit asks for a rounded copy of the bitmap, made after caching.
 */
package com.taobao.android.extviews.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.ByteArrayBuffer;

public class BitmapCache {
	private final static String LOG_TAG = BitmapCache.class.getSimpleName();

	/**
	 * Cap on concurrently executing tasks; updateTasks stops promoting pending tasks once the
	 * running set reaches this size.
	 */
	private final static int MAX_TASKS = 4;
	private final static String DISK_CACHE_PATH = "BitmapCache";
	private static BitmapCache sInstance = null;

	private LruCache<String, Bitmap> mBitmapMemoryCache = null;
	/**
	 * Holds the one live task per URL, whether pending or running; entries leave on finish, on
	 * cancel, or when a cancelled task is popped from the pending deque.
	 */
	private HashMap<String, LoadBitmapTask> mAllTasks = new HashMap<String, LoadBitmapTask>();
	private HashSet<LoadBitmapTask> mRunningTasks = new HashSet<LoadBitmapTask>();
	/**
	 * Tasks not yet started; requests marked pending go to the front, others to the back.
	 */
	private LinkedList<LoadBitmapTask> mPendingTask = new LinkedList<LoadBitmapTask>();
	private DiskBitmapCache mDiskCache = new DiskBitmapCache();

	private OpenUrlCallback mOpenUrlCallback = null;
	private DefaultHttpClient mHttpClient = null;

	public interface BitmapCallback {
		void reportError(String url);

		/**
		 * Hands over the task so the caller can later detach itself through removeCallback.
		 */
		void reportStart(String url, LoadBitmapTask task);

		void reportProgress(String url, int progress);

		void reportFinish(String url, Bitmap bitmap);
	}

	public interface OpenUrlCallback {
		InputStream openUrl(String url);
	}

	/**
	 * A non-static inner class, so its hooks change the enclosing cache's task collections
	 * directly. mProgress keeps the last published percentage, and mFlag picks the post-processing
	 * applied to the result.
	 */
	public class LoadBitmapTask extends AsyncTask<Void, Integer, Bitmap> {
		private String mUrl;
		private boolean mReportProgress;
		private int mFlag = 0;
		private int mProgress = 0;
		private List<BitmapCallback> mBitmapCallbacks = null;

		public LoadBitmapTask(String url, boolean reportProgress, int flag) {
			mUrl = url;
			mReportProgress = reportProgress;
			this.mFlag = flag;
			this.mBitmapCallbacks = new ArrayList<BitmapCallback>();
		}

		/**
		 * Reports start and the current progress at once, so a callback joining a task already
		 * under way catches up before it is added to the list.
		 */
		public void addCallback(BitmapCallback callback) {
			callback.reportStart(mUrl, this);
			callback.reportProgress(mUrl, mProgress);
			mBitmapCallbacks.add(callback);
		}

		/**
		 * When the last callback leaves, the task is cancelled and dropped from all three
		 * collections, and updateTasks then starts a pending task in its place.
		 */
		public void removeCallback(BitmapCallback callback) {
			mBitmapCallbacks.remove(callback);

			if (mBitmapCallbacks.size() == 0) {
				this.cancel(true);

				Log.d(LOG_TAG,
						"cancelTask url:" + this.getUrl() + " pedingTask count:" + mPendingTask.size()
								+ " runningTask count:" + mRunningTasks.size() + " allTask count:"
								+ mAllTasks.size());
				mRunningTasks.remove(this);
				mPendingTask.remove(this);
				mAllTasks.remove(getUrl());
				updateTasks();
			}
		}

		public void setReportProgress(boolean reportFlag) {
			mReportProgress = reportFlag;
		}

		public String getUrl() {
			return mUrl;
		}

		/**
		 * Runs on the main thread in place of onPostExecute once the task is cancelled, clearing
		 * the task's bookkeeping and refilling the running slots.
		 */
		@Override
		protected void onCancelled(Bitmap result) {
			mAllTasks.remove(this.mUrl);
			mPendingTask.remove(this);
			mRunningTasks.remove(this);
			updateTasks();
		}

		@Override
		protected void onPreExecute() {
			updateProgress(0);
			Log.v(LOG_TAG, "onPreExecute url:" + this.getUrl() + " pedingTask count:" + mPendingTask.size()
					+ " runningTask count:" + mRunningTasks.size() + " allTask count:"
					+ mAllTasks.size());
		}

		/**
		 * Checks the disk cache first, then the stream callback if one is set, otherwise an HTTP
		 * GET that accepts only status 200. Protocol and I/O failures are printed and leave img
		 * null, which onPostExecute turns into reportError.
		 */
		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap img = null;
			byte[] bytes = null;

			try {
				img = mDiskCache.getBitmap(this.mUrl);
				if (img == null) {
					if (mOpenUrlCallback != null) {
						InputStream is = mOpenUrlCallback.openUrl(this.mUrl);
						// A null stream from the callback leaves bytes null, so the task ends with
						// no bitmap.
						if (is != null) {
							try {
								bytes = readBytes(is);
							} finally {
								// Closed in finally so the stream is released even when reading
								// throws.
								is.close();
							}
						}
					} else {
						HttpGet request = new HttpGet(mUrl);
						request.addHeader("referer", "http://photo.example");
						HttpResponse response = mHttpClient.execute(request);
						if (response != null && response.getStatusLine() != null && response.getStatusLine().getStatusCode() == 200) {
							bytes = toByteArray(response.getEntity());
						}
					}

					if (bytes != null) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPurgeable = true; // Tell to gc that whether it
													// needs free memory, the
													// Bitmap can be cleared
						options.inInputShareable = false; // Which kind of
															// reference will be
															// used to recover
															// the Bitmap data
															// after being
															// clear, when it
															// will be used in
															// the future
						options.inPreferredConfig = Bitmap.Config.RGB_565;

						// Decoded as RGB_565, which drops alpha and uses two bytes per pixel; only
						// a successfully decoded image is put in memory and has its raw bytes
						// written to disk.
						img = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
						if (img != null) {
							mBitmapMemoryCache.put(mUrl, img);
							mDiskCache.addBitmap(this.mUrl, bytes);
						}
					}
				}
				
				// Also covers the disk-cache hit, which skips the block above, so disk hits are
				// promoted into memory.
				if (img != null) {
					mBitmapMemoryCache.put(mUrl, img);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			Log.v(LOG_TAG, "doInBackground url:" + this.getUrl());

			// Applied after caching, so the caches keep the unrounded image and each request with
			// the round bit gets its own copy.
			return processFlag(img, mFlag);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Saved so that callbacks added later through addCallback start from this value.
			mProgress = values[0];
			updateProgress(mProgress);
		}

		/**
		 * Each attached callback gets either the bitmap or an error, then the task frees its
		 * running slot so a pending task can start.
		 */
		@Override
		protected void onPostExecute(Bitmap result) {
			for (BitmapCallback callback : mBitmapCallbacks) {
				if (result != null) {
					callback.reportFinish(this.mUrl, result);
				}
				else {
					callback.reportError(this.mUrl);
				}
			}
			Log.v(LOG_TAG, "onPostExecute url:" + this.getUrl() + " pedingTask count:" + mPendingTask.size()
					+ " runningTask count:" + mRunningTasks.size() + " allTask count:"
					+ mAllTasks.size());
			mAllTasks.remove(mUrl);
			mRunningTasks.remove(this);

			updateTasks();
		}

		protected void updateProgress(Integer value) {
			for (BitmapCallback callback : mBitmapCallbacks) {
				callback.reportProgress(this.mUrl, value);
			}
		}
		
		/**
		 * Copies the whole stream into memory in 4 KB reads; closing the stream is left to the
		 * caller.
		 */
		protected byte[] readBytes(InputStream inputStream) throws IOException {
			ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

			int buffeSize = 4096;
			byte[] buffer = new byte[buffeSize];

			int len = 0;
			while ((len = inputStream.read(buffer)) != -1) {
				byteBuffer.write(buffer, 0, len);
			}

			return byteBuffer.toByteArray();
		}

		/**
		 * Sizes the buffer from Content-Length when known, and starts at 4096 bytes when the
		 * length is negative, meaning unknown.
		 */
		protected byte[] toByteArray(final HttpEntity entity) throws IOException {
			if (entity == null) {
				throw new IllegalArgumentException("HTTP entity may not be null");
			}
			// Checked before the int cast below, which could not hold a larger length.
			if (entity.getContentLength() > Integer.MAX_VALUE) {
				throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
			}
			int i = 0;
			int j = 0;
			int contentLength = (int) entity.getContentLength();
			ByteArrayBuffer buffer = null;
			byte[] bytes = null;
			InputStream instream = entity.getContent();

			if (instream != null) {
				try {
					buffer = new ByteArrayBuffer(contentLength < 0 ? 4096 : contentLength);
					byte[] tmp = new byte[4096];
					int l;
					while ((l = instream.read(tmp)) != -1) {
						buffer.append(tmp, 0, l);
						// Progress needs a positive content length, so a response of unknown
						// length publishes none.
						if (mReportProgress && contentLength > 0) {
							// Example: with contentLength 1000, 350 bytes read and j at 2, i is 35
							// and 35/10 = 3 > 2, so 35 is published and j becomes 3; nothing more
							// goes out until 40 percent.
							i = (int) (100.0F * (buffer.length()) / contentLength);
							// publish only when another 10 percent is reached
							if (i / 10 > j) {
								publishProgress(i);
								j = i / 10;
							}
						}
					}
					bytes = buffer.toByteArray();
				} finally {
					instream.close();
				}
			}
			return bytes;
		}
	}

	/**
	 * The context is used only on first creation; later calls ignore it. The null check is
	 * repeated inside the lock so a thread that waited does not build a second instance.
	 */
	public static BitmapCache getInstance(Context context) {
		if (sInstance != null) {
			return sInstance;
		}

		synchronized (BitmapCallback.class) {
			if (sInstance == null) {
				sInstance = new BitmapCache(context);
			}
		}
		return sInstance;
	}

	private BitmapCache(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Use half of the memory class for this memory cache.
		final int memClass = am.getMemoryClass();
		// Example: a memory class of 64 gives 1024 * 1024 * 64 / 2 = 33,554,432 bytes, a 32 MB
		// budget.
		int mCacheSize = 1024 * 1024 * memClass / 2;
		mBitmapMemoryCache = new LruCache<String, Bitmap>(mCacheSize) {
			protected int sizeOf(String key, Bitmap value) {
				// Weighs each entry by its pixel-data bytes, so the cache limit is a byte budget,
				// not an entry count.
				return value.getRowBytes() * value.getHeight();
			};
		};

		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setTcpNoDelay(httpParams, true);
		// Values are milliseconds: 10 s to connect, 30 s between reads.
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 30000);
		mHttpClient = new DefaultHttpClient(httpParams);
		
		mDiskCache.initDiskCache(context, DISK_CACHE_PATH);
	}

	/**
	 * Queues each URL at normal priority with no callback, so images fill the caches without
	 * anyone being notified.
	 */
	public void preLoadBitmaps(String []images) {
		if (images != null) {
			for(String url : images) {
				loadBitmap(url, null, false, false, 0);
			}
		}
	}
	
	/**
	 * Touches one pixel of each bitmap already in memory; URLs not in the memory cache are skipped
	 * and nothing is loaded.
	 */
	public void warm(String []images) {
		if (images != null) {
			for (String url : images) {
				Bitmap bitmap = mBitmapMemoryCache.get(url);
				if (bitmap != null) {
					bitmap.getPixel(0, 0);
				}
			}
		}
	}
	
	/**
	 * Tasks read this field when they run, so once it is set, later downloads use the callback
	 * instead of the HTTP client.
	 */
	public void setOpenUrlCallback(OpenUrlCallback callback) {
		mOpenUrlCallback = callback;
	}

	public boolean isLoadingUrl(String url) {
		if (url != null) {
			return mAllTasks.containsKey(url);
		}
		
		return false;
	}

	/**
	 * A cache hit is answered at once with processFlag applied. On a miss, an existing task is
	 * reused and its creation flag, not this one, decides the rounding. With a non-null callback,
	 * reportFlag overwrites the task's progress setting.
	 */
	public void loadBitmap(String url, BitmapCallback callback, boolean reportFlag, boolean pendingFlag, int flag) {
		// try cache at first
		Bitmap img = processFlag(mBitmapMemoryCache.get(url), flag);
		if (img != null) {
			if (callback != null) {
				callback.reportFinish(url, img);
			}
		}
		else {			
			LoadBitmapTask task = null;
			if (mAllTasks.containsKey(url)) { // is this task already queued? 
				task = mAllTasks.get(url);
				if (callback != null) {
					task.addCallback(callback);
					task.setReportProgress(reportFlag);
				}

				// A task not yet running is taken out of the deque and re-added at the spot chosen
				// by pendingFlag, so it appears only once.
				if (!mRunningTasks.contains(task)) { // prior task
					mPendingTask.remove(task);
					this.queueTask(pendingFlag, task);
				}
			}
			else {
				task = new LoadBitmapTask(url, reportFlag, flag);
				if (callback != null) {
					task.addCallback(callback);
				}
				mAllTasks.put(url, task);
				this.queueTask(pendingFlag, task);
			}

			updateTasks();
		}
	}

	/**
	 * The disk cache is set up again only when cleaning reports success; that result is returned.
	 */
	public boolean cleanDiskCache(Context context) {
		boolean iSuc = mDiskCache.cleanAndCloseDiskCache();
		if (iSuc) {
			mDiskCache.initDiskCache(context, DISK_CACHE_PATH);
		}

		return iSuc;
	}

	/**
	 * Takes tasks from the front of the deque until four run. A cancelled task is not executed;
	 * its URL entry is removed instead.
	 */
	private void updateTasks() {
		while (mRunningTasks.size() < MAX_TASKS && !mPendingTask.isEmpty()) {
			Log.d(LOG_TAG, 
					"updateTasks pedingTask count:" + mPendingTask.size() + " runningTask count:"
							+ mRunningTasks.size() + " allTask count:" + mAllTasks.size());
			LoadBitmapTask task = mPendingTask.removeFirst();
			if (!task.isCancelled()) {
				task.execute();
				mRunningTasks.add(task);
			}
			else {
				mAllTasks.remove(task.getUrl());
			}
		}
	}

	private void queueTask(boolean pending, LoadBitmapTask task) {
		Log.d(LOG_TAG, 
				"queueTask pedingTask count:" + mPendingTask.size() + " runningTask count:"
						+ mRunningTasks.size() + " allTask count:" + mAllTasks.size());

		if (pending) {
			mPendingTask.addFirst(task);
		} else {
			mPendingTask.addLast(task);
		}
	}

	private boolean isRoundImge(int flag) {
		// Only bit 0x0002 is tested; other flag bits have no effect here.
		return (flag & 0x0002) != 0;
	}

	/**
	 * Draws the source into a new ARGB_8888 bitmap through a rounded-rectangle mask. Returns null
	 * for null input or when the allocation throws OutOfMemoryError.
	 */
	private Bitmap getRoundedCornerBitmap(Bitmap bitmap, Integer round) {
		Bitmap output = null;
		if (bitmap != null) {
			try {
				output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
				Log.e("BitmapCache", "getRoundedCornerBitmap:", e);
			}

			if (output != null) {
				Canvas canvas = new Canvas(output);

				final int color = 0xff424242;
				final Paint paint = new Paint();
				final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				final RectF rectF = new RectF(rect);

				paint.setAntiAlias(true);
				// Clears to transparent so pixels outside the mask stay clear in the result.
				canvas.drawARGB(0, 0, 0, 0);
				paint.setColor(color);
				if (round == null) {
					// A null radius means half the width, so a square image comes out as a circle.
					round = bitmap.getWidth() / 2;
				}
				canvas.drawRoundRect(rectF, round, round, paint);

				// SRC_IN keeps source pixels only where the mask was drawn, so the mask's colour
				// never shows.
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(bitmap, rect, rect, paint);
			}
		}

		return output;
	}

	/**
	 * Returns the input unchanged when it is null, recycled or lacks the round bit. Otherwise it
	 * returns a rounded copy, which is null if allocation failed.
	 */
	private Bitmap processFlag(Bitmap bitmap, int flag) {
		if (bitmap != null && !bitmap.isRecycled()) {
			if (flag != 0) {
				if (isRoundImge(flag)) {
					bitmap = getRoundedCornerBitmap(bitmap, null);
				}
			}
		}

		return bitmap;
	}
}
