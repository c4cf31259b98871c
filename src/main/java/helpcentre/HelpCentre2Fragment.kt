/*
 * Builds the help centre screen. A header expands or collapses a details panel with a height
 * animation, and a call-us button sits beside phone and email lines made clickable through
 * ContactSpan. The call-us sheet lives in callUsSheet: the button or the phone span creates it on
 * first use, it is dismissed when the view goes away, and it is dropped when the fragment is
 * destroyed.
 */
package helpcentre

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.animation.Animation
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import app.binding.FragmentHelpCentre2Binding
import app.pager.PagerHolder
import app.ui.BaseViewBindingFragment
import com.renretia.unified.nets.R
import ui.refundconfirmation.viewmodel.StatusViewModel
import com.renretia.unified.nets.setDebouncedClickListener

class HelpCentre2Fragment: BaseViewBindingFragment<FragmentHelpCentre2Binding>(FragmentHelpCentre2Binding::inflate) {
    override fun getLayoutResId() = R.layout.fragment_help_centre2
    override fun getTitleResId() = R.string.title_need_help

    // The help centre has no pager in its layout, so the holder gets no page adapter
    // (a ViewPager2 page adapter of the library was set here and never attached).
    private val pagerHolder = PagerHolder()

    private val viewModel: StatusViewModel by activityViewModels()
    /**
     * Zero means not yet measured; the first expand sets it and later toggles reuse it.
     */
    private var expandedHeight = 0
    val logTag = "HelpCentre2Fragment"
    /**
     * Public so that ContactSpan can read and fill it.
     */
    var callUsSheet: CallUsBottomSheet? = null

    override fun onDestroy() {
        super.onDestroy()
        pagerHolder.pageAdapter = null
        callUsSheet = null
    }

    /**
     * A showing sheet is dismissed when the view is torn down, but the instance is kept until
     * onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        callUsSheet?.run {
            if (isDialogShowing()) {
                dismiss()
            }
        }
    }

    override fun getToolbar(): Toolbar {
        return binding.toolbar
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnToggle.setDebouncedClickListener {
            // Passes the inverted selection as the expand flag before flipping it, so a selected
            // button marks an expanded panel.
            animateLayout(!binding.btnToggle.isSelected, binding.layoutDetails)
            binding.btnToggle.isSelected = !binding.btnToggle.isSelected
        }

        binding.btnCallUs.apply {
            isVisible = true
        }

        binding.btnCallUs.setDebouncedClickListener {
            if (callUsSheet == null) {
                callUsSheet = CallUsBottomSheet()
            }
            callUsSheet?.showSafely(childFragmentManager, CallUsBottomSheet::class.java.simpleName)
        }

        binding.layoutHeader.setOnClickListener {
            // Header taps go through the toggle so that both share one click handler and one
            // selection state.
            binding.btnToggle.performClick()
        }

        val string = getString(R.string.label_call_us_number)
        val phoneType = ContactType.PHONE
        val phoneSpan = SpannableString(string)
        // The span covers the whole string, and that same string is passed as the contact.
        phoneSpan.setSpan(ContactSpan(this@HelpCentre2Fragment, phoneType, string), 0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvPhone.apply {
            text = phoneSpan
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan;
            // the transparent highlight stops pressed text from being tinted.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }

        val label = getString(R.string.label_email_support)
        val emailType = ContactType.EMAIL
        val emailSpan = SpannableString(label)
        emailSpan.setSpan(ContactSpan(this@HelpCentre2Fragment, emailType, label), 0, label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvEmail.apply {
            text = emailSpan
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }

    }

    fun animateLayout(expand: Boolean, rlVariants: RelativeLayout) {
        if (expandedHeight == 0 && expand) {
            // Caches the measured height plus 50 px, so a measured 300 becomes 350, and every
            // later expand or collapse uses that value.
            expandedHeight = rlVariants.measuredHeight + 50
        }
        val targetHeight = expandedHeight
        if (expand) {
            // Start from a minimal visible height before animating.
            rlVariants.visibility = View.VISIBLE
            rlVariants.layoutParams.height = 1
            rlVariants.requestLayout()
        }
        // Layouts gets the fragment, the direction, the panel and the target height, and runs for
        // 200 ms.
        val animation: Animation = Layouts(this@HelpCentre2Fragment, expand, rlVariants, targetHeight)
        animation.duration = 200
        rlVariants.startAnimation(animation)
    }


    /**
     * Picks how ContactSpan handles a click.
     */
    enum class ContactType { EMAIL, PHONE }
}
