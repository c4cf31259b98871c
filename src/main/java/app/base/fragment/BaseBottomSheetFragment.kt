/*
 * Hosts a bottom sheet whose layout comes from the supplied binding inflate function, and holds
 * back showing and dismissing while the fragment is paused. showSafely stores the manager and tag
 * and shows at once unless paused; otherwise the pending onResume flag makes onResume call it
 * again. onDismiss likewise stores the dialog and sets a pending flag while paused, and onResume
 * replays it. onCreateDialog attaches BottomSheetShowListener with kind 0, so the sheet opens
 * expanded.
 */
package app.base.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBottomSheetFragment<VB : ViewBinding>(
    private val inflateMethod: (LayoutInflater, ViewGroup?, Boolean) -> VB,
    private val cancelable: Boolean) : BottomSheetDialogFragment() {

    private var _binding: VB? = null
    /** Throws if read before onCreateView or after onDestroy. */
    val binding: VB get() = _binding!!
    val viewBinding: VB? get() = _binding
    private var showing: Boolean = false
    private var onDismiss: Boolean = false
    private var onResume: Boolean = false
    private var isPaused: Boolean = false
    private lateinit var fragmentMgr: FragmentManager
    private lateinit var fragTag: String
    private lateinit var dlgInterface: DialogInterface

    fun isDialogShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

    open fun showSafely( manager: FragmentManager,  tag: String) {
        // Skips the call when a dialog is already up or a show has already been started, so
        // repeated calls add the fragment only once.
        if (!isDialogShowing() && !this.showing) {
            // Stays true if the fragment is paused, so onResume retries with the stored manager
            // and tag.
            this.onResume = true
            this.fragmentMgr = manager
            this.fragTag = tag
            if (!isPaused) {
                this.showing = true
                show(manager, tag)
                this.onResume = false
            }
        }
    }

    override fun onCreate( savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the constructor flag; when false, back press and outside touch do not close the
        // sheet.
        isCancelable = cancelable

    }

    final override fun onCreateDialog( savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(BottomSheetShowListener(this, 0))
        return dialog
    }

    override fun onCreateView( inflater: LayoutInflater,  container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        _binding = inflateMethod(inflater, container,false)
        return _binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onDismiss( dialog: DialogInterface) {
        onDismiss = true
        this.dlgInterface = dialog
        // While paused, the dismiss is only recorded; the stored dialog and flag let onResume
        // finish it later.
        if (!isPaused) {
            super.onDismiss(dialog)
            showing = false
            onDismiss = false
        }
    }

    final override fun onPause() {
        super.onPause()
        // Paused state is recorded only while a show is in progress, so pausing an unshown
        // fragment defers nothing.
        if (showing) {
            isPaused = true
        }
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        if (onDismiss) {
            // dlgInterface is set in the same call that sets the onDismiss flag, so it is
            // initialised here.
            onDismiss(dlgInterface)
        }
        if (onResume) {
            // fragmentMgr and fragTag are assigned together with the onResume flag in showSafely.
            showSafely(fragmentMgr, fragTag)
        }
    }

}
