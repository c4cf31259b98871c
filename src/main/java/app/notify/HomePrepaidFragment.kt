/*
 * Hosts the prepaid home screen, whose constructor builds an AtuResetController wired to an
 * InitializeInteractor and a FragmentNavigator. The interactor holds the card and transaction
 * services. The other objects in this package (fetch, save, swap, reset, view-state collection)
 * act through its public presenter, homeResponse and cards fields. Each navigation method fills
 * container_card through the navigator's fragment and the fragment manager of that fragment's
 * parent. When the view is created, the RESUMED collector and the token observer start; pause
 * unregisters the network receiver, and destroy saves a card par and tears the controller down.
 */
package app.notify

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import api.client.NpcCardApi
import api.client.NpcTransactionApi
import api.client.ServiceFactory
import app.binding.EmptyViewBinding
import app.dispatch3.CallbackDispatcher
import app.dispatch3.ResponseHandler
import app.main.DispatchAdapter
import app.navigation2.FragmentNavigator
import app.npc.PrepaidMoreDialogFragment
import app.payment.core.MultiplexCallback
import app.payment.state.PaymentStateViewModel
import app.prepaid.atu.AtuResetController
import app.prepaid.card.PrepaidCardInfoFragment
import app.prepaid.ui.PrepaidTopUpFragment
import app.receiver.BroadcastDispatcher
import app.ui.BaseViewBindingFragment
import com.renretia.unified.R
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.prepaid.NPCDisplay
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.modules.prepaid.prepaidmanage.PrepaidLinkCardActivity
import integration.AppHelpers
import kotlinx.coroutines.launch
import nets.initialize.InitializeInteractor
import topup.web.TopupFragment

class HomePrepaidFragment : BaseViewBindingFragment<EmptyViewBinding>(FragmentBlankInflater.INFLATER) {
    @JvmField
    val TAG = "HomePrepaidFragment"

    /**
     * Set to null in onDestroy, and every method here checks it first, so calls made after
     * destruction do nothing.
     */
    var presenter: AtuResetController? = null
    /**
     * Set by SaveHomeResponseCoroutine before the card's par is submitted.
     */
    var homeResponse: NPCHomeResponse? = null
    /**
     * Card order written by SwapCardCoroutine; onDestroy prefers its first entry over the view
     * model's list.
     */
    var cards: ArrayList<NPCDisplay?>? = null
    /** The card options sheet, built on first use and reused (NpcClickListener). */
    var optionsDialog: PrepaidMoreDialogFragment? = null
    /** The card information sheet, built on first use and reused (PrepaidViewHolder). */
    var cardInfoDialog: PrepaidCardInfoFragment? = null

    /** The home's account data (session state, card list), in the home screen's store as its other tabs read it. */
    @get:JvmName("viewModelValue")
    val viewModel: PaymentStateViewModel by viewModels({ parentFragment ?: this })
    @JvmField
    val networkReceiver = BroadcastDispatcher(this, 4)
    val reconnectDelayMs = 1000L
    var lastUpdateTime: Long = 0L

    override fun getLayoutResId(): Int {
        return R.layout.fragment_prepaid_layout
    }

    override fun getTitleResId(): Int? {
        return R.string.prepaid_menu
    }

