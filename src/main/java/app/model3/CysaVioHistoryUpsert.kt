package app.model3

import app.dao.RoomDaoImpl
import java.util.concurrent.Callable

/**
 * Writes one top-up row: kind 0 when the top-up is first saved, kind 1 when it is marked as sent.
 * Both store the row as it is.
 */
class CysaVioHistoryUpsert(
    private val dao: RoomDaoImpl,
    private val history: CysaVioHistory,
    val kind: Int,
) : Callable<Unit> {
    override fun call() {
        dao.upsert(history)
    }
}
