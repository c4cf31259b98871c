package app.model3

import app.dao.RoomDaoImpl
import java.util.concurrent.Callable

/**
 * Finds the newest unsent top-up of the card can for amount made after since.
 */
class LatestUnsentTopupQuery(
    private val since: Long,
    private val can: String,
    private val amount: Int,
) {
    fun on(dao: RoomDaoImpl): Callable<CysaVioHistory?> = Callable { dao.latestUnsent(since, can, amount) }
}
