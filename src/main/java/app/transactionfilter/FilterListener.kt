package app.transactionfilter

import com.renretia.unified.nets.entities.vcc.transaction.filter.VCCFilterParam

/**
 * The two ends of the VCC transaction filter hand-over: the filter screen reports a changed filter
 * to the list it was opened from (onFilterChanged, TransactionFilterFragment), and the list screen
 * takes the filter chosen on a screen it opened (applyFilter, VccAllHistoryFragment). Each side
 * implements the call it receives.
 */
interface FilterListener {
    fun onFilterChanged(filterParam: VCCFilterParam?) {}

    fun applyFilter(filterParam: VCCFilterParam?) {}
}
