/*
 * Shows one transaction log entry passed in the fragment's arguments, using a summary layout for
 * type 9 and a details layout for every other type. The init block creates the presenter and links
 * it both ways: the presenter points back to this fragment and its CallbackHolder targets the
 * presenter. onCreate must read the parcelable log before onViewCreated formats its date,
 * description and amount into the binding. onDestroy releases the presenter.
 */
package app.history.details

import android.content.res.Resources
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.binding.HistoryDetailsBinding
import app.callback.CallbackHolder
import app.callbacks.ClickHandler
import app.history.presenter.HistoryDetailsPresenter
import formatting.StringConcat
import app.ui.BaseViewBindingFragment
import app.util.ListUtils
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.renretia.unified.cepas.purse.TxnLog
import com.renretia.unified.nets.entities.Abbreviation
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The binding is produced by the shared HistoryDetailsInflater instance handed to the base class.
 */
class HistoryDetailsFragment : BaseViewBindingFragment<HistoryDetailsBinding>(HistoryDetailsInflater.inflater) {
    /**
     * Stays null when the fragment has no arguments or no log under that key; onViewCreated then
     * only wires the action click.
     */
    private var txnLog: TxnLog? = null
    /**
     * Recreated on every onViewCreated, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listTxnLog: ArrayList<TxnLog>
    var presenter: HistoryDetailsPresenter? = null

    init {
        // The holder's target is the presenter being built, so callbacks routed through it reach
        // the presenter that owns it.
        presenter = HistoryDetailsPresenter().also {
            it.view = this
            it.callbackHolder = CallbackHolder(10).apply {
                target = it
            }
        }
    }

    /**
     * This is the same layout id that HistoryDetailsInflater inflates.
     */
    override fun getLayoutResId(): Int = 2131493003

    override fun getTitleResId(): Int? = 2131821571

    override fun getToolbar(): Toolbar = binding.toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing arguments bundle skips both reads and leaves txnLog null.
        arguments?.let {
            txnLog = it.getParcelable("args.ARG_TRANSACTION_LOG")
            it.getString("args.ARG_CAN")
        }

        // The PDF library's loader is filled only once per process (the application starts it too).
        // This throws if the fragment has no activity.
        PDFBoxResourceLoader.init((activity?.applicationContext)!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is told first, then dropped so the destroyed fragment no longer holds it.
        presenter?.onDestroy()
        presenter = null
    }

    /**
     * Every menu item is reported as handled without doing anything.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listTxnLog = ArrayList()

        txnLog?.let { log ->
            val type = log.type
            // The category is treated as cents: it is divided by 100.0f before formatting, so 1250
            // becomes 12.5f.
            val amount = log.category

            // Type 9 hides the details block and fills only the summary title, date and amount.
            if (type.toInt() == 9) {
                binding.detailsLayout.visibility = View.GONE
                binding.summaryLayout.visibility = View.VISIBLE
                binding.titleText.text = getString(2131821732)
                // Locale.US keeps the day and month names in English whatever the device locale
                // is.
                binding.summaryDateText.text = SimpleDateFormat("EEEE, dd MMM yyyy", Locale.US).format(log.date)

                if (type.toInt() == 5) {
                    binding.amountText.text = context?.applicationContext?.getString(2131821398)
                } else {
                    binding.summaryAmountText.text = StringConcat.concat(
                        "$",
                        StringConcat.formatNumber(
                            ',',
                            '.',
                            StringConcat.numberPattern(3, 2, 2),
                            (amount / 100.0f)
                        )
                    )
                }
            } else {
                binding.detailsLayout.visibility = View.VISIBLE
                binding.summaryLayout.visibility = View.GONE
                // Every other type fills the details block; its title comes from
                // TxnLog.getDescription.
                binding.titleText.text = TxnLog.getDescription(requireContext(), log)

                val resources = requireContext().resources
                val desc: String = log.merchant
                var displayText: String? = desc
                // This suffixed form is used only by the final else branch.
                val descWithAtu = if (log.isDebit) "$desc /ATU" else desc

                // For types 48 and -123 the merchant holds two three-character codes at indices
                // 0–2 and 4–6, with index 3 skipped; "ABC-XYZ" becomes the full text for ABC, an
                // arrow, then the full text for XYZ. A code with no matching string resource is
                // shown as it is.
                if (type.toInt() == 48 || type.toInt() == -123) {
                    // A merchant shorter than 7 characters throws from substring, leaving
                    // displayText as the raw merchant with no " /ATU" suffix.
                    try {
                        val sb = StringBuilder()
                        try {
                            val resId = Abbreviation.getFullString(desc.substring(0, 3))
                            sb.append(resources.getString(resId))
                        } catch (e: Resources.NotFoundException) {
                            sb.append(desc.substring(0, 3))
                        }
                        sb.append(" → ")
                        try {
                            val resId = Abbreviation.getFullString(desc.substring(4, 7))
                            sb.append(resources.getString(resId))
                        } catch (e: Resources.NotFoundException) {
                            sb.append(desc.substring(4, 7))
                        }
                        if (log.isDebit) {
                            sb.append(" /ATU")
                        }
                        displayText = sb.toString()
                    } catch (e: IndexOutOfBoundsException) {
                        // Ignore
                    }
                } else if (type.toInt() == 121 || type.toInt() == -126 || type.toInt() == 117) {
                    // Types 121, -126 and 117 split the merchant the same way but join the two
                    // parts with a space instead of an arrow.
                    try {
                        val sb = StringBuilder()
                        try {
                            val resId = Abbreviation.getFullString(desc.substring(0, 3))
                            sb.append(resources.getString(resId))
                        } catch (e: Resources.NotFoundException) {
                            sb.append(desc.substring(0, 3))
                        }
                        sb.append(" ")
                        try {
                            val resId = Abbreviation.getFullString(desc.substring(4, 7))
                            sb.append(resources.getString(resId))
                        } catch (e: Resources.NotFoundException) {
                            sb.append(desc.substring(4, 7))
                        }
                        if (log.isDebit) {
                            sb.append(" /ATU")
                        }
                        displayText = sb.toString()
                    } catch (e: IndexOutOfBoundsException) {
                        // Ignore
                    }
                } else {
                    displayText = descWithAtu
                }

                binding.descriptionText.text = displayText ?: ""
                binding.dateText.text = ListUtils.formatDate("EEEE, dd MMM yyyy", log.date)
                // "hh" with "aa" gives a 12-hour time with an AM/PM marker.
                binding.timeText.text = ListUtils.formatDate("hh:mm aa", log.date)

                // Type 5 shows a fixed string instead of an amount.
                if (type.toInt() == 5) {
                    binding.amountText.text = context?.applicationContext?.getString(2131821398)
                } else {
                    binding.amountText.text = StringConcat.concat(
                        "$",
                        StringConcat.formatNumber(',', '.', StringConcat.numberPattern(3, 2, 2), amount / 100.0f)
                    )
                }
            }

            // The list holds at most the single log shown here.
            listTxnLog.add(txnLog!!)
        }

        // The click handler is attached even when no log was passed.
        binding.actionLayout.setOnClickListener(ClickHandler(this, 4))
    }
}
