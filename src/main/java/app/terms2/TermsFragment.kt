/*
 * Shows the terms screen: a list of terms documents, a checkbox that enables the accept button,
 * and the button that moves on to MainActivity. onCreate reads the optional next action from the
 * arguments, and onViewCreated wires up the adapter and the listeners. When accept is clicked,
 * onClick forwards the next action as an intent extra. Tapping a terms item calls openTerms, which
 * swaps a web page for that document's URL into loginContainer.
 */
package app.terms2

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import app.callbacks.MultiTypeAdapter
import app.ui.BaseViewBindingFragment
import app.webview.MicrositeFragment
import com.renretia.unified.R
import app.binding.FragmentTermsBinding
import com.renretia.unified.nets.entities.term.Terms
import com.renretia.unified.nets.modules.main.view.MainActivity

class TermsFragment : BaseViewBindingFragment<FragmentTermsBinding>(FragmentTermsInflater),
    TermsCallback, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * An empty string means there is no next action, and onClick adds the extra only when this is
     * non-empty.
     */
    var nextAction: String = ""

    override fun getLayoutResId(): Int = R.layout.fragment_terms

    override fun getTitleResId(): Int? = R.string.title_terms

    override fun openTerms(terms: Terms) {
        val url = terms.url
        // This replaces whatever occupies loginContainer, so the hosting activity's layout must
        // contain that container ID.
        replaceFragmentNoAnim(parentFragmentManager, R.id.loginContainer, MicrositeFragment().also {
            it.arguments = Bundle().also { bundle ->
                bundle.putString("args.ARG_URL", url)
            }
        })
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The button's enabled state follows the checkbox. Its state before the first check change
        // comes from the layout.
        binding.acceptButton.isEnabled = isChecked
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            // If the fragment is detached, activity is null and the click is ignored.
            R.id.acceptButton -> with(activity ?: return) {
                startActivity(Intent(requireActivity(), MainActivity::class.java).also {
                    if (nextAction != "") {
                        it.putExtra(actionKey, nextAction)
                    }
                })
                // This is called right after startActivity so the fade animations apply to that
                // transition. Finishing the activity then removes the terms screen from the back
                // stack.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                this.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // orEmpty turns a missing argument into "", the value that means no next action.
        nextAction = arguments?.getString("args.ARG_NEXT_ACTION").orEmpty()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = MultiTypeAdapter(this, Terms.initTerms(requireContext()))
        binding.termsRecyclerView.adapter = adapter
        binding.acceptButton.setOnClickListener(this)
        binding.acceptCheckBox.setOnCheckedChangeListener(this)
        // Let the content fill the viewport when it is shorter than the container
        val scrollView = binding.termsScrollView
        val container = binding.termsContainer
        // Posting defers the check until after layout, when real heights are known. For example,
        // content 800px tall in a 1200px container turns fillViewport on, while content 1500px
        // tall leaves scrolling as it is.
        scrollView.post {
            if (scrollView.getChildAt(0).height < container.height) {
                scrollView.isFillViewport = true
                scrollView.requestLayout()
            }
        }
    }

}
