/*
 * Wraps ObjectPool so acquire, release and releaseUnique each run while holding one private lock,
 * serializing them across threads.
 */
package pool2

import pool.ObjectPool

internal class SynchronizedPool(maxPoolSize: Int) : ObjectPool(maxPoolSize) {
    private val lock = Any()

    override fun acquire(): Any? = synchronized(lock) { super.acquire() }

    override fun release(obj: Any) = synchronized(lock) { super.release(obj) }

    override fun releaseUnique(instance: Any) = synchronized(lock) {
        super.releaseUnique(instance)
    }
}
