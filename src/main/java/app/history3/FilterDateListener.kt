/*
 * Handles a date chosen in FilterFragment's pickers and applies it to the fragment's shared
 * FilterState. The end-date branch checks the day against the start date and the start-date branch
 * checks it against the end date, both with hour, minute and second set to zero. An accepted day
 * is written into the matching Calendar and into fromFilter, the FilterParam the fragment
 * received, and then the fragment's label is refreshed. A rejected day shows an error dialog and
 * leaves the state unchanged.
 */
package app.history3

import android.app.DatePickerDialog
import android.widget.DatePicker
import com.renretia.unified.R
import java.util.Calendar

internal class FilterDateListener(
    val owner: FilterFragment,
    val mode: Int
) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(picker: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // Mode 0 is FilterFragment.ToDate, the end date; any other value, such as FromDate (1), is
        // handled as the start date.
        when (mode) {
            0 -> {
                val filterState = owner.filterState
                if (filterState != null) {
                    if (filterState.fromDate != null) {
                        val fromStartDate = Calendar.getInstance()
                        // The indexed set calls set(year, month, day, hour, minute, second), so
                        // the start day is rebuilt at 00:00:00 to compare by day. Month is
                        // zero-based, as in Calendar and DatePickerDialog.
                        fromStartDate[filterState.fromDate!![Calendar.YEAR], filterState.fromDate!![Calendar.MONTH], filterState.fromDate!![Calendar.DAY_OF_MONTH], 0, 0] =
                            0
                        val choosenTime = Calendar.getInstance()
                        choosenTime[year, month, dayOfMonth, 0, 0] = 0
                        // The same day as the start is always accepted. For example, with a start
                        // of 10 March, choosing 10 March passes and choosing 9 March is rejected.
                        if (choosenTime.timeInMillis != fromStartDate.timeInMillis) // not same day
                        {
                            // reject a date before the from date
                            if (choosenTime.timeInMillis <= fromStartDate.timeInMillis) {
                                owner.showErrorDialogRes(R.string.history_filter_end_date_is_before_start_date)
                                return
                            }
                        }
                    }

                    if (filterState.toDate == null) {
                        filterState.toDate = Calendar.getInstance()
                    }

                    // The end is stored at 23:59:59 of the chosen day, so the whole last day falls
                    // inside the range.
                    filterState.toDate?.set(year, month, dayOfMonth, 23, 59, 59)

                    // Writing into fromFilter changes the FilterParam object passed in through the
                    // arguments, so the change reaches whoever holds that object.
                    filterState.fromFilter?.toDate = filterState.toDate?.time

                    owner.updateToDateText()

                }

                else {
                    owner.showErrorDialogRes(R.string.history_filter_end_date_is_before_start_date)

                    return
                }

            }

            else -> {
                val filterState = owner.filterState

                if (filterState != null) {

                if (filterState.toDate != null) {
                    val endDate = Calendar.getInstance()
                    endDate[filterState.toDate?.get(Calendar.YEAR)!!, filterState.toDate?.get(Calendar.MONTH)!!, filterState.toDate?.get(Calendar.DAY_OF_MONTH)!!, 0, 0] = 0

                    val choosenTime = Calendar.getInstance()
                    choosenTime[year, month, dayOfMonth, 0, 0] = 0

                    // Only a later day is rejected. A start on the same day as the end passes,
                    // because both sides are set to 00:00:00.
                    if (choosenTime.timeInMillis > endDate.timeInMillis) {
                        // reject a date after the end date
                        owner.showErrorDialogRes(R.string.history_filter_start_date_is_after_end_date)
                        return
                    }
                }

                    if (filterState.fromDate == null) {
                        filterState.fromDate = Calendar.getInstance()
                    }

                    // The start is stored at 00:00:00, so the range covers the whole first day.
                    filterState.fromDate?.set(year, month, dayOfMonth, 0, 0, 0)

                    filterState.fromFilter?.fromDate = filterState.fromDate?.time

                    owner.updateFromDateText()
                }

                else {
                    owner.showErrorDialogRes(R.string.history_filter_start_date_is_after_end_date)

                    return

                }

            }

        }
    }
}