    override fun onDestroy() {
        super.onDestroy()
        cardInfoDialog = null
        optionsDialog = null
        // Remember which card was expanded last
        if (!this.cards.isNullOrEmpty()) {
            // Both branches save the first card's par, taken from the swapped order when present,
            // else from the view model's list; when both are empty, nothing is saved.
            val sessionManager = UserSessionManager.instance
            if (sessionManager != null) {
                sessionManager.getPreferences().setPrepaidExpanding(this.cards?.get(0)?.par)
            }
        } else if (this.viewModel.npcListLive.value != null && this.viewModel.npcListLive.value!!.size > 0) {
            val sessionManager = UserSessionManager.instance
            if (sessionManager != null) {
                sessionManager.getPreferences().setPrepaidExpanding(
                    this.viewModel.npcListLive.value!!.get(0)?.par
                )
            }
        }
        // The controller is torn down after the preferences write and then nulled, so the package
        // helpers return early from then on.
        if (this.presenter != null) {
            this.presenter!!.onDestroy()
            this.presenter = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both sheets are built again on first use, so dropping them here makes a new view get
        // fresh ones.
        cardInfoDialog = null
        optionsDialog = null
    }

    override fun onPause() {
        super.onPause()
        // Android throws IllegalArgumentException for a receiver that is not registered, so each
        // pause needs a matching earlier registration.
        requireContext().unregisterReceiver(this.networkReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs in the view's lifecycle scope, so the collection stops when the view is destroyed
        // and starts again with each new view.
        viewLifecycleOwner.lifecycleScope.launch { ViewStateCollector.collect(this@HomePrepaidFragment) }
        viewModel.tokenLive.observe(
            viewLifecycleOwner,
            DispatchAdapter(this, 29)
        )
    }

    fun openLinkCardActivity() {
        if (this.presenter != null && this.presenter!!.viewHolder != null) {
            val activity: FragmentActivity? = getActivity()
            if (activity != null) {
                // Started from the host activity, so the result for this request code arrives in
                // the activity's onActivityResult, not in this fragment's.
                getActivity()?.startActivityForResult(
                    Intent(getActivity(), PrepaidLinkCardActivity::class.java).putExtra(
                        "tutorial",
                        false
                    ), 677
                )
            }
            if (activity != null) {
                // overridePendingTransition has to follow the start call to apply to that
                // transition.
                getActivity()?.overridePendingTransition(
                    R.anim.keep_current_fragment,
                    R.anim.activity_slide_down
                )
            }
        }
    }

    fun showCardFragment() {
        // tokenLive must be exactly true for this branch. A false or null value falls to the
        // TopupFragment branch, which uses addFragmentNoAnim instead of replaceFragmentNoAnim.
        if (this.viewModel.tokenLive.value == true && this.presenter != null && this.presenter!!.viewHolder != null && (this.presenter!!.viewHolder
                ?.fragment) != null
        ) {
            // Null when the navigator's fragment has no parent fragment; it is passed on as is.
            val parentFragmentManager = this.presenter!!.viewHolder!!.fragment!!.parentFragment
                ?.getParentFragmentManager()

            val fragment = PrepaidTopUpFragment()
            val arguments = Bundle()

            // The top-up fragment receives its container id as an argument; the other branch
            // passes an empty bundle.
            arguments.putInt("args.ARG_CONTAINER_ID", R.id.container_card)
            fragment.setArguments(arguments)
            this.presenter!!.viewHolder!!.fragment!!.replaceFragmentNoAnim(
                parentFragmentManager,
                R.id.container_card,
                fragment
            )
        } else if (this.presenter != null && this.presenter!!.viewHolder != null && (this.presenter!!.viewHolder
                ?.fragment) != null
        ) {
            val parentFragmentManager = this.presenter!!.viewHolder!!.fragment!!.parentFragment
                ?.getParentFragmentManager()
            val arguments = Bundle()

            val fragment = TopupFragment()
            fragment.setArguments(arguments)
            this.presenter!!.viewHolder!!.fragment!!.addFragmentNoAnim(
                parentFragmentManager,
                R.id.container_card,
                fragment
            )
        }
    }

    fun getViewModel(): PaymentStateViewModel {
        return this.viewModel
    }

    fun showHomeResponse(homeResponse2: NPCHomeResponse?) {
        if (this.presenter != null && this.presenter!!.viewHolder != null && (this.presenter!!.viewHolder
                ?.fragment) != null
        ) {
            val parentFragmentManager = this.presenter!!.viewHolder!!.fragment!!.parentFragment
                ?.getParentFragmentManager()
            // Same manager and container as showCardFragment, but with addFragment rather than a
            // NoAnim variant; a null response is passed through unchanged.
            this.presenter!!.viewHolder!!.fragment!!.addFragment(
                parentFragmentManager,
                R.id.container_card,
                AppHelpers.newPrepaidFragment(R.id.container_card, homeResponse2, null, null, 0x1c)
            )
        }
    }

    init {
        // Runs during construction, before the fragment is attached, so the controller exists as
        // soon as the object does.
        val controller = AtuResetController()
        controller.repository = this
        val interactor = InitializeInteractor(1)
        // Both services share one base address. The transaction service becomes apiProvider and
        // the card service becomes httpUtil, the two calls HomeDataFetcher zips.
        interactor.apiProvider =
            ServiceFactory.createService(
                NpcTransactionApi::class.java,
                null,
                "https://prepaid.service.example/uvmcapi/rest/"
            ) as NpcTransactionApi
        interactor.httpUtil =
            ServiceFactory.createService(
                NpcCardApi::class.java,
                null,
                "https://prepaid.service.example/uvmcapi/rest/"
            ) as NpcCardApi
        controller.presenter = interactor

        val fragment = this
        // When AppHelpers.isValid rejects this fragment, the navigator wraps null instead of it.
        val holder = FragmentNavigator(if (!AppHelpers.isValid(this)) null else fragment)
        controller.viewHolder = holder

        controller.presenter?.statusReceiver = ResponseHandler(controller, 21)
        controller.presenter?.initOutput = MultiplexCallback(controller, 19)
        controller.presenter?.tag = CallbackDispatcher(controller, 15)
        controller.presenter?.source = CallbackDispatcher(controller, 17)

        this.presenter = controller
    }
}
