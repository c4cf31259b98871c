/*
 * Shows a card's number and expiry date from a PurseRecord passed in the fragment arguments.
 * onCreate reads the record, and onViewCreated writes it into the bound views through updateViews.
 */
package cardprofile

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.renretia.unified.R
import com.renretia.unified.cepas.purse.PurseRecord
import databinding.FragmentCardProfileBinding
import java.text.SimpleDateFormat
import java.util.Locale
import app.ui.BaseViewBindingFragment

class CardProfileFragment : BaseViewBindingFragment<FragmentCardProfileBinding>(CardProfileBindingInflater.INFLATER) {
    var purseRecord : PurseRecord? = null

    override fun getLayoutResId(): Int = R.layout.fragment_card_profile

    override fun getTitleResId(): Int = R.string.card_profile

    override fun getToolbar(): Toolbar = binding.toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This stays null when there are no arguments or nothing is stored under this key, and
        // updateViews then blanks both fields.
        purseRecord = arguments?.getParcelable("args.ARGS_DATA")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateViews()
    }

    fun updateViews() {
        binding.cardNumber.text = purseRecord?.let { record -> PurseRecord.formatCan(record.can) }
        // Locale.US keeps the day/month/year digits the same whatever the device locale is. With
        // no record or no expiry date the text becomes an empty string, while a missing record
        // sets the card number text to null.
        binding.cardExpiry.text = purseRecord?.getExpiryDate()?.let { expiryDate ->
            val displayTimeFormat = "dd/MM/yyyy"
            val formatter = SimpleDateFormat(displayTimeFormat, Locale.US)
            expiryDate.run { formatter.format(this) }
        }.orEmpty()
    }
}
