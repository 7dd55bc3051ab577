/*
 * Small file-system helpers for the tracer: a bit-mask test, a date-format factory, recursive
 * deletion, and a probe of external storage that reports its path with total and free bytes.
 */
package com.tencent.open.trace;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.StatFs;


import java.io.File;
import java.text.SimpleDateFormat;

public class d {

	public static final class a {
		public static final boolean a(int flags, int flag) {
			// True only when every bit of flag is set. With flags 6 and flag 2, 6 & 2 = 2, so it
			// is true; with flag 3 the result is still 2, not 3, so it is false.
			return flag == (flags & flag);
		}
	}

	public static final class e {
		@SuppressLint("SimpleDateFormat")
		public static SimpleDateFormat a(String pattern) {
			return new SimpleDateFormat(pattern);
		}
	}

	public static final class b {

		public static boolean a(File root) {
			boolean result = false;

			if (root != null) {
				if (root.isFile()) {
					// A file that cannot be deleted now is scheduled for removal at JVM exit and
					// still reports false.
					if (!root.delete())
						root.deleteOnExit();
					else
						result = true;
				} else if (root.isDirectory()) {
					File[] files = root.listFiles();
					if (files != null) {
						for (File file : files) {
							a(file);
						}
					}
					// Children are deleted first because a directory is only removed once empty;
					// the result reflects the root alone.
					result = root.delete();
				}
			}
			return result;
		}

	}

	public static final class c {

		public static boolean a() {
			String state = Environment.getExternalStorageState();
			// Read-only media still counts, so b() can report space on it.
			return ("mounted".equals(state)) || ("mounted_ro".equals(state));
		}

		public static d_2 b() {
			if (a()) {
				File dir = Environment.getExternalStorageDirectory();
				return d_2.b(dir);
			}
			return null;
		}
	}

	public static class d_2 {

		public File a() {
			return this.dir;
		}

		public void a(File file) {
			this.dir = file;
		}

		public long b() {
			return this.totalBytes;
		}

		public void a(long total) {
			this.totalBytes = total;
		}

		public long c() {
			return this.availableBytes;
		}

		public void b(long available) {
			this.availableBytes = available;
		}

		public static d_2 b(File dir) {
			d_2 info = new d_2();

			info.a(dir);
			StatFs state = new StatFs(dir.getAbsolutePath());

			long blockSize = state.getBlockSize();
			long totalBlocks = state.getBlockCount();
			long availableBlocks = state.getAvailableBlocks();
			// Byte sizes are block counts times block size; for example, 1000 blocks of 4096 bytes
			// give 4096000.
			info.a(totalBlocks * blockSize);
			info.b(availableBlocks * blockSize);
			return info;
		}

		@Override
		public String toString() {
			return String.format("[%s : %d / %d]", new Object[] {
					a().getAbsolutePath(), Long.valueOf(c()),
					Long.valueOf(b()) });
		}

		private File dir;
		private long totalBytes;
		private long availableBytes;
	}
}
