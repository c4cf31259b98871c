package app.help

import androidx.core.os.bundleOf
import app.nfc.ui.CompleteProcessFragment
import com.renretia.unified.cepas.purse.PurseRecord

/**
 * PurseView's listener on a help topic page: opens the NFP action page (CompleteProcessFragment)
 * for the action type in the given container, over the help page, with the purse record when one
 * is given.
 */
class HelpActionOpener(private val fragment: HelpDetailFragment) : (String, Int, PurseRecord?) -> Unit {
    override fun invoke(actionType: String, containerId: Int, record: PurseRecord?) {
        // Nothing opens once the page has left its activity.
        if (!fragment.isAdded) return
        val page = CompleteProcessFragment()
        page.arguments = bundleOf("args.ARG_ACTION_TYPE" to actionType)
        if (record != null) page.purseRecord = record
        fragment.replaceFragment(fragment.parentFragmentManager, containerId, page)
    }
}
