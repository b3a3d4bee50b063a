/*
 * Every log call, under whichever alias, ends in write. write drops the message when its level is
 * below the volatile threshold, formats it, appends any throwable's stack trace and hands it to
 * android.util.Log at the matching priority. The threshold is shared process-wide, so setLevel or
 * setLogLevel changes it for all callers at once. Every tag alias gives the class's simple name
 * behind the ECSDK. prefix.
 */
package com.yuntongxun.ecsdk.core.log;

import android.util.Log;

/**
 * The SDK's log facade. Messages may be format strings with arguments; a message is written when
 * its level is at least the level set by {@link #setLevel(int)} (0 verbose ... 4 error).
 * The SDK's files call it under several names for each level; they are kept as aliases.
 */
public final class Logger2 {

	public static final String TAG_PREFIX = "ECSDK.";

	public static final int LEVEL_VERBOSE = 0;
	public static final int LEVEL_DEBUG = 1;
	public static final int LEVEL_INFO = 2;
	public static final int LEVEL_WARN = 3;
	public static final int LEVEL_ERROR = 4;

	/**
	 * Starts at verbose, so every message is written until a level is set. The field is volatile
	 * so that a level set on one thread is seen by loggers on other threads.
	 */
	private static volatile int level = LEVEL_VERBOSE;

	private Logger2() {
	}

	public static void setLevel(int newLevel) {
		level = newLevel;
	}

	public static void setLogLevel(int newLevel) {
		setLevel(newLevel);
	}

	public static int getLevel() {
		return level;
	}

	// tags

	public static String getTag(Class<?> cls) {
		// For example, the class RecordManager gives the tag ECSDK.RecordManager.
		return TAG_PREFIX + cls.getSimpleName();
	}

	public static String getLogTag(Class<?> cls) {
		return getTag(cls);
	}

	public static String createTag(Class<?> cls) {
		return getTag(cls);
	}

	public static String tagOf(Class<?> cls) {
		return getTag(cls);
	}

	public static String makeTag(Class<?> cls) {
		return getTag(cls);
	}

	public static String tagFor(Class<?> cls) {
		return getTag(cls);
	}

	public static String getSimpleName(Class<?> cls) {
		return getTag(cls);
	}

	// writing

	static String format(String msg, Object... args) {
		// A null message becomes empty text instead of failing in String.format.
		if (msg == null) {
			return "";
		}
		// With no arguments the message is returned as it is, so a literal % in it is not read as
		// a format.
		if (args == null || args.length == 0) {
			return msg;
		}
		try {
			return String.format(msg, args);
		} catch (RuntimeException e) {
			return msg;
		}
	}

	private static void write(int lvl, String tag, Throwable t, String msg, Object... args) {
		// With the level at 2 (info), a debug call (1) returns here before any formatting, so
		// suppressed messages never reach String.format.
		if (lvl < level) {
			return;
		}
		String text = format(msg, args);
		if (t != null) {
			// The stack trace goes on its own lines after the formatted text, in one Log call.
			text = text + "\n" + Log.getStackTraceString(t);
		}
		switch (lvl) {
		case LEVEL_VERBOSE:
			Log.v(tag, text);
			break;
		case LEVEL_DEBUG:
			Log.d(tag, text);
			break;
		case LEVEL_INFO:
			Log.i(tag, text);
			break;
		case LEVEL_WARN:
			Log.w(tag, text);
			break;
		// Only LEVEL_ERROR reaches this branch, since write is private and each caller passes one
		// of the five constants.
		default:
			Log.e(tag, text);
			break;
		}
	}

	public static void verbose(String tag, String msg, Object... args) {
		write(LEVEL_VERBOSE, tag, null, msg, args);
	}

	public static void d(String tag, String msg, Object... args) {
		write(LEVEL_DEBUG, tag, null, msg, args);
	}

	public static void debug(String tag, String msg, Object... args) {
		d(tag, msg, args);
	}

	public static void log(String tag, String msg, Object... args) {
		d(tag, msg, args);
	}

	public static void logDebug(String tag, String msg, Object... args) {
		d(tag, msg, args);
	}

	public static void i(String tag, String msg, Object... args) {
		write(LEVEL_INFO, tag, null, msg, args);
	}

	public static void info(String tag, String msg, Object... args) {
		i(tag, msg, args);
	}

	public static void logInfo(String tag, String msg, Object... args) {
		i(tag, msg, args);
	}

	public static void w(String tag, String msg, Object... args) {
		write(LEVEL_WARN, tag, null, msg, args);
	}

	public static void warn(String tag, String msg, Object... args) {
		w(tag, msg, args);
	}

	public static void logWarn(String tag, String msg, Object... args) {
		w(tag, msg, args);
	}

	public static void e(String tag, String msg, Object... args) {
		write(LEVEL_ERROR, tag, null, msg, args);
	}

	public static void error(String tag, String msg, Object... args) {
		e(tag, msg, args);
	}

	public static void logError(String tag, String msg, Object... args) {
		e(tag, msg, args);
	}

	public static void printError(String tag, String msg, Object... args) {
		e(tag, msg, args);
	}

	// with a throwable

	public static void e(String tag, Throwable t, String msg, Object... args) {
		// All throwable overloads write at error level, whatever the alias name suggests.
		write(LEVEL_ERROR, tag, t, msg, args);
	}

	public static void error(String tag, Throwable t, String msg, Object... args) {
		e(tag, t, msg, args);
	}

	public static void printError(String tag, Throwable t, String msg, Object... args) {
		e(tag, t, msg, args);
	}

	public static void logException(String tag, Throwable t, String msg, Object... args) {
		e(tag, t, msg, args);
	}

	public static void printErrStackTrace(String tag, Throwable t, String msg, Object... args) {
		e(tag, t, msg, args);
	}

	public static void printErrStack(String tag, Throwable t, String msg, Object... args) {
		e(tag, t, msg, args);
	}

	public static void printException(String tag, Throwable t, String msg, Object... args) {
		e(tag, t, msg, args);
	}

	public static void printStackTrace(String tag, Throwable t, String msg, Object... args) {
		e(tag, t, msg, args);
	}

	public static void exception(String tag, Throwable t, String msg, Object... args) {
		e(tag, t, msg, args);
	}
}
