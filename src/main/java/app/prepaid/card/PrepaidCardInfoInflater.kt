/*
 * Inflates PrepaidCardInformationBinding with the given inflater, parent and attach flag; its one
 * INFLATOR instance is what PrepaidCardInfoFragment hands to its bottom sheet base class.
 */
package app.prepaid.card

import android.view.LayoutInflater
import android.view.ViewGroup
import com.renretia.unified.databinding.PrepaidCardInformationBinding

class PrepaidCardInfoInflater : (LayoutInflater, ViewGroup?, Boolean) -> PrepaidCardInformationBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): PrepaidCardInformationBinding {
        return PrepaidCardInformationBinding.inflate(
            p1, p2, p3
        )
    }

     companion object{
        val INFLATOR = PrepaidCardInfoInflater()
     }
}
