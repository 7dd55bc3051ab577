/*
 * Formats java.util.logging records for AgooLogger's file handler. Each record becomes one line
 * with the timestamp, the source class (or logger name), an optional method, the level and the
 * message, followed by any stack trace. Before formatting, resolveSource uses the record's
 * Throwable to pick the calling frame.
 */
package org.android.agoo.log.impl;

import android.text.TextUtils;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

import org.android.agoo.log.AgooLog;

class AgooFormatter extends Formatter {
	private String throwableText = null;

	// Takes the first stack frame after the AgooLog frames as the record's source.
	private void resolveSource(LogRecord record) {
		Throwable thrown = record.getThrown();
		if (thrown != null) {
			throwableText = AgooLogger.getStackTraceString(thrown);
			StackTraceElement[] stackTraces = thrown.getStackTrace();
			boolean checkAgooLog = false;
			for (int i = 0; i < stackTraces.length; i++) {
				String cn = stackTraces[i].getClassName();
				// startsWith also matches nested classes of AgooLog. For frames [AgooLog.d,
				// AgooLog$X.y, Foo.bar], Foo.bar becomes the source. With no AgooLog frame, the
				// record's source is left unchanged.
				if (cn.startsWith(AgooLog.class.getName())) {
					checkAgooLog = true;
					continue;
				}
				if (checkAgooLog) {
					String mn = stackTraces[i].getMethodName();
					record.setSourceClassName(cn);
					record.setSourceMethodName(mn);
					break;
				}
			}
		}

	}

	@Override
	public final synchronized String format(LogRecord record) {
		resolveSource(record);
		StringBuffer sb = new StringBuffer();
		sb.append(AgooLogger.getDate(record.getMillis()));
		sb.append(" ");
		if (record.getSourceClassName() != null) {
			sb.append(record.getSourceClassName());
		} else {
			sb.append(record.getLoggerName());
		}
		if (record.getSourceMethodName() != null) {
			sb.append(" ");
			sb.append(record.getSourceMethodName());
		}
		sb.append("[");
		sb.append(record.getLevel().getLocalizedName());
		sb.append("]-->");
		sb.append(formatMessage(record));
		sb.append("\n");
		if (!TextUtils.isEmpty(throwableText)) {
			sb.append(throwableText);
		}
		return sb.toString();
	}

}
