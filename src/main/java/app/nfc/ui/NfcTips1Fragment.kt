/*
 * One of the two tip pages held by NfcTipsParentDialogFragment. When showIconFlag is true, it
 * swaps the image for another drawable, and its close button goes to LambdaDispatcher with code 4.
 * The parent sets callback to a TaggedHolder that the other page shares.
 */
package app.nfc.ui

import android.os.Bundle
import android.view.View
import app.ui.BaseViewBindingFragment
import app.ui.holder.TaggedHolder
import databinding.NfcTips1DialogBinding
import app.text.render.LambdaDispatcher
import com.renretia.unified.nets.setDebouncedClickListener

class NfcTips1Fragment(val showIconFlag: Boolean) :
    BaseViewBindingFragment<NfcTips1DialogBinding>(NfcTips1Inflater) {

    override fun getLayoutResId(): Int = 2131493174

    override fun getTitleResId(): Int? = 2131821485
    var callback: TaggedHolder? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (showIconFlag)
            getBinding().image.setImageResource(2131231260)

        getBinding().btnClose.setDebouncedClickListener(LambdaDispatcher(this, 4))

    }
}
