package app.presenter

import app.callback.CallbackHolder
import app.api.prepaid.PrepaidApiHolder
import app.history.ui.TransactionFilterFragment
import app.navigation2.FragmentNavigator
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import com.renretia.unified.nets.entities.vcc.transaction.filter.VCCFilterParam

/**
 * State of the VCC transaction filter screen: the active filter, the page reached and the rows
 * loaded so far, the VCC service holder and the navigator the screen opens further screens with.
 * onDestroy drops the view, the holder and the navigator; the filter and rows stay.
 */
class FilterPresenter(var view: TransactionFilterFragment?) {
    var filterParam = VCCFilterParam()
    var pageIndex = 0
    val pageSize = PAGE_SIZE
    val items = ArrayList<VCCTransactionResponse>()

    /** service is the VCC API (PrepaidApiHolder kinds 0-10 all build it); its pages come back to CallbackHolder kind 11. */
    var apiHolder: PrepaidApiHolder? = PrepaidApiHolder(0).also { it.callback = CallbackHolder(this, 11) }
    var navigator: FragmentNavigator? = view?.let { FragmentNavigator(it) }

    fun onDestroy() {
        apiHolder?.clearRefs()
        apiHolder = null
        navigator = null
        view = null
    }

    companion object {
        /** Rows asked per page of VCC transactions. */
        const val PAGE_SIZE = 20
    }
}
