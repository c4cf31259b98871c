package prepaidhost

import android.app.Activity
import android.content.ComponentName
import android.os.Looper
import androidx.fragment.app.Fragment
import com.renretia.unified.R
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.AppPreferences
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** MainActivity, the host of the app's screens, as it runs behind the splash (a signed-in session). */
fun startMain(accessToken: String = ""): MainActivity = start(MainActivity::class.java, accessToken)

/** One of the app's activities, started as the app starts it after sign-in. */
fun <A : Activity> start(activity: Class<A>, accessToken: String = ""): A {
    val app = RuntimeEnvironment.getApplication()
    AppPreferences.getInstance(app).sharedPreferences.edit()
        .putString(AppPreferences.PREFS_NAME + ".PREF_ACCESS_TOKEN", accessToken).commit()
    // Robolectric hands a bound service a null binder, which Firebase sessions' messenger cannot use.
    shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"))
    // A device that has been up a while: the first tap on a debounced button counts.
    ShadowSystemClock.advanceBy(Duration.ofSeconds(10))
    return testhost.MainHost.open(Robolectric.buildActivity(activity)).get()
}

/** [fragment] opened in MainActivity's fragment container, as the app's screens open. */
fun <F : Fragment> hostInMain(fragment: F): F {
    val activity = startMain()
    activity.supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commitNow()
    shadowOf(Looper.getMainLooper()).idle()
    return fragment
}

/** MainActivity with [screen] in the home's place, for a wallet user at the last setup stage. */
fun startAsWalletUser(screen: Fragment): MainActivity {
    val activity = startMain()
    // Home leaves first, so its session check (which clears the stored user here) is over.
    activity.supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, Fragment()).commitNow()
    settle()
    // A user at the last setup stage: the wallet is fetched.
    com.renretia.unified.nets.UserSessionManager.instance!!.vccUser =
        com.renretia.unified.nets.entities.vcc.account.VccUser(0L, "C1", "ACTIVE", "u1", 5, true)
    activity.supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, screen).commitNow()
    return activity
}

/** Lets background (Rx/IO) work answer and its main-thread posts run. */
fun waitFor(condition: () -> Boolean) {
    for (i in 0 until 100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(50)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Gives background work half a second to (not) act. */
fun settle() {
    Thread.sleep(500)
    shadowOf(Looper.getMainLooper()).idle()
}

/** MainActivity of a signed-in user: a live session token, kept as the sign-in keeps it ([stopSession] after). */
fun startSignedIn(): MainActivity {
    val token = "h." + java.util.Base64.getEncoder().encodeToString("""{"iat":1000,"exp":4600}""".toByteArray()) + ".s"
    kotlinx.coroutines.runBlocking { authManager().onLoginSuccess(token) }
    return startMain(token)
}

private fun authManager() = (RuntimeEnvironment.getApplication() as com.renretia.unified.nets.MainApplication).authManager

/** Stops the session's token refresh timer that [startSignedIn] started. */
fun stopSession() = authManager().stopTokenRefreshTimer()

/** The prepaid row of the home's card list (HomeCardAdapter), once laid out. */
fun prepaidRow(activity: MainActivity): app.npc.PrepaidViewHolder? {
    val rows = (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as app.home3.HomeFragment).binding.recyclerView
    return (0 until rows.childCount).map { rows.getChildViewHolder(rows.getChildAt(it)) }.filterIsInstance<app.npc.PrepaidViewHolder>().firstOrNull()
}

/** The card rows of the home's prepaid row. */
fun cardRows(activity: MainActivity): List<app.npc.NpcItemViewHolder> {
    val list = prepaidRow(activity)?.binding?.actionView?.container ?: return emptyList()
    return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as app.npc.NpcItemViewHolder }
}

/** As [waitFor], with the main looper's clock running (delayed posts, layout frames); [tries] of 20 ms or more. */
fun waitShown(tries: Int = 100, condition: () -> Boolean) {
    for (i in 0 until tries) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (condition()) return
        Thread.sleep(20)
    }
}

/** Signed in: the account menu's Cards (the payment methods), the row titled [row] picked, the screen's button tapped. */
fun tapInPaymentMethods(row: String): MainActivity {
    val activity = startSignedIn()
    val home = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as app.home3.HomeFragment
    waitShown { home.accountViewModel.tokenLive.value != null }
    home.binding.statusIcon.performClick()
    waitShown { activity.supportFragmentManager.fragments.any { it is app.account.AccountMenuFragment } }
    activity.supportFragmentManager.fragments.filterIsInstance<app.account.AccountMenuFragment>().single().binding.buttonCards.performClick()
    waitShown { activity.supportFragmentManager.fragments.any { it is app.payment4.PaymentMethodsFragment && it.loader != null } }
    val methods = activity.supportFragmentManager.fragments.filterIsInstance<app.payment4.PaymentMethodsFragment>().single().requireBinding()
        as app.binding.PaymentMethodsBinding
    vcc.layOut(methods.sofRecyclerView)
    (0 until methods.sofRecyclerView.childCount).map { methods.sofRecyclerView.getChildViewHolder(methods.sofRecyclerView.getChildAt(it)) as app.base.fragment.ItemViewHolder }
        .single { it.title.text.toString() == row }.itemView.performClick()
    methods.btnAddCard.performClick()
    return activity
}
