/*
 * Shows the account menu for a signed-in user. On view creation it fills in the user's email,
 * taken from the in-memory session or else from JSON saved in preferences. If the user is
 * verified, it wires a tooltip popup to the verified icon, then asks the presenter to load
 * configs. setupButtons shows the optional buttons and maps every menu button to a number. Every
 * number except sign-out is posted to the parent as a fragment result; sign-out opens
 * ConfirmSignOutDialogFragment, which calls back into signOut, and that dialog is held here so it
 * can be dismissed with the menu.
 */
package app.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBindings
import app.base.fragment.DismissablePopupWindow
import com.quamera.unified.data.auth.AuthManager
import com.renretia.unified.R
import com.renretia.unified.nets.UserSessionManager as App
import com.renretia.unified.nets.customview.CustomTextView
import com.renretia.unified.nets.entities.user.UserAttributes
import com.renretia.unified.nets.entities.vcc.account.VccUser
import com.renretia.unified.nets.utils.AppPreferences
import dagger.hilt.android.AndroidEntryPoint
import app.binding.AccountMenuBinding
import app.binding.CustomTextLayoutBinding
import javax.inject.Inject
import json.JsonEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import presenter.AccountMenuPresenter

/**
 * authManager is read from the application once the fragment is attached.
 */
