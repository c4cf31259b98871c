package app.cardscan

import app.cache.Holder
import app.cache.Key2
import app.collections.CollectionUtils
import app.image.Reference2
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * [threshold] is the minimum count for [mostFrequentKey]; it also counts the calls between evictions.
 */
class FrequencyTracker(var threshold: Int = 0) {
    /**
     * Values are Int counts when filled by increment and lists of Holder when filled by register.
     */
    val counts = LinkedHashMap<Any, Any>()

    fun increment(s: String) {
        var intValue = ((counts[s] as Int?) ?: 0) + 1
        counts[s] = intValue
        // Keeps at most 30 keys by dropping the oldest insertion; updating an existing key's count
        // does not move it.
        while (counts.size > 30) {
            counts.remove(CollectionUtils.first(counts.keys))
        }
    }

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

    /**
     * Returns null when no count reaches threshold; on a tie the key inserted first wins.
     */
    fun mostFrequentKey(): String? =
        counts.entries
            .filter { it.value as Int >= threshold }
            .maxByOrNull { it.value as Int }?.key as String?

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
                // otherwise. If every entry is heavier, the holder is not added.
                if (l < existing.weight) {
                    continue
                } else if (existing.reference.get() === value) {
                    list[i] = holder
                } else {
                    list.add(i, holder)
                }
                break
            }
        } else {
            list.add(holder)
        }
        evictStale();
    }
}
