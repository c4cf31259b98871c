/*
 * Drives the auto top-up settings screen for a prepaid card. It reads the payment card, the
 * prepaid card data and any saved settings from its arguments, then fills two rows of preset
 * buttons. In update mode it prefills them from the saved settings; otherwise it checks the first
 * preset in each row. A view model made along with the fragment is wired to a router and to an
 * interactor whose callbacks all report back to it, and onViewCreated sends the fees request
 * through that interactor. showCards, given a payment source list, builds the card picker dialog
 * that the info view's click opens. onDestroy releases the view model and both dialogs.
 */
package elmelin.config.view

import action.ViewModelAction
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputFilter
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.client.ApiClient
import app.base.fragment.CustomPopup
import app.binding.ModeSwitchBinding
import app.handlers.BundleResultHandler
import app.sof.SofUtils
import app.text.render.LambdaDispatcher
import app.ui.BaseViewBindingFragment
import callback.ConfigCallback
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.NetsSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.SOFList
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.entities.prepaid.topup.PrepaidATUInfoResponse
import databinding.FragmentPrepaidATUConfigBinding
import formatting.StringConcat as NumberFormatter
import handler.ViewModelHandler
import input.DigitInputFilter
import interactor.ConfigInteractor
import app.purse.recharge.RadioCheckedListener
import app.purse.recharge.WatchedTextListener
import prepaid.atu.setup.CardListAdapter
import prepaid4.SofCallbackHandler
import app.api.callbacks.ApiCallback
import router.ConfigRouter
import task.ViewModelTask
import viewmodel.ConfigViewModel
import java.util.Locale
import com.renretia.unified.nets.setDebouncedClickListener

/**
 * Fragment for Prepaid ATU Config
 */
class PrepaidATUConfigFragment : BaseViewBindingFragment<FragmentPrepaidATUConfigBinding>(ConfigBindingInflater) {
    var npcResponse: NPCHomeResponse? = null
    var containerId: Int = 0
    var cardPreview: CustomPopup? = null
    var pendingTag: String? = null
    lateinit var presenter: CardListAdapter
    var progressDialog: AlertDialog? = null
    var atuInfo: PrepaidATUInfoResponse? = null
    var isUpdate: Boolean = false
    var netsClickOnOtherDevice = false
    var count = 0
    var netsResponse: NetsSOFResponse? = null

    // Wires the view, router and interactor callbacks of the view model
    var viewModel: ConfigViewModel? = ConfigViewModel().also { model ->
        model.view = this
        model.cards = ArrayList()
        val router = ConfigRouter()
        // model.view was set to this just above, so the cast holds and the router refers to this
        // fragment.
        router.fragment = model.view as PrepaidATUConfigFragment
        model.router = router
        val interactor = ConfigInteractor(2)
        model.interactor = interactor
        // All five interactor callbacks are given this same model, so every outcome of a request
        // made through the interactor comes back to it.
        interactor.onSuccess = ConfigCallback(model, 0)
        interactor.onError = ViewModelAction(model, 28)
        interactor.onFailure = ViewModelTask(model, 6)
        interactor.onSessionExpired = ViewModelHandler(model, 7)
        interactor.onComplete = ConfigCallback(model, 1)
    }
    val textWatcher: WatchedTextListener = WatchedTextListener(this, 20)
    val checkedListener = RadioCheckedListener(this, 4)

    override fun getLayoutResId(): Int {
        return 2131493024
    }

    override fun getTitleResId(): Int? {
        return 2131821633
    }

    override fun getToolbar(): Toolbar {
        return binding.toolbar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave the defaults: container id 0, no card, no prepaid data or saved
        // settings, and isUpdate false.
        arguments?.let {
            containerId = it.getInt("args.ARG_CONTAINER_ID", 0)
            viewModel?.card = it.getParcelable<CCSOFResponse>("PAYMENT_METHOD_CARD")
            npcResponse = it.getParcelable("prepaid.PREPAID_CARD_DATA")
            atuInfo = it.getParcelable("prepaid.PREPAID_ATU_DATA")
            isUpdate = it.getBoolean("args.ARG_IS_UPDATE")
        }
        // Without a card a toast is shown and the back stack popped. popBackStack is asynchronous,
        // so the rest of onCreate still runs.
        if (viewModel?.card == null) {
            Toast.makeText(requireContext(), "Invalid credit card!", Toast.LENGTH_LONG).show()
            parentFragmentManager.popBackStack()
        }

        // The listener is bound to this fragment's lifecycle, so results under this key are
        // delivered only while it is at least started.
        this.parentFragmentManager.setFragmentResultListener("CARD_SUBMIT_REQUEST_KEY", this, BundleResultHandler(this, 9))
    }

