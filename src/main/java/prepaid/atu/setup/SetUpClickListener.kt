/*
 * Handles clicks on the setup screen, with action choosing the behaviour. Action 0 opens the
 * selected card through the presenter, but only for a real card. Any other action shows an info
 * popup built from the presenter's fee data.
 */
package prepaid.atu.setup

import android.view.View
import app.base.fragment.CustomPopup

class SetUpClickListener constructor(@JvmField val action: Int, @JvmField val fragment: PrepaidAtuSetUpFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val listener = fragment.cardAdapter
                val selectedCard = listener?.getSelectedCard()
                if (selectedCard != null) {
                    // Rows with ids -1, -2 or -3 are ignored. containerId!! and npcHomeResponse!!
                    // throw if onCreate found no arguments or no home data.
                    if (selectedCard.cardId != -1L && selectedCard.cardId != -2L && selectedCard.cardId != -3L) {
                        fragment.presenter?.openCcsofCard(selectedCard, fragment.containerId!!, fragment.npcHomeResponse!!)
                    }
                }
            }

            else -> {
                // The popup is built once and cached on the fragment, so its text is fixed at the
                // first click even if fee data arrives later.
                if (fragment.infoDialog == null) {
                    var context = fragment.requireContext()
                    val presenter = fragment.presenter
                    val feesInfo = presenter?.feesInfo
                    val npc = feesInfo?.npc
                    val toolTip = npc?.info.let { it ->
                        if (it != null) {
                            // Every case-insensitive occurrence of that heading line is removed;
                            // missing fee info gives empty text.
                            it.replace("Acme Bank Cards\n", "", true)
                        } else {
                            ""
                        }
                    }
                    fragment.infoDialog = CustomPopup(context, toolTip)
                }
                // The popup is shown using the binding's clInput and ivHeader views.
                fragment.infoDialog?.show(fragment.binding.clInput, null, fragment.binding.ivHeader)
            }
        }
    }

}
