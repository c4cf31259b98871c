/*
 * Logs tag plus message at debug level, using exceptionName as the log tag.
 */
package com.quamera.nofsdk.card;

public final class LogHelper {

	public static void logDebug(final String tag, final String msg,
			final String exceptionName) {
		Logger2.logDebug(exceptionName, tag + msg);
	}
}
