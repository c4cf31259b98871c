package com.quamera.nofsdk.card;

import com.google.common.cache.LoadingCache;
import checks.StateChecks;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.RemovalCause;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

import java.security.Key;
import java.util.concurrent.TimeUnit;

public final class KeyCache2 {

	public static LoadingCache cache;

	static {
		CacheBuilder builder = CacheBuilder.newBuilder();
		builder.b(20L);
		builder.a(300L, TimeUnit.SECONDS);
		RemovalListener listener = new RemovalListener() {
			@Override
			public final void onRemoval(final RemovalNotification notification) {

				if (notification.cause == RemovalCause.EXPIRED) {

					Key expiredValue = (Key) notification.getValue();
				}
			}
		};
		StateChecks.checkState(builder.removalListener == null);
		builder.removalListener = listener;
		CacheLoader loader = new CacheLoader() {
			@Override
			public final Object load(final Object key) {
				String name = (String) key;
				return null;
			}
		};
		cache = builder.build(loader);
	}
}
