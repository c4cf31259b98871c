/*
 * Uses LatestUnsentTopupQuery to fetch one row for the user id, the amount and a cutoff two hours
 * back, inside a Room transaction on the IO dispatcher. When a row is found, its user token and a
 * derived user group are written to the Pririmex properties. Evaluation project 15 is then started
 * on the main thread.
 */
package api.client

import androidx.fragment.app.FragmentActivity
import app.model3.LatestUnsentTopupQuery
import app.model3.CysaVioHistory
import app.storage.migration.EvaluationTask
import com.pririmex.digital.Pririmex
import com.renretia.unified.nets.utils.AppFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.renretia.unified.nets.rooms.NETSRoomDatabase

suspend fun syncPririmexUser(userId: String, amount: Int, fragment: FragmentActivity) {
    val database = NETSRoomDatabase.INSTANCE!!
    val dao = database.getDao()
    val cutoff = System.currentTimeMillis() - 7200000L
    val query = LatestUnsentTopupQuery(cutoff, userId, amount)
    val latest: CysaVioHistory? =
        withContext(Dispatchers.IO) {
            dao.db.runInTransaction(query.on(dao))
        }
    latest?.let {
        Pririmex.instance().properties.setString(SessionKey.KEY_USER_ID.keyStr, it.userToken)
        // An empty token gives the anonymous group. Otherwise a card id of -3 gives NETSCLICK and
        // any other card id gives CC. With no card id, a positive noSof gives the other-source
        // group, and zero or less gives no-source.
        val usrGrp =
            if (it.userToken.isEmpty()) {
                UserSegment.USER_ANON
            } else if (it.cardId != null) {
                if (it.cardId == -3L) {
                    UserSegment.USER_NETSCLICK
                } else {
                    UserSegment.USER_CC
                }
            } else if (it.noSof > 0) {
                UserSegment.USER_SOF_OTHER_SOF
            } else {
                UserSegment.USER_NO_SOF
            }
        Pririmex.instance().properties.setString(SessionKey.KEY_USER_GROUP.keyStr, usrGrp.value)
        AppFlags.logEnabled
        // The evaluation works on a fragment, so it is switched to the main thread. Nothing
        // runs when no row matches.
        withContext(Dispatchers.Main) {
            Pririmex.instance().evaluateProject(EvaluationTask(15, fragment, it, false))
        }
    }
}
