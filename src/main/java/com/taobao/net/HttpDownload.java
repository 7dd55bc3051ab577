/*
 * Downloads a URL to savePath/fileName as a state machine driven by run, resuming from the
 * existing file length through an HTTP Range request. State 1 fetches the content length, state 4
 * opens or checks the file and free space, state 7 streams bytes, and state 10 means complete.
 * Codes 2, 3, 5, 6, 8 and 9 end the run with a failure. Each state change posts message 0, each
 * final state also posts message 1, and progress posts message 2. All of these go through the
 * handler.
 */
package com.taobao.net;

import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;


import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class HttpDownload extends BaseThread {

	private String url;
	private String savePath;
	private String fileName;
	
	private int state = -1;
	private long totalLength = -1;
	/**
	 * -1 marks the file as not yet opened, so state 4 opens it before comparing lengths.
	 */
	private long downloadedLength = -1;
	
	private Handler handler;
	Object userData = null;
	HttpDownloadClient client;
	File outputFile;
	/**
	 * Highest progress sent so far, so that progress is posted only when it rises.
	 */
	private int lastProgress = 0;

	public HttpDownload(Handler handler, String url, String savePath, String fileName, Object userData) {
		this.url = url;
		this.savePath = savePath;
		this.fileName = fileName;
		this.state = 1;
		this.handler = handler;
		this.userData = userData;
	}

	public void postMessage(int type, int arg1, int arg2, Object obj) {
		Message msg = new Message();
		msg.what = type;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	/**
	 * For final codes, setState posts message 1, releases the connection and clears running, which
	 * ends both run and download. Only code 10 carries userData.
	 */
	private void setState(int state) {
		this.state = state;
		postMessage(0, this.state, 0, null);
		if (this.state == 2 || this.state == 3 || this.state == 6 || this.state == 5 || this.state == 8 || this.state == 9 || this.state == 10) {
			if(this.state == 10){
				postMessage(1, this.state, 0, this.userData);
			}else {
				postMessage(1, this.state, 0, null);
			}
			releaseClient();
			stop();
		}
	}

	/**
	 * Progress is in thousandths. For example, 512 of 1024 bytes gives 512*1000/1024 = 500. The
	 * caller must pass a nonzero total, and states 4 and 7 are reached only when totalLength is
	 * above 0.
	 */
	private void updateProgress(long dl, long total) {
		int prog = (int) (dl * 1000 / total);
		if (prog > lastProgress) {
			lastProgress = prog;
			postMessage(2, lastProgress, 0, null);
		}
	}

	private void onComplete() {
		setState(10);
	}

	/**
	 * Goes back to state 1 to fetch the length again and resume from the file length, unless a
	 * final state has already stopped the run.
	 */
	private void retry() {
		releaseClient();
		if (isRunning()) {
			setState(1);
		}
	}
	
	/**
	 * Runs on the caller's thread. It loops until a final state or stop clears running.
	 */
	public void run() {

		while (running) {
			switch (state) {
			case 1:
				try {
					client = new HttpDownloadClient(url);
					// getContentLength returns -1 when the length is unknown. That case falls to
					// state 3 below.
					totalLength = client.fetchLength();
				} catch (SocketTimeoutException e) {
					setState(2);
					e.printStackTrace();
					// The break leaves only the switch. The loop then ends because setState(2)
					// cleared running.
					break;
				} catch (IOException e) {
					setState(3);
					e.printStackTrace();
					break;
				}

				if (totalLength > 0) {
					setState(4);
				} else {
					setState(3);
				}
				break;

			case 4:
				// The first pass creates the file if needed and takes its current length as the
				// resume offset. The next pass compares that offset with totalLength.
				if (outputFile == null || downloadedLength < 0) {
					outputFile = new File(savePath + '/'
							+ fileName);
					if (!outputFile.exists()) {
						File parent = outputFile.getParentFile();
						if (!parent.exists()) {
							parent.mkdirs();
						}
						try {
							outputFile.createNewFile();
						} catch (IOException e) {
							// Execution continues to canWrite and length() even after this
							// failure. The loop ends afterwards because running is now false.
							setState(5);
							e.printStackTrace();
						}
					}
					if (!outputFile.canWrite()) {
						setState(5);
					}
					downloadedLength = outputFile.length();
				} else {
					// If the local file is longer than the server's file, the file is deleted and
					// the offset is reset. Because outputFile becomes null, the next pass creates
					// the file again.
					if (totalLength - downloadedLength < 0) {
						// delete, reload
						outputFile.delete();
						outputFile = null;
						downloadedLength = 0;
					} else if (totalLength == downloadedLength) {
						onComplete();
					} else if (totalLength - downloadedLength > 0) {
						// For example, 10 MB left to fetch with 4 MB free ends the run with code
						// 6.
						if (totalLength - downloadedLength > getAvailableSpace()) {
							setState(6);
							break;
						}
						setState(7);
					}
				}

				break;
			case 7:
				try {
					download(downloadedLength);
				} catch (FileNotFoundException e) {
					setState(8);
					e.printStackTrace();
				} catch (IOException e) {
					setState(9);
					e.printStackTrace();
				}
				// The length is read again after an error as well, so partly written bytes become
				// the next resume offset. retry does nothing once running has been cleared.
				downloadedLength = outputFile.length();
				if (outputFile.length() == totalLength) {
					onComplete();
				} else {
					retry();
				}
				break;
			}
		}
		releaseClient();
	}
	
	/**
	 * Free bytes on the filesystem holding savePath, computed as block size times available
	 * blocks.
	 */
	private long getAvailableSpace() {
		StatFs statfs = new StatFs(savePath);
		Log.d("HD", "mDLClientUrl:" + savePath);
		long nBlocSize = statfs.getBlockSize();
		long nAvailaBlock = statfs.getAvailableBlocks();
		long availableSpare = nBlocSize * nAvailaBlock;
		return availableSpare;
	}

	/**
	 * Copies the response to the file in 1 KB chunks from offset. It returns early when running is
	 * cleared, and it stops at end of stream.
	 */
	private void download(long offset) throws IOException {

		// The stream's range start is downloadedLength, which equals offset for the only caller.
		DataInputStream dataInputStream = new DataInputStream(client.openStream(downloadedLength));
		RandomAccessFile rf = new RandomAccessFile(outputFile, "rw");
		rf.seek(offset);
		byte[] b = new byte[1024];
		int nbread = 0;

		while (running) {
			nbread = dataInputStream.read(b);
			if (-1 == nbread) {
				break;
			}
			rf.write(b, 0, nbread);
			// Progress uses the file length, which grows as writes extend the file past its old
			// end.
			updateProgress(outputFile.length(), totalLength);
		}
		rf.close();
		dataInputStream.close();
	}

	public void releaseClient() {
		if (client != null) {
			client.close();
			client = null;
		}
	}
	
	/**
	 * Each request opens a new connection and replaces the field, so close disconnects only the
	 * latest connection.
	 */
	class HttpDownloadClient {

		String url;
		HttpURLConnection connection;

		public HttpDownloadClient(String url) throws IOException {
			//空格替换成%20
			url = url.replace(" ", "%20");
			this.url = url;
		}

		public InputStream openStream(long offset) throws IOException {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(180 * 1000);
			// The open-ended range bytes=N- asks the server for everything from byte N onward.
			connection.setRequestProperty("Range", "bytes=" + offset + "-");
			connection.connect();
			return connection.getInputStream();
		}

		public long fetchLength() throws IOException {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Identity encoding keeps the reported length equal to the number of bytes stored, not
			// a compressed size.
			connection.setRequestProperty("Accept-Encoding", "identity");
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(180 * 1000);
			return connection.getContentLength();
		}

		public void close() {
			disconnect();
			connection = null;
		}

		public void disconnect() {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

}
