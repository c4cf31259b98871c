/*
 * Shows the details of one prepaid transaction that arrives through the fragment arguments, and
 * starts an export of it when the action area is tapped. onCreate reads the transaction and card
 * number from the arguments, and onViewCreated then uses them to fill the badge, title, time,
 * signed amount, date, status, TID and reference number. onViewCreated also registers the click
 * listener. onClick builds the export date strings and runs PrepaidTransactionsCallable on the io
 * scheduler, delivering the outcome to presenter callbacks on the main thread. The presenter is
 * wired up in init, before any lifecycle callback, and an export starts only if its
 * exportDependencies is non-null.
 */
package app.prepaid.detail

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.ui.BaseViewBindingFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import app.nets.callback.CallbackAdapter
import com.renretia.unified.R
import com.renretia.unified.databinding.FragmentPrepaidHistoryDetailBinding
import com.renretia.unified.nets.entities.prepaid.PrepaidTransaction
import app.main.DispatchAdapter
import display.AmountDisplay
import formatting.StringConcat
import io.reactivex.Maybe
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import io.reactivex.schedulers.Schedulers
import app.biometric4.SharedHelper as ExportDependencies
import nets.prepaid2.PresenterCallback
import nets.prepaid2.PrepaidTransactionsCallable
import prepaidpresenter.PrepaidDetailPresenter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

class PrepaidDetailFragment : BaseViewBindingFragment<FragmentPrepaidHistoryDetailBinding>(PrepaidDetailBindingInflater.INFLATER), View.OnClickListener {
    /**
     * Read from the arguments in onCreate; onClick passes it to the export and falls back to blank
     * when it is null.
     */
    var cardNo: String? = null
    val presenter = PrepaidDetailPresenter()

    /**
     * Runs at construction: the presenter gets this fragment as its view, and its export
     * dependencies get a callback adapter that points back to the presenter.
     */
    init {
        presenter.view = this
        val exportDependencies = ExportDependencies(13)
        exportDependencies.callback = CallbackAdapter(presenter, 27)
        presenter.exportDependencies = exportDependencies
    }

