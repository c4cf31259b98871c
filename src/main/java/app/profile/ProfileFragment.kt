/*
 * Shows a purse profile screen as Compose content driven by two state holders. onCreate builds a
 * FragmentPresenter with this fragment as its view, a MultiCallback interactor and a UVMC adapter
 * as its data source, then asks it to refresh at once and again each time a profile-update
 * fragment result arrives. The composition reads loadingState and userInfoState, so writing either
 * one redraws the screen. While loading it draws nothing; otherwise it draws the card with three
 * ProfileAction callbacks. PurseDialogs maps this screen's parameter names onto UserInfoCard, and
 * onDestroy releases the presenter.
 */
package app.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import api.client.HttpClients
import api.client.NfpExpiryApi
import api.client.ServiceFactory
import app.api.uvmc.UvmcApiHolder as UvmcAdapter
import androidx.compose.runtime.Composable
import app.compose.UserInfoCard
import app.dispatch2.ResultDispatcher
import app.layout.AdaptiveLayout
import app.presenter2.FragmentPresenter
import app.ui.BaseFragment
import callbacks.MultiCallback
import com.renretia.unified.R
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.UserSessionManager as UserSession
import com.renretia.unified.nets.entities.vcc.account.UserInfoResponse
import okhttp3.OkHttpClient

/**
 * The purse record comes through the constructor and is passed unchanged to the card on every
 * composition.
 */
class ProfileFragment( val purseRecord: PurseRecord ) : BaseFragment() {
    /**
     * onCreateView returns a ComposeView, so no layout resource is given here.
     */
    override fun getLayoutResId(): Int = 0

    /**
     * Created in onCreate and nulled in onDestroy, so every use goes through a null-safe call.
     */
    var presenter: FragmentPresenter? = null

    /**
     * Stays null until something writes it. Because it is read inside setContent, each write
     * recomposes the card.
     */
    val userInfoState = mutableStateOf<UserInfoResponse?>(null)
    /**
     * Starts true, so the screen is blank until something sets it to false.
     */
    val loadingState = mutableStateOf(true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inside apply, a bare this is the presenter, which is why the explicit
        // this@ProfileFragment is needed for the view and the interactor target.
        presenter = FragmentPresenter().apply {
            view = this@ProfileFragment
            interactor = MultiCallback(13).apply {
                target = this@ProfileFragment
            }
            val uvmcAdapter = UvmcAdapter(5, false)
            val client: OkHttpClient = HttpClients.httpClient
            // The prepaid service is set on the adapter before the adapter becomes the presenter's
            // dataSource.
            uvmcAdapter.prepaidService = ServiceFactory.createService(
                NfpExpiryApi::class.java,
                null,
                "https://prepaid.api.example/uvmcapi/rest/"
            )
            dataSource = uvmcAdapter
            // The ResultDispatcher is built on the presenter with kind 4.
            uvmcAdapter.uvmcService = ResultDispatcher(this, 4)
        }
        // The first load starts before onCreateView runs, so its result can arrive before the
        // Compose content exists.
        presenter?.refreshData()

        // The listener is tied to this fragment's lifecycle. Each result under this key triggers
        // another refresh, and the key and bundle are ignored.
        this.parentFragmentManager.setFragmentResultListener("CIAM_UPDATEPROFILE_REQUEST_KEY", this) { _, _ -> presenter?.refreshData() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new ComposeView is built each time the view is recreated, while the presenter and
        // state holders survive.
        return ComposeView(requireContext()).apply {
            setContent {
                AdaptiveLayout(false) {
                    if (loadingState.value) {
                        // Nothing is drawn while the user info is loading
                    } else {
                        val userInfo = userInfoState.value
                        // Falls back to an empty string when there is no session instance or no
                        // stored e-mail.
                        val userEmail = UserSession.instance?.userEmail ?: ""
                        val record = purseRecord

                        PurseDialogs.UserInfoCard(
                            userInfo = userInfo,
                            userEmail = userEmail,
                            purseRecord = record,
                            onPurseInstructionClicked = remember(this@ProfileFragment) {
                                ProfileAction(this@ProfileFragment, 0)
                            },
                            onPurseCardEdit = remember(this@ProfileFragment) {
                                ProfileAction(this@ProfileFragment, 1)
                            },
                            onProfileEdit = remember(this@ProfileFragment) {
                                ProfileAction(this@ProfileFragment, 2)
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * This title sits alongside the Compose content, not inside it.
     */
    override fun getTitleResId(): Int? = R.string.title_cepas_purse
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released with the fragment, not the view. Once it is null, every later
        // presenter?. call, including the refresh lambda, does nothing.
        presenter?.onDestroy()
        presenter = null
    }
}

/** AdaptiveLayout(dark) { } = AdaptiveLayout.AdaptiveContent(dark) { }. */
@Composable
private operator fun AdaptiveLayout.invoke(isDarkMode: Boolean, mainContent: @Composable () -> Unit) =
    AdaptiveContent(isDarkMode, mainContent)

/** The profile card under the names this screen uses (app.compose.UserInfoCard). */
private object PurseDialogs {
    // Passes the e-mail as primaryAccountNumber. The instruction callback becomes onTopUp, card
    // edit becomes onWithdraw, and profile edit becomes onTopUpHistory.
    @Composable
    fun UserInfoCard(
        userInfo: UserInfoResponse?,
        userEmail: String,
        purseRecord: PurseRecord?,
        onPurseInstructionClicked: () -> Unit,
        onPurseCardEdit: () -> Unit,
        onProfileEdit: () -> Unit,
    ) = UserInfoCard(
        selectedUser = userInfo,
        primaryAccountNumber = userEmail,
        purseRecord = purseRecord,
        onTopUp = onPurseInstructionClicked,
        onWithdraw = onPurseCardEdit,
        onTopUpHistory = onProfileEdit,
    )
}

/** The stored (decrypted) e-mail of the signed-in user. */
private val UserSession.userEmail: String? get() = getUserEmail()
