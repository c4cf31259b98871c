package app.transactionfilter

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.renretia.unified.nets.entities.vcc.transaction.filter.BaseTransactionParam
import com.renretia.unified.nets.entities.vcc.transaction.filter.VCCFilterParam

/**
 * VCC transaction filter screen: the [VCCFilterParam] passed under "ARG_FILTER_PARAMS" shows as
 * check boxes (transaction types, statuses, vehicles; header rows as titles) and a tagged-only box.
 * The ticks change this screen's own copy; Apply hands it to [listener] (onFilterChanged for the
 * transaction list, applyFilter for the history screen) and closes the screen.
 */
class FilterFragment : Fragment() {

    var listener: FilterListener? = null

    var filterParam: VCCFilterParam? = null

    /** The filter being edited, under the name the filter rows read (filterState.filterParam). */
    val filterState: FilterFragment get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        filterParam = arguments?.getParcelable("ARG_FILTER_PARAMS")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val param = filterParam
        if (param != null) {
            for (rows in listOf(param.type, param.status, param.vehNo)) {
                rows?.forEach { row -> column.addView(rowView(row)) }
            }
            column.addView(CheckBox(context).apply {
                text = "Tagged only"
                isChecked = param.taggedOnly
                setOnCheckedChangeListener { _, checked -> param.taggedOnly = checked }
            })
        }
        column.addView(Button(context).apply {
            text = "Apply"
            setOnClickListener { apply() }
        })
        return ScrollView(context).apply { addView(column) }
    }

    private fun rowView(row: BaseTransactionParam): View {
        val context = requireContext()
        if (row.isHeader) {
            return TextView(context).apply {
                text = row.name
                setTypeface(typeface, Typeface.BOLD)
            }
        }
        return CheckBox(context).apply {
            text = row.name
            isChecked = row.isChecked
            setOnCheckedChangeListener { _, checked -> row.isChecked = checked }
        }
    }

    private fun apply() {
        val param = filterParam
        listener?.onFilterChanged(param)
        listener?.applyFilter(param)
        parentFragmentManager.popBackStack()
    }

    companion object {
        /** A filter row was ticked: the entries of [list] with the row's name take its state. */
        @JvmStatic
        fun syncChecked(list: List<BaseTransactionParam>?, param: BaseTransactionParam) {
            list?.filter { it.name == param.name }?.forEach { it.isChecked = param.isChecked }
        }
    }
}
