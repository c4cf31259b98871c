/*
 * Keeps up to 20 DekStore entries in a shared static Guava cache, each for at most 300 seconds
 * after it was written. When an entry expires, the removal listener zeroes the bytes returned by
 * its key's getEncoded() and clears the store's key and kcv fields. get reads entries through
 * getUnchecked and turns any failure into null.
 */
package com.quamera.nofsdk.card;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.RemovalCause;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

import java.security.Key;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Time-limited cache of key stores; expired entries have their keys cleared.
 */
public final class KeyCache {
    /**
     * new String gives an object distinct from the interned literal, so synchronizing on it cannot
     * collide with other code that locks on the same text.
     */
    public static final String LOCK = new String("KeyCache.lock");

    /**
     * Cache object
     */
    public static com.google.common.cache.LoadingCache cache;

    /**
     * KeyCache
     */
    public KeyCache()
    {
    }

    static
    {
  
        CacheBuilder builder = CacheBuilder.newBuilder();
        builder.maximumSize(20L);
        builder.expireAfterWrite(300L, TimeUnit.SECONDS);
        
        RemovalListener removalListener = new RemovalListener() {

            @Override
            public void onRemoval(RemovalNotification removalNotification) {
                // Only expiry clears a store; entries dropped for size or removed explicitly keep
                // their key and kcv.
                if (removalNotification.getCause() == RemovalCause.EXPIRED)
                {
                    DekStore ds = (DekStore)removalNotification.getValue();
                    Key key = ds.key;
                    if (key != null)
                    {
                        try {
                            Arrays.fill(key.getEncoded(),(byte)0);
                        }
                        catch(Exception e)
                        {
                            if (e.getMessage() != null)
                                Logger2.logDebug("com.quamera.nofsdk.o.f0", e.getMessage());
                        }
                        ds.key = null;
                        ds.kcv = null;
                    }
                    
                }
            }
        };
        
        // The listener can be set once; CacheBuilder.removalListener fails a second call.
        builder = builder.removalListener(removalListener);
        com.google.common.cache.CacheLoader loader = null;
        loader = new com.google.common.cache.CacheLoader()
        {

            @Override
            public DekStore load(Object obj)
            {
                String key = (String)obj;
                // Guava rejects a null from load with an exception, so a key not already in the
                // cache ends up as null from get instead of being loaded.
                return null;
            }

              
        };
        cache = builder.build(loader);
    }
    
    /**
     * Gets the cached key store for the given key, or null if it cannot be loaded.
     */
    public static DekStore get(String channelIssuerId)
    {
        DekStore value = null;
        try
        {
            value = (DekStore)((com.google.common.cache.LoadingCache) cache).getUnchecked(channelIssuerId);
        }
        catch(Exception e)
        {
        }
        return value;
    }
        
}
