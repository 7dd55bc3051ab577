/*
 * Process-wide trace logger built around a lazily created singleton. Each message is forwarded
 * with its level, thread and time to e.a. When the level's bit is set in the mask c.c, it also
 * goes to a file tracer that writes under a directory chosen at class load. Levels are powers of
 * two from 1 to 16, so the mask selects each one independently. b() flushes and stops the file
 * tracer and drops the singleton, so a later call builds a fresh one.
 */
package com.tencent.open.trace;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.open.utils.Global;

import java.io.File;

public class f {

	public static final String d_3 = c.a;
	protected static final b c_3;
	public static f a_4 = null;

	static {
		int maxFileCount = c.s;
		long maxAge = c.t;

		File logDir = c();
		c_3 = new b(logDir, maxFileCount, c.m, c.n, c.h,
				c.o, 10, c.k, maxAge);
	}

	protected a b = new a(c_3);

	public static f a() {
		// Double-checked, so the lock is taken only while the instance is still missing.
		if (a_4 == null) {
			synchronized (f.class) {
				if (a_4 == null)
					a_4 = new f();
			}
		}
		return a_4;
	}

	private f() {
	}

	protected void a(int level, String tag, String msg, Throwable exception) {
		e.a.b(level, Thread.currentThread(),
				System.currentTimeMillis(), tag, msg, exception);
		if (d.a.a(c.c, level)) {
			// d() sets b to null, so an instance that has been torn down skips file output.
			if (b == null) {
				return;
			}
			b.b(level, Thread.currentThread(),
					System.currentTimeMillis(), tag, msg, exception);
		}
	}

	public static final void a(String tag, String msg) {
		a().a(1, tag, msg, null);
	}

	public static final void b(String tag, String msg) {
		a().a(2, tag, msg, null);
	}

	public static final void a(String tag, String msg, Throwable exception) {
		a().a(2, tag, msg, exception);
	}

	public static final void c(String tag, String msg) {
		a().a(4, tag, msg, null);
	}

	public static final void d(String tag, String msg) {
		a().a(8, tag, msg, null);
	}

	public static final void e(String tag, String msg) {
		a().a(16, tag, msg, null);
	}

	public static final void b(String tag, String msg, Throwable exception) {
		a().a(16, tag, msg, exception);
	}

	public static void b() {
		synchronized (f.class) {
			a().d();
			if (a_4 != null)
				a_4 = null;
		}
	}

	/** Uses external storage when it has enough free space, otherwise the app's files directory. */
	protected static File c() {
		String pkg = Global.getPackageName();
		String app = TextUtils.isEmpty(pkg) ? "default" : pkg;
		String logDirPath = c.i + File.separator + app;
		d.d_2 info = d.c.b();
		boolean hasSpace = info != null
				&& (info.c() > c.l);
		File logDir = null;
		if (hasSpace) {
			logDir = new File(Environment.getExternalStorageDirectory(),
					logDirPath);
		} else {
			logDir = new File(Global.getFilesDir(), logDirPath);
		}
		return logDir;
	}

	protected void d() {
		if (b != null) {
			b.a();
			b.b();
			b = null;
		}
	}

}
