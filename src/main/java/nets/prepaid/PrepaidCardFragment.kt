package nets.prepaid

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.PrepaidCardBinding
import app.prepaid.PrepaidHistoryPresenter
import app.prepaid.router.PrepaidCardRouter
import app.ui.BaseViewBindingFragment
import com.renretia.unified.R

/**
 * History of a prepaid card read by NFC (CompleteProcessFragment, "check history"): the card number
 * comes as args.ARG_CARD_NO; status, balance, expiry, auto top-up flag and transactions are loaded
 * by the presenter. A transaction opens its receipt through [state] (TransactionClickListener
 * kind 1).
 */
class PrepaidCardFragment : BaseViewBindingFragment<PrepaidCardBinding>(PrepaidCardBinding::inflate) {
    var cardNo: String? = null
    var containerId: Int? = null
    var historyAdapter: HistoryAdapter? = null
    val state = MutableLiveData<PrepaidCardRouter?>()
    var presenter: PrepaidHistoryPresenter? = PrepaidHistoryPresenter(this)

    override fun getLayoutResId(): Int = R.layout.fragment_prepaid_card_history

    override fun getTitleResId(): Int? = R.string.title_prepaid_history

    override fun getToolbar(): Toolbar = getBinding().toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        containerId = arguments?.getInt("args.ARG_CONTAINER_ID", 0)
        cardNo = arguments?.getString("args.ARG_CARD_NO")
        state.value = PrepaidCardRouter(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding().rvTransactions.layoutManager = LinearLayoutManager(requireContext())
        presenter?.load()
    }

    /** The history reply came after the screen lost its context: its loading ends. */
    fun onContextLost() {
        dismissLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        presenter = null
        state.value?.fragment = null
    }
}
