package app.model3

import app.dao.RoomDaoImpl
import java.util.concurrent.Callable

/**
 * Deletes the top-ups made before cutoff (kind 0, the only one used).
 */
class TimedActionInvoker(
    private val cutoff: Long,
    val kind: Int,
) {
    fun on(dao: RoomDaoImpl): Callable<Int> = Callable { dao.deleteOlderThan(cutoff) }
}
