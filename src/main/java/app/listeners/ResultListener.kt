package app.listeners

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.payments.PaymentMethodRouter
import app.sof.SofUtils
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo
import com.renretia.unified.nets.entities.paymentmethods.SOFList
import prepaid.atu.setup.CardListAdapter
import prepaid.atu.setup.SetUpClickListener

/**
 * Replies of the prepaid auto top-up set-up screen (PrepaidAtuSetUpFragment, through its
 * PaymentMethodRouter): kind 21 the stored-card list (fills the card picker, remembers whether a
 * NETS Click source on another device must go first), kind 22 the fees (kept for the info popup).
 */
class ResultListener(@JvmField val target: PaymentMethodRouter, @JvmField val kind: Int) : ResponseCallback {

    override fun onSuccess(obj: Any?) {
        val fragment = target.fragment ?: return
        fragment.hideLoading()
        if (kind == 22) {
            target.feesInfo = obj as FeesInfo?
            return
        }
        if (fragment.view == null) return
        val sofList = obj as SOFList?
        val count = SofUtils.countActiveSof(sofList)
        fragment.cardCount = count.activeSof
        fragment.deletable = count.netsclickOnOtherDevice
        fragment.netsSofResponse = count.ncRemove
        val adapter = CardListAdapter(SofUtils.filterCards(sofList, 2), fragment)
        fragment.cardAdapter = adapter
        val binding = fragment.binding
        binding.rvCards.visibility = View.VISIBLE
        binding.rvCards.layoutManager = LinearLayoutManager(fragment.requireContext())
        binding.rvCards.adapter = adapter
        // The adapter preselects the second row; that row decides whether submit starts enabled.
        if (adapter.selectedIndex < adapter.cards2.size) fragment.onRelease() else binding.btnNextSubmit.isEnabled = false
        binding.btnNextSubmit.setOnClickListener(SetUpClickListener(0, fragment))
        binding.ivInfo.setOnClickListener(SetUpClickListener(1, fragment))
    }

    override fun onFailure3(response: BaseResponse<*>) {
        val fragment = target.fragment ?: return
        fragment.hideLoading()
        fragment.showError(response, null)
    }
}
