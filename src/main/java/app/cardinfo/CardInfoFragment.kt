package app.cardinfo

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.binding.FragmentCardInfoBinding
import app.compat2.IsoDepCardReader
import app.ui.BaseViewBindingFragment
import com.renretia.unified.R
import com.renretia.unified.cepas.purse.PurseRecord
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The purse card's information (purse detail "card info" row): card number, balance, expiry date
 * and auto top-up amount of the record under args.ARG_CARD_INFO. While it is shown, MainActivity
 * hands it the reader and record of each new tap (updateCardState), and the rows follow.
 */
class CardInfoFragment : BaseViewBindingFragment<FragmentCardInfoBinding>(FragmentCardInfoBinding::inflate) {
    var cardReader: IsoDepCardReader? = null

    var purseRecord: PurseRecord? = null
        set(value) {
            field = value
            if (view != null) showRecord()
        }

    override fun getTitleResId(): Int? = R.string.card_info_title

    override fun getLayoutResId(): Int = R.layout.fragment_card_info

    override fun getToolbar(): Toolbar = getBinding().toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        purseRecord = arguments?.getParcelable("args.ARG_CARD_INFO")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showRecord()
    }

    /** Amounts are in cents: 1250 shows as 12.50. Without a record the rows stay empty. */
    private fun showRecord() {
        val record = purseRecord ?: return
        val binding = getBinding()
        binding.cardNoText.text = getString(R.string.purse_all_history_card_number) + ": " + PurseRecord.formatCan(record.can)
        binding.balanceText.text = getString(R.string.purse_all_history_balance) + ": " + String.format(Locale.US, "%.2f", record.balance / 100.0)
        binding.expiryText.text = getString(R.string.card_info_expiry) + ": " + SimpleDateFormat("dd/MM/yyyy", Locale.US).format(record.getExpiryDate())
        binding.autoloadText.text = getString(R.string.card_info_autoload) + ": " + String.format(Locale.US, "%.2f", record.autoLoadAmount / 100.0)
    }
}
