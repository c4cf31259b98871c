/*
 * Robolectric tests of the DB card store and of PushNotification, which turns a message map into a
 * typed notification and applies lifecycle actions to stored cards. @Before opens DB against the
 * test application. @After releases the ORMLite helper and clears DB's static db field, so the
 * next test opens the store again. Cards are looked up by issuer ID and card ID, with or without
 * the token ID.
 */
package com.zalnovex.nets.hcesdk.orm

import com.j256.ormlite.android.apptools.OpenHelperManager
import com.quamera.nofsdk.card.PushNotification
import com.zalnovex.nets.hcesdk.callback.StatusCallback
import com.zalnovex.nets.hcesdk.model.CardAction
import com.zalnovex.nets.hcesdk.orm.database.CardData
import com.zalnovex.netspay.notification.LifeCycleNotification
import com.zalnovex.netspay.notification.SalesNotification
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Card store in hce.db and card push messages applied to it. */
@RunWith(RobolectricTestRunner::class)
class CardStoreTest {
    @Before
    fun open() {
        // As NetspayService.initialize opens it.
        DB.initialise(RuntimeEnvironment.getApplication())
    }

    @After
    fun close() {
        // The store is a process-wide singleton: drop it with this test's files.
        OpenHelperManager.releaseHelper()
        // Without this, getInstance would hand the next test a store whose helper was already
        // released.
        DB::class.java.getDeclaredField("db").apply { isAccessible = true }.set(null, null)
    }

    /**
     * All test cards share issuer 0001 and token T1, and only the card ID varies.
     */
    private fun card(id: String) =
        CardData().apply {
            issuerID = "0001"
            cardID = id
            tokenID = "T1"
            cardState = "active"
        }

    @Test
    fun cardIsStoredAndItsStateFollowsCardActions() {
        val db = DB.getInstance()
        db.createCard(card("C1"))

        // suspend sets the state to "suspended", resume sets it back to "active", and delete
        // removes the row so that getCard returns null.
        db.updateCardStatus(CardAction.suspend, "0001", "C1")
        assertEquals("suspended", db.getCard("0001", "C1", "T1").cardState)
        db.updateCardStatus(CardAction.resume, "0001", "C1")
        // The two-argument lookup finds the same card without its token ID.
        assertEquals("active", db.getCard("0001", "C1").cardState)
        db.updateCardStatus(CardAction.delete, "0001", "C1")
        assertNull(db.getCard("0001", "C1", "T1"))
    }

    @Test
    fun lifecyclePushSuspendsOrDeletesTheMatchingCard() {
        DB.getInstance().createCard(card("C2"))
        val results = ArrayList<String>()
        val callback =
            object : StatusCallback<String, String> {
                override fun success(response: String) {
                    results.add(response)
                }

                override fun failure(error: String) {
                    results.add("failure $error")
                }
            }
        // receive must return a LifeCycleNotification for this map, or the cast throws.
        fun push(action: String, card: String) =
            PushNotification.receive(
                mapOf("messageType" to "lifecycleNotify", "cardID" to card, "issuerID" to "0001", "tokenID" to "T1", "action" to action),
            ) as LifeCycleNotification

        PushNotification.lifecycleNotification(push("suspend", "C2"), callback)
        assertEquals("suspended", DB.getInstance().getCard("0001", "C2", "T1").cardState)
        // Unknown card or action: nothing reported.
        PushNotification.lifecycleNotification(push("suspend", "C9"), callback)
        PushNotification.lifecycleNotification(push("block", "C2"), callback)
        PushNotification.lifecycleNotification(push("delete", "C2"), callback)

        // Only the suspend and the delete of C2 reported. The unknown card and the unknown action
        // added nothing, not even a failure.
        assertEquals(listOf("suspended", "deleted"), results)
        assertNull(DB.getInstance().getCard("0001", "C2", "T1"))
    }

    /** Message kinds: sales and reversals share one class; unknown, empty or typeless maps give nothing. */
    @Test
    fun pushMessagesAreSortedByMessageType() {
        // reversalNotify yields a SalesNotification, and its respCode and terminalId keys come out
        // as responseCode and terminalID.
        val sale = PushNotification.receive(mapOf("messageType" to "reversalNotify", "amount" to "150", "respCode" to "00", "terminalId" to "TID9"))
        assertTrue(sale is SalesNotification)
        assertEquals("150", (sale as SalesNotification).amount)
        assertEquals("00", sale.responseCode)
        assertEquals("TID9", sale.terminalID)
        // An unknown type, a map without messageType, an empty map and null all give null rather
        // than throwing.
        assertNull(PushNotification.receive(mapOf("messageType" to "promoNotify")))
        assertNull(PushNotification.receive(mapOf("cardID" to "C1")))
        assertNull(PushNotification.receive(emptyMap()))
        assertNull(PushNotification.receive(null))
    }
}
