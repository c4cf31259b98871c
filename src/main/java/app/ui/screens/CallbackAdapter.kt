package app.ui.screens

import accountdata.AccountInteractor
import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.camera2.params.StreamConfigurationMap
import android.util.Size
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import app.ui.ResultCallback
import callback.ResponseCallback
import cardaction.CardActionPresenter
import carddata.CardInteractor
import carddetail.CardDetailFragment
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo
import com.renretia.unified.nets.entities.promo.ValidCodeResponse
import com.renretia.unified.nets.entities.vcc.wallet.ViewWalletReponse
import com.renretia.unified.nets.modules.vcc.deactivation.step0.view.VCCDeactivationActivity
import databinding.FragmentCardDetailBinding
import databinding.FragmentPromoCodeBinding
import databinding.FragmentTopupFeeBinding
import databinding.FragmentVerifyBinding
import databinding.FragmentWalletBinding
import dialog.HomeActionListener
import history.HistoryPresenter
import historydata.HistoryInteractor
import home.HomeDialogFragment
import home.HomeOutput
import app.home3.HomeFragment
import java.lang.reflect.InvocationTargetException
import navigation.BackHandler
import app.ui3.ResponseHandler
import output.CommonOutput
import promodata.PromoInteractor
import topup.TopupFeePresenter
import topupdata.TopupInteractor
import topupoutput.TopupFeeOutput
import topupview.TopupClickListener
import verification.VerifyPresenter
import verificationview.AnimationEndListener
import verificationview.VerifyFragment
import walletoutput.WalletOutput
import walletstatus.WalletPresenter

/**
 * One adapter serves many callbacks. kind decides what type target must hold, and each method
 * casts target to that type. A mismatch throws ClassCastException. A kind not listed in a when
 * falls into its else branch, so any unlisted kind is treated as that branch's type.
 */
class CallbackAdapter : ResultCallback, ResponseCallback, HomeActionListener, BackHandler {
    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Only kind 16 sets target here. Other kinds leave it null until the field is assigned.
     */
    constructor(kind: Int) {
        this.kind = kind
        if (kind == 16) {
            target = x.a_2.a.e(ExtraSupportedSurfaceCombinationsQuirk::class.java) as ExtraSupportedSurfaceCombinationsQuirk?
        }
    }

