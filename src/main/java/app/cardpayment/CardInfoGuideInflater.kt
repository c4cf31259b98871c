/*
 * A singleton function value that inflates CardInfoGuideDialogBinding, passing the inflater,
 * optional parent and attach flag straight through.
 */
package app.cardpayment

import android.view.LayoutInflater
import android.view.ViewGroup
import com.renretia.unified.databinding.CardInfoGuideDialogBinding

internal object CardInfoGuideInflater : (LayoutInflater, ViewGroup?, Boolean) -> CardInfoGuideDialogBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): CardInfoGuideDialogBinding {
        return CardInfoGuideDialogBinding.inflate(p1, p2, p3)
    }
}
