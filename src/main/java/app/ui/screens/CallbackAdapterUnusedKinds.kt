/*
 * Dispatches interactor and presenter callbacks on an integer kind fixed at construction and an
 * untyped target cast per kind. Failures and raw responses go to the output object kept on the
 * interactor, successes and errors update the presenter's fragment, and the HomeActionListener
 * methods act on a HomeDialogFragment target. Every dispatch method returns null. Kinds 16 and 15
 * fill target in their constructors; other kinds start with target null.
 */
package app.ui.screens

import accountdata.AccountInteractor
import dialog.HomeActionListener
import android.content.Intent
import android.view.View
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import com.renretia.unified.nets.modules.vcc.deactivation.step0.view.VCCDeactivationActivity
import home.HomeDialogFragment
import app.home3.HomeFragment
import java.lang.reflect.InvocationTargetException
import topup.TopupFeePresenter
import cardaction.CardActionPresenter
import carddetail.CardDetailFragment
import walletstatus.WalletPresenter
import historydata.HistoryInteractor
import promodata.PromoInteractor
import topupdata.TopupInteractor
import app.ui.ResponseCallback as TopupFeeOutput
import app.ui.ResponseCallback as WalletOutput
import databinding.FragmentCardDetailBinding
import android.widget.RelativeLayout
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo
import com.renretia.unified.nets.entities.vcc.wallet.ViewWalletReponse
import databinding.FragmentTopupFeeBinding
import databinding.FragmentWalletBinding
import topupview.TopupClickListener

/**
 * Branches split off CallbackAdapter (app/ui/screens): library internals and kinds that nothing
 * constructs. No caller; kept verbatim, excluded from the build.
 */
internal abstract class CallbackAdapterUnusedKinds : HomeActionListener {
    /**
     * Set once in a constructor; the secondary constructor taking a dictionary always uses 15.
     */
    @JvmField
    val kind: Int

    /**
     * Its class must match the kind, or the first cast throws ClassCastException.
     */
    @JvmField
    var target: Any? = null

    /**
     * The interactor handles the throwable itself and reports to the output kept on it; kind 9 and
     * the default branch both use AccountInteractor but different outputs.
     */
    fun onFailure2(kind: Int, target: Any?, t: Throwable): Any? {
        when (kind) {
            2 -> {
                val interactor = target as PromoInteractor
                interactor.handleFailure(t, interactor.output as CallbackAdapter)
            }
            9 -> {
                val interactor = target as AccountInteractor
                interactor.handleFailure(t, interactor.commonOutput as CommonOutput)
            }
            14 -> {
                val interactor = target as TopupInteractor
                interactor.handleFailure(t, interactor.topupFeeOutput as TopupFeeOutput)
            }
            18 -> {
                val interactor = target as HistoryInteractor
                interactor.handleFailure(t, interactor.output as CallbackAdapter)
            }
            else -> {
                val interactor = target as AccountInteractor
                interactor.handleFailure(t, interactor.walletOutput as WalletOutput)
            }
        }
        return null
    }

    fun onSuccess(kind: Int, target: Any?, result: Any?): Any? {
        when (kind) {
            // Hides loading before calling Q on the parent fragment manager; a null view skips
            // both.
            7 -> {
                val presenter = target as CardActionPresenter
                (presenter.view as CardDetailFragment?)?.hideLoading()
                (presenter.view as CardDetailFragment?)?.parentFragmentManager?.Q()
            }
            20 -> {
                val reponse = result as ViewWalletReponse?
                val presenter = target as WalletPresenter
                presenter.view?.hideLoading()
                val fragment = presenter.view
                if (fragment != null) {
                    // The status defaults to an empty string when the response or its walletStatus
                    // is null.
                    var status = ""
                    if (reponse != null) {
                        val walletStatus = reponse.walletStatus
                        if (walletStatus != null) {
                            status = walletStatus
                        }
                    }
                    fragment.walletStatus = status
                    // The banner is hidden only for "REAPPLY" or "OUTSTANDING"; a null response
                    // shows it.
                    if (reponse?.walletStatus != "REAPPLY" && reponse?.walletStatus != "OUTSTANDING") {
                        ((fragment.getBinding() as FragmentWalletBinding).layoutBanner.container as RelativeLayout).visibility = View.VISIBLE
                    } else {
                        ((fragment.getBinding() as FragmentWalletBinding).layoutBanner.container as RelativeLayout).visibility = View.GONE
                    }
                }
            }
            else -> {
                // Default kind: the fees info is stored on the presenter before the screen reads
                // it.
                val info = result as FeesInfo?
                val presenter = target as TopupFeePresenter
                presenter.feesInfo = info
                presenter.view?.hideLoading()
                val fragment = presenter.view
                if (fragment != null) {
                    val binding = fragment.getBinding() as FragmentTopupFeeBinding
                    // Waived cards are read back through the fragment's presenter rather than from
                    // info.
                    val waivedCards = fragment.presenter?.feesInfo?.npc?.waivedCards
                    // The fixed card-label prefix is removed ignoring case; null waived cards
                    // gives an empty format argument.
                    val string = fragment.getString(
                        2131822435,
                        if (waivedCards != null) waivedCards.replace("Example Bank Cards\n", "", true) else ""
                    )
                    binding.tvWaivedCards.text = string
                    val buttonBinding = fragment.getBinding() as FragmentTopupFeeBinding
                    // The Continue button gets a TopupClickListener of tag 1.
                    val listener = TopupClickListener(fragment, 1)
                    buttonBinding.btnContinue.setOnClickListener(listener)
                }
            }
        }
        return null
    }

