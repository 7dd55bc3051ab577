package com.tencent.open.trace;


import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;

/**
 * File logging settings and layout: <dir>/<yyyy-MM-dd>/<index><extension>, e.g.
 * logs/2020-01-31/3.log.
 */
public class b {

	private FileFilter l;
	private Comparator<? super File> m;

	public b(File logDir, int maxFileCount, int maxFileSize,
			int bufferSize, String threadName, long flushInterval,
			int threadPriority, String extension, long maxAge) {
		l = new LogFileFilter(this);
		m = new LogFileIndexComparator(this);
		c(logDir);
		b(maxFileCount);
		a(maxFileSize);
		c(bufferSize);
		a(threadName);
		b(flushInterval);
		d(threadPriority);
		b(extension);
		c(maxAge);
	}

	public File a() {
		long time = System.currentTimeMillis();
		return d(time);
	}

	private File d(long time) {
		File dir = a(time);
		return e(dir);
	}

	public File a(long time) {
		File dayDir = new File(g(),
				b.a.format(Long.valueOf(time)));
		// Created on every lookup, so a new day gets its directory before the first write.
		dayDir.mkdirs();

		return dayDir;
	}

	/** Picks the newest log file of the day, rolling to a new index when it is full and dropping the oldest extras. */
	private File e(File dayDir) {

		File logFile = null;

		int shouldDeleteCount = 0;

		File[] files = b(dayDir);

		if (files == null || files.length == 0) {
			// The first file of a day gets index 1, e.g. "1.log".
			logFile = new File(dayDir, "1" + i());
		} else {
			// Sorted by numeric index, ascending, so the last entry is the newest file.
			a(files);

			logFile = files[files.length - 1];
			// This can be negative, and then nothing is deleted. Example: 7 files with a limit of
			// 5 deletes the 2 oldest.
			shouldDeleteCount = files.length - e();

			// Only a file strictly larger than the limit rolls over; a file exactly at the limit
			// is still appended to.
			if ((int) logFile.length() > d()) {
				// Example: if 3.log is full, 4.log is used and one more old file is deleted to
				// make room.
				int index = b.f(logFile) + 1;
				logFile = new File(dayDir, index + i());
				shouldDeleteCount++;
			}

			for (int i = 0; i < shouldDeleteCount; ++i) {

				files[i].delete();
			}
		}

		return logFile;
	}

	public File[] b(File dayDir) {
		return dayDir.listFiles(this.l);
	}

	public void b() {
		if (g() != null) {
			File[] dateDirs = g().listFiles(b.b_3);
			if (dateDirs != null) {
				for (File dateDir : dateDirs) {
					long timeInMillis = b.a(dateDir);

					// Whole date directories older than the max age are removed recursively.
					if (System.currentTimeMillis() - timeInMillis > j())
						d.b.a(dateDir);
				}
			}
		}
	}

	public File[] a(File[] files) {
		Arrays.sort(files, this.m);
		return files;
	}

	static int f(File file) {
		// Returns -1 when the name has no dot or the part before the dot is not a number: "12.log"
		// gives 12, "abc.log" gives -1.
		int index = -1;
		try {
			String fileName = file.getName();
			index = Integer.parseInt(fileName.substring(0,
					fileName.indexOf('.')));
		} catch (Exception e) {
			index = -1;
		}
		return index;
	}

	/**
	 * Parses the directory name as yyyy-MM-dd and returns millis at midnight in the default time
	 * zone, or -1 if it doesn't parse.
	 */
	public static long a(File dir) {
		long time = -1L;
		try {
			time = a.parse(dir.getName()).getTime();
		} catch (Exception e) {
			time = -1L;
		}
		return time;
	}

	private String c = "Tracer.File";

	/**
	 * Max file size and max file count default to unlimited.
	 */
	private int d_3 = Integer.MAX_VALUE;

	private int e_2 = Integer.MAX_VALUE;

	private int f = 4096;

	private long g = 10000L;

	private int i = 10;

	private File h;

	private String j = ".log";

	/**
	 * By default files never expire.
	 */
	private long k = Long.MAX_VALUE;

	public String c() {
		return c;
	}

	public void a(String name) {
		c = name;
	}

	public int d() {
		return d_3;
	}

	public void a(int size) {
		d_3 = size;
	}

	public int e() {
		return this.e_2;
	}

	public void b(int count) {
		this.e_2 = count;
	}

	public int f() {
		return this.f;
	}

	public void c(int size) {
		this.f = size;
	}

	public void b(long flushInterval) {
		this.g = flushInterval;
	}

	public File g() {
		return this.h;
	}

	public void c(File dir) {
		this.h = dir;
	}

	public int h() {
		return this.i;
	}

	public void d(int priority) {
		this.i = priority;
	}

	public String i() {
		return this.j;
	}

	public void b(String ext) {
		this.j = ext;
	}

	public long j() {
		return this.k;
	}

	public void c(long maxAge) {
		this.k = maxAge;
	}

	private static SimpleDateFormat a = d.e
			.a("yyyy-MM-dd");

	private static FileFilter b_3 = new DateDirFilter();

	private static final class DateDirFilter implements FileFilter {

		@Override
		public boolean accept(File pathname) {
			// Accepts only directories whose names parse as a date after the epoch.
			return (pathname.isDirectory())
					&& (b.a(pathname) > 0L);
		}

	}

	private static class LogFileFilter implements FileFilter {

		LogFileFilter(b config) {
			this.a = config;
		}

		final b a;

		@Override
		public boolean accept(File pathname) {
			// Accepts files with the configured extension and a numeric prefix, e.g. "3.log".
			return (pathname.getName().endsWith(this.a.i()))
					&& (b.f(pathname) != -1);
		}
	}

	private static class LogFileIndexComparator implements Comparator {

		LogFileIndexComparator(b config) {
			this.a = config;
		}

		final b a;

		@Override
		public int compare(Object object1, Object object2) {
			return a((File) object1, (File) object2);
		}

		public int a(File file1, File file2) {
			int index1 = b.f(file1);
			int index2 = b.f(file2);

			// Ascending by index, so the newest file sorts last.
			return index1 - index2;
		}
	}
}
