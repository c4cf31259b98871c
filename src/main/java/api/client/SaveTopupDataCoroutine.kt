/*
 * Stores the top-up amount in session preferences, and also the card id when one is present. It
 * then upserts the history row with CysaVioHistoryUpsert kind 0 in a Room transaction on the IO
 * dispatcher.
 */
package api.client

import app.model3.CysaVioHistory
import app.model3.CysaVioHistoryUpsert
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.rooms.NETSRoomDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveTopupData(history: CysaVioHistory) {
    // Persist the last top up amount and payment method
    val manager = UserSessionManager.instance
    // Without a session manager, the preferences are skipped but the row is still saved.
    if (manager != null) {
        val preferences = manager.getPreferences()
        val amountValue = history.amount.toInt()
        val editor = preferences.sharedPreferences.edit()
        editor.putInt("com.obvotix.nets.reader.prefs.PREF_NFP_LAST_AMOUNT_TOPUP", amountValue)
        editor.apply()
    }
    history.cardId?.let { cardId ->
        val cardManager = UserSessionManager.instance
        if (cardManager != null) {
            val preferences = cardManager.getPreferences()
            val editor = preferences.sharedPreferences.edit()
            editor.putLong("com.obvotix.nets.reader.prefs.PREF_NFP_LAST_PAYMENT_METHOD_TOPUP", cardId.toLong())
            editor.apply()
        }
    }
    // Throws NullPointerException if the shared database was never built, and by then the
    // preferences have already been written.
    val database = NETSRoomDatabase.INSTANCE!!
    val dao = database.getDao()
    val call = CysaVioHistoryUpsert(dao, history, 0)
    withContext(Dispatchers.IO) {
        dao.db.runInTransaction(call)
    }
}
