/*
 * Shows the about screen: a list of terms built when the view is created, a toolbar, and a footer
 * text, all read through AboutBinding. openTerms, from TermsCallback, routes through the
 * presenter's host reference back to this fragment and opens the term's URL in a
 * MicrositeFragment. The presenter lives from construction until onDestroy, after which openTerms
 * does nothing.
 */
package app.terms

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.binding.AboutBinding
import app.callback.CallbackHolder
import app.callbacks.MultiTypeAdapter
import app.presenter.TermsPresenter
import app.terms2.TermsCallback
import app.ui.BaseViewBindingFragment
import app.webview.MicrositeFragment
import com.renretia.unified.R
import com.renretia.unified.nets.entities.term.Terms

class TermsFragment : BaseViewBindingFragment<AboutBinding>(AboutBindingInflater), TermsCallback {
    override fun getLayoutResId(): Int = R.layout.fragment_about

    override fun getTitleResId(): Int = R.string.about_us

    override fun getToolbar(): Toolbar = binding.toolBar

    private var termsPresenter: TermsPresenter? =
        TermsPresenter().apply { hostReference = CallbackHolder(this@TermsFragment, 16) }


    override fun openTerms(term: Terms) {
        // Returns early once onDestroy has set the presenter to null.
        val presenter = termsPresenter ?: return
        val terms = term.url
        // The cast relies on the holder's target being this fragment, as set in the initializer
        // above; any other target throws ClassCastException.
        presenter.hostReference?.let { (it.target as TermsFragment).openFeed(terms) }
    }

    private fun openFeed(url: String) {
        val fragmentManager = parentFragmentManager
        val args = androidx.core.os.bundleOf("args.ARG_URL" to url)
        val microsite = MicrositeFragment()
        microsite.arguments = args
        // In the container this page was added to (HomeFragment: mainContainer); no layout has fragment_container.
        openFragment(fragmentManager, id, microsite)
    }

    override fun onDestroy() {
        super.onDestroy()
        termsPresenter?.onDestroy()
        termsPresenter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val terms = Terms.initAppTerms(requireContext())
        val termsAdapter = MultiTypeAdapter(this@TermsFragment, terms)
        binding.list.adapter = termsAdapter
        // Fills the call_center view with footer_copyright formatted with two fixed arguments.
        binding.callCenter.text = getString(
            R.string.footer_copyright,
            "3.1.0",
            200
        )
    }
}
