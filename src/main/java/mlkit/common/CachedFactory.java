/*
 * Memoizes create(key) per key in a map locked on itself, so concurrent get calls for one key run
 * create once per factory instance.
 */
package mlkit.common;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.HashMap;
import java.util.Map;

public abstract class CachedFactory {
    private final Map cache = new HashMap();

    @KeepForSdk
    public Object get(Object key) {
        synchronized (this.cache) {
            // The code tests containsKey rather than checking for null, so a null returned by
            // create is stored and later returned without calling create again.
            if (!this.cache.containsKey(key)) {
                Object value = create(key);
                this.cache.put(key, value);
                return value;
            }
            return this.cache.get(key);
        }
    }

    public abstract Object create(Object key);
}
