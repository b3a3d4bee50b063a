/*
 * Static helpers whose only mutable state is the LOCAL_ID counter, which all threads share. Each
 * group has one implementation, such as buildError, nullToEmpty, isNullOrEmpty, parseInt or
 * nextLocalId, and the aliases beside it only delegate. Changing the implementation therefore
 * changes every alias. Parsers and checks return a fallback, 0, false or "" for null, empty or
 * malformed input instead of throwing; readStream is the one that throws.
 */
package com.yuntongxun.ecsdk.core.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Base64;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.SdkErrorCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collection;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

/**
 * The SDK's string, number and error helpers. The SDK's files call several of them under more
 * than one name; those names are kept as aliases of one implementation.
 */
public final class StringUtils {

	/** The key under which the local video view is kept; every other account is remote. */
	public static final String SELF_RENDER_KEY = "com.yuntongxun.glRender_self";

	/** Free space below which voice recording does not start. */
	private static final long MIN_FREE_STORAGE = 1024L * 1024L;

	/**
	 * Accepts letters, digits and _ @ . - # +, so "user_1@host" passes and "a b" fails.
	 */
	private static final Pattern ACCOUNT_PATTERN = Pattern.compile("^[A-Za-z0-9_@.\\-#+]+$");
	/**
	 * An optional leading '+' then one or more digits: "+12345" passes and "12-34" fails.
	 */
	private static final Pattern PHONE_PATTERN = Pattern.compile("^\\+?[0-9]+$");

	/**
	 * Seeded with the current milliseconds modulo 100000, so a fresh process starts somewhere in
	 * 0..99999. incrementAndGet gives each caller a distinct value even across threads; a seed of
	 * 12345 hands out 12346 first.
	 */
	private static final AtomicLong LOCAL_ID = new AtomicLong(System.currentTimeMillis() % 100000L);

	private StringUtils() {
	}

	// --- errors from a code

	public static ECError buildError(int code) {
		// Passes "" rather than null, so the error's message is never null.
		return createError(code, "");
	}

	public static ECError createError(int code, String msg) {
		return new ECError(code, nullToEmpty(msg));
	}

	public static ECError buildError(int code, String msg) {
		return createError(code, msg);
	}

	public static ECError buildErrorByCode(int code) {
		return buildError(code);
	}

	public static ECError toECError(int code) {
		return buildError(code);
	}

	public static ECError toError(int code) {
		return buildError(code);
	}

	public static ECError errorOf(int code) {
		return buildError(code);
	}

	public static ECError getError(int code) {
		return buildError(code);
	}

	public static ECError fromCode(int code) {
		return buildError(code);
	}

	// --- null and empty

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	public static String nullAsEmpty(String s) {
		return nullToEmpty(s);
	}

	public static String emptyIfNull(String s) {
		return nullToEmpty(s);
	}

	public static String safeString(String s) {
		return nullToEmpty(s);
	}

	public static String normalize(String s) {
		return nullToEmpty(s);
	}

	public static String toLogString(String s) {
		return nullToEmpty(s);
	}

	public static String toShareParam(String s) {
		return nullToEmpty(s);
	}