    /**
     * viewModel is nulled after its own onDestroy, so any later viewModel?. access, as in
     * showCards or the preview click, yields null instead of reaching the released model.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel?.onDestroy()
        viewModel = null
        progressDialog?.dismiss()
        cardPreview?.dismiss()
        progressDialog = null
        cardPreview = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading is shown and the fees request sent on every view creation. The result returns
        // through ApiCallback to the interactor and then to its callbacks.
        viewModel?.prepare()
        viewModel?.let { model ->
            model.view?.showLoading()
            model.interactor?.let { interactor ->
                ApiClient.instance?.request(interactor.api.getFees(), ApiCallback(interactor, 0))
            }
        }

        val fontFamilySemibold: Typeface = Typeface.createFromAsset(requireActivity().assets, getString(2131821395))
        val margin: Int = resources.getDimensionPixelSize(2131165742)

        // Presets are in hundredths: each label is formatted from the value divided by 100, so
        // 3000 is formatted from 30.0, and the raw value is kept in the button's tag.
        val amtOptions: MutableList<Int> = ArrayList()
        amtOptions.add(3000)
        amtOptions.add(4000)
        amtOptions.add(5000)


        // Buttons from the layout are removed first. Each new button has zero width and weight 1,
        // so the three share the row equally. Only buttons after the first get the left margin,
        // which puts gaps between buttons but none at the edge.
        binding.rgAmount.removeAllViews()
        amtOptions.forEachIndexed { index, option ->
            val button = RadioButton(requireActivity()).apply {
                this.layoutParams = RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1f).apply {
                    if (index > 0) leftMargin = margin
                }
                typeface = fontFamilySemibold
                tag = option
                setButtonDrawable(null)
                setBackgroundResource(2131230848)
                gravity = Gravity.CENTER
                setTextColor(androidx.core.content.ContextCompat.getColorStateList(requireActivity(), 2131231275))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                text = "${NumberFormatter.format(',', '.', NumberFormatter.pattern(3, 0, 0), option / 100.0f)}"
            }
            binding.rgAmount.addView(button)
        }
        // The listener is attached after the buttons exist, so the default check made in the else
        // branch below reaches it.
        binding.rgAmount.setOnCheckedChangeListener(checkedListener)
        binding.etAmount.filters = arrayOf<InputFilter>(DigitInputFilter(15))
        binding.etAmount.addTextChangedListener(textWatcher)


        val thresholdOptions: MutableList<Int> = ArrayList()
        thresholdOptions.add(1000)
        thresholdOptions.add(2000)
        thresholdOptions.add(5000)


        binding.rgThreshold.removeAllViews()
        thresholdOptions.forEachIndexed { index, option ->
            val button = RadioButton(requireActivity()).apply {
                this.layoutParams = RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1f).apply {
                    if (index > 0) leftMargin = margin
                }
                typeface = fontFamilySemibold
                tag = option
                setButtonDrawable(null)
                setBackgroundResource(2131230848)
                gravity = Gravity.CENTER
                setTextColor(androidx.core.content.ContextCompat.getColorStateList(requireActivity(), 2131231275))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                text = "${NumberFormatter.format(',', '.', NumberFormatter.pattern(3, 0, 0), option / 100.0f)}"
            }
            binding.rgThreshold.addView(button)
        }

        if (isUpdate) {
            binding.tvHeader.text = getString(2131822198)
            binding.tvCancel.setOnClickListener(ConfigClickListener(this, 0))

            atuInfo?.let {
                // The saved amount is in hundredths and is shown with two decimals and a dot
                // because of Locale.US, so 4500 becomes 45.00 and a missing amount becomes 0.00.
                // textWatcher is already attached and sees this text.
                binding.etAmount.setText(
                    String.format(
                        Locale.US,
                        "%.2f",
                        (it.elmeLinAmount ?: 0L) / 100f
                    )
                )

                val thresholdAmt = it.thresholdAmount ?: 0L
                // Tags and the saved value are compared as text, so an Int tag of 2000 matches a
                // Long of 2000. A value outside the presets leaves no threshold button checked.
                for (index in 0 until binding.rgThreshold.childCount) {
                    val child = binding.rgThreshold.getChildAt(index)
                    if (child.tag.toString() == thresholdAmt.toString() && child is RadioButton) {
                        child.isChecked = true
                    }
                }
            }
        } else {
            // New setup hides cancel and checks the first preset of each row, 3000 and 1000. The
            // casts rely on the loops above having added buttons.
            binding.tvHeader.text = getString(2131822195)
            binding.tvCancel.visibility = View.GONE
            (binding.rgAmount.getChildAt(0) as RadioButton).isChecked = true
            (binding.rgThreshold.getChildAt(0) as RadioButton).isChecked = true
        }

        binding.tvInfo.setOnClickListener(ConfigClickListener(this, 1))
        binding.btnSubmit.setDebouncedClickListener(LambdaDispatcher(this, 16))
    }

    /**
     * The saved cards as the card picker that the card row's link opens (progressDialog): a card
     * picked is shown and charged, the add-card row opens the card setup (SofCallbackHandler). The
     * card configured is shown as the list has it.
     */
    fun showCards(sofList: SOFList?) {
        if (view == null) return
        val counts = SofUtils.countActiveSof(sofList)
        count = counts.activeSof
        netsClickOnOtherDevice = counts.netsclickOnOtherDevice
        netsResponse = counts.ncRemove
        // The picker shows only the filtered list, while the counts above come from the whole
        // sofList.
        val cards = SofUtils.filterCards(sofList, 2)
        val callbacks = SofCallbackHandler().also { it.fragment = this }
        presenter = CardListAdapter(cards, callbacks)
        val picker = ModeSwitchBinding.inflate(LayoutInflater.from(requireContext()))
        (picker.content as RecyclerView).apply {
            adapter = presenter
            layoutManager = LinearLayoutManager(requireContext())
        }
        // Each call builds a new dialog into progressDialog, and the info click opens it later.
        progressDialog = AlertDialog.Builder(requireContext()).setView(picker.container).create()
        // The card from the arguments is preselected by cardId. indexOfFirst gives -1 when nothing
        // matches, which leaves no selection and skips onRelease.
        val configured = cards.indexOfFirst { it.cardId == viewModel?.card?.cardId }
        if (configured >= 0) {
            presenter.selectedIndex = configured
            callbacks.onRelease()
        }
    }

    fun resetCheckedState() {
        // The listener is removed around clearCheck so that clearing does not reach
        // checkedListener as a change, then restored so later taps still do.
        binding.rgAmount.setOnCheckedChangeListener(null)
        binding.rgAmount.clearCheck()
        binding.rgAmount.setOnCheckedChangeListener(checkedListener)
    }

}
