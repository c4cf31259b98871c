/*
 * The other tip page held by NfcTipsParentDialogFragment. It reports its layout and title resource
 * ids and wires its close button to LambdaDispatcher with code 5. It also exposes callback, which
 * the parent sets to the same TaggedHolder it gives NfcTips1Fragment.
 */
package app.nfc.ui

import android.os.Bundle
import android.view.View
import app.ui.BaseViewBindingFragment
import app.ui.holder.TaggedHolder
import databinding.NfcTips2DialogBinding
import app.text.render.LambdaDispatcher
import com.renretia.unified.nets.setDebouncedClickListener

class NfcTips2Fragment(
) : BaseViewBindingFragment<NfcTips2DialogBinding>(NfcTips2Inflater) {
    override fun getLayoutResId(): Int {
        return 2131493175
    }

    override fun getTitleResId(): Int? {
        return 2131821486
    }

    var callback: TaggedHolder? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding().btnClose.setDebouncedClickListener(LambdaDispatcher(this, 5))

    }
}
