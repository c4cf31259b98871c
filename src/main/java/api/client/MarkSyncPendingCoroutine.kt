/*
 * Sets isSent on the history row, then upserts it with CysaVioHistoryUpsert kind 1 in a Room
 * transaction on the IO dispatcher.
 */
package api.client

import app.model3.CysaVioHistory
import app.model3.CysaVioHistoryUpsert
import com.renretia.unified.nets.rooms.NETSRoomDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun markSyncPending(history: CysaVioHistory) {
    history.isSent = true
    val database = NETSRoomDatabase.INSTANCE!!
    val dao = database.getDao()
    val call = CysaVioHistoryUpsert(dao, history, 1)
    withContext(Dispatchers.IO) {
        dao.db.runInTransaction(call)
    }
}
