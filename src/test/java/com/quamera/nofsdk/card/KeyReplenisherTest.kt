/*
 * Stores a card that asks for zero tokens per download in a Robolectric database, runs
 * KeyReplenisher on it and expects a single "Success" through the callback. The @After step
 * releases the ORMLite helper and clears DB's static instance, so the next DB.initialise opens a
 * fresh database instead of reusing this one.
 */
package com.quamera.nofsdk.card

import android.os.Looper
import com.j256.ormlite.android.apptools.OpenHelperManager
import com.zalnovex.nets.hcesdk.callback.StatusCallback
import com.zalnovex.nets.hcesdk.orm.DB
import com.zalnovex.nets.hcesdk.orm.database.CardData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A card whose keys need no download is reported replenished without a host call. */
@RunWith(RobolectricTestRunner::class)
class KeyReplenisherTest {
    @After
    fun close() {
        OpenHelperManager.releaseHelper()
        // DB holds its instance in a private static field named "db". Reflection is the only route
        // the test has to set it back to null.
        DB::class.java.getDeclaredField("db").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun cardWithNoKeysToDownloadIsReportedDone() {
        DB.initialise(RuntimeEnvironment.getApplication())
        val card =
            CardData().apply {
                issuerID = "0001"
                cardID = "C3"
                tokenID = "T1"
                // Zero tokens per download is the case with nothing to fetch, so no host call is
                // made.
                numberOfTokenPerDownload = 0
            }
        DB.getInstance().createCard(card)
        val results = ArrayList<String>()

        KeyReplenisher(card, object : StatusCallback<String, String> {
            override fun success(response: String) {
                results.add(response)
            }

            override fun failure(error: String) {
                results.add("failure $error")
            }
        }).run()
        // Drains anything posted to the main looper, so a result delivered there is recorded
        // before the check.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("Success"), results)
    }
}
