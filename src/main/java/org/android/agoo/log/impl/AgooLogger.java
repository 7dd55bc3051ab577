/*
 * Writes log messages either to Logcat or to rotating files on external storage, gated by a debug
 * flag. The constructor can force debug on when a marker directory exists, then init opens a
 * FileHandler named after the current process if file logging was requested. Each level method
 * writes to the file logger when it exists, otherwise to android.util.Log. The Throwable overloads
 * append a stack trace and pass the result to the two-argument form. Every failure is caught, so
 * logging never throws to callers.
 */
package org.android.agoo.log.impl;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.android.agoo.log.Loggger;
import org.android.agoo.util.StringUtils;

public final class AgooLogger implements Loggger {
	/**
	 * 1024 * 1024 * 10 = 10,485,760 bytes per file. With FILE_NUMBER at 2, the handler rotates
	 * between two files.
	 */
	private final static int FILE_LIMETE = 1024 * 1024 * 10;
	private final static int FILE_NUMBER = 2;
	private volatile boolean mDebug = true;
	private volatile boolean mLog2File = false;
	/**
	 * Stays null when file logging is off or init failed. In that case every method uses Logcat,
	 * even when mLog2File is true.
	 */
	private volatile Logger filelogger = null;

	public AgooLogger(boolean debug, boolean log2File) {
		mDebug = debug;
		mLog2File = log2File;
		// The marker can only turn debug on; it never turns it off.
		if (checkLog()) {
			mDebug = true;
		}
		init();
	}

	public AgooLogger() {
		this(false, false);
	}

	private final boolean checkLog() {
		try {
			File dir = Environment.getExternalStorageDirectory();
			File file = new File(dir.getPath() + "/_agoo_log_bin_");
			Log.v("Agoo", "agoo_logger_path[" + dir.getPath() + "/_agoo_log_bin_]");
			// Only a directory counts; a plain file named _agoo_log_bin_ does not. Any exception,
			// such as storage being unavailable, gives false.
			if (file.isDirectory()) {
				Log.v("Agoo", "agoo_logger_print[true]");
				return true;
			}
		} catch (Throwable e) {
		}
		return false;
	}

	private final void init() {
		if (mLog2File) {
			String name = getLogFileName();
			String file = Environment.getExternalStorageDirectory().getPath() + File.separator + name;
			try {
				// %g becomes the generation number 0 or 1, and append true keeps earlier content.
				// For process "com.app:push" the files are com.app_push_0.log and
				// com.app_push_1.log.
				FileHandler handler = new FileHandler(file + "_%g.log", FILE_LIMETE, FILE_NUMBER, true);
				handler.setFormatter(new AgooFormatter());
				// getLogger returns the same Logger for the same name. Two instances in one
				// process therefore share it, and each adds its own handler.
				filelogger = Logger.getLogger(name);
				filelogger.setLevel(Level.ALL);
				filelogger.addHandler(handler);
			} catch (SecurityException e) {
			} catch (IOException e) {
			}
		}
	}

	@Override
	public final void d(String tag, Object... params) {
		try {
			if (mDebug) {
				if (mLog2File && filelogger != null) {
					filelogger.log(Level.INFO, tag + ":" + StringUtils.toString(params));
				} else {
					// Unlike the String overload, this varargs form also requires Log.isLoggable
					// at DEBUG for the tag. File mode writes at INFO, as i and v do.
					if (Log.isLoggable(tag, Log.DEBUG)) {
						Log.d(tag, StringUtils.toString(params));
					}
				}
			}
		} catch (Throwable e) {
		}
	}

	@Override
	public final void d(String tag, String message) {
		try {
			if (mDebug) {
				if (mLog2File && filelogger != null) {
					filelogger.log(Level.INFO, tag + ":" + message);
				} else {
					Log.d(tag, message);
				}

			}
		} catch (Throwable e) {
		}
	}

	@Override
	public final void d(String tag, String message, Throwable t) {
		try {
			// getStackTraceString returns an empty string for a null t, so the message then just
			// ends with a newline.
			d(tag, message + "\n" + getStackTraceString(t));
		} catch (Throwable e) {
		}
	}

