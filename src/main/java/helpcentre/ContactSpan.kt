/*
 * Makes a span of text clickable and picks the action by contact type. Email opens a mail app
 * addressed to the span's contact text. Phone shows the fragment's call-us bottom sheet, creating
 * it on the fragment if there is none yet.
 */
package helpcentre

import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ContactSpan(private val fragment: HelpCentre2Fragment, private val type: HelpCentre2Fragment.ContactType, private val contact: String): ClickableSpan() {
    override fun onClick(widget: View) {
        if (type == HelpCentre2Fragment.ContactType.EMAIL) {
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:")
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(contact))
            // When no installed app handles mailto, the click does nothing instead of throwing.
            if (intent.resolveActivity(fragment.requireContext().packageManager) != null) {
                fragment.startActivity(intent)
            }
        } else if (type == HelpCentre2Fragment.ContactType.PHONE) {
            // The phone branch ignores the contact text, and it shares one sheet instance with the
            // fragment's own call button.
            if (fragment.callUsSheet == null) {
                fragment.callUsSheet = CallUsBottomSheet()
            }
            val activity = fragment.activity
            if (activity != null) {
                fragment.callUsSheet?.showSafely(activity.supportFragmentManager, CallUsBottomSheet::class.java.simpleName)
            }

        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // The colour set by super is kept; only the underline is removed.
        ds.isUnderlineText = false
    }
}