    /**
     * kind is always 15 for this constructor.
     */
    constructor(dictionary: qh.d_2) {
        kind = 15
        target = dictionary
        val registry = xh.c_2.b
        val name = dictionary.i0(qh.j_2.I0)
        // A name missing from the registry gives null, and construction finishes normally.
        val type = registry.a.get(name) as Class<*>?
        // A registered type cannot be used here: creating it always fails.
        if (type != null) {
            try {
                // A non-null instance throws ClassCastException.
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
     * Each branch hides loading before it shows the error. The else branch assumes a
     * TopupFeePresenter.
     */
    override fun onError(response: BaseResponse?) {
        when (kind) {
            0 -> {
                val presenter = target as PromoCodePresenter
                presenter.view.hideLoading()
                presenter.view.showError(response, null)
            }
            7 -> {
                // The view is cast as nullable, so a missing view skips both calls.
                val presenter = target as CardActionPresenter
                (presenter.view as CardDetailFragment?)?.hideLoading()
                (presenter.view as CardDetailFragment?)?.showError(response, null)
            }
            12 -> {
                val presenter = target as HistoryPresenter
                presenter.view?.hideLoading()
                presenter.view?.showError(response, null)
            }
            17 -> {
                val presenter = target as VerifyPresenter
                presenter.view.hideLoading()
                presenter.view.showError(response, null)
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
    }

    /**
     * Kinds 3 and 8 share CardInteractor but cast its output to different types. Kind 9 and the
     * else branch both use AccountInteractor, with different outputs.
     */
    override fun onResponse(response: retrofit2.Response) {
        when (kind) {
            2 -> ResponseHandler.handleResponse(response, (target as PromoInteractor).output as CallbackAdapter)
            3 -> ResponseHandler.handleResponse(response, (target as CardInteractor).output as CommonOutput)
            8 -> ResponseHandler.handleResponse(response, (target as CardInteractor).output as HomeOutput)
            9 -> ResponseHandler.handleResponse(response, (target as AccountInteractor).commonOutput as CommonOutput)
            14 -> ResponseHandler.handleResponse(response, (target as TopupInteractor).topupFeeOutput as TopupFeeOutput)
            18 -> ResponseHandler.handleResponse(response, (target as HistoryInteractor).output as CallbackAdapter)
            else -> ResponseHandler.handleResponse(response, (target as AccountInteractor).walletOutput as WalletOutput)
        }
    }

    /**
     * target must be a HomeDialogFragment whose parent is a HomeFragment, otherwise the cast
     * throws.
     */
    override fun onTermsClick() {
        val parentFragment = (target as HomeDialogFragment).parentFragment
        (parentFragment as HomeFragment).openWebPage("https://www.payments.example/terms-and-conditions")
    }

    fun outputSizes(format: Int): Array<Size>? {
        val map = target as StreamConfigurationMap
        // 34 is ImageFormat.PRIVATE, which is queried through the SurfaceTexture class.
        if (format == 34) {
            return map.getOutputSizes(SurfaceTexture::class.java)
        }
        // Other formats are queried directly. The result may be null.
        return map.getOutputSizes(format)
    }

    override fun onBack() {
        when (kind) {
            // Q() runs once, and a second time when layoutDetail is GONE.
            13 -> {
                val fragment = target as CardDetailFragment
                fragment.parentFragmentManager.Q()
                if ((fragment.getBinding() as FragmentCardDetailBinding).layoutDetail.visibility == View.GONE) {
                    fragment.parentFragmentManager.Q()
                }
            }
            else -> (target as VerifyFragment).goBack()
        }
    }

    override fun onPrimaryClick() {
        (target as HomeDialogFragment).handlePrimaryClick()
    }

    override fun onSecondaryClick() {
        (target as HomeDialogFragment).handleSecondaryClick()
    }

    override fun onDeactivateClick() {
        val fragment = target as HomeDialogFragment
        val walletState = fragment.walletState
        // Nothing starts unless both walletState and its card are present. Request code 578
        // identifies the result when it returns.
        if (walletState != null) {
            val activity = fragment.requireActivity()
            if (walletState.card != null) {
                activity?.startActivityForResult(Intent(activity, VCCDeactivationActivity::class.java), 578)
                activity?.overridePendingTransition(2130771997, 2130771998)
            }
        }
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> {
                val response = result as ValidCodeResponse?
                val presenter = target as PromoCodePresenter
                presenter.view.hideLoading()
                // Loading is hidden even when the response is null. A null response leaves the
                // rest of the view untouched.
                if (response != null) {
                    val view = presenter.view
                    if (response.status) {
                        (view.getBinding() as FragmentPromoCodeBinding).layoutValid.visibility = View.VISIBLE
                    } else {
                        val message = response.message
                        // With a false status and a null message, nothing is shown.
                        if (message != null) {
                            view.showMessage(message)
                        }
                    }
                }
            }
            7 -> {
                val presenter = target as CardActionPresenter
                (presenter.view as CardDetailFragment?)?.hideLoading()
                (presenter.view as CardDetailFragment?)?.parentFragmentManager?.Q()
            }
            12 -> {
                @Suppress("UNCHECKED_CAST")
                val list = result as ArrayList<Any?>?
                val presenter = target as HistoryPresenter
                // loadedCount grows only for non-empty pages.
                if (list != null && list.isNotEmpty()) {
                    presenter.loadedCount = list.size + presenter.loadedCount
                    presenter.items?.addAll(list)
                }
                var hasMore = true
                // There are more pages only when this page is exactly pageSize long. With pageSize
                // 20, a page of 20 gives true; a page of 7, an empty page or null gives false.
                if (list == null || list.isEmpty() || list.size != presenter.pageSize) {
                    hasMore = false
                }
                presenter.view?.hideLoading()
                // showHistory receives the list even when it is null.
                presenter.view?.showHistory(list, hasMore)
            }
            17 -> {
                val presenter = target as VerifyPresenter
                presenter.view.hideLoading()
                val fragment = presenter.view
                val binding = fragment.getBinding() as FragmentVerifyBinding
                val formBinding = fragment.getBinding() as FragmentVerifyBinding
                // Uses the same two animation ids as onDeactivateClick.
                val animationIn = AnimationUtils.loadAnimation(fragment.requireContext(), 2130771997)
                val animationOut = AnimationUtils.loadAnimation(fragment.requireContext(), 2130771998)
                val form = formBinding.layoutForm
                animationIn.setAnimationListener(AnimationEndListener(form, 0))
                val success = binding.layoutSuccess
                // The success layout is made visible before it animates in, while the form
                // animates out.
                success.visibility = View.VISIBLE
                success.startAnimation(animationIn)
                form.startAnimation(animationOut)
                (fragment.getBinding() as FragmentVerifyBinding).btnDone.requestFocus()
            }
            20 -> {
                val reponse = result as ViewWalletReponse?
                val presenter = target as WalletPresenter
                presenter.view?.hideLoading()
                val fragment = presenter.view
                if (fragment != null) {
                    // A missing response or status becomes an empty string.
                    var status = ""
                    if (reponse != null) {
                        val walletStatus = reponse.walletStatus
                        if (walletStatus != null) {
                            status = walletStatus
                        }
                    }
                    fragment.walletStatus = status
                    // The banner shows for every status except REAPPLY and OUTSTANDING, including
                    // when the response is null.
                    if (reponse?.walletStatus != "REAPPLY" && reponse?.walletStatus != "OUTSTANDING") {
                        ((fragment.getBinding() as FragmentWalletBinding).layoutBanner.container as RelativeLayout).visibility = View.VISIBLE
                    } else {
                        ((fragment.getBinding() as FragmentWalletBinding).layoutBanner.container as RelativeLayout).visibility = View.GONE
                    }
                }
            }
            else -> {
                val info = result as FeesInfo?
                val presenter = target as TopupFeePresenter
                // feesInfo is stored before the view check, so it is kept even when there is no
                // view.
                presenter.feesInfo = info
                presenter.view?.hideLoading()
                val fragment = presenter.view
                if (fragment != null) {
                    val binding = fragment.getBinding() as FragmentTopupFeeBinding
                    // This is read through fragment.presenter, not the local presenter.
                    val waivedCards = fragment.presenter?.feesInfo?.npc?.waivedCards
                    val string = fragment.getString(
                        2131822435,
                        if (waivedCards != null) waivedCards.replace("Example Bank Cards\n", "", true) else ""
                    )
                    binding.tvWaivedCards.text = string
                    val buttonBinding = fragment.getBinding() as FragmentTopupFeeBinding
                    // Continue gets its listener only after fees have loaded.
                    val listener = TopupClickListener(fragment, 1)
                    buttonBinding.btnContinue.setOnClickListener(listener)
                }
            }
        }
    }

    /**
     * Uses the same kind-to-interactor mapping as onResponse. Each output must match the cast
     * type.
     */
    override fun onFailure(t: Throwable) {
        when (kind) {
            2 -> {
                val interactor = target as PromoInteractor
                interactor.handleFailure(t, interactor.output as CallbackAdapter)
            }
            3 -> {
                val interactor = target as CardInteractor
                interactor.handleFailure(t, interactor.output as CommonOutput)
            }
            8 -> {
                val interactor = target as CardInteractor
                interactor.handleFailure(t, interactor.output as HomeOutput)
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
    }
}
