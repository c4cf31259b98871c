/*
 * Implements three callback interfaces in one class and routes each call by the kind code given at
 * construction, casting target to the type that kind expects. Kind 0 serves PromoCodePresenter, 12
 * HistoryPresenter, 17 VerifyPresenter and its fragment, and 3 and 8 CardInteractor, while
 * onAction treats target as VerifyFragment whatever the kind. A kind with no branch in a method
 * makes that method do nothing, and a target of another type fails at the cast. outputSizes is not
 * part of the callbacks and expects target to be a StreamConfigurationMap.
 */
package app.ui.screens

import android.graphics.SurfaceTexture
import android.hardware.camera2.params.StreamConfigurationMap
import android.util.Size
import android.view.View
import android.view.animation.AnimationUtils
import api.client.RawResponseCallback as ResultCallback
import app.ui.ResponseCallback
import app.api.uvmc.UvmcApiHolder as CardInteractor
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.promo.ValidCodeResponse
import app.binding.FragmentPromoCodesBinding as FragmentPromoCodeBinding
import app.binding.FragmentReactivateAccountBinding as FragmentVerifyBinding
import app.viewmodel.Presenter as HistoryPresenter
import app.ui.ResponseCallback as HomeOutput
import app.dialog.ActionDialogController as BackHandler
import app.biometric4.SharedHelper as ResponseHandler
import app.ui.ResponseCallback as CommonOutput
import presenter.ReactivateAccountPresenter as VerifyPresenter
import app.ui.reactivateaccount.HideOnAnimationEndListener as AnimationEndListener
import app.ui.reactivateaccount.ReactivateAccountFragment as VerifyFragment
import app.ui.screens.PromoCodesPresenter as PromoCodePresenter

class CallbackAdapter : ResultCallback, ResponseCallback, BackHandler {
    /**
     * Fixed at construction and checked in every callback to pick a branch.
     */
    @JvmField
    val kind: Int

    /**
     * Mutable and nullable, but every branch casts it to a non-null type, so a null target fails
     * at the cast.
     */
    @JvmField
    var target: Any? = null

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Each branch hides loading before it shows the error.
     */
    override fun onFailure3(response: BaseResponse<*>) {
        when (kind) {
            0 -> {
                val presenter = target as PromoCodePresenter
                presenter.view.hideLoading()
                presenter.view.showError(response, null)
            }
            12 -> {
                val presenter = target as HistoryPresenter
                // host is nullable; when it is absent, both calls are skipped and no error is
                // shown.
                presenter.host?.hideLoading()
                presenter.host?.showError(response, null)
            }
            17 -> {
                val presenter = target as VerifyPresenter
                presenter.view.hideLoading()
                presenter.view.showError(response, null)
            }
        }
    }

    /**
     * Kinds 3 and 8 share CardInteractor but cast its output to different types.
     */
    override fun onSuccess2(response: retrofit2.Response<*>) {
        when (kind) {
            3 -> ResponseHandler.handleResponse(response, (target as CardInteractor).uvmcService as CommonOutput)
            8 -> ResponseHandler.handleResponse(response, (target as CardInteractor).uvmcService as HomeOutput)
        }
    }

    fun outputSizes(format: Int): Array<Size>? {
        val map = target as StreamConfigurationMap
        // 34 is ImageFormat.PRIVATE, which is queried through the SurfaceTexture class.
        if (format == 34) {
            return map.getOutputSizes(SurfaceTexture::class.java)
        }
        // Any other format code goes straight to the map's integer overload.
        return map.getOutputSizes(format)
    }

    override fun onAction() {
        // The when has only an else branch, so every kind goes back through the fragment.
        when (kind) {
            else -> (target as VerifyFragment).goBack()
        }
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> {
                val response = result as ValidCodeResponse?
                val presenter = target as PromoCodePresenter
                presenter.view.hideLoading()
                // A null response only hides the loading, showing neither content nor an error.
                if (response != null) {
                    val view = presenter.view
                    // status true reveals the content layout; false shows the response message if
                    // one is present, otherwise nothing.
                    if (response.status) {
                        (view.getBinding() as FragmentPromoCodeBinding).contentLayout.visibility = View.VISIBLE
                    } else {
                        val message = response.message
                        if (message != null) {
                            view.showError(message)
                        }
                    }
                }
            }
            12 -> {
                @Suppress("UNCHECKED_CAST")
                val list = result as ArrayList<Any?>?
                val presenter = target as HistoryPresenter
                if (list != null && list.isNotEmpty()) {
                    // retries grows by the number of received items, for example 5 plus a page of
                    // 10 gives 15.
                    presenter.retries = list.size + presenter.retries
                    // Kept in the queue that the inbox reloads from after a delete or a read.
                    presenter.queue.addAll(list as List<com.renretia.unified.nets.entities.notification.NETSNotification>)
                }
                var hasMore = true
                // hasMore stays true only for a non-empty page whose size equals presenter.limit;
                // with limit 20, a page of 20 gives true and a page of 7 gives false.
                if (list == null || list.isEmpty() || list.size != presenter.limit) {
                    hasMore = false
                }
                presenter.host?.hideLoading()
                // The list is passed on even when null or empty, so the host hears about every
                // page.
                presenter.host?.showNotifications(list as java.util.AbstractList<com.renretia.unified.nets.entities.notification.NETSNotification>?, hasMore)
            }
            17 -> {
                val presenter = target as VerifyPresenter
                presenter.view.hideLoading()
                val fragment = presenter.view
                val binding = fragment.getBinding() as FragmentVerifyBinding
                val formBinding = fragment.getBinding() as FragmentVerifyBinding
                val animationIn = AnimationUtils.loadAnimation(fragment.requireContext(), com.renretia.unified.R.anim.slide_in_right)
                val animationOut = AnimationUtils.loadAnimation(fragment.requireContext(), com.renretia.unified.R.anim.slide_out_left)
                val form = formBinding.overlayView
                // The listener is attached to the incoming animation, not the outgoing one, and
                // receives the form view with the value 0.
                animationIn.setAnimationListener(AnimationEndListener(form, 0))
                val success = binding.contentLayout
                // The success layout is made visible before its animation starts, so the slide-in
                // can be drawn.
                success.visibility = View.VISIBLE
                success.startAnimation(animationIn)
                // Both animations start in the same pass, so the form slides out while the success
                // layout slides in.
                form.startAnimation(animationOut)
                (fragment.getBinding() as FragmentVerifyBinding).codeButton.requestFocus()
            }
        }
    }

    override fun onFailure2(t: Throwable) {
        when (kind) {
            3 -> {
                val interactor = target as CardInteractor
                // For kinds 3 and 8, the service is cast the same way as in onSuccess2, and the
                // failure goes to the interactor's own handleFailure.
                interactor.handleFailure(t, interactor.uvmcService as CommonOutput)
            }
            8 -> {
                val interactor = target as CardInteractor
                interactor.handleFailure(t, interactor.uvmcService as HomeOutput)
            }
        }
    }
}