	@Override
	public final void i(String tag, String message) {
		try {
			if (mDebug) {
				if (mLog2File && filelogger != null) {
					filelogger.log(Level.INFO, tag + ":" + message);
				} else {
					Log.i(tag, message);
				}

			}
		} catch (Throwable e) {
		}
	}

	@Override
	public final void i(String tag, String message, Throwable t) {
		try {
			i(tag, message + "\n" + getStackTraceString(t));
		} catch (final Throwable e) {
		}
	}

	@Override
	public final void v(String tag, String message) {
		try {
			if (mDebug) {
				if (mLog2File && filelogger != null) {
					filelogger.log(Level.INFO, tag + ":" + message);
				} else {
					Log.v(tag, message);
				}
			}
		} catch (Throwable e) {
		}
	}

	@Override
	public final void v(String tag, String message, Throwable t) {
		try {
			v(tag, message + "\n" + getStackTraceString(t));
		} catch (Throwable e) {
		}
	}

	@Override
	public final void w(String tag, String message) {
		try {
			if (mDebug) {
				if (mLog2File && filelogger != null) {
					filelogger.log(Level.WARNING, tag + ":" + message);
				} else {
					Log.w(tag, message);
				}

			}
		} catch (Throwable e) {
		}
	}

	@Override
	public final void w(String tag, String message, Throwable t) {
		try {
			w(tag, message + "\n" + getStackTraceString(t));
		} catch (Throwable e) {
		}

	}

	@Override
	public final void e(String tag, String message) {
		try {
			if (mDebug) {
				if (mLog2File && filelogger != null) {
					filelogger.log(Level.SEVERE, tag + ":" + message);
				} else {
					Log.e(tag, message);
				}
			}
		} catch (Throwable e) {
		}
	}

	@Override
	public final void e(String tag, String message, Throwable t) {
		try {
			e(tag, message + "\n" + getStackTraceString(t));
		} catch (Throwable e) {
		}

	}

	static String getStackTraceString(Throwable tr) {
		if (tr == null) {
			return "";
		}
		java.io.StringWriter sw = new java.io.StringWriter();
		java.io.PrintWriter pw = new java.io.PrintWriter(sw);
		tr.printStackTrace(pw);
		return sw.toString();
	}

	private static String getLogFileName() {
		int pid = android.os.Process.myPid();
		String processName = getProcessNameForPid(pid);
		if (TextUtils.isEmpty(processName)) {
			processName = "AgooLog";
		}
		// Colons cannot go into the file name unchanged, so "com.app:push" becomes "com.app_push".
		return processName.replace(':', '_');
	}

	// Reads the process name from /proc/<pid>/cmdline, falling back to the "Name:" line of /proc/<pid>/status.
	@SuppressWarnings("resource")
	private static String getProcessNameForPid(int pid) {
		String name = "";
		BufferedReader reader = null;
		File file = null;
		File file2 = null;
		try {
			file = new File("/proc/" + pid + "/cmdline");
			file2 = new File("/proc/" + pid + "/status");
			reader = new BufferedReader(new FileReader(file));
			String line = reader.readLine();
			if (!TextUtils.isEmpty(line)) {
				// cmdline holds NUL-separated arguments, and the text before the first NUL is the
				// process name. If no NUL is present, indexOf gives -1, substring throws, and the
				// catch leaves name empty.
				name = line.substring(0, line.indexOf(0));
			} else {
				reader.close();
				reader = new BufferedReader(new FileReader(file2));
				line = reader.readLine();
				while (line != null) {
					if (line.startsWith("Name:")) {
						int index = line.indexOf("\t");
						if (index >= 0) {
							// For the status line "Name:\tcom.app", the text after the tab gives
							// "com.app". A Name line without a tab stops the search with name
							// still empty.
							name = line.substring(index + 1);
						}
						break;
					}
					line = reader.readLine();
				}

			}
		} catch (Throwable e) {

		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return name;
	}

	public static final String getDate(final long date) {
		// A new SimpleDateFormat is built on each call, so no format instance is shared between
		// threads. The time is rendered in the default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		return dateFormat.format(new Date(date));
	}

}
