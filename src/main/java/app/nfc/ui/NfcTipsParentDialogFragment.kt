/*
 * Dialog that shows the two tip pages in a ViewPager with tabs. Both pages are created in init,
 * each with an empty arguments Bundle. onCreateDialog builds an AlertDialog around the inflated
 * binding root with a transparent, wrap-content window. It then gives both pages one shared
 * TaggedHolder, attaches NfcTipsPagerAdapter and the tab layout, and opens the pager at
 * currentPage.
 */
package app.nfc.ui

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import app.ui.BaseViewBindingDialogFragment
import app.ui.holder.TaggedHolder
import databinding.NfcTipsParentFragmentBinding

class NfcTipsParentDialogFragment(showIconFlag: Boolean) :
    BaseViewBindingDialogFragment<NfcTipsParentFragmentBinding>(NfcTipsParentInflater){

    /**
     * The page shown when the dialog is created; only onCreateDialog reads it.
     */
    var currentPage = 0
    val tips1Fragment: NfcTips1Fragment
    val tips2Fragment: NfcTips2Fragment

    init {
        tips1Fragment = NfcTips1Fragment(showIconFlag)
        tips1Fragment.arguments = Bundle()
        tips2Fragment = NfcTips2Fragment()
        tips2Fragment.arguments = Bundle()
    }

    fun isDialogShowing(): Boolean {
        // dialog stays null until onCreateDialog has run.
        return dialog != null && dialog!!.isShowing
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        val builder = AlertDialog.Builder(activity)
        val dialog = builder.setView(binding!!.root).create()

        val window = dialog.window
        window?.apply {

            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT)
        }

        // Both tip pages share the same callback
        val callback = TaggedHolder(this, 10)
        tips1Fragment.callback = callback
        tips2Fragment.callback = callback

        val pagerAdapter = NfcTipsPagerAdapter(this, childFragmentManager)
        val viewPager = binding!!.viewPager
        viewPager.adapter = pagerAdapter
        // Passing false turns off the tabs' automatic refresh when the adapter changes.
        binding!!.tabLayout.setupWithViewPager(viewPager, false)
        // This is set after the adapter is attached, because the pager has no pages to select
        // before that.
        viewPager.currentItem = currentPage

        return dialog
    }
}
