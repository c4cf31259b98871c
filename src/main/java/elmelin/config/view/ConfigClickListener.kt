/*
 * Handles clicks for three views of the auto top-up config fragment. The branch is fixed by the
 * action number given at construction, not by the clicked view. 0 opens a confirmation dialog
 * about the prepaid card, 1 shows the fragment's card picker dialog, and any other value shows a
 * preview popup anchored to the card preview views.
 */
package elmelin.config.view

import android.os.Bundle
import android.view.View
import app.base.fragment.CustomPopup
import app.dialog.ConfirmDialogFragment
import confirm.ConfirmCard

/** Click handler for the auto top-up config screen; [action] selects which view was clicked. */
class ConfigClickListener(val fragment: PrepaidATUConfigFragment, val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            // Cancel clicked: ask for confirmation first
            0 -> {
                // Does nothing when no prepaid card data came in the fragment's arguments.
                fragment.npcResponse?.let {
                    val positiveText = fragment.getString(2131820922)
                    val negativeText = fragment.getString(2131820835)
                    val cardNo = it.cardNo
                    // Only the last four characters of the card number go into the message, so a
                    // number ending in 3456 gives 3456. A shorter number is used whole, and a null
                    // number passes null.
                    val message = fragment.getString(2131821673, cardNo?.let { number -> number.takeLast(4) })

                    val confirmFragment = ConfirmDialogFragment()
                    val bundle = Bundle().apply {
                        putString(".args.textConfirm", positiveText)
                        putString(".args.textCancel", negativeText)
                        putString(".args.message", message)
                    }
                    confirmFragment.arguments = bundle
                    confirmFragment.listener = ConfirmCard(fragment, it, false)
                    confirmFragment.show(fragment.parentFragmentManager, ConfirmDialogFragment::class.java.simpleName)
                }
            }
            // Info Clicked
            1 -> {
                // This stays null until showCards has built the dialog, so a click before then
                // does nothing.
                fragment.progressDialog?.show()
            }
            // Preview Card Clicked
            else -> {
                // The popup is built on first use and reused, and onDestroy clears it. Null info
                // gives an empty message. The heading text is removed wherever it occurs, ignoring
                // case.
                if (fragment.cardPreview == null) {
                    val info = fragment.viewModel?.feesInfo?.npc?.info
                    val message = info?.replace("Northwind Bank Cards\n", "", true).orEmpty()
                    fragment.cardPreview = CustomPopup(fragment.requireContext(), message)
                }
                fragment.cardPreview?.let {
                    val binding = fragment.binding
                    // The colors are null when the fragment has no context.
                    it.show(
                        binding.viewCardPreview,
                        null,
                        binding.ivCardPreview,
                        binding.ivCardPreviewArrow,
                        binding.flCardPreview,
                        fragment.context?.resources?.getColor(2131099932),
                        fragment.context?.resources?.getColor(2131099947),
                        null
                    )
                }
            }
        }
    }
}
