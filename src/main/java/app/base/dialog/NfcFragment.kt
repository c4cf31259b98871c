/*
 * Bottom sheet on the guest layout binding. When the device reports no NFC adapter, the second
 * button is hidden. The second, third and first buttons get debounced click handlers, with
 * DialogButtonAction indexes 0, 1 and 2. dismissListener is dropped in onDestroy, so the caller
 * must assign it again before each show.
 */
package app.base.dialog

import android.content.Context
import android.nfc.NfcManager
import android.os.Bundle
import android.view.View
import app.base.fragment.BaseBottomSheetFragment
import app.callbacks.CallbackDispatcher
import com.renretia.unified.nets.setDebouncedClickListener as async
import com.renretia.unified.databinding.AccountrequestGuestBottomlayoutBinding

class NfcFragment : BaseBottomSheetFragment<AccountrequestGuestBottomlayoutBinding>(GuestBottomBindingFactory, true) {
    @JvmField
    var dismissListener: CallbackDispatcher? = null


    override fun onDestroy() {
        super.onDestroy()
        this.dismissListener = null
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context: Context = requireActivity()
        val obj: Any? = context.getSystemService(Context.NFC_SERVICE)
        // getSystemService can return null, and the adapter check then hides the button as well.
        val nfcManager = if((obj is NfcManager)) obj else null
        if ((nfcManager?.defaultAdapter) == null) {
            viewBinding!!.secondButton.setVisibility(View.GONE)
        }
        viewBinding!!.secondButton.async(DialogButtonAction(this,0))
        viewBinding!!.thirdButton.async(DialogButtonAction(this,1))
        viewBinding!!.firstButton.async(DialogButtonAction(this,2))
    }
}
