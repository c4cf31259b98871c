/*
 * Shows the terms screen that comes before linking a card, and routes its buttons to other
 * screens. onCreate reads the container id and tutorial flag and, when a session exists without an
 * access token, replaces this screen with LoginFragment in the same container. onViewCreated
 * enables Next only while the terms box is checked and turns the terms phrase into a link. onClick
 * opens either the terms page in a MicrositeFragment or LinkCardFragment. Every replacement goes
 * through the presenter's navHolder, a FragmentNavigator built over this fragment, using its
 * parentFragmentManager and containerId.
 */
package prepaid3

import app.ui.BaseViewBindingFragment
import app.navigation2.FragmentNavigator as NavStateHolder
import app.prepaid.PrepaidPresenter

import databinding.FragmentPrepaidManageBinding
import app.base.dialog.LoginFragment
import app.webview.MicrositeFragment
import cardlink.ui.LinkCardFragment
import com.renretia.unified.R
import com.renretia.unified.nets.UserSessionManager

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

class PrepaidManageFragment :
    BaseViewBindingFragment<FragmentPrepaidManageBinding>(PrepaidManageInflater.INFLATOR), View.OnClickListener {

    override fun getLayoutResId(): Int = R.layout.fragment_prepaid_manage

    /**
     * 0 when the key is absent and null without arguments; while it is null, onClick does nothing
     * for either button.
     */
    var containerId: Int? = null
    var needShowTutorial: Boolean? = null
    val presenter: PrepaidPresenter? = PrepaidPresenter().also {
        it.navHolder = NavStateHolder(this)
    }

    override fun getTitleResId(): Int? = R.string.title_nfp

    override fun getToolbar(): Toolbar? = binding.tb

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        containerId = arguments?.getInt(ARG_CONTAINER_ID, 0)
        needShowTutorial = arguments?.getBoolean(ARG_NEED_SHOW_TUTORIAL, false)

        // Without a signed-in session the login screen is shown first
        val session = UserSessionManager.instance
        // If UserSessionManager has no instance, the login check is skipped and this screen stays.
        if (session != null && !session.hasAccessToken()) {
            val containerId1: Int = containerId ?: 0
            presenter?.navHolder?.fragment?.let {
                val parentFragmentManager = it.parentFragmentManager
                val bundle = Bundle().apply {
                    putInt(ARG_CONTAINER_ID, containerId1)
                    putInt("args.ARG_CONTENT_MESSAGE", R.string.message_login_for_nfp2)
                    putBoolean("args.ARG_SHOULD_DISMISS", true)
                    putString("args.ARG_NEX_ACTION_AFTER_LOGIN", null)
                    putBoolean("args.ARG_AUTO_START_OBLAVO", false)
                }
                val loginFragment = LoginFragment()
                loginFragment.arguments = bundle
                it.replaceFragment(parentFragmentManager, containerId1, loginFragment, false)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Checking the box is the only thing that enables Next in this class.
        binding.cbTerms.setOnCheckedChangeListener { _, isChecked ->
            binding.btnNext.isEnabled = isChecked
        }

        // Makes the terms phrase inside the text clickable
        val tvTerms = binding.tvTerms
        val arrData: Array<Pair<String, View.OnClickListener>> = arrayOf(
            Pair(getString(R.string.string_terms), View.OnClickListener { onClick(binding.linkCardFragLayout) }),
        )
        val spannable = SpannableString(tvTerms.text)
        val link = arrData[0]
        val span = object : ClickableSpan() {
            override fun onClick(widget: View) {
                link.second.onClick(widget)
            }
        }
        // The match is case-sensitive, and the phrase must occur in the text: a missing phrase
        // gives -1, which setSpan rejects.
        val start = tvTerms.text.toString().indexOf(link.first, 0, false)
        spannable.setSpan(span, start, link.first.length + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        tvTerms.movementMethod = LinkMovementMethod.getInstance()
        tvTerms.setText(spannable, TextView.BufferType.SPANNABLE)

        binding.linkCardFragLayout.setOnClickListener(this)
        binding.btnNext.setOnClickListener(this)
    }

    override fun onClick(mView: View?) {
        when (mView?.id) {
            R.id.link_card_frag_layout -> {
                val containerId1: Int = containerId ?: return
                presenter?.navHolder?.fragment?.let {
                    val parentFragmentManager = it.parentFragmentManager
                    val bundle = Bundle().apply {
                        putString("args.ARG_URL", "https://www.payments.example/terms-and-conditions")
                    }
                    val micrositeFragment = MicrositeFragment()
                    micrositeFragment.arguments = bundle
                    // The terms page replaces this screen in the same container with no transition
                    // animation.
                    it.replaceFragmentNoAnim(parentFragmentManager, containerId1, micrositeFragment)
                }
            }
            R.id.btn_next -> {
                val containerId1: Int = containerId ?: return
                // A missing tutorial flag is passed on as false.
                val showTutorial = needShowTutorial ?: false
                presenter?.navHolder?.fragment?.let {
                    val parentFragmentManager = it.parentFragmentManager
                    val linkCardFragment = LinkCardFragment()
                    val bundle = Bundle()
                    bundle.putInt(ARG_CONTAINER_ID, containerId1)
                    bundle.putBoolean(ARG_NEED_SHOW_TUTORIAL, showTutorial)
                    linkCardFragment.arguments = bundle
                    // LinkCardFragment receives the same container id, so it can replace itself in
                    // that container.
                    it.replaceFragment(parentFragmentManager, containerId1, linkCardFragment)
                }
            }
            else -> {}
        }
    }

    companion object {
        const val ARG_CONTAINER_ID: String = "args.ARG_CONTAINER_ID"
        const val ARG_NEED_SHOW_TUTORIAL: String = "args.ARG_NEED_SHOW_TUTORIAL"
    }
}
