/*
 * Receives fragment results for the card details screen, with type 0 handling the 3DS verification
 * outcome and any other type the submitted card. On success each publishes a CARD_UPDATE_KEY
 * result on the parent fragment manager and then pops this screen.
 */
package app.carddetails

import android.os.Bundle
import android.widget.Toast
import androidx.core.os.bundleOf
import com.renretia.unified.R
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.prepaid.Prepaid3DSCallbackData

class CardDetailsResultListener(private val fragment: CardDetailsFragment, private val type: Int) : (String, Bundle) -> Unit {
    override fun invoke(key: String, bundle: Bundle) {
        when (type) {
            0 -> {
                // A bundle without the result is ignored.
                val result = bundle.getParcelable<Prepaid3DSCallbackData>("KEY_3DS_RESULT") ?: return
                val errorCodes = listOf(0, "", null)
                // Success is an error code of 0, an empty string or null; e.g. code 0 shows the
                // toast and pops, while any other code shows the error message.
                if (errorCodes.contains(result.errorCode)) {
                    fragment.context?.let {
                        Toast.makeText(it, "Card Updated", Toast.LENGTH_SHORT).show()
                    }
                    fragment.parentFragmentManager.setFragmentResult("CARD_UPDATE_KEY", bundleOf(
                            Pair("arg.CARD_UPDATE_STATUS", false)
                        ))
                    fragment.parentFragmentManager.popBackStack()
                } else {
                    // The error title comes from the session manager's context rather than the
                    // fragment's.
                    val context = UserSessionManager.instance?.context!!
                    fragment.onStringResult(
                        context.getString(R.string.error),
                        result.errorMessage.orEmpty(),
                        null
                    )
                }
            }

            else -> {
                // The card info is forwarded even when the bundle lacks it, as a null value.
                val cardBundle = bundle.getParcelable<CCSOFResponse?>("KEY_CARD_INFO")
                fragment.parentFragmentManager.setFragmentResult("CARD_UPDATE_KEY", bundleOf(
                        Pair("arg.KEY_CARD_INFO", cardBundle)
                    ))
                fragment.parentFragmentManager.popBackStack()
            }
        }
    }
}
