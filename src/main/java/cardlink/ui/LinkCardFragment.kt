/*
 * Hosts the card-linking form. On creation it builds a LinkCardPresenter wired to a navigator, to
 * this fragment and to an input handler whose callbacks route back to the presenter, then reads
 * container and tutorial flags from its arguments. Once the view exists it shows the hint text as
 * gray placeholder text in the card number field, attaches watchers and click listeners to each
 * field and icon, and hooks up the submit button. The CVV guide dialog is built once, on first
 * request, and reused after that.
 */
package cardlink.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import app.binding.FragmentLinkCardBinding
import app.biometric4.SharedHelper
import app.bundle.Bundles as UserSession
import app.cardinput.CardNumberWatcher
import app.cardpayment.CardInfoGuideDialogFragment
import app.click.ClickCallback
import app.dispatch.CallbackDispatcher
import app.api.PrepaidServiceHolder as CardInputHandler
import app.navigation2.FragmentNavigator
import app.prepaid.ui.HideKeyboardClickListener
import app.presenter.LinkCardPresenter
import app.purse.recharge.WatchedTextListener
import app.ui.BaseViewBindingFragment
import com.renretia.unified.R
import com.renretia.unified.nets.setDebouncedClickListener

// The name field's layout passes text watchers on to its edit text.
private fun com.renretia.unified.nets.customview.CustomTextInputLayout.addTextChangedListener(watcher: android.text.TextWatcher) {
    // The safe call drops the watcher when the layout has no edit text, so nothing is observed in
    // that case.
    editText?.addTextChangedListener(watcher)
}

class LinkCardFragment : BaseViewBindingFragment<FragmentLinkCardBinding>(LinkCardInflater.Companion.INSTANCE) {
    var containerId: Int? = null
    /**
     * Created on the first showGuideDialog call and kept, so repeated requests reuse one dialog
     * instance.
     */
    var guideDialog: CardInfoGuideDialogFragment? = null
    var tertiaryDialog: CardInfoGuideDialogFragment? = null
    val controller: LinkCardPresenter
    var isDirty: Boolean = false
    var secondaryDialog: CardInfoGuideDialogFragment? = null
    var showTutorial: Boolean? = null
    var tutorialShown: Boolean = false

    /**
     * The presenter is fully wired before the fragment is used, and both LinkCardCallback objects
     * capture it, so every event from the input handler reaches the same controller.
     */
    init {
        val presenter = LinkCardPresenter()
        presenter.paymentInfo = FragmentNavigator(this)
        presenter.vehicleInfo = this
        val inputHandler = CardInputHandler(6)
        presenter.promoInfo = inputHandler
        inputHandler.cardService = LinkCardCallback(presenter, 12)
        inputHandler.callback = LinkCardCallback(presenter, 3)
        this.controller = presenter
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_link_card
    }

    override fun getTitleResId(): Int? {
        return R.string.link_card
    }

    override fun getToolbar(): Toolbar? {
        return getBinding().toolbar
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // With no arguments both fields stay null; with arguments but a missing key they fall back
        // to 0 and false.
        this.containerId = getArguments()?.getInt("args.ARG_CONTAINER_ID", 0)
        this.showTutorial = getArguments()?.getBoolean("args.ARG_NEED_SHOW_TUTORIAL", false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val context = getContext()
        // The hint string serves as placeholder text, and its length puts the cursor at its end
        // and goes to the number watcher; with no context the length is null and the selection
        // falls back to 0.
        val string = context?.getString(R.string.hintCardNumber)
        val length = string?.length
        getBinding().cardNumberEditText.setText(string)
        val textColorContext = getContext()
        // Falls back to color 0 when the fragment has no context.
        val color = textColorContext?.getResources()?.getColor(R.color.gray_A0A5B9) ?: 0
        getBinding().cardNumberEditText.setTextColor(color)
        getBinding().cardNumberEditText.requestFocus()
        getBinding().cardNumberEditText.setSelection(length ?: 0)
        getBinding().cardNumberEditText.setCursorVisible(true)
        getBinding().cardNumberEditText.setOnClickListener(LinkCardClickListener(this, 4))
        getBinding().cardNumberEditText.addTextChangedListener(CardNumberWatcher(SharedHelper(this, string, length, 29, false)))
        getBinding().cardNumberInputLayout.setEndIconOnClickListener(LinkCardClickListener(this, 0))
        getBinding().cardOwner.addTextChangedListener(WatchedTextListener(this, 13))
        getBinding().cardExpDateEditText.setListener(CallbackDispatcher(this, 13))
        getBinding().cardCvv.setEndIconOnClickListener(LinkCardClickListener(this, 1))
        getBinding().cardExpDateInputLayout.setEndIconOnClickListener(LinkCardClickListener(this, 2))
        getBinding().cardNumberInputLayout.setEndIconOnClickListener(LinkCardClickListener(this, 3))
        getBinding().button.setDebouncedClickListener(ClickCallback(this, 18))
        val fragmentActivity = requireActivity()
        // requireActivity throws if the fragment has no activity.
        getBinding().rootLayout.setOnClickListener(HideKeyboardClickListener(fragmentActivity, 1))
    }

    fun showGuideDialog() {
        val activity: FragmentActivity? = getActivity()
        // Returns without showing anything when the fragment is detached, because the dialog needs
        // the activity's fragment manager.
        if (activity == null) {
            return
        }
        if (this.guideDialog == null) {
            val cardInfoGuideDialogFragment = CardInfoGuideDialogFragment()
            val bundle = UserSession.ofInts(".args.ARG_TITLE", R.string.cvv_dialog_title, ".args.ARG_GUIDE", R.string.cvv_dialog_text)
            bundle.putInt(".args.ARG_CONTENT_IMAGE_RES", R.drawable.help_cvv)
            cardInfoGuideDialogFragment.setArguments(bundle)
            this.guideDialog = cardInfoGuideDialogFragment
        }
        // The isAdded check stops a second request from showing the same dialog instance again
        // while it is still attached.
        if (this.guideDialog != null && !this.guideDialog!!.isAdded()) {
            this.guideDialog!!.show(activity.getSupportFragmentManager(), CardInfoGuideDialogFragment::class.java.getSimpleName())
        }
    }

    companion object {
        /**
         * Matches a single non-digit character, so replacing every match with an empty string
         * turns "4111 1111" into "41111111".
         */
        val NON_DIGIT_PATTERN: Regex = Regex("[^\\d]")
    }
}
