/*
 * A bottom sheet with two tappable areas, each given a debounced NextgenRegisterDialogListener
 * with mode 0 or 1. The observer and callback are set from outside and cleared in onDestroy, so
 * the sheet stops referring to its caller once it is destroyed.
 */
package app.ui.nextgen

import android.os.Bundle
import android.view.View
import app.base.fragment.BaseBottomSheetFragment
import app.binding.NextgenRegisterDialogBinding
import com.renretia.unified.nets.setDebouncedClickListener
import app.support2.TaggedHolder as Observer

class NextgenRegisterDialogFragment :
    BaseBottomSheetFragment<NextgenRegisterDialogBinding>(
        NextgenRegisterDialogBindingInflater,
        true
    ) {
    var observer: Observer? = null

    /** Set by the welcome screen that shows the dialog (its target is that screen). */
    var callback: app.dispatch2.ResultDispatcher? = null

    override fun onDestroy() {
        super.onDestroy()
        observer = null
        callback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.layout.setDebouncedClickListener(NextgenRegisterDialogListener(this, 0))
        binding!!.secondLayout.setDebouncedClickListener(NextgenRegisterDialogListener(this, 1))
    }
}
