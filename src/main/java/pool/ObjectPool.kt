/*
 * Keeps a fixed-capacity stack of reusable objects, where acquire returns the one released most
 * recently. Objects released after capacity is reached are dropped without any error.
 */
package pool

open class ObjectPool(maxSize: Int) {
    var currentSize: Int = 0

    val pool: Array<Any?>
    /**
     * The emptied slot is set to null so the pool no longer holds a reference to the object it
     * hands out.
     */
    open fun acquire(): Any? = if (currentSize > 0) pool[--currentSize].also {
        pool[currentSize] = null
    } else null

    open fun release(obj: Any) {
        if (currentSize < pool.size) {
            pool[currentSize++] = obj
        }
    }

    /**
     * A linear scan rejects an object already in the pool; a full pool returns false.
     */
    open fun releaseUnique(instance: Any): Boolean {
        for (i in 0 until currentSize) {
            if (pool[i] === instance) {
                throw IllegalStateException("Already in the pool!")
            }
        }
        if (currentSize < pool.size) {
            pool[currentSize++] = instance
            return true
        }
        return false
    }
    init {
        if (maxSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        pool = arrayOfNulls(maxSize)
    }

    constructor() : this(256)

}