    var transaction: PrepaidTransaction? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_prepaid_history_detail
    }

    override fun getTitleResId(): Int? {
        return R.string.title_details
    }

    override fun getToolbar(): Toolbar? {
        return this.binding.toolbar
    }

    /**
     * Only taps on the action layout start an export; any other view id, or a null view, is
     * ignored.
     */
    override fun onClick(v: View?) {
        if (R.id.action_layout == v?.id){
                val list = ArrayList<PrepaidTransaction>()
                transaction?.let { list.add(it) }
                // Formatted as day, three-letter English month and four-digit year, joined by
                // hyphens, because Locale.US is fixed; with no transaction date the value stays
                // blank.
                val startDate = transaction?.txnDate?.let { SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(Date(it)) } ?: ""
                // The end date is the current moment, formatted in the device's default time zone.
                val endDate = SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(Date())
                val context = requireContext()
                val cardNumber = cardNo ?: ""
                presenter.view.showLoading()
                val dependencies = presenter.exportDependencies
                if (dependencies != null) {
                    // The list holds at most the single transaction shown on this screen; it is
                    // empty when the transaction is null.
                    val callable = PrepaidTransactionsCallable(context, endDate, startDate, startDate, cardNumber, list, 0)
                    // subscribeOn keeps the callable off the main thread, and observeOn brings the
                    // result back to it. The first adapter handles a success value, the second
                    // handles an error, and the empty action covers completion without a value.
                    Maybe.fromCallable(callable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        MaybeCallbackObserver(
                            DispatchAdapter(PresenterCallback(dependencies, 0), 3),
                            DispatchAdapter(PresenterCallback(dependencies, 1), 4),
                            Functions.EMPTY_ACTION
                        )
                    )
                }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container id is read, but its value is not stored anywhere.
        arguments?.getInt("args.ARG_CONTAINER_ID", 0)
        transaction = arguments?.getParcelable<PrepaidTransaction>("args.ARG_NPC_DATA")
        cardNo = arguments?.getString("args.ARG_CARD_NO")
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val txnServiceName = transaction?.txnServiceName
        // The match ignores case, so any service name containing s2p in any letter case shows the
        // badge; the STAN line is filled only when a stan value exists.
        if (txnServiceName != null && txnServiceName.lowercase().contains("s2p")) {
            binding.s2pBadge.visibility = View.VISIBLE
            transaction?.stan?.let {
                binding.panel.primaryText.text = "NETS STAN No:\n$it"
                binding.panel.primaryText.visibility = View.VISIBLE
            }
        } else {
            binding.s2pBadge.visibility = View.GONE
        }
        val title = transaction?.title
        // INVISIBLE rather than GONE keeps the title's space in the layout when the title is null
        // or empty.
        if (title == null || title == "") {
            binding.title.visibility = View.INVISIBLE
        } else {
            binding.title.visibility = View.VISIBLE
        }
        binding.title.text = title ?: ""

        transaction?.txnDate?.let {
            // Uses a 12-hour clock with an AM/PM marker, formatted in the device's default time
            // zone.
            val sdf = SimpleDateFormat("hh:mm aa", Locale.US)
            sdf.timeZone = TimeZone.getDefault()
            (binding.panel.iconView as TextView).text = sdf.format(Date(it))
        }

        val amount = transaction?.amount
        if (amount != null) {
            // The amount is treated as a count of cents with its sign dropped, so -1250 becomes
            // 12.5 before formatting.
            val amountValue = abs(amount) / 100.0f
            // Only type C or P counts as money in; every other type, including null, gets the
            // minus prefix.
            val sign2 = if (transaction?.txnType == "C" || transaction?.txnType == "P") "+$" else "-$"
            AmountDisplay.show(
                sign2,
                StringConcat.formatDecimal(',', '.', StringConcat.createFormat(3, 2, 2), amountValue),
                binding.panel.secondaryText
            )
        }

        if (transaction?.txnDate != null) {
            val txnDate = transaction?.txnDate ?: 0L
            binding.panel.tertiaryText.text =
                SimpleDateFormat("EEEE, dd MMM yyyy", Locale.US).format(Date(txnDate))
        }


        // Status codes map to string resources, and unknown codes map to N/A; with no transaction
        // the status stays null, yet it is still passed into the format string below.
        val status = transaction?.let { txn ->
            val context = requireContext()
            when (txn.status) {
                "C" -> context.getString(R.string.txn_status_credited)
                "F" -> context.getString(R.string.txn_status_failed)
                "I" -> context.getString(R.string.txn_status_insufficient_balance)
                "M" -> context.getString(R.string.txn_status_invalid_merchant)
                "P" -> context.getString(R.string.txn_status_refund)
                "R", "V" -> context.getString(R.string.txn_status_reversed)
                else -> "N/A"
            }
        }

        // With no additional info, the view keeps whatever visibility the layout gives it.
        if (transaction?.additionalInfo != null) {
            binding.additionalInfo.visibility = View.VISIBLE
            binding.additionalInfo.text = transaction?.additionalInfo
        }

        (binding.panel.footerView as TextView).text = getString(R.string.txn_status, status)
        // A missing TID or reference number is shown as N/A instead of being left blank.
        val tid = transaction?.tid ?: "N/A"
        (binding.panel.dividerView as TextView).text = getString(R.string.txn_tid, tid)
        val refNum = transaction?.txnRefNum ?: "N/A"
        binding.panel.quaternaryText.text = getString(R.string.txn_ref_num, refNum)
        // The listener is registered last, and taps reach onClick, which reads the transaction
        // fields directly rather than the filled views.
        binding.actionLayout.setOnClickListener(this)
    }
}
