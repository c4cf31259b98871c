/*
 * Shows the account menu for a user who has not signed in. Each of its six rows posts its number
 * to the parent under Account_Menu_Request. Any result the parent fragment manager delivers under
 * ACCOUNT_REQUEST closes this menu. That listener is registered with this fragment as lifecycle
 * owner, so results reach it only while the fragment is at least started.
 */
package app.account

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.renretia.unified.R
import databinding.FragmentAccountMenuAnonymousBinding
import presenter.AnonymousAccountMenuPresenter

class AnonymousAccountMenuFragment :
    BaseAccountFragment<FragmentAccountMenuAnonymousBinding>(AnonymousAccountMenuBindingInflater) {

    override var presenter: AnonymousAccountMenuPresenter? = AnonymousAccountMenuPresenter(this)

    override fun getLayoutResId(): Int = R.layout.fragment_account_menu_anonymous

    override fun getTitleResId(): Int? {
        return R.string.terms_menu
    }

    override fun getToolbar(): Toolbar? {
        return binding.toolbar
    }

    override fun releaseResources() {
        presenter = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.parentFragmentManager.setFragmentResultListener("ACCOUNT_REQUEST", this, ::onItemClick)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Numbers: 0 contact support, 1 card, 2 feedback, 3 FAQ, 4 privacy, 5 terms; they differ
        // from the signed-in menu's numbering.
        binding.layoutContactSupport.setOnClickListener { onMenuItemClick(0) }
        binding.layoutCard.setOnClickListener { onMenuItemClick(1) }
        binding.layoutFeedback.setOnClickListener { onMenuItemClick(2) }
        binding.textFaq.setOnClickListener { onMenuItemClick(3) }
        binding.textPrivacy.setOnClickListener { onMenuItemClick(4) }
        binding.layoutTerms.setOnClickListener { onMenuItemClick(5) }
    }

    // The selected item is passed on to the parent
    private fun onMenuItemClick(item: Int) {
        this.parentFragmentManager.setFragmentResult("Account_Menu_Request", bundleOf("Menu_Item" to item))
    }

    private fun onItemClick(requestKey: String, bundle: Bundle) {
        // The key and bundle are ignored; a fragment already being removed is not closed a second
        // time.
        if (isRemoving) {
            return
        }
        close()
    }
}
