/*
 * Exercises the top-up history stored through NETSRoomDatabase's DAO and the way the questionnaire
 * user group is chosen from it. database waits for the application to open the database, and io
 * runs DAO calls on an IO dispatcher. group calls syncPririmexUser on a worker thread while
 * turning the main looper, then reads the group left in Pririmex's properties. The first test
 * saves a top-up and checks the last amount and payment method in preferences. It also expires a
 * three-hour-old row and checks the group and user id. The second seeds four rows that differ in
 * user id and in the third and fourth constructor values, and expects a different group for each.
 */
package api.client

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.model3.CysaVioHistory
import com.pririmex.digital.Pririmex
import com.renretia.unified.nets.MainApplication
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.rooms.NETSRoomDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Purse top-ups kept in qualtricData.db for two hours and the questionnaire targeting of the latest one. */
@RunWith(RobolectricTestRunner::class)
class TopupHistoryTest {
    private fun database(): NETSRoomDatabase {
        // MainApplication.onCreate opens the database on an IO thread (cleanExpiredCache).
        for (i in 0 until 200) {
            NETSRoomDatabase.INSTANCE?.let { return it }
            Thread.sleep(20)
        }
        return NETSRoomDatabase.INSTANCE!!
    }

    /** Room refuses the main thread: direct DAO calls go through an IO thread, as the app's do. */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun group(
        activity: FragmentActivity,
        can: String,
        amount: Int,
    ): String? {
        // The evaluation is handed to the main thread: run the call elsewhere and let the main looper turn.
        val call = Thread { runBlocking { syncPririmexUser(can, amount, activity) } }
        call.start()
        // The loop ends only when the worker thread finishes; if the call never returns, the test
        // hangs here.
        while (call.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The result is whatever the call left under the user group key.
        return Pririmex.instance().properties.getString(SessionKey.KEY_USER_GROUP.keyStr)
    }

    @Test
    fun topUpIsSavedOldOnesAreCleanedAndTheLatestSetsTheUserGroup() {
        val application = RuntimeEnvironment.getApplication() as MainApplication
        val dao = database().getDao()
        // createdAt is set three hours back, past the two-hour window, so cleanExpiredCache is
        // expected to remove this row.
        val old = CysaVioHistory("1111222233334444", 700, 0, 5L, "user-1").apply { createdAt = System.currentTimeMillis() - 3 * 3600_000L }
        io { dao.upsert(old) }
        // 2000 goes in as the amount and -3L as the payment method value; the preference checks
        // below expect both.
        runBlocking { saveTopupData(CysaVioHistory("1111222233334444", 2000, 2, -3L, "user-1")) }

        val prefs = UserSessionManager.instance!!.getPreferences().sharedPreferences
        // The 0 is only the default returned when the key is missing.
        assertEquals(2000, prefs.getInt("com.obvotix.nets.reader.prefs.PREF_NFP_LAST_AMOUNT_TOPUP", 0))
        assertEquals(-3L, prefs.getLong("com.obvotix.nets.reader.prefs.PREF_NFP_LAST_PAYMENT_METHOD_TOPUP", 0))
        runBlocking { application.cleanExpiredCache() }
        // Looked up by card and amount: the 700 row is gone after cleaning and the 2000 row
        // remains.
        assertNull(io { dao.latestUnsent(0, "1111222233334444", 700) })
        assertNotNull(io { dao.latestUnsent(0, "1111222233334444", 2000) })

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The saved row, with a payment method value and a user id, maps to
        // UserSegment.USER_NETSCLICK.
        assertEquals(UserSegment.USER_NETSCLICK.value, group(activity, "1111222233334444", 2000))
        assertEquals("user-1", Pririmex.instance().properties.getString(SessionKey.KEY_USER_ID.keyStr))
    }

    /** The user group: anonymous, NETS Click, credit card, other payment methods, none. */
    @Test
    fun userGroupFollowsTokenCardAndPaymentMethods() {
        val dao = database().getDao()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // An empty user id and no payment method value: USER_ANON is expected.
        io { dao.upsert(CysaVioHistory("1", 100, 0, null, "")) }
        // A payment method value of 12 with a user id: USER_CC is expected.
        io { dao.upsert(CysaVioHistory("1", 200, 0, 12L, "u")) }
        // A third value of 3 and no payment method: USER_SOF_OTHER_SOF is expected.
        io { dao.upsert(CysaVioHistory("1", 300, 3, null, "u")) }
        // Only a user id, with the third value 0 and no payment method: USER_NO_SOF is expected.
        io { dao.upsert(CysaVioHistory("1", 400, 0, null, "u")) }

        // Each group call looks up the row for card "1" by its amount, so 100 to 400 select the
        // four seeded rows in turn.
        assertEquals(UserSegment.USER_ANON.value, group(activity, "1", 100))
        assertEquals(UserSegment.USER_CC.value, group(activity, "1", 200))
        assertEquals(UserSegment.USER_SOF_OTHER_SOF.value, group(activity, "1", 300))
        assertEquals(UserSegment.USER_NO_SOF.value, group(activity, "1", 400))
    }
}
