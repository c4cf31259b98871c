package app.cardscan

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The scanner's vote per field: a value wins once it was read often enough, oldest first on a tie. */
class FrequencyTrackerTest {
    @Test
    fun valueIsConfirmedOnlyOnceItReachesTheThreshold() {
        val votes = FrequencyTracker(3)
        votes.increment("4111111111111111")
        votes.increment("4111111111111112")
        votes.increment("4111111111111111")
        assertNull(votes.mostFrequentKey())

        votes.increment("4111111111111111")
        assertEquals("4111111111111111", votes.mostFrequentKey())
    }

    @Test
    fun onATieTheValueReadFirstWins() {
        val votes = FrequencyTracker(1)
        votes.increment("12/27")
        votes.increment("12/21")
        assertEquals("12/27", votes.mostFrequentKey())
    }

    @Test
    fun onlyTheThirtyNewestValuesAreKept() {
        val votes = FrequencyTracker(1)
        votes.increment("first")
        votes.increment("first")
        for (i in 1..30) votes.increment("v$i")
        assertEquals(30, votes.counts.size)
        // "first" had the most votes but was the oldest key and has been dropped.
        assertEquals("v1", votes.mostFrequentKey())
    }
}
