/*
 * Inflates the card details layout and binds it; CardDetailsFragment passes the shared INSTANCE to
 * its base class as the binding factory.
 */
package app.carddetails

import android.view.LayoutInflater
import android.view.ViewGroup
import com.renretia.unified.R
import app.binding.FragmentCardDetailsBinding

class CardDetailsBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentCardDetailsBinding {
    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentCardDetailsBinding {
        // Inflating unattached means the view is added to the container once, and only when
        // attachToRoot is true.
        val view = inflater.inflate(R.layout.fragment_card_details, container, false)
        if (attachToRoot) container!!.addView(view)
        return FragmentCardDetailsBinding.bind(view)
    }

    companion object {
        val INSTANCE = CardDetailsBindingInflater()
    }
}
