/*
 * Handles clicks for a PromoCodeFragment in one of two modes fixed at construction. Mode 0 shows a
 * fees popup, built on first use from the presenter's fees info and then cached on the fragment.
 * Any other mode copies the typed referral code into the presenter and sends it for validation
 * through the interactor's API, with the reply going to an InteractorCallback.
 */
package app.payment.fragments

import android.view.View
import api.client.ApiClient
import api.client.PromoApi
import app.base.fragment.CustomPopup
import app.nfp.interactor.InteractorCallback
import app.nfp.interactor.NfpInteractor
import com.renretia.unified.R
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo
import com.renretia.unified.nets.entities.promo.ReferralRequest

class ActionClickListener(val fragment: PromoCodeFragment, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val f = fragment
                if (f.feesPopup == null) {
                    val context = f.requireContext()
                    val info = (f.presenter?.feesInfo as FeesInfo?)?.vcc?.info
                    // Removes every occurrence of a fixed label line from the info, ignoring case.
                    // If there is no info, the popup gets an empty note.
                    val note = if (info != null) info.replace("NETS Bank Cards\n", "", true) else ""
                    f.feesPopup = CustomPopup(context, note)
                }
                val popup = f.feesPopup ?: return
                val binding = f.binding
                val tvReferralText = f.binding.ivReferralText
                val tvReferral = f.binding.ivReferral
                val btnClosePopup = f.binding.flClosePopup
                
                // Both colors are null while the fragment has no context.
                val nColor = f.context?.resources?.getColor(R.color.white)
                val dColor = f.context?.resources?.getColor(R.color.n_coolGrey2)

                popup.show(binding.viewPopupAnchor, null, tvReferralText, tvReferral, btnClosePopup, nColor, dColor)
            }
            else -> {
                val f = fragment
                // With no presenter the click does nothing, and the typed code is not stored.
                val pres = f.presenter ?: return
                val promoCode = f.binding.etReferralCode.text.toString()
                pres.promoCode = promoCode
                
                pres.view?.showDefaultError()

                // A null interactor ends the click after the code has been stored on the
                // presenter.
                val interactor = pres.interactor as NfpInteractor? ?: return
                // If ApiClient.instance is null, no request is sent.
                ApiClient.instance?.request(
                    (interactor.sessionApi as PromoApi).validateReferral(ReferralRequest(promoCode)),
                    InteractorCallback(interactor, 1)
                )
            }
        }
    }
}