@AndroidEntryPoint
class AccountMenuFragment :
    BaseAccountFragment<AccountMenuBinding>(AccountMenuBinding::inflate) {

    /** The application's AuthManager: no generated injector fills this screen's fields. */
    val authManager: AuthManager
        get() = (requireActivity().application as com.renretia.unified.nets.MainApplication).authManager

    /**
     * The open sign-out confirmation, set in onMenuItemClick, dismissed in onDismissed and cleared
     * in onDestroyView.
     */
    var dialog: ConfirmSignOutDialogFragment? = null

    /**
     * Created with the fragment and set to null in onDestroy and releaseResources; every call on
     * it goes through ?. so it is skipped once null.
     */
    override var presenter: AccountMenuPresenter? = AccountMenuPresenter(this)

    override fun getLayoutResId(): Int = R.layout.account_menu

    override fun getTitleResId(): Int? {
        return R.string.title_account
    }

    override fun getToolbar(): Toolbar? = binding.toolbar

    override fun onDismissed() {
        super.onDismissed()
        // Closes a sign-out confirmation still on screen when the menu goes away; allowing state
        // loss keeps the dismissal from failing if state has already been saved.
        dialog?.dismissAllowingStateLoss()
    }

    fun signOut() {
        // The manager is read here, on the calling thread while the fragment is still attached,
        // because requireActivity could fail once close() below has run.
        val manager = authManager
        // Logout runs in its own IO scope and is not awaited: the parent receives Sign_Out=true
        // and the menu closes at once, and the coroutine is not tied to this fragment's lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            manager.logout()
        }

        this.parentFragmentManager.setFragmentResult("Account_Menu_Request", bundleOf("Sign_Out" to true))
        close()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        presenter = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // User attributes come from the in-memory session first, then from JSON stored in
        // preferences; no session, or a failed parse, leaves user null.
        val app = App.instance
        val user: UserAttributes?
        if (app != null) {
            var attributes = app.userAttributes
            if (attributes == null) {
                // Fall back to the attributes stored in the preferences
                val json = AppPreferences.getInstance(app.context).preferences
                    .getString("com.obvotix.nets.reader.prefs.PREF_USER_ATTRIBUTES", null)
                // Any exception from parsing becomes null, so a bad stored value just skips the
                // email and icon setup below.
                attributes = try {
                    JsonEncoder().fromJson(UserAttributes::class.java, json) as UserAttributes?
                } catch (e: Exception) {
                    null
                }
            }
            user = attributes
        } else {
            user = null
        }

        // With no user, the email text and the verified icon keep whatever the layout gives them.
        if (user != null) {
            binding.textEmail.text = user.email

            // Check if the user's email is verified
            if (user.verified) {
                val inflater =
                    requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // Inflated without a parent; the popup hosts it when shown.
                val popupView = inflater.inflate(R.layout.custom_text_layout, null, false)
                val textTooltip =
                    ViewBindings.findChildViewById<CustomTextView>(popupView, R.id.text_tooltip)
                // The same check the binding inflaters make: a layout without text_tooltip fails
                // at once with the resource name.
                if (textTooltip == null) {
                    val resourceName = popupView.resources.getResourceName(R.id.text_tooltip)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                val popupBinding = CustomTextLayoutBinding(popupView as LinearLayout, textTooltip)
                textTooltip.text = getString(R.string.tool_tip_email_verified)

                val popUp: PopupWindow = DismissablePopupWindow(requireContext())
                popUp.width = WindowManager.LayoutParams.WRAP_CONTENT
                popUp.height = WindowManager.LayoutParams.WRAP_CONTENT
                popUp.isTouchable = true
                popUp.isFocusable = true
                popUp.isOutsideTouchable = true
                // Dismisses on a touch outside the popup; returning false lets the popup handle
                // every touch as usual.
                popUp.setTouchInterceptor { _, event ->
                    if (event.action == MotionEvent.ACTION_OUTSIDE) {
                        popUp.dismiss()
                    }
                    false
                }

                binding.imageVerified.visibility = View.VISIBLE
                // The content view is set on each tap before showing, and the popup drops below
                // the tapped icon.
                binding.imageVerified.setOnClickListener { anchor ->
                    popUp.contentView = popupBinding.root
                    popUp.showAsDropDown(anchor)
                }
            } else {
                binding.imageVerified.visibility = View.GONE
            }
        }

        presenter?.loadConfigs()
    }

    override fun releaseResources() {
        presenter = null
    }

    fun setupButtons(cardAccess: Boolean) {
        // Skips all view work when the fragment is already being removed, so a late call does not
        // touch a view being torn down.
        if (isRemoving) {
            return
        }

        binding.buttonCardAccess.visibility = if (cardAccess) View.VISIBLE else View.GONE

        // Numbers sent to the parent: 0 delete account, 1 support, 2 cards, 3 refund, 4 feedback,
        // 5 FAQ, 6 terms, 8 privacy, 9 KYC, 10 card access; 7 is sign-out and stays here. For
        // example, tapping terms posts Menu_Item=6 under Account_Menu_Request.
        binding.buttonCards.setOnClickListener { onMenuItemClick(2) }
        binding.buttonFeedback.setOnClickListener { onMenuItemClick(4) }
        binding.buttonFaq.setOnClickListener { onMenuItemClick(5) }
        binding.buttonTerms.setOnClickListener { onMenuItemClick(6) }
        val app = App.instance
        val user: VccUser? = if (app != null) app.vccUser else null
        // The KYC button shows only for a session user whose isKYC() is true; no session or no
        // user hides it.
        binding.buttonKyc.visibility = if (user != null && user.isKYC()) View.VISIBLE else View.GONE
        binding.buttonSignOut.setOnClickListener { onMenuItemClick(ITEM_SIGN_OUT) }
        binding.buttonPrivacy.setOnClickListener { onMenuItemClick(8) }
        binding.buttonKyc.setOnClickListener { onMenuItemClick(9) }
        binding.buttonCardAccess.setOnClickListener { onMenuItemClick(10) }
        binding.buttonDeleteAccount.setOnClickListener { onMenuItemClick(0) }
        binding.buttonSupport.setOnClickListener { onMenuItemClick(1) }
        binding.buttonRefund.setOnClickListener { onMenuItemClick(3) }
    }

    // Sign out asks for confirmation first; the other items are passed on to the parent
    private fun onMenuItemClick(item: Int) {
        // The button is disabled so repeated taps cannot stack dialogs;
        // ConfirmSignOutDialogFragment enables it again when it is destroyed.
        if (item == ITEM_SIGN_OUT) {
            binding.buttonSignOut.isEnabled = false
            val confirmDialog = ConfirmSignOutDialogFragment()
            // Gives the dialog a direct link back, used to call signOut on confirm and to
            // re-enable the sign-out button.
            confirmDialog.menu = this
            confirmDialog.show(childFragmentManager, null)
            dialog = confirmDialog
        } else {
            this.parentFragmentManager.setFragmentResult("Account_Menu_Request", bundleOf("Menu_Item" to item))
        }
    }

    companion object {
        private const val ITEM_SIGN_OUT = 7
    }
}
