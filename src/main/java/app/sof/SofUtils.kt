package app.sof

import android.content.Context
import android.text.format.DateUtils
import com.renretia.unified.cepas.purse.TxnLog
import com.renretia.unified.nets.R
import app.support.AppUtils
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.CountActiveSof
import com.renretia.unified.nets.entities.paymentmethods.SOFList
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Rows of the on-card history lists (purse detail, all history): the card's logs with a header
 * row before the first log of each day. A header is a TxnLog whose note is the day's label;
 * TransactionAdapter shows a log with a note as a header and the export skips it.
 */
object SofUtils {
    @JvmStatic
    fun buildItems(context: Context, logs: List<TxnLog>): List<TxnLog> {
        val items = ArrayList<TxnLog>()
        val labels = HashSet<String>()
        for (log in logs) {
            val date = log.date
            // "Today" for today's logs, otherwise e.g. "05 Mar 2024" (US month names on every device).
            val label = if (DateUtils.isToday(date.time)) context.getString(R.string.today)
            else SimpleDateFormat("dd MMM yyyy", Locale.US).format(date)
            // Logs keep their order, so a day's logs sit under one header only when sorted by date.
            if (labels.add(label)) {
                items.add(TxnLog().also { it.note = label })
            }
            items.add(log)
        }
        return items
    }

    /**
     * Counts the usable sources: one for the NETS Click source saved on this device plus every
     * credit card. A NETS Click source that is not this device's marks netsclickOnOtherDevice and
     * is kept as ncRemove (the source a new card replaces).
     */
    @JvmStatic
    fun countActiveSof(sofList: SOFList?): CountActiveSof {
        val ncSof = sofList?.ncSOF
        val match = if (ncSof != null) AppUtils.findMatchingSofResponse(ncSof) else null
        val onOtherDevice = match == null && !ncSof.isNullOrEmpty()
        val ncRemove = if (onOtherDevice) ncSof!!.first() else null
        val count = (if (match != null) 1 else 0) + (sofList?.ccSOF?.size ?: 0)
        return CountActiveSof(onOtherDevice, count, ncRemove)
    }

    @JvmStatic
    fun getCountActiveSof(sofList: SOFList?): CountActiveSof = countActiveSof(sofList)

    /**
     * Rows of a stored-card picker: this device's NETS Click source (as a card), the credit cards,
     * then the "add new card" row (cardId -1). [mode] is the caller's list kind (2 stored-card
     * configuration, 6 top-up); both get the same rows.
     */
    @JvmStatic
    fun filterCards(sofList: SOFList?, mode: Int): ArrayList<CCSOFResponse> {
        val rows = ArrayList<CCSOFResponse>()
        sofList?.ncSOF?.let { nc -> AppUtils.findMatchingSofResponse(nc)?.let { rows.add(it) } }
        sofList?.ccSOF?.let { rows.addAll(it) }
        rows.add(CCSOFResponse(-1L))
        return rows
    }

    @JvmStatic
    fun filterSofList(sofList: SOFList?, mode: Int): ArrayList<CCSOFResponse> = filterCards(sofList, mode)

    /**
     * The icon and label of an on-card log row: the top-up icon for money in, the payment icon
     * otherwise (no image view: label only); the label is the log's merchant.
     */
    @JvmStatic
    fun bindLogIcon(context: Context, log: TxnLog, isCredit: Boolean, icon: android.widget.ImageView?, label: android.widget.TextView) {
        icon?.setImageResource(if (isCredit) 2131231081 else 2131231070)
        label.text = log.merchant?.trim().orEmpty()
    }
}
