/*
 * Runs a TimedActionInvoker, built with a cutoff two hours before now, against the DAO in one Room
 * transaction on the IO dispatcher. If the shared database does not exist yet, it is built and
 * stored first.
 */
package api.client

import app.model3.TimedActionInvoker
import com.renretia.unified.nets.MainApplication
import com.renretia.unified.nets.rooms.NETSRoomDatabase
import androidx.room.Room
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainApplication.cleanExpiredCache() {
    val db =
        NETSRoomDatabase.INSTANCE
            ?: synchronized(NETSRoomDatabase.Companion) {
                val applicationContext = applicationContext
                if ("qualtricData.db".isBlank()) {
                    throw IllegalArgumentException(
                        "Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder",
                    )
                }
                val builder = Room.databaseBuilder(applicationContext, NETSRoomDatabase::class.java, "qualtricData.db")
                builder.fallbackToDestructiveMigration()
                val built = builder.build()
                NETSRoomDatabase.INSTANCE = built
                built
            }
    val dao = db.getDao()
    // Two hours before now
    val cutoffTimestamp = System.currentTimeMillis() - 7200000L

    withContext(Dispatchers.IO) {
        dao.db.runInTransaction(TimedActionInvoker(cutoffTimestamp, 0).on(dao))
    }
}
