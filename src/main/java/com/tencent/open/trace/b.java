/*
 * Holds the file tracer's settings and decides which file to write. Logs go under logDir, with one
 * directory per day named yyyy-MM-dd, each holding files named by a numeric index plus the
 * extension, such as 1.log and 2.log. a() returns the file for the current moment: it rolls to the
 * next index when the newest file is over the size limit and deletes the lowest-indexed files
 * beyond the count limit. b() deletes whole day directories older than maxAge.
 */
package com.tencent.open.trace;


import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;

public class b {

	private FileFilter logFileFilter;
	private Comparator<? super File> logFileComparator;

	public b(File logDir, int maxFileCount, int maxFileSize,
			int bufferSize, String threadName, long flushInterval,
			int threadPriority, String extension, long maxAge) {
		logFileFilter = new LogFileFilter(this);
		logFileComparator = new LogFileIndexComparator(this);
		// Field initializers run before this body even though they are declared below, so these
		// setters replace the defaults.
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
		return logFileAt(time);
	}

	private File logFileAt(long time) {
		File dir = a(time);
		return pickLogFile(dir);
	}

	public File a(long time) {
		File dayDir = new File(g(),
				b.dateFormat.format(Long.valueOf(time)));
		// Creates the day directory if it is absent, so listing and writing into it can proceed.
		dayDir.mkdirs();

		return dayDir;
	}

	/** Picks the newest log file of the day, rolling to a new index when it is full and dropping the oldest extras. */
	private File pickLogFile(File dayDir) {

		File logFile = null;

		int shouldDeleteCount = 0;

		File[] files = b(dayDir);

		// A day directory that is empty, or that cannot be listed, starts at index 1.
		if (files == null || files.length == 0) {
			logFile = new File(dayDir, "1" + i());
		} else {
			a(files);

			logFile = files[files.length - 1];
			// Example with 1.log, 2.log and 3.log and a count limit of 2: one extra file is
			// deleted. If 3.log is also over the size limit, 4.log is chosen and the count becomes
			// 2, deleting 1.log and 2.log so that two files remain. When the limit exceeds the
			// file count, the count is negative and nothing is deleted.
			shouldDeleteCount = files.length - e();

			if ((int) logFile.length() > d()) {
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
		return dayDir.listFiles(this.logFileFilter);
	}

	public void b() {
		if (g() != null) {
			File[] dateDirs = g().listFiles(b.dateDirFilter);
			if (dateDirs != null) {
				for (File dateDir : dateDirs) {
					long timeInMillis = b.a(dateDir);

					// With the default maxAge of Long.MAX_VALUE this difference can never exceed
					// it, so every directory is kept.
					if (System.currentTimeMillis() - timeInMillis > j())
						d.b.a(dateDir);
				}
			}
		}
	}

	public File[] a(File[] files) {
		// Sorts in place by numeric index, so 10.log follows 9.log rather than 1.log as name order
		// would.
		Arrays.sort(files, this.logFileComparator);
		return files;
	}

	static int f(File file) {
		int index = -1;
		try {
			String fileName = file.getName();
			// Takes the digits before the first dot, so 12.log gives 12; a name with no dot or a
			// non-numeric prefix throws and yields -1.
			index = Integer.parseInt(fileName.substring(0,
					fileName.indexOf('.')));
		} catch (Exception e) {
			index = -1;
		}
		return index;
	}

	public static long a(File dir) {
		long time = -1L;
		try {
			// Parses the directory name as yyyy-MM-dd; any failure gives -1.
			time = dateFormat.parse(dir.getName()).getTime();
		} catch (Exception e) {
			time = -1L;
		}
		return time;
	}

	private String threadName = "Tracer.File";

	private int maxFileSize = Integer.MAX_VALUE;

	private int maxFileCount = Integer.MAX_VALUE;

	private int bufferSize = 4096;

	private long flushInterval = 10000L;

	private int threadPriority = 10;

	private File logDir;

	private String extension = ".log";

	private long maxAge = Long.MAX_VALUE;

	public String c() {
		return threadName;
	}

	public void a(String name) {
		threadName = name;
	}

	public int d() {
		return maxFileSize;
	}

	public void a(int size) {
		maxFileSize = size;
	}

	public int e() {
		return this.maxFileCount;
	}

	public void b(int count) {
		this.maxFileCount = count;
	}

	public int f() {
		return this.bufferSize;
	}

	public void c(int size) {
		this.bufferSize = size;
	}

	public void b(long flushInterval) {
		this.flushInterval = flushInterval;
	}

	public File g() {
		return this.logDir;
	}

	public void c(File dir) {
		this.logDir = dir;
	}

	public int h() {
		return this.threadPriority;
	}

	public void d(int priority) {
		this.threadPriority = priority;
	}

	public String i() {
		return this.extension;
	}

	public void b(String ext) {
		this.extension = ext;
	}

	public long j() {
		return this.maxAge;
	}

	public void c(long maxAge) {
		this.maxAge = maxAge;
	}

	private static SimpleDateFormat dateFormat = d.e
			.a("yyyy-MM-dd");

	private static FileFilter dateDirFilter = new DateDirFilter();

	private static final class DateDirFilter implements FileFilter {

		@Override
		public boolean accept(File pathname) {
			// Keeps only directories whose names parse to a time after the epoch, so b() never
			// deletes folders with other names.
			return (pathname.isDirectory())
					&& (b.a(pathname) > 0L);
		}

	}

	private static class LogFileFilter implements FileFilter {

		LogFileFilter(b config) {
			this.config = config;
		}

		final b config;

		@Override
		public boolean accept(File pathname) {
			// A log file needs the configured extension and a parseable index before its first
			// dot.
			return (pathname.getName().endsWith(this.config.i()))
					&& (b.f(pathname) != -1);
		}
	}

	private static class LogFileIndexComparator implements Comparator {

		LogFileIndexComparator(b config) {
			this.config = config;
		}

		final b config;

		@Override
		public int compare(Object object1, Object object2) {
			return a((File) object1, (File) object2);
		}

		public int a(File file1, File file2) {
			int index1 = b.f(file1);
			int index2 = b.f(file2);

			return index1 - index2;
		}
	}
}
