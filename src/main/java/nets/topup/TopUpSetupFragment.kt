/*
 * Shows the saved sources of funds for top-up, backed by a presenter that loads, adds and deletes
 * them. onCreate reads the container id and registers SofResultListener kinds 0 and 1 for the
 * card-submit and registration results. onViewCreated either restores the last list and scroll
 * position or asks the presenter to load. showSofList stores the active-source counts and fills
 * the RecyclerView. The presenter is released in onDestroy, after which calls made through
 * presenter do nothing.
 */
package nets.topup

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.LinearLayoutManager
import app.nets.callback.CallbackAdapter
import app.api.uvmc.UvmcApiHolder
import app.base.fragment.CardListAdapter
import app.binding.FragmentBrameNiaSetupBinding
import app.callbacks.ClickHandler
import app.navigation2.FragmentNavigator as ContainerBinding
import app.sof.SofUtils
import app.ui.BaseDialogActivity
import app.ui.BaseViewBindingFragment
import paymentmethods.PaymentMethodsPresenter as TopUpController
import com.renretia.unified.nets.entities.paymentmethods.NetsSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.SOFList
import com.renretia.unified.nets.utils.DiagnosticsLogger

class TopUpSetupFragment : BaseViewBindingFragment<FragmentBrameNiaSetupBinding>(
    TopUpSetupBindingInflater()::inflate) {
    /**
     * Null until onCreate, stays null without arguments, and is 0 when the arguments lack the key.
     */
    var containerId:Int?=null;
    var adapter:CardListAdapter?=null;
    /**
     * Saved in onPause and applied in onViewCreated only when the presenter still holds a list.
     */
    var layoutState: Parcelable? = null;
    var netsclickOnOtherDevice=false;
    var activeSof:Int =0;
    var ncRemove:NetsSOFResponse?=null;

    override fun getLayoutResId(): Int {
        return 0x7f0c00dd
    }

    override fun getTitleResId(): Int? {
        return 0x7f110744
    }

    override fun getToolbar(): Toolbar {
        return binding.toolbar;
    }

    /**
     * Built with the fragment: the presenter holds this fragment, a UvmcApiHolder of kind 2, a
     * FragmentNavigator over the fragment, and a CallbackAdapter of kind 21 as the holder's
     * uvmcService.
     */
    var presenter:TopUpController? = TopUpController().apply {
        fragment = this@TopUpSetupFragment
        holder = UvmcApiHolder(2)
        val view = fragment as TopUpSetupFragment
        container = ContainerBinding(view)
        holder?.uvmcService = CallbackAdapter(this, 21)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        containerId = arguments?.getInt("args.ARG_CONTAINER_ID",0)
        setFragmentResultListener("CARD_SUBMIT_REQUEST_KEY", SofResultListener(this, 0));
        setFragmentResultListener("NETS_SUCCESS_REG", SofResultListener(this, 1));
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        // Once cleared, later calls such as SofResultListener's loadSofList do nothing.
        presenter = null
    }
    override fun onPause() {
        super.onPause()
        layoutState = binding.listSavedCards.layoutManager?.onSaveInstanceState()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A first view creation has no saved layout, and a saved layout without a list cannot be
        // restored; either case loads afresh.
        if (layoutState != null && presenter?.sofList!= null) {
            showSofList(presenter?.sofList)
            binding.listSavedCards.layoutManager?.onRestoreInstanceState(layoutState)
        } else {
            presenter?.loadSofList()
        }
    }

    /**
     * Any sofId other than -1 and -2 is taken as a real source id and deleted through the
     * presenter on OK.
     */
    fun requestConfirmationDelete(sofId : Long){
        DiagnosticsLogger.recordTimedLog(
            "NfpPaymentFragment",
            "SOF requestConfirmationDelete"
        )
        (activity as BaseDialogActivity?)?.showAttentionDialogWithDefaults(
            // -1, the add-card row, and -2, the register NETS Click row: ask to replace the NETS
            // Click source on the other device; OK goes on to what the row opens without the
            // question (the card setup, given the source it replaces; the NETS Click registration).
            title = getString(if (sofId == -1L || sofId == -2L) com.renretia.unified.R.string.title_replace_other_device_nc else 0x7f1105c2),
            message = getString(0x7f110495),
            onPositiveClick = {
                if (sofId == -1L) presenter?.showAddCard(2131296700, ncRemove)
                else if (sofId == -2L) app.ui.BaseFragment.addFragmentDefault(this, parentFragmentManager, 2131296700, app.registration.RegistrationFragment(), false, false, 56)
                else presenter?.deleteSof(sofId)
            },
            negativeText = "Maybe next time"
        )
    }
    fun showSofList(sofInfoList: SOFList?){
        val sofList = sofInfoList
        // ncRemove from this result is what the -1 row passes to showAddCard in
        // requestConfirmationDelete.
        val countActiveSof = SofUtils.getCountActiveSof(sofList)
        activeSof = countActiveSof.activeSof
        netsclickOnOtherDevice = countActiveSof.netsclickOnOtherDevice
        ncRemove = countActiveSof.ncRemove
        // activeSof is counted from the unfiltered list, while the adapter only gets the filtered
        // one.
        var itemSof = SofUtils.filterCards(sofInfoList,6)
        binding.listSavedCards.visibility = View.VISIBLE
        adapter =
            CardListAdapter(itemSof,null,false)
        binding.listSavedCards.adapter = adapter

        binding.listSavedCards.setNestedScrollingEnabled(false)

        // A new adapter and layout manager are set on every call, so a saved layout state must be
        // applied after this, as onViewCreated does.
        binding.listSavedCards.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        val clickListener = ClickHandler(this, 7)

        binding.btnProceed.setOnClickListener(clickListener)
    }
}