    /**
     * Kind 13 calls Q on the parent manager once, and a second time when the detail layout is
     * hidden; other kinds do nothing.
     */
    fun onBack(kind: Int, target: Any?): Any? {
        when (kind) {
            13 -> {
                val fragment = target as CardDetailFragment
                fragment.parentFragmentManager.Q()
                if ((fragment.getBinding() as FragmentCardDetailBinding).layoutDetail.visibility == View.GONE) {
                    fragment.parentFragmentManager.Q()
                }
            }
        }
        return null
    }

    /**
     * Uses the same kind-to-output mapping as onFailure2, passing the raw response to
     * ResponseHandler.
     */
    fun onSuccess2(kind: Int, target: Any?, response: retrofit2.Response<*>): Any? {
        when (kind) {
            2 -> ResponseHandler.handleResponse(response, (target as PromoInteractor).output as CallbackAdapter)
            9 -> ResponseHandler.handleResponse(response, (target as AccountInteractor).commonOutput as CommonOutput)
            14 -> ResponseHandler.handleResponse(response, (target as TopupInteractor).topupFeeOutput as TopupFeeOutput)
            18 -> ResponseHandler.handleResponse(response, (target as HistoryInteractor).output as CallbackAdapter)
            else -> ResponseHandler.handleResponse(response, (target as AccountInteractor).walletOutput as WalletOutput)
        }
        return null
    }

    /**
     * Each branch hides loading before showing the error on the presenter's view.
     */
    fun onFailure3(kind: Int, target: Any?, response: BaseResponse<*>): Any? {
        when (kind) {
            7 -> {
                val presenter = target as CardActionPresenter
                (presenter.view as CardDetailFragment?)?.hideLoading()
                (presenter.view as CardDetailFragment?)?.showError(response, null)
            }
            20 -> {
                val presenter = target as WalletPresenter
                presenter.view?.hideLoading()
                presenter.view?.showError(response, null)
            }
            else -> {
                val presenter = target as TopupFeePresenter
                presenter.view?.hideLoading()
                presenter.view?.showError(response, null)
            }
        }
        return null
    }

    /**
     * Kind 16 fills target at once from a lookup on ExtraSupportedSurfaceCombinationsQuirk; the
     * result may be null.
     */
    constructor(kind: Int) {
        this.kind = kind
        if (kind == 16) {
            target = x.a_2.a.e(ExtraSupportedSurfaceCombinationsQuirk::class.java) as ExtraSupportedSurfaceCombinationsQuirk?
        }
    }

    /**
     * Looks up a class registered under a name read from the dictionary; when none is registered,
     * construction finishes with the dictionary as target.
     */
    constructor(dictionary: qh.d_2) {
        kind = 15
        target = dictionary
        val registry = xh.c_2.b
        val name = dictionary.i0(qh.j_2.I0)
        val type = registry.a.get(name) as Class<*>?
        // A registered type cannot be used here: creating it always fails.
        if (type != null) {
            // Reflection failures are rethrown wrapped in RuntimeException.
            try {
                if (type.getDeclaredConstructor().newInstance() != null) {
                    throw ClassCastException()
                }
            } catch (e: NoSuchMethodException) {
                throw RuntimeException(e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException(e)
            } catch (e: InstantiationException) {
                throw RuntimeException(e)
            } catch (e: InvocationTargetException) {
                throw RuntimeException(e)
            }
        }
    }

    /**
     * The parent must be a HomeFragment, which opens a fixed terms page.
     */
    override fun onTermsClick() {
        val parentFragment = (target as HomeDialogFragment).parentFragment
        (parentFragment as HomeFragment).openWebPage("https://www.payments.example/terms-and-conditions")
    }

    override fun onPrimaryClick() {
        (target as HomeDialogFragment).handlePrimaryClick()
    }

    override fun onSecondaryClick() {
        (target as HomeDialogFragment).handleSecondaryClick()
    }

    /**
     * Deactivation starts only when the wallet state and its card are both non-null, using request
     * code 578 and transition animations given by resource ids.
     */
    override fun onDeactivateClick() {
        val fragment = target as HomeDialogFragment
        val walletState = fragment.walletState
        if (walletState != null) {
            val activity = fragment.requireActivity()
            if (walletState.card != null) {
                activity?.startActivityForResult(Intent(activity, VCCDeactivationActivity::class.java), 578)
                activity?.overridePendingTransition(2130771997, 2130771998)
            }
        }
    }
}
