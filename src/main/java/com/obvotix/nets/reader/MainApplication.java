package com.obvotix.nets.reader;

import b.a.a.a.c;

import java.util.TimeZone;

/**
 * Application that passes a Crashlytics instance to a startup call, clears a lock-guarded ready
 * flag and sets the JVM default time zone on creation.
 */
public class MainApplication extends android.support.e.b_2 {

	private Boolean ready;

	public void setReady(Boolean ready) {
		synchronized (this) {
			this.ready = ready;
		}
	}

	public boolean isReady() {
		synchronized (this) {
			// The stored value is unboxed, so it must not be null.
			return ready;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		c.a(this, new com.crashlytics.android.Crashlytics());
		ready = false;
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Singapore"));
	}
}
