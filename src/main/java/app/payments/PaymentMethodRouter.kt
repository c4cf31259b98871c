/*
 * Opens child screens over the prepaid auto top-up set-up fragment: a config screen for a chosen
 * stored card, and card setup screens. openCcsofCard and openNetsSetup reach that fragment through
 * host.view, while submit uses the fragment field. Each method does nothing while its reference is
 * null. onDestroy clears every reference, so later calls do nothing.
 */
package app.payments

import android.os.Bundle
import app.api.prepaid.PrepaidApiHolder
import app.cardpayment.CreditCardFragment
import app.interactor.ViewDelegate
import app.ui.BaseFragment
import app.ui.Destroyable
import app.cardpayment.CreditCardFragment as FragmentFactory
import elmelin.config.view.PrepaidATUConfigFragment
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.CardSetupFragmentParameters
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo
import com.renretia.unified.nets.entities.paymentmethods.NetsSOFResponse
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import prepaid.atu.setup.PrepaidAtuSetUpFragment

class PaymentMethodRouter : Destroyable {

    var fragment: PrepaidAtuSetUpFragment? = null
    var listener: PrepaidApiHolder? = null
    var host: ViewDelegate? = null
    var feesInfo: FeesInfo? = null

    fun openCcsofCard(selectedCard: CCSOFResponse?, containerId: Int, prepaidCard: NPCHomeResponse) {
        host?.let {
            (it.view as PrepaidAtuSetUpFragment).run {
                val fragmentManager = parentFragmentManager
                val bundle = Bundle()
                bundle.putInt("args.ARG_CONTAINER_ID", containerId)
                bundle.putBoolean("args.ARG_IS_UPDATE", false)
                bundle.putParcelable("PAYMENT_METHOD_CARD", selectedCard)
                bundle.putParcelable("prepaid.PREPAID_CARD_DATA", prepaidCard)
                bundle.putParcelable("prepaid.PREPAID_ATU_DATA", null)
                val configFragment = PrepaidATUConfigFragment()
                configFragment.arguments = bundle
                BaseFragment.addFragmentDefault(this, fragmentManager, containerId, configFragment, false, false, 56)
            }
        }
    }

    fun openNetsSetup(cardType: Int, response: NetsSOFResponse?) {
        host?.let { fragmentHandler ->
            (fragmentHandler.view as PrepaidAtuSetUpFragment).run {

                val fragmentManager = parentFragmentManager
                val fragmentContainerId = CreditCardFragment.NON_DIGIT_PATTERN
                // The setup is always added into R.id.nets2, and the new fragment is given that
                // same id; response is passed on as isRemoveNC.
                BaseFragment.addFragmentDefault(this, fragmentManager,
                        R.id.nets2, FragmentFactory.create(R.id.nets2,
                        CardSetupFragmentParameters(true, isRemoveNC = response)
                ), false, false, 56)
            }
        }
    }

    /**
     * The "add new card" row of the set-up screen: opens the card setup in [containerId];
     * [ncRemove] is the NETS Click source (on another device) that the new card replaces, null
     * when none is to go. The new card comes back as CARD_SUBMIT_REQUEST_KEY.
     */
    fun submit(containerId: Int, ncRemove: NetsSOFResponse?) {
        // Returns silently when fragment is null, for example after onDestroy.
        val setUpFragment = fragment ?: return
        setUpFragment.addFragment(
            setUpFragment.parentFragmentManager, containerId,
            FragmentFactory.create(containerId, CardSetupFragmentParameters(true, isRemoveNC = ncRemove))
        )
    }

    override fun onDestroy() {
        // Releases the references so the router keeps no fragment or listener alive after
        // destruction.
        listener = null
        fragment = null
        host = null
    }
}
