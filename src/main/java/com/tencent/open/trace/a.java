/*
 * Buffers formatted trace lines in memory and writes them to the current log file on its own
 * HandlerThread. Two buffers alternate: callers append to the one held in g, and on each flush the
 * thread swaps them under the lock and hands the one now in h_2 the writer from g(). A flush is
 * requested when the active buffer reaches the configured buffer size or when a() is called, and
 * b() closes the writer and quits the thread.
 */
package com.tencent.open.trace;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;


import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class a extends i implements Handler.Callback {

	private char[] d;
	private b a;
	private File c_4;
	private FileWriter b;
	private volatile g e;
	private volatile g f;
	private volatile g g;
	private volatile g h_2;
	private HandlerThread j;
	private volatile boolean i = false;
	private Handler k;

	public a(b config) {
		this(c.c, true, h.a, config);
	}

	public a(int level, boolean limited, h entryFormatter,
			b config) {
		super(level, limited, entryFormatter);
		a(config);
		e = new g();
		f = new g();
		g = e;
		h_2 = f;
		// Scratch array of buffer-size chars, passed to every drain.
		d = new char[config.f()];

		// Deletes expired day directories before the first log file is opened.
		config.b();
		g();

		j = new HandlerThread(config.c(),
				config.h());

		if (j != null) {
			j.start();
		}
		if (j.isAlive() && j.getLooper() != null) {
			k = new Handler(j.getLooper(), this);
		}
	}

	/** Queues a single flush request on the writer thread. */
	public void a() {
		// Removing a pending request first keeps at most one flush queued, however often this is
		// called.
		if (k.hasMessages(1024)) {
			k.removeMessages(1024);
		}
		k.sendEmptyMessage(1024);
	}

	@Override
	protected void a(int level, Thread thread, long time, String tag,
			String msg, Throwable exception) {
		String formattedMessage = e().a(level, thread, time, tag, msg, exception);
		a(formattedMessage);
	}

	public void b() {
		h();
		j.quit();
	}

	protected void a(String msg) {
		g.a(msg);
		if (g.a() >= c().f()) {
			a();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1024:
			f();
			break;
		default:
			break;
		}
		return true;
	}

	private void f() {
		// Drains run only on the writer thread, and i turns away a call made while a drain is
		// already in progress.
		if (Thread.currentThread() != j) {
			return;
		}

		if (i) {
			return;
		}

		i = true;
		i();
		try {
			h_2.a(g(), d);
		} catch (IOException e) {
		} finally {
			h_2.b();
		}
		i = false;
	}

	private Writer g() {
		File file = c().a();
		// Reopens in append mode only when the config returns a different file, for example on a
		// new day or a rollover to the next index; if opening fails it returns null.
		if (file != null && !file.equals(c_4)) {
			c_4 = file;
			h();
			try {
				b = new FileWriter(c_4, true);
			} catch (IOException e) {
				return null;
			}
		}

		return b;
	}

	private void h() {
		try {
			if (b != null) {
				b.flush();
				b.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void i() {
		synchronized (this) {
			if (g == e) {
				g = f;
				h_2 = e;
			} else {
				g = e;
				h_2 = f;
			}
		}
	}

	public b c() {
		return a;
	}

	public void a(b config) {
		this.a = config;
	}
}
