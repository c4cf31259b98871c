/*
 * Supplies RandomProvider callers with the calling thread's own ThreadLocalRandom, so threads
 * never share one Random instance.
 */
package app.vcc.random

import app.random.RandomProvider
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : RandomProvider() {
    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
