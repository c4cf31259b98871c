package api.client

import app.model3.TimedActionInvoker
import com.renretia.unified.nets.MainApplication
import com.renretia.unified.nets.rooms.NETSRoomDatabase
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Ensures the shared database exists, then runs the timed action with a cutoff two hours before
 * now.
 */
suspend fun MainApplication.cleanExpiredCache() {
    val db =
        NETSRoomDatabase.INSTANCE
            ?: synchronized(NETSRoomDatabase.Companion) {
                val applicationContext = applicationContext
                // The name is a non-blank constant, so this check never throws.
                if ("qualtricData.db".isBlank()) {
                    throw IllegalArgumentException(
                        "Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder",
                    )
                }
                val builder = S2.w_2(applicationContext)
                builder.n_3 = false
                builder.o = true
                builder.p = true
                val built = builder.a() as NETSRoomDatabase
                NETSRoomDatabase.INSTANCE = built
                built
            }
    // The other database coroutines read the database from here, so this must run before them.
    Qi.a_2.c = db
    val dao = db.dao()
    // Two hours before now
    val cutoffTimestamp = System.currentTimeMillis() - 7200000L

    // Passes the continuation straight to the suspending database call
    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
        Qi.a_2.N(continuation, TimedActionInvoker(cutoffTimestamp, 0), dao.db, false, true)
    }
}
