/*
 * Handles the buttons of the prepaid card terminate screen, chosen by a type code. Code 1 and any
 * unlisted code pop the back stack. Code 2 adds a new prepaid fragment built from the screen's
 * container id and card data. Code 0 adds a support fragment into R.id.container. Codes 0 and 2
 * navigate through the callback fragment reached from the presenter's data source, and do nothing
 * if any link in that chain is null.
 */
package app.prepaid.home

import integration.AppHelpers
import android.view.View
import support.SupportFragment as ContainerFragment
import androidx.core.os.bundleOf
import com.renretia.unified.R

class PrepaidHomeClickListener(val fr: PrepaidCardTerminateFragment, val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            1 -> fr.parentFragmentManager.popBackStack()
            2 -> {
                val containerId = fr.containerId
                val prepaidCardData = fr.prepaidCardData
                // The next screen is built from both values, so if either is null the tap does
                // nothing.
                if (containerId != null && prepaidCardData != null) {
                    val presenter = fr.presenter
                    presenter?.let {
                        val fragment = presenter.dataSource?.callback
                        fragment?.let {
                            val fragmentManager = fragment.parentFragmentManager
                            // This local fr shadows the constructor property for the rest of the
                            // block.
                            // Mask 0x14: isBackFromRefund and nextActionData take their defaults
                            // (false, null).
                            val fr = AppHelpers.newPrepaidFragment(
                                    containerId,
                                    prepaidCardData,
                                    null,
                                    null,
                                    0x14
                            )

                            // The new fragment is added with the callback fragment's parent
                            // manager, not fr's own, into the same container id.
                            fragment.addFragment(
                                    fragmentManager, containerId, fr
                            )
                        }
                    }

                }
            }
            0 -> {
                val presenter = fr.presenter
                val fragment = presenter?.dataSource?.callback
                fragment?.let {
                    val fragmentManager = fragment.parentFragmentManager
                    // The support fragment is told R.id.container as its container, the same id it
                    // is added into.
                    val bundle = bundleOf(Pair("args.ARG_CONTAINER_ID", R.id.container))
                    val containerFragment = ContainerFragment()
                    containerFragment.arguments = bundle
                    fragment.addFragment(fragmentManager, R.id.container, containerFragment)
                }
            }
            else -> {
                // This behaves like type 1, so unexpected codes act as a back press.
                val fragmentManager = fr.parentFragmentManager
                fragmentManager.popBackStack()
            }
        }
    }
}
