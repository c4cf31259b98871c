package app.cardscan

import java.util.LinkedHashMap

/**
 * Votes of the card scanner for one field: [threshold] is the minimum count for [mostFrequentKey].
 */
class FrequencyTracker(var threshold: Int = 0) {
    /**
     * The Int count of each value seen (by increment).
     */
    @JvmField val counts = LinkedHashMap<String, Int>()

    fun increment(s: String) {
        var intValue = ((counts[s] as Int?) ?: 0) + 1
        counts[s] = intValue
        // Keeps at most 30 keys by dropping the oldest insertion; updating an existing key's count
        // does not move it.
        while (counts.size > 30) {
            counts.remove(counts.keys.first())
        }
    }

    /**
     * Returns null when no count reaches threshold; on a tie the key inserted first wins.
     */
    fun mostFrequentKey(): String? =
        counts.entries
            .filter { it.value as Int >= threshold }
            .maxByOrNull { it.value as Int }?.key as String?
}
