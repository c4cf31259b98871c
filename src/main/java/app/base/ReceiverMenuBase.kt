/*
 * Abstract base whose two untyped fields, host and cache, hold different things depending on which
 * constructor built the instance, and every method that reads them casts them to the type it
 * needs. A method therefore works only on a matching instance: addEntry needs the two maps made
 * for a kind other than 6, setPair needs the array from kind 6, wrapMenuItem and createConverter
 * need a Context in host, and the receiver methods need an AppCompatDelegateImpl in cache.
 * registerReceiver and unregisterReceiver use host as the slot for the current
 * BroadcastDispatcher, while subclasses supply the intent filter and the other hooks.
 */
package app.base

import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.view.MenuItem
import androidx.appcompat.app.AppCompatDelegateImpl
import app.receiver.BroadcastDispatcher
import collection.CompactMap
import compatmenu.CompatMenuItem
import converter.Converter
import converter.ConverterProvider
import converter.ConverterRegistry
import java.io.File
import java.util.HashMap
import loader.FileUriConverter
import menu.MenuItemWrapper

abstract class ReceiverMenuBase : ConverterProvider {
    var host: Any? = null
    var cache: Any? = null

    constructor(kind: Int) {
        when (kind) {
            6 -> {
                cache = IntArray(2)
            }
            else -> {
                host = HashMap<Any, Any>()
                cache = HashMap<Any, Any>()
            }
        }
    }

    constructor(context: Context) {
        host = context
        cache = null
    }

    constructor(context: Context, clazz: Class<*>) {
        host = context
        cache = clazz
    }

    constructor(host: AppCompatDelegateImpl) {
        cache = host
    }

    constructor()

    /**
     * Keeps the two maps as a two-way index, key to value in host and value to key in cache. After
     * addEntry(1, "a") and addEntry(2, "a"), host holds both keys while cache maps "a" only to 2.
     */
    fun addEntry(key: Int, value: String) {
        val map1 = host as HashMap<Any, Any>
        map1[key] = value
        val map2 = cache as HashMap<Any, Any>
        map2[value] = key
    }

    fun unregisterReceiver() {
        val receiver = host as BroadcastDispatcher?
        if (receiver != null) {
            try {
                (cache as AppCompatDelegateImpl)
                    .mContext
                    .unregisterReceiver(receiver)
            } catch (ignored: IllegalArgumentException) {
                // the receiver was not registered
            }
            host = null
        }
    }

    fun wrapMenuItem(item: MenuItem): MenuItem {
        if (item !is CompatMenuItem) {
            return item
        }
        val compatItem = item
        if ((cache as CompactMap<Any, MenuItem>?) == null) {
            cache = CompactMap<Any, MenuItem>(0)
        }
        val itemCache = cache as CompactMap<Any, MenuItem>
        var wrapped: MenuItem? = itemCache.get(compatItem)
        // Wrappers are cached per item, so repeated calls with one item return the same
        // MenuItemWrapper.
        if (wrapped == null) {
            val context = host as Context
            wrapped = MenuItemWrapper(context, compatItem)
            itemCache.put(compatItem, wrapped)
        }
        return wrapped
    }

    /**
     * Accepts only two distinct non-negative values and writes them into the one shared array, so
     * the result of an earlier call is overwritten. setPair(3, 5) returns [3, 5], while setPair(2,
     * 2) returns null and leaves the array unchanged.
     */
    fun setPair(first: Int, second: Int): IntArray? {
        if (first >= 0 && second >= 0 && first != second) {
            val pair = cache as IntArray
            pair[0] = first
            pair[1] = second
            return pair
        }
        return null
    }

    val text: String
        get() {
            val value = host as String?
            if (value == null) {
                throw UninitializedPropertyAccessException("lateinit property text has not been initialized")
            }
            return value
        }

    abstract fun createIntentFilter(): IntentFilter

    fun registerReceiver() {
        // Unregistering first avoids a second registration. Because unregisterReceiver clears
        // host, a new BroadcastDispatcher is created on each registration.
        this.unregisterReceiver()
        val filter = this.createIntentFilter()
        // With no actions in the filter the method ends after unregistering, so nothing stays
        // registered.
        if (filter.countActions() == 0) {
            return
        }
        if ((host as BroadcastDispatcher?) == null) {
            val broadcastReceiver = BroadcastDispatcher(this, 2)
            host = broadcastReceiver
        }
        (cache as AppCompatDelegateImpl)
            .mContext
            .registerReceiver(host as BroadcastDispatcher, filter)
    }

    /**
     * Builds converters from File and from Uri to the target class held in cache, then combines
     * them with the Context held in host.
     */
    override fun createConverter(registry: ConverterRegistry): Converter {
        val clazz = File::class.java
        val class1 = cache as Class<*>
        val fileConverter = registry.build(clazz, class1)
        val uriConverter = registry.build(Uri::class.java, class1)
        val context = host as Context
        return FileUriConverter(context, fileConverter, uriConverter, class1)
    }
    abstract fun getCount(): Int


    abstract fun getIntArray(someInt: Int): IntArray?

    abstract fun getIds(num: Int): IntArray?

    abstract fun onReceived()


}
