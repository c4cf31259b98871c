package api.client

import app.model3.CysaVioHistory
import app.model3.CysaVioHistoryUpsert
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun markSyncPending(history: CysaVioHistory) {
    // Set on the caller's object before the upsert, so it stays set even if the write fails.
    history.isSent = true
    val database = Qi.a_2.c
    val dao = database.dao()
    val call = CysaVioHistoryUpsert(dao, history, 1)
    // Passes the continuation straight to the suspending database call
    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
        Qi.a_2.N(continuation, call, dao.db, false, true)
    }
}
