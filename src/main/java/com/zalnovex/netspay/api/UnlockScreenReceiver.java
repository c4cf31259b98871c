/*
 * Abstract broadcast receiver base that only records a caller-supplied activity class; concrete
 * subclasses must supply the onReceive handling.
 */
package com.zalnovex.netspay.api;

import android.content.BroadcastReceiver;

/**
 * 做開锁屏的處理
 */
@SuppressWarnings("deprecation")
public abstract class UnlockScreenReceiver extends BroadcastReceiver {
	@SuppressWarnings("unused")
	private Class<?> mStartActivityClass;

	public static final String LOGTAG = "com.zalnovex.netspay.api.UnlockScreenReceiver";

	/**
	 * Overwrites any earlier class; null is stored as given.
	 */
	public void setActivityClass(Class<?> startActivityClass) {
		mStartActivityClass = startActivityClass;
	}
}
