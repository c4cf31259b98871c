/*
 * At class load, sets up a single process-wide Guava loading cache that holds at most 20 entries,
 * each expiring 300 seconds after it was written.
 */
package com.quamera.nofsdk.card;

import com.google.common.cache.LoadingCache;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.RemovalCause;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

import java.security.Key;
import java.util.concurrent.TimeUnit;

public final class KeystoreKeyCache {

	public static LoadingCache cache;

	static {
		CacheBuilder builder = CacheBuilder.newBuilder();
		builder.maximumSize(20L);
		// Time counts from the write, so reading an entry does not extend its five minutes.
		builder.expireAfterWrite(300L, TimeUnit.SECONDS);
		RemovalListener listener = new RemovalListener() {
			@Override
			public final void onRemoval(final RemovalNotification notification) {

				// Only time-based removals enter this branch; size evictions and explicit
				// invalidation skip it.
				if (notification.getCause() == RemovalCause.EXPIRED) {

					Key expiredValue = (Key) notification.getValue();
				}
			}
		};
		// CacheBuilder.removalListener fails if a listener was already set.
		builder.removalListener(listener);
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
