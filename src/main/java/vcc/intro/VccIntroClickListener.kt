/*
 * One click listener class serves several views on the intro screen; the action code passed at
 * construction decides what a click does. Code 0 submits through the presenter. Code 1 posts a
 * fragment result marked as able to go back. Any other code opens a MicrositeFragment for a fixed
 * URL in the fragment's container.
 */
package vcc.intro

import app.webview.MicrositeFragment
import androidx.core.os.bundleOf
import android.view.View

class VccIntroClickListener(
    val fragment: VccIntroFragment,
    val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {

            0 -> {
                // Does nothing once the fragment's presenter has been cleared.
                fragment.presenter?.submit();
            }

            1 -> {
                // The result goes to the parent fragment manager under the stage-0 request key,
                // with result code 6 and CAN_GO_BACK set to true.
                fragment.parentFragmentManager.setFragmentResult("VCC_STAGE_0_REQUEST_KEY", bundleOf(
                        "VCC_STAGE_0_RESULT" to 6,
                        "CAN_GO_BACK" to true,
                    ))
            }

            else -> {
                fragment.presenter?.let { presenter ->
                    val containerId = fragment.containerId!!
                    // Without a navigation state or host fragment, the click does nothing.
                    val host = presenter.navState?.fragment ?: return@let

                    val fragmentManager = host.parentFragmentManager

                    val args = androidx.core.os.bundleOf("args.ARG_URL" to "https://www.cardservice.example/for-you/cardholders-agreement")

                    // The host's parent manager swaps the content of containerId for the microsite
                    // page.
                    host.replaceFragmentNoAnim(
                        fragmentManager,
                        containerId,
                        MicrositeFragment().apply {
                            arguments = args;
                        }
                    )
                }
            }
        }
    }
}
