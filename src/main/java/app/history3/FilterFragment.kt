/*
 * Screen for editing history filters: a date range and a list of log types. onCreate reads the
 * FilterParam from the arguments into a FilterState, and onViewCreated copies its Date fields into
 * Calendars that the pickers and labels use. Clicks open lazily built DatePickerDialogs, whose
 * FilterDateListener checks and writes the chosen dates back into the same FilterState and
 * FilterParam. Clear resets the checked log types and both dates. Apply sets the flag behind
 * isFilterApplied and then triggers the activity's back handling.
 */
package app.history3

import android.app.DatePickerDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.history.filter.FilterState
import app.ui.BaseViewBindingFragment
import app.vehicle.VehicleListAdapter
import com.renretia.unified.R
import app.binding.FragmentHistoryFiltersBinding
import com.renretia.unified.nets.entities.history.filter.FilterParam
import com.renretia.unified.nets.entities.history.filter.LogType
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A simple [BaseViewBindingFragment] subclass for filtering result
 */
internal class FilterFragment :
    BaseViewBindingFragment<FragmentHistoryFiltersBinding>(FilterBindingInflater),
    View.OnClickListener {

    // parent fragment -- shall always be a BaseViewBindingFragment
    private var parentFragment: BaseViewBindingFragment<*>? = null

    // log type list adapter
    @JvmField
    var logTypeAdapter: VehicleListAdapter? = null

    // page data -- instance of fliters to be provided to page
    @JvmField
    var filterState: FilterState? = FilterState()

    /** Set by the history screen that opened this one; the edits reach it through the FilterParam it passed in. */
    var listener: FilterListener? = null

    // backPressed
    private var backPressed = false

    /** True once Apply was pressed; MainActivity's back handling then reports the edited filter. */
    val isFilterApplied: Boolean get() = backPressed

    /**
     * Each picker is built on its first click and reused afterwards. Its initial date comes from
     * that first click, and the dialog keeps whatever the user last picked.
     */
    private var fromDatePicker: DatePickerDialog? = null
    private var toDatePicker: DatePickerDialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val data = arguments

        if (data != null) {
            // fromFilter holds the very object from the arguments, which later edits change in
            // place. toFilter gets a separate copy taken before any edit.
            val params: FilterParam? = data.getParcelable(ARG_FILTER_PARAMS)

            if (params != null) {
                filterState?.fromFilter = params
                filterState?.toFilter = params.copy()
            }
        }

    }

    override fun getLayoutResId(): Int =
        R.layout.fragment_history_filters

    override fun getTitleResId(): Int? =
        R.string.txt_filter_title

    override fun getToolbar(): Toolbar? =
        binding.toolbar

    /**
     * With filterState set to null, a date callback that arrives later takes FilterDateListener's
     * error branch. Removing the handler's callbacks drops the delayed task if it has not run yet.
     */
    override fun onDestroy() {
        filterState = null
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Rebuilds the Calendars from the Date values on every view creation, so the pickers and
        // labels start from the filter that was passed in.
        val fromDate = filterState?.fromFilter?.fromDate

        if (fromDate != null) {
            filterState?.fromDate = Calendar.getInstance()

            val date = filterState?.fromFilter?.fromDate

            if (date != null) {
                filterState?.fromDate?.time = date
            }

        }


        val toDate = filterState?.fromFilter?.toDate

        if (toDate != null) {
            filterState?.toDate = Calendar.getInstance()

            val date = filterState?.fromFilter?.toDate

            if (date != null) {
                filterState?.toDate?.time = date
            }

        }
        // update
        updateFromDateText()
        updateToDateText()
        showDefaultError()

        // Posts HistoryLoadTask on the main looper 400 ms after the view is set up.
        handler = Handler(Looper.getMainLooper())
        handler?.postDelayed(
            delayedRunnable,
            400L //ms
        )



        binding.txtClear.setOnClickListener(this)
        binding.txtFromDate.setOnClickListener(this)
        binding.txtToDate.setOnClickListener(this)
        binding.btnApply.setOnClickListener(this)
    }


    private var handler: Handler? = null
    private val delayedRunnable = HistoryLoadTask(this, 0)


    override fun onClick(v: View?) {
        val id = v?.id

        if (id == R.id.txt_clear) {
            // Unchecks every log type and redraws the list. The cast assumes the adapter's items
            // are LogType.
            val list  = logTypeAdapter?.items as List<LogType>?

            if (list != null) {
                for (item: LogType in list) {
                    item.isChecked = false
                }
                logTypeAdapter?.notifyDataSetChanged()

            }

            // Nulls the dates in the FilterParam before the labels refresh, so both fields fall
            // back to the default text. The Calendars are cleared after that, so the next picker
            // opens on today.
            filterState?.let {
                val params = it.fromFilter

                if (params != null) {
                    params.fromDate = null
                    params.toDate = null

                    updateFromDateText()
                    updateToDateText()
                    binding.switchFilter.isChecked = false
                }

                it.fromDate = null
                it.toDate = null
            }
        }

        if (id == R.id.txt_from_date) {
            filterState?.let { it ->
                var year = Calendar.getInstance()[Calendar.YEAR]
                var month = Calendar.getInstance()[Calendar.MONTH]
                var dayOfMonth = Calendar.getInstance()[Calendar.DAY_OF_MONTH]

                val selectedTime = it.fromDate

                if (selectedTime != null) {
                    year = it.fromDate?.get(Calendar.YEAR)!!
                    month = it.fromDate?.get(Calendar.MONTH)!!
                    dayOfMonth = it.fromDate?.get(Calendar.DAY_OF_MONTH)!!
                }

                // show date picker
               if (fromDatePicker == null) {
                    // create
                    fromDatePicker = DatePickerDialog(
                        requireContext(),
                        FilterDateListener(this, FilterFragment.FromDate),
                        year,
                        month,
                        dayOfMonth
                    )
                }

                val picker = fromDatePicker ?: return

                // set max date to today
               picker.datePicker.maxDate =
                    Calendar.getInstance().timeInMillis

                // Skips show() if the dialog is already on screen, for example after a quick
                // double tap.
                if (!picker.isShowing) {
                    picker.show()
                }

            }
        }

        // if id is to date
        if (id == R.id.txt_to_date) {
            filterState?.let {

                var year = Calendar.getInstance()[Calendar.YEAR]
                var month = Calendar.getInstance()[Calendar.MONTH]
                var dayOfMonth = Calendar.getInstance()[Calendar.DAY_OF_MONTH]

                val selectedTime = it.toDate

                if (selectedTime != null) {
                    year = it.toDate?.get(Calendar.YEAR)!!
                    month = it.toDate?.get(Calendar.MONTH)!!
                    dayOfMonth = it.toDate?.get(Calendar.DAY_OF_MONTH)!!
                }

                // show date picker
                if (toDatePicker == null) {
                    // create
                    toDatePicker = DatePickerDialog(
                        requireContext(),
                        FilterDateListener(this, FilterFragment.ToDate),
                        year,
                        month,
                        dayOfMonth
                    )
                }

                val picker = toDatePicker ?: return@let

                // set max date to today
                picker.datePicker.maxDate =
                    Calendar.getInstance().timeInMillis

                if (!picker.isShowing) {
                    picker.show()
                }

            }

        }

        // The flag is set before the back call, so isFilterApplied already reads true while the
        // activity's back handling runs.
        if (id == R.id.btn_apply) {
            backPressed = true
            requireActivity().onBackPressed()
        }


    }



    fun updateToDateText() {

        // Whether the default text shows depends on fromFilter.toDate, but the label itself is
        // formatted from the filterState.toDate Calendar. With day 9 of March, it shows "09 Mar"
        // followed by the four-digit year.
        if (filterState?.fromFilter?.toDate == null) {
            // set default value for to date

            binding.txtToDate.text = getString(R.string.history_filter_to_date_text_default)

            return
        }

        // set to date text
        val date = filterState?.toDate?.time
        binding.txtToDate.text =
            if (date != null) SimpleDateFormat("dd MMM yyyy", Locale.US).format(date) else ""

    }
    fun updateFromDateText() {

        // The default-or-date choice follows fromFilter.fromDate, and the text comes from the
        // filterState.fromDate Calendar in the "dd MMM yyyy" US format.
        if (filterState?.fromFilter?.fromDate == null) {
            // set default value for from time

            binding.txtFromDate.text = getString(R.string.history_filter_to_date_text_default)

            return
        }

        // set from date text
        val date = filterState?.fromDate?.time
        binding.txtFromDate.text =
            if (date != null) SimpleDateFormat("dd MMM yyyy", Locale.US).format(date) else ""

    }

    companion object {
        /**
         * Bundle key under which the arguments carry the parcelable FilterParam.
         */
        private const val ARG_FILTER_PARAMS = "ARG_FILTER_PARAMS"

        /**
         * These are mode values for FilterDateListener, which treats 0 as the end date and any
         * other value as the start date.
         */
        const val FromDate = 1
        const val ToDate   = 0

    }
}
