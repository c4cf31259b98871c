package app.cardscan

import app.cache.Holder
import app.cache.Key2
import app.collections.CollectionUtils
import app.image.Reference2
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Weak-reference cache bookkeeping split off app.cardscan.FrequencyTracker (library internals:
 * weighted holders per key, periodic eviction of dead references), no caller.
 */
internal class FrequencyTrackerUnusedParts(var threshold: Int = 0) {
    val counts = LinkedHashMap<Any, Any>()

    fun evictStale() {
        // The sweep runs on every 11th call: the counter reads 0 through 10, then resets to 0.
        if (threshold++ >= 10) {
            threshold = 0
            val iterator = counts.values.iterator()
            while (iterator.hasNext()) {
                val list = iterator.next() as ArrayList<Holder>
                when {
                    list.size > 1 -> {                    // prune dead weak refs
                        // Walking backwards keeps removeAt from shifting entries not yet checked.
                        for (i in list.indices.reversed()) {
                            if (list[i].reference.get() == null) list.removeAt(i)
                        }
                        if (list.isEmpty()) iterator.remove()
                    }
                    else -> {                             // 0 or 1 entries: drop if dead
                        val first = CollectionUtils.firstOrNull(list) as Holder?
                        val ref = first?.reference?.get() as Reference2?
                        if (ref == null) iterator.remove()
                    }
                }
            }
        }
    }
    fun register(key: Key2, value: Reference2, map: Map<*, *>, l: Long) {
        var entries = counts[key]
        if (entries == null) {
            entries = ArrayList<Holder>()
            counts[key] = entries
        }
        val list = entries as ArrayList<Holder>
        val holder = Holder(WeakReference(value), map, l)
        if (!list.isEmpty()) {
            for (i in list.indices) {
                val existing = list[i]
                // This keeps weights in descending order. The holder replaces the first entry not
                // heavier than it if that entry wraps the same value, or is inserted before it
                // otherwise. If every entry is heavier, the holder is appended at the end.
                if (l < existing.weight) {
                    continue
                } else if (existing.reference.get() === value) {
                    list[i] = holder
                } else {
                    list.add(i, holder)
                }
                break
            }
            if (list.none { it === holder }) list.add(holder)
        } else {
            list.add(holder)
        }
        evictStale();
    }
}
