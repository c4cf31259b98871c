/*
 * Screen fragment that reports layout id 0 and a fixed title id to its BaseFragment base, and
 * builds its whole view as a ComposeView that shows PurseComposeContent with itself passed in.
 */
package purse2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.ui.BaseFragment

class PurseComposeFragment : BaseFragment() {
    override fun getLayoutResId(): Int {
        return 0
    }

    override fun getTitleResId(): Int? {
        return 2131820596
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                PurseComposeContent(
                    fragment = this@PurseComposeFragment
                )
            }
        }
    }
}
