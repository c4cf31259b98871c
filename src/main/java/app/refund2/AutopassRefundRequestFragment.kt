package app.refund2

import android.os.Build
import android.os.Bundle
import android.text.InputFilter.LengthFilter
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import app.compat.CompatHelper
import app.callback.CallbackHolder
import refund.submit.RefundSubmitNavigator
import app.purse.recharge.RadioCheckedListener
import app.purse.recharge.WatchedTextListener
import autopass.AutopassRefundPresenter
import app.ui.BaseViewBindingFragment
import com.renretia.unified.R
import com.renretia.unified.cepas.purse.PurseRecord
import app.binding.AlertBinding
import input.DigitInputFilter
import com.renretia.unified.nets.setDebouncedClickListener

/**
 * Form for submitting an Autopass refund request for the [PurseRecord]
 * passed in the fragment arguments.
 *
 * @see AutopassRefundPresenter
 */
class AutopassRefundRequestFragment : BaseViewBindingFragment<AlertBinding>(AutopassRefundBindingInflater) {

    // MARK: - Properties

    /** Logging tag */
    val TAG = "AutopassRefundRequestFragment"

    /** Presenter handling the refund request */
    var presenter: AutopassRefundPresenter? = AutopassRefundPresenter().apply {
        // The callback goes back the same way the back key would, through the activity's back
        // dispatcher. requireActivity() throws if it fires after the fragment has been detached.
        callback = { requireActivity().onBackPressedDispatcher.onBackPressed() }
        // Submit opens the confirmation screen from this form.
        router = RefundSubmitNavigator().apply { viewRef = CallbackHolder(this@AutopassRefundRequestFragment, 0) }
    }

    /** The Autopass card record to be refunded */
    var refundRecord: PurseRecord? = null

    var savedText: String? = null

    // MARK: - Lifecycle Methods

    /**
     * Returns the title resource ID for the action bar.
     * @return The string resource ID for the fragment title
     */
    override fun getTitleResId(): Int? = R.string.autopass_refund_request

    /**
     * Provides the layout resource ID for this fragment.
     * @return The layout resource ID for the refund request form
     */
    override fun getLayoutResId(): Int = R.layout.alert

    /**
     * Returns the ViewBinding's toolbar for proper title setup.
     * @return The fragment's toolbar component
     */
    override fun getToolbar(): Toolbar = binding.toolbar

    /**
     * Reads the card record from the fragment arguments.
     *
     * @param savedInstanceState Previously saved state for fragment recreation
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 and above use the typed argument getter. Older releases read the same key through
        // the deprecated untyped call. Without arguments the record stays null.
        refundRecord = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.let { CompatHelper.getRecordArg(it) as PurseRecord? }
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable("args.ARG_RECORD")
        }
    }

    /**
     * Called when the fragment is being destroyed.
     *
     * Cleans up the presenter and drops the reference to it.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        // Clearing the reference makes a later submit click a no-op, because the click handler
        // reaches the presenter only through a safe call.
        presenter = null
    }

    /**
     * Called immediately after the fragment's view is created.
     *
     * Sets up listeners, input filters and the initial focus of the form.
     *
     * @param view The fragment's root view
     * @param savedInstanceState Previously saved instance state
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // checkedChangeListener is initialised when the fragment is constructed, so it is already
        // set here even though it is declared further down.
        binding.radioGroup.setOnCheckedChangeListener(checkedChangeListener)

        binding.submitButton.setDebouncedClickListener {
            // A missing record is sent as an empty card number. Field texts are read at click
            // time, not when the form is set up.
            presenter?.let { current ->
                current.submitRequest(AutopassRefundPresenter.RefundRequest(
                    cardNumber = refundRecord?.purseNo ?: "",
                    name = binding.nameInput.text.toString(),
                    email = binding.emailInput.text.toString(),
                    contactNo = binding.contactNoInput.text.toString(),
                    cardIssuedDate = binding.cardIssuedDateInput.text.toString(),
                    bankAccountName = binding.bankAccountNameInput.text.toString(),
                    refundMethod = savedText
                ))
            }
        }

        val emailWatcher = WatchedTextListener(this, 3)

        binding.emailInput.addTextChangedListener(emailWatcher)

        // Setup automatic field validation watchers
        binding.nameInput.addTextChangedListener(EditTextWatcher(binding.nameInput, amountWatcher))
        binding.contactNoInput.addTextChangedListener(EditTextWatcher(binding.contactNoInput, amountWatcher))
        binding.bankAccountNameInput.addTextChangedListener(EditTextWatcher(binding.bankAccountNameInput, amountWatcher))
        binding.cardIssuedDateInput.addTextChangedListener(EditTextWatcher(binding.cardIssuedDateInput, amountWatcher))

        // Length and character restrictions per field
        val characterFilter = CharacterFilter(0)
        // Assigning filters replaces any set in the layout, so these lengths are the only limits
        // applied.
        binding.nameInput.filters = arrayOf(LengthFilter(200), DigitInputFilter(this))
        binding.emailInput.filters = arrayOf(LengthFilter(200))
        // The partial NRIC (contactNoInput, sent as partialNric) is capped at 4 characters and shares
        // one CharacterFilter instance with the contact number (cardIssuedDateInput, sent as mobileNum).
        binding.contactNoInput.filters = arrayOf(LengthFilter(4), characterFilter)
        binding.cardIssuedDateInput.filters = arrayOf(LengthFilter(20), characterFilter)
        binding.bankAccountNameInput.filters = arrayOf(LengthFilter(30))

        // Editor action on the last input
        binding.cardIssuedDateInput.setOnEditorActionListener { _, _, _ ->
            false
        }

        // Scroll to and focus the name field, then show the keyboard
        binding.scrollView.scrollTo(0, binding.nameInput.top)
        binding.nameInput.requestFocus()
        // The keyboard request is posted 100 ms later so it runs after the focus request has taken
        // effect. showSoftInput is ignored for a view that does not hold focus.
        val nameInput = binding.nameInput
        nameInput.postDelayed({
            val inputMethodManager = nameInput.context.getSystemService(InputMethodManager::class.java)
            // getSystemService may return null, hence the safe call.
            inputMethodManager?.showSoftInput(nameInput, InputMethodManager.SHOW_IMPLICIT)
        }, 100L)
    }

    val checkedChangeListener = RadioCheckedListener(this, 1)

    // MARK: - Text Watchers

    /**
     * Pattern for the name field: letters and spaces only.
     */
    val namePattern = Regex("[a-zA-Z ]+")

    /**
     * Pattern for the email field.
     */
    val emailPattern = Regex("^[\\w-\\.]+@([\\w-]+\\.)+[\\w-]{2,4}$")

    /**
     * Called by the field watchers whenever one of the form fields changes.
     */
    val amountWatcher: () -> Unit = {
        binding.submitButton.isEnabled =
            namePattern.matches(binding.nameInput.text.toString()) &&
                emailPattern.matches(binding.emailInput.text.toString())
    }
}
