/*
 * A clickable text span whose click and draw behavior depend on the integer kind it was built
 * with. The owner is cast to a different type for each kind, so the two must match or a click
 * throws ClassCastException. Kind 0 forwards the click to the PurseRechargeFragment presenter.
 * Kind 2 adds a SupportFragment to the container layout, and kind 3 opens an email compose screen.
 * Kinds 1 and 4 run only their kind's code, and any kind above 4 forwards the click to an
 * OnClickListener. updateDrawState picks the link's look with its own table of kinds.
 */
package app.purse.recharge

import android.content.Intent
import android.net.Uri
import android.text.Selection
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.account2.AccountDeleteConfirmationFragment
import actions.ActionHandler
import app.nfc.ui.CompleteProcessFragment
import com.renretia.unified.nets.R
import support.SupportFragment

/**
 * Owner types: 0 PurseRechargeFragment, 1 ActionHandler, 2 AccountDeleteConfirmationFragment, 3
 * CompleteProcessFragment. For kinds 4 and up it is a Pair whose second element is a
 * View.OnClickListener.
 */
class LinkSpan(val owner: Any, val kind: Int) : ClickableSpan() {
    constructor(dialogInterface: ActionHandler) : this(dialogInterface, 1)

    override fun onClick(widget: View) {
        when (kind) {
            0 -> {
                widget.invalidate()
                (owner as PurseRechargeFragment).presenter?.onLinkClicked()
            }
            1 -> {
                owner as ActionHandler
            }
            2 -> {
                widget.invalidate()
                val postSubPurseDeleteFragment = (owner as AccountDeleteConfirmationFragment).presenter
                // A null presenter or a null binder turns the click into a no-op.
                if (postSubPurseDeleteFragment != null) {
                    val baseFragmentFragment = postSubPurseDeleteFragment.binder
                    if (baseFragmentFragment != null) {
                        // The host fragment comes from the binder's target rather than from the
                        // owner, and it is cast back to AccountDeleteConfirmationFragment.
                        val host = baseFragmentFragment.target as AccountDeleteConfirmationFragment
                        val fragmentManager = host.parentFragmentManager
                        val supportFragment: SupportFragment =
                            SupportFragment()
                        // The container id goes into the arguments under args.ARG_CONTAINER_ID,
                        // and the same id is passed to addFragment.
                        supportFragment.setArguments(androidx.core.os.bundleOf(Pair("args.ARG_CONTAINER_ID", R.id.container_layout)))
                        host.addFragment(fragmentManager, R.id.container_layout, supportFragment)
                    }
                }
            }
            3 -> {
                val baseFragmentFragment = owner as CompleteProcessFragment
                val emailIntent = Intent(Intent.ACTION_SENDTO)

                // ACTION_SENDTO with a mailto: URI limits the matching apps to email clients. The
                // recipient is carried in EXTRA_EMAIL.
                emailIntent.data = Uri.parse("mailto:")
                emailIntent.putExtra(
                    Intent.EXTRA_EMAIL,
                    arrayOf(
                        "info@helpdesk.example"
                    )
                )

                // resolveActivity returns null when no app can handle the intent. The click then
                // does nothing instead of throwing ActivityNotFoundException.
                if (emailIntent.resolveActivity(baseFragmentFragment.requireContext().getPackageManager()) != null) {
                    baseFragmentFragment.startActivity(emailIntent)
                }
            }
            else -> {
                val text = (widget as TextView).text as Spannable
                // This collapses the selection to offset 0 so the clicked link is not left
                // highlighted. It needs the widget to be a TextView holding Spannable text.
                Selection.setSelection(text, 0)
                widget.invalidate()
                ((owner as Pair<*, *>).second as View.OnClickListener).onClick(widget)
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        when (kind) {
            0 -> {
                super.updateDrawState(ds)
                // The link color comes from the base class, and only the underline is removed.
                ds.isUnderlineText = false
            }
            2, 3 -> {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
            4 -> {
                // Kind 4 skips super and sets the link color itself. Like kinds 0, 2 and 3, it
                // ends up drawn in the link color without an underline.
                val color = ds.linkColor
                ds.color = color
                ds.isUnderlineText = false
            }
            else -> {
                // Other kinds keep the base ClickableSpan look, which is the link color with an
                // underline.
                super.updateDrawState(ds)
            }
        }
    }
}
