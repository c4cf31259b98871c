package app.home3

import app.ui.BaseFragment
import com.renretia.unified.nets.MainApplication
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.home.PrepaidCard
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prepaidhost.Backend
import testhost.MainHost
import testhost.waitFor

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication
    private val backend = Backend().reply("notification/last", "{}")
        .reply("npc/cards", com.google.gson.Gson().toJson(listOf(prepaidhost.npcCard("PAR1"))))

    @After
    fun tearDown() {
        app.authManager.stopTokenRefreshTimer()
        backend.stop()
    }

    private fun jwt(lifetimeSeconds: Long): String {
        val payload = """{"iat":1000,"exp":${1000 + lifetimeSeconds}}"""
        return "h." + java.util.Base64.getEncoder().encodeToString(payload.toByteArray()) + ".s"
    }

    /** A resumed home with a live session marks it signed in and asks for the last notification. */
    @Test
    fun signedInHomeMarksTheSessionAndAsksForTheLastNotification() {
        backend.start()
        runBlocking { app.authManager.onLoginSuccess(jwt(3600)) }

        val activity = MainHost.start()
        val home = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as HomeFragment
        val states = mutableListOf<Boolean?>()
        home.accountViewModel.tokenLive.observeForever { states += it }
        waitFor { backend.requestsTo("notification/last").isNotEmpty() }

        // The first check of the session (later refreshes check it again).
        assertEquals(true, states.filterNotNull().first())
        assertTrue(backend.requestsTo("notification/last").first().startsWith("POST "))
    }

    /** A push received while the home is shown (FCMService's broadcast) asks for the last notification again. */
    @Test
    fun receivedPushAsksForTheLastNotificationAgain() {
        backend.start()
        runBlocking { app.authManager.onLoginSuccess(jwt(3600)) }
        val activity = MainHost.start()
        waitFor { backend.requestsTo("notification/last").isNotEmpty() }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        // The stored token the push handling checks (MainHost leaves it empty).
        com.renretia.unified.nets.utils.AppPreferences.getInstance(activity).sharedPreferences.edit()
            .putString(com.renretia.unified.nets.utils.AppPreferences.PREFS_NAME + ".PREF_ACCESS_TOKEN", jwt(3600)).commit()
        // The home's own refreshes each ask once: the count is taken when they are over.
        var before = -1
        while (before != backend.requestsTo("notification/last").size) {
            before = backend.requestsTo("notification/last").size
            Thread.sleep(700)
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }

        org.robolectric.Robolectric.setupService(com.renretia.unified.nets.FCMService::class.java)
            .onMessageReceived(com.google.firebase.messaging.RemoteMessage(androidx.core.os.bundleOf("id" to "7", "type" to "INFO")))
        waitFor { backend.requestsTo("notification/last").size > before }

        assertEquals(before + 1, backend.requestsTo("notification/last").size)
    }

    /** Without a valid token the session is invalid: the home signs out locally and shows the signed-out icons. */
    @Test
    fun withoutATokenHomeShowsTheSignedOutState() {
        backend.start()
        val activity = MainHost.start()
        val home = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as HomeFragment
        waitFor { home.accountViewModel.tokenLive.value != null }

        assertEquals(false, home.accountViewModel.tokenLive.value)
        assertEquals(2131230957, shadowOf(home.binding.statusIcon.drawable).createdFromResId)
        assertEquals(2131231063, shadowOf(home.binding.notificationIcon.drawable).createdFromResId)
        // the home's card slots are laid out
        assertTrue(home.binding.recyclerView.childCount > 0)
    }

    /** A guest's chosen top-up (the terms start MainActivity with it as ExtraAction): the home opens the prepaid top-up. */
    @Test
    fun chosenTopUpOfTheLaunchOpensOnceHomeIsShown() {
        backend.start()
        val activity = MainHost.start(android.content.Intent(app, com.renretia.unified.nets.modules.main.view.MainActivity::class.java)
            .putExtra("ExtraAction", BaseFragment.NavigationAction.TOPUP_NPC.toString()))
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.container_card) != null }

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container_card) is topup.web.TopupFragment)
    }

    /** The prepaid tab's card list answer stays on the home's prepaid card through the home's refresh. */
    @Test
    fun prepaidCardListStaysOnTheHomePrepaidCardThroughTheRefresh() {
        backend.start()
        runBlocking { app.authManager.onLoginSuccess(jwt(3600)) }
        val activity = MainHost.start()
        val home = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as HomeFragment
        val prepaidCard = { home.adapter?.cards?.filterIsInstance<PrepaidCard>()?.firstOrNull() }
        waitFor { prepaidCard() != null && !home.adapterReady }

        home.prepaidCardFragment.presenter!!.loadNpcCards()
        waitFor { home.prepaidCardFragment.getViewModel().npcListLive.value != null }
        // The answer's delayed hand-over to the prepaid card (DeferredRunnable kind 2) has run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        home.loadHomeData()
        waitFor { !home.adapterReady }

        assertEquals(listOf("PAR1"), prepaidCard()!!.listData?.map { it.par })
    }

    /** A wallet user's home shows the vehicle wallet's balance on its wallet card. */
    @Test
    fun walletUsersHomeShowsTheWalletOnItsCard() {
        backend.reply("vcc/wallet", """{"balance":12345,"topupAmt":3000,"thresholdAmount":1000,"depositAmt":5000,"walletStatus":"ACTIVE"}""")
            .reply("vcc/transaction/list", """[{"amount":-250,"datetime":1,"id":"T1","type":"EPS"}]""").start()
        runBlocking { app.authManager.onLoginSuccess(jwt(3600)) }
        com.renretia.unified.nets.UserSessionManager.instance!!.vccUser =
            com.renretia.unified.nets.entities.vcc.account.VccUser(0L, "C1", "ACTIVE", "u1", 5, true)
        val activity = MainHost.start()
        val home = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as HomeFragment
        val position = { home.adapter!!.cards.indexOfFirst { it is com.renretia.unified.nets.entities.home.VCCCard } }
        val header = { (home.binding.recyclerView.findViewHolderForAdapterPosition(position()) as? app.wallet.VccCardViewHolder)?.binding?.tvHeaderPayment?.text.toString() }
        waitFor { home.binding.recyclerView.scrollToPosition(position()); vcc.layOut(home.binding.recyclerView); "123.45" in header() }

        assertTrue(header(), "123.45" in header())
    }
}
