/*
 * Presents a cached resource as an InputStream whose first read blocks until the given lock object
 * is notified. If no lock was given, or the lock's result is nonzero, every read reports end of
 * stream. In that case, when the URL equals the referer URL, message 402 goes to the handler.
 * Otherwise bytes come from the stream of the file the cache manager holds for the URL, looked up
 * on the first read.
 */
package android.taobao.windvane.cache;

import android.os.Handler;
import android.taobao.windvane.thread.LockObject;
import android.taobao.windvane.util.TaoLog;

import java.io.IOException;
import java.io.InputStream;

public class WVCacheWrapperStream extends InputStream {
	private String url;
	private InputStream inputStream;
	private LockObject lockObject;
	private boolean prepared = false;
	private String refererUrl;
	private Handler handler;

	public WVCacheWrapperStream(String url, LockObject lock, String refererUrl, Handler handler) {
		this.url = url;
		this.lockObject = lock;
		this.refererUrl = refererUrl;
		this.handler = handler;
	}

	@Override
	public int read(byte[] byteCount) throws IOException {
		return read(byteCount, 0, byteCount.length);
	}

	@Override
	public int read(byte[] bytes, int offset, int byteCount) throws IOException {
		// Only the first read waits. Later reads go straight on and rely on the result recorded by
		// then.
		if (!prepared) {
			prepared = true;
			// 准备数据
			if (lockObject != null) {
				if (TaoLog.isLogEnabled()) {
					TaoLog.info("WVCacheWrapperStream", url + ", wait for prepare data");
				}
				lockObject.waitForNotify();
			}
		}

		if (lockObject == null || lockObject.result != 0) {
			// 读取文件失败
			if (url.equals(refererUrl) && handler != null) {
				handler.sendEmptyMessage(402);
			}
			return -1;
		}
		handler = null;
		return readFile(url, bytes, offset, byteCount);
	}

	/**
	 * Looks up the cached file on the first call and keeps its stream. If nothing is cached it
	 * returns -1, and the lookup is tried again on the next read.
	 */
	private int readFile(String url, byte[] bytes, int offset, int byteCount) throws IOException {
		if (inputStream == null) {
			WVWrapFileInfo fileInfo = WVCacheManager.getInstance().getCachedFileInfo(url);
			if (fileInfo == null) {
				if (TaoLog.isLogEnabled()) {
					TaoLog.warn("WVCacheWrapperStream", "readFile null fileinfo");
				}
				return -1;
			}

			inputStream = fileInfo.stream;
		}
		int read = inputStream.read(bytes, offset, byteCount);
		if (TaoLog.isLogEnabled()) {
			TaoLog.debug("WVCacheWrapperStream", "readFile read: " + read);
		}

		return read;
	}

	@Override
	public void close() throws IOException {
		if (TaoLog.isLogEnabled()) {
			TaoLog.info("WVCacheWrapperStream", url + ", close ");
		}
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				TaoLog.error("WVCacheWrapperStream", "inputStream close exception, " + e.getMessage());
			} finally {
				// Cleared even when close fails, so a second close does not touch the old stream.
				inputStream = null;
			}
		}
		handler = null;
		super.close();
	}

	@Override
	public int available() throws IOException {
		if (TaoLog.isLogEnabled()) {
			TaoLog.info("WVCacheWrapperStream", url + ", available ");
		}
		return super.available();
	}

	@Override
	public void mark(int readLimit) {
		if (TaoLog.isLogEnabled()) {
			TaoLog.info("WVCacheWrapperStream", url + ", mark ");
		}
		super.mark(readLimit);
	}

	@Override
	public boolean markSupported() {
		if (TaoLog.isLogEnabled()) {
			TaoLog.info("WVCacheWrapperStream", url + ", markSupported ");
		}
		return super.markSupported();
	}

	@Override
	public synchronized void reset() throws IOException {
		if (TaoLog.isLogEnabled()) {
			TaoLog.info("WVCacheWrapperStream", url + ", reset ");
		}
		super.reset();
	}

	@Override
	public long skip(long byteCount) throws IOException {
		if (TaoLog.isLogEnabled()) {
			TaoLog.info("WVCacheWrapperStream", url + ", skip byteCount:" + byteCount);
		}
		return super.skip(byteCount);
	}

	@Override
	public int read() {
		if (TaoLog.isLogEnabled()) {
			TaoLog.info("WVCacheWrapperStream", url + " read() ");
		}
		return 0;
	}
}