	/** The value, or the fallback when the value is empty. */
	public static String defaultIfEmpty(String s, String fallback) {
		// Only null and "" count as empty; " " is returned as it is.
		return isNullOrEmpty(s) ? fallback : s;
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNullOrNil(String s) {
		return isNullOrEmpty(s);
	}

	public static boolean isEmpty(String s) {
		return isNullOrEmpty(s);
	}

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	public static boolean isEmptyArray(Object[] array) {
		return isEmpty(array);
	}

	public static boolean isEmpty(byte[] array) {
		return array == null || array.length == 0;
	}

	public static boolean isEmptyArray(byte[] array) {
		return array == null || array.length == 0;
	}

	public static int nullAsZero(Integer value) {
		return value == null ? 0 : value;
	}

	public static int toInt(Object value) {
		// Any Number is cut to int, keeping the low 32 bits of a Long; a String such as "5" gives
		// 0.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public static boolean nullAsFalse(Boolean value) {
		return value != null && value;
	}

	// --- numbers and booleans

	public static int parseInt(String s, int fallback) {
		if (isNullOrEmpty(s)) {
			return fallback;
		}
		try {
			// The text is trimmed first, so " 42 " gives 42; "4.2" or a value beyond int range
			// gives the fallback.
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	public static int parseIntOrDefault(String s, int fallback) {
		return parseInt(s, fallback);
	}

	public static long parseLong(String s, long fallback) {
		if (isNullOrEmpty(s)) {
			return fallback;
		}
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	public static boolean toBoolean(String s) {
		// Only "true" in any case, or exactly "1", is true; "yes", " 1" and null are false.
		return "true".equalsIgnoreCase(s) || "1".equals(s);
	}

	public static boolean intToBoolean(int value) {
		return value != 0;
	}

	/** The value limited to 1..max. */
	public static int clamp(int max, int value) {
		// Note the order, max first: clamp(10, 0) gives 1 and clamp(10, 15) gives 10.
		if (value < 1) {
			return 1;
		}
		return value > max ? max : value;
	}

	public static void writeBoolean(Parcel dest, boolean value) {
		// Written as one byte, 1 or 0, so the reader must read it back with readByte.
		dest.writeByte((byte) (value ? 1 : 0));
	}

	// --- time and local ids

	public static long currentTime() {
		return System.currentTimeMillis();
	}

	public static long currentTicks() {
		// Monotonic ticks, meaningful only as the difference between two calls.
		return System.nanoTime();
	}

	public static long nextLocalId() {
		return LOCAL_ID.incrementAndGet();
	}

	public static long nextShortId() {
		return nextLocalId();
	}

	public static long nextSeed() {
		return nextLocalId();
	}

	// --- joining and splitting

	public static String join(Object[] items, String separator) {
		if (items == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			// A null element is appended as "null": {"a", null} with "," gives "a,null".
			sb.append(items[i]);
		}
		return sb.toString();
	}

	public static String join(Collection<?> items, String separator) {
		if (items == null) {
			return "";
		}
		return join(items.toArray(), separator);
	}

	public static String joinInts(int[] items, String separator) {
		if (items == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(items[i]);
		}
		return sb.toString();
	}

	public static String[] split(String s, String separator) {
		if (isNullOrEmpty(s)) {
			return new String[0];
		}
		// Pattern.quote makes the separator literal, so "." splits on dots. String.split drops
		// trailing empty pieces, so "a,b,," gives [a, b].
		return s.split(Pattern.quote(separator));
	}

	// --- file names

	/** The last path segment of a path or URL. */
	public static String getFileName(String path) {
		if (isNullOrEmpty(path)) {
			return "";
		}
		// Everything after the last '/': "a/b/c.txt" gives "c.txt", a path without '/' comes back
		// whole, and one ending in '/' gives "".
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** The text after the last '.' of a file name, or "" when it has none. */
	public static String getFileExtension(String fileName) {
		if (isNullOrEmpty(fileName)) {
			return "";
		}
		int dot = fileName.lastIndexOf('.');
		// Only the last dot counts: "x.tar.gz" gives "gz", ".profile" gives "profile" and "a."
		// gives "".
		return dot < 0 ? "" : fileName.substring(dot + 1);
	}

	// --- encoding and streams

	public static String encode(String s) {
		// getBytes uses the platform charset, UTF-8 on Android; the output has no line breaks.
		return Base64.encodeToString(nullToEmpty(s).getBytes(), Base64.NO_WRAP);
	}

	public static String encodeValue(String s) {
		return encode(s);
	}

	public static String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[4096];
			int n;
			// Bytes are collected whole and decoded once, so a multi-byte character split across
			// two reads still decodes.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			// The stream is closed here even when a read throws, so the caller need not close it.
			in.close();
		}
		return out.toString("UTF-8");
	}

	public static String readString(InputStream in) throws IOException {
		return readStream(in);
	}

	// --- accounts

	public static boolean isValidAccount(String account) {
		return !isNullOrEmpty(account) && ACCOUNT_PATTERN.matcher(account).matches();
	}

	/** A phone number (digits, optionally with a leading '+') rather than a VoIP account. */
	public static boolean isNonVoipAccount(String account) {
		return !isNullOrEmpty(account) && PHONE_PATTERN.matcher(account).matches();
	}

	public static boolean isRemoteAccount(String account) {
		// SELF_RENDER_KEY is the local view, so it is never remote; null and "" are not remote
		// either.
		return !isNullOrEmpty(account) && !SELF_RENDER_KEY.equals(account);
	}

	// --- device

	public static String getDeviceId(Context context) {
		if (context == null) {
			return null;
		}
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceName() {
		return Build.MODEL;
	}

	public static String getDeviceInfo() {
		// Shaped as "Android;<release>;<brand>-<model>".
		return "Android;" + Build.VERSION.RELEASE + ";" + Build.BRAND + "-" + Build.MODEL;
	}

	public static String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis != null && nis.hasMoreElements()) {
				Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress addr = addrs.nextElement();
					// Takes the first non-loopback IPv4 address in interface order and skips IPv6
					// addresses; "" means none was found or the lookup threw.
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// no address
		}
		return "";
	}

	public static boolean hasEnoughStorage() {
		try {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			// Free space must exceed MIN_FREE_STORAGE, 1 MiB; any runtime failure reads as not
			// enough, so recording does not start.
			return stat.getAvailableBytes() > MIN_FREE_STORAGE;
		} catch (RuntimeException e) {
			return false;
		}
	}
}
