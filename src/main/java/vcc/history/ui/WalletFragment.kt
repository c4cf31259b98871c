/*
 * Shows a wallet screen: a header and sidebar that summarise the wallet, a footer of payment
 * tiles, and a paged list of transactions. WalletPresenter is created with this fragment and holds
 * the wallet, the cached transactions and the vccManager used for requests. loadTransactions sends
 * a listTransactions request tagged 27, and showItems and showWallet put the results on screen.
 * onPause keeps the list's scroll state in a field, and onViewCreated reuses it to redraw cached
 * transactions instead of fetching again. Every click is routed through one onClick by view id.
 */
package vcc.history.ui

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import api.client.ApiClient
import api.client.VccApi
import app.binding.WalletScreenBinding
import app.callbacks.VehicleDetailsFragment
import app.history.ui.PaginationScrollListener
import app.home.nfp.NfpMoreDialogFragment
import app.payment2.TransactionAdapter
import app.payment2.TransactionCallback
import app.ui.BaseFragment
import app.ui.BaseViewBindingFragment
import app.ui.util.CommonUtils
import app.typeface.util.CommonHelpers
import app.vcc.history.VccHistoryDetailFragment
import app.wallet.WalletMoreDialogFragment
import app.wallet.WalletMoreListener
import callbacks.WalletPresenter.WalletCallback as CallbackAdapter
import callbacks.WalletPresenter
import com.renretia.unified.nets.R
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import com.renretia.unified.nets.entities.vcc.wallet.ViewWalletReponse
import com.renretia.unified.nets.modules.vcc.elmelin.VCCElmeLinActivity
import com.renretia.unified.nets.modules.vcc.topup.BrameNiaActivity
import callbacks.WalletPresenter.WalletCallback as RequestCallback
import vcc.history.VccAllHistoryFragment as TransactionHistoryFragment

/**
 * Acts as the click listener for its own views and as the TransactionCallback for the adapter, so
 * row taps arrive at onTransaction.
 */
class WalletFragment : BaseViewBindingFragment<WalletScreenBinding>(VccHistoryBindingInflater.inflater),
    View.OnClickListener, TransactionCallback {

    /**
     * onDestroy sets this to null, so every use goes through ?. and becomes a no-op once the
     * fragment is destroyed.
     */
    private var presenter: WalletPresenter? = WalletPresenter(this)
    var adapter: TransactionAdapter? = null
    /**
     * Set in onPause and read in onViewCreated. It is a plain field, not saved to a Bundle, so it
     * only lasts while this fragment instance lives.
     */
    private var layoutState: Parcelable? = null
    /**
     * Reused by the more button while the wallet status is unchanged. hideProgress and onDestroy
     * clear it, so the next tap builds a new dialog.
     */
    private var dialog: WalletMoreDialogFragment? = null
    /**
     * The footer's default background, card icon and card text colours, captured in onViewCreated
     * so showWallet can restore them after REAPPLY greys them out.
     */
    private var footerBackground: Drawable? = null
    private var cardIcon: Drawable? = null
    private var cardTextColors: ColorStateList? = null
    /**
     * Set true in loadTransactions and false in showItems. Together with hasMore it gates
     * PaginationScrollListener.
     */
    var loadingMore = false
    var hasMore = true

    override fun getTitleResId(): Int? {
        return R.string.vcc_account
    }

    override fun getToolbar(): Toolbar {
        return binding.toolbar
    }

    override fun getLayoutResId(): Int {
        return R.layout.list_screen2
    }

    /**
     * Turns the footer visible with a yellow background. Only the non-REAPPLY, non-OUTSTANDING
     * branch of showWallet puts the saved background back.
     */
    fun showWarningBanner() {
        binding.footer.root.visibility = View.VISIBLE
        binding.footer.root.background =
            ContextCompat.getDrawable(requireContext(), R.color.color_yellow_200)
    }

    /**
     * Returns early when the view is gone, since a late result would otherwise touch a destroyed
     * binding. It clears loadingMore and posts a ScrollRunnable with false, the counterpart of the
     * true one posted by loadTransactions.
     */
    fun showItems(data: ArrayList<VCCTransactionResponse>?, hasMore: Boolean) {
        if (view == null) return
        adapter?.let {
            loadingMore = false
            binding.recyclerView.post(ScrollRunnable(it, false, 0))
        }

        // Updated even when data is null, in which case the adapter keeps its current items.
        this.hasMore = hasMore
        data?.let {
            adapter?.setItems(requireContext(), it)
        }
    }

    /**
     * Marks a load in progress, then requests transactions between the manager's startTime and
     * endTime using its filter and filters, leaving the last four parameters null. If presenter or
     * vccManager is null, no request is sent.
     */
    fun loadTransactions() {
        adapter?.let {
            loadingMore = true
            binding.recyclerView.post(ScrollRunnable(it, true, 0))
        }

        presenter?.run {
            vccManager?.run {
                val from = startTime.time
                val to = endTime.time
                ApiClient.instance?.request(
                    (service as VccApi).listTransactions(
                        filter,
                        filters,
                        from,
                        to,
                        null,
                        null,
                        null,
                        null
                    ),
                    RequestCallback(this, 27)
                )
            }
        }
    }

    /**
     * The order matters here. The adapter and scroll listener are attached before any data
     * arrives, and the footer defaults are captured before getWallet can lead to showWallet
     * changing them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.run {
            adapter = TransactionAdapter(this@WalletFragment, false)
            binding.recyclerView.adapter = adapter
            // Ensures a freshly created view starts at the top. When a state is restored below, it
            // overrides this position.
            binding.recyclerView.scrollToPosition(0)
            // Mode 1 loads the next page while !loadingMore && hasMore, at the last row.
            binding.recyclerView.addOnScrollListener(PaginationScrollListener(this@WalletFragment, 1))
        }

        binding.sidebar.sidebarRoot.setOnClickListener(this)
        binding.titleText.setOnClickListener(this)
        binding.footer.frFpx.setOnClickListener(this)
        binding.footer.frOperatorBilling.setOnClickListener(this)
        binding.footer.frCard.setOnClickListener(this)
        binding.footer.frVa.setOnClickListener(this)
        binding.footer.frPayAtDealer.setOnClickListener(this)

        // This must run before any showWallet call. Otherwise the REAPPLY or warning styling would
        // be saved as the "default" and restored later.
        footerBackground = binding.footer.root.background
        cardIcon = binding.footer.ivCard.drawable
        cardTextColors = binding.footer.tvCard.textColors

        // The wallet is fetched only when the session user's velvoVoStage equals 5. Otherwise the
        // header keeps its layout visibility.
        UserSessionManager.instance?.vccUser?.let { user ->
            if (user.velvoVoStage == 5) {
                presenter?.getWallet()
            }
        }

        // When a scroll state was saved and the presenter still holds transactions, they are
        // redrawn and scrolled back, and the return skips loadTransactions so no refetch happens.
        layoutState?.let { state ->
            if (!presenter?.transactions.isNullOrEmpty()) {
                // hasMore is passed as true whatever it was before, so reaching the last row may
                // request one more page.
                showItems(presenter?.transactions, true)
                binding.recyclerView.layoutManager?.onRestoreInstanceState(state)
                return
            }
        }

        loadTransactions()
    }

    /**
     * Besides the progress indicator, this also dismisses the more dialog and drops the cached
     * one.
     */
    override fun hideProgress() {
        dismissProgress()
        dialog?.dismissAllowingStateLoss()
        dialog = null
    }

    /**
     * A null response hides the header and message container. Otherwise the walletStatus picks the
     * footer and sidebar styling. All amounts are minor units divided by 100, e.g. a topUpAmount
     * of 5000 is formatted from 50.0 with the ringgit prefix.
     */
    fun showWallet(data: ViewWalletReponse?) {
        if (view == null) return
        data?.run {
            binding.header.root.visibility = View.VISIBLE

            val drawableIcon = CommonUtils.getStatusIconRes(walletStatus)
            if (drawableIcon == null) {
                binding.sidebar.ivSidebarImage.visibility = View.GONE
            } else {
                binding.sidebar.ivSidebarImage.visibility = View.VISIBLE
                binding.sidebar.ivSidebarImage.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), drawableIcon))
            }

            binding.footer.messageContainer.visibility = View.VISIBLE

            // Three cases. REAPPLY shows a red sidebar, the tap overlay and the reapply button,
            // disables and greys the card tile, and shows the banner. OUTSTANDING shows the banner
            // and swaps the card tile for the VA tile. Any other status restores the footer
            // background and shows card instead of VA.
            when {
                walletStatus == "REAPPLY" -> {
                    binding.sidebar.sidebarRoot.setBackgroundResource(R.drawable.bg_red_rounded)
                    binding.header.tapOverlayView.visibility = View.VISIBLE
                    binding.sidebar.statusText.visibility = View.VISIBLE
                    binding.sidebar.statusText.setText(R.string.nfp_reapply)

                    binding.sidebar.reapply.visibility = View.VISIBLE
                    // The reapply button is registered only here, so it reaches onClick only after
                    // a REAPPLY response.
                    binding.sidebar.reapply.setOnClickListener(this@WalletFragment)

                    binding.footer.frCard.isEnabled = false

                    binding.footer.ivCard.setImageDrawable(
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_card_disabled)
                    )

                    binding.footer.tvCard.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.vcc_disable_text))

                    showWarningBanner()
                }
                walletStatus == "OUTSTANDING" -> {
                    showWarningBanner()
                    binding.footer.frCard.visibility = View.GONE
                    binding.footer.frVa.visibility = View.VISIBLE
                }
                else -> {
                    binding.footer.root.background = footerBackground
                    binding.footer.frCard.visibility = View.VISIBLE
                    binding.footer.frVa.visibility = View.GONE
                }
            }

            // Undoes everything REAPPLY set, so a later response with another status resets the
            // sidebar and card tile. OUTSTANDING keeps its yellow banner, because only the else
            // branch above restores the background.
            if (walletStatus != "REAPPLY") {
                // When the status has no title resource, the status text is hidden.
                val statusTitle = CommonUtils.getStatusTitleRes(walletStatus)
                if (statusTitle == null) {
                    binding.sidebar.statusText.visibility = View.GONE
                } else {
                    binding.sidebar.statusText.visibility = View.VISIBLE
                    binding.sidebar.statusText.setText(statusTitle)
                }

                binding.sidebar.sidebarRoot.setBackgroundResource(R.drawable.bg_0696d0_rounded)
                binding.header.tapOverlayView.visibility = View.GONE
                binding.sidebar.reapply.visibility = View.GONE
                binding.footer.messageContainer.visibility = View.VISIBLE

                binding.footer.frCard.isEnabled = true
                binding.footer.ivCard.setImageDrawable(cardIcon)
                cardTextColors?.let { binding.footer.tvCard.setTextColor(it) }
            }

            // The balance gets an empty prefix, unlike the other amounts. A balance of 2550 is
            // formatted from 25.5.
            val defaultBal = CommonHelpers.formatCurrency("", balance.toFloat().div(100.0f))
            binding.sidebar.accountTxtBal.setText(defaultBal)

            binding.header.tvHeaderPayment.text =
                CommonHelpers.lastFourChars(defaultCard)


            // Only the start drawable is set. A resource id of 0 leaves the top, end and bottom
            // sides empty.
            binding.header.tvHeaderPayment.setCompoundDrawablesWithIntrinsicBounds(
                CommonHelpers.paymentIconRes(cardType),
                0,
                0,
                0
            )

            val topUp = CommonHelpers.formatCurrency(getString(R.string.prefix_ringgit2) + " ", topUpAmount.toFloat().div(100.0f))

            binding.header.tvHeaderTopUp.setText(topUp)

            val threshold = CommonHelpers.formatCurrency(getString(R.string.prefix_ringgit2) + " ", thresholdAmount.toFloat().div(
                100.0f))

            binding.header.tvHeaderThreshold.setText(threshold)

            val deposit = CommonHelpers.formatCurrency(getString(R.string.prefix_ringgit2) + " ", depositAmount.toFloat().div(
                100.0f))

            // The deposit is formatted first, then placed into the R.string.currency template.
            binding.header.tvHeaderDeposit.setText(getString(R.string.currency, deposit))
        } ?: run {
            binding.header.root.visibility = View.GONE
            binding.footer.messageContainer.visibility = View.GONE
        }
    }

    /**
     * Opens VccHistoryDetailFragment for the tapped row, passing the wallet's default card and
     * card type (null when no wallet is loaded) and from/to times of 0. If the navigator or its
     * fragment is null, nothing happens.
     */
    override fun onTransaction(response: VCCTransactionResponse) {
        presenter?.run {
            val defaultCard = wallet?.defaultCard
            val cardType = wallet?.cardType
            navigator?.fragment?.apply {
                val fragmentManager = parentFragmentManager
                val args = Bundle()
                val fragment = VccHistoryDetailFragment()
                args.putParcelable("args.ARG_TRANSACTION_LOG", response)
                args.putString("args.DEFAULT_CARD", defaultCard)
                args.putString("args.CARD_TYPE", cardType)
                args.putLong("args.ARG_FROM_TIME", 0)
                args.putLong("args.ARG_TO_TIME", 0)
                fragment.arguments = args
                BaseFragment.replaceFragmentDefault(
                    this,
                    fragmentManager,
                    R.id.container,
                    fragment,
                    false
                )
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_button -> requireActivity().onBackPressed()
            // Opens vehicle details in R.id.container with the deactivating flag false. The
            // transaction goes through the navigator fragment's parent manager, not this
            // fragment's.
            R.id.fr_va -> presenter?.navigator?.fragment?.let { fragment ->
                val fragmentManager = fragment.parentFragmentManager
                val vehicleFragment = VehicleDetailsFragment()
                vehicleFragment.arguments = bundleOf(
                    "args.ARG_CONTAINER_ID" to R.id.container,
                    "args.ARG_IS_DEACTIVATING_VCC" to false
                )
                BaseFragment.replaceFragmentDefault(
                    fragment,
                    fragmentManager,
                    R.id.container,
                    vehicleFragment,
                    false
                )
            }
            // The operator billing tile and the card tile each start an activity from the
            // navigator fragment, using a fade transition.
            R.id.fr_operator_billing -> presenter?.let { p ->
                val activity = requireActivity()
                p.navigator?.let { nav ->
                    nav.fragment?.startActivity(Intent(activity, BrameNiaActivity::class.java))
                    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                }
            }
            R.id.fr_card -> presenter?.let { p ->
                val activity = requireActivity()
                p.navigator?.let { nav ->
                    nav.fragment?.startActivity(Intent(activity, VCCElmeLinActivity::class.java))
                    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                }
            }
            // Both tiles open the same history fragment in R.id.container.
            R.id.fr_pay_at_dealer, R.id.fr_fpx -> presenter?.navigator?.fragment?.let { fragment ->
                BaseFragment.replaceFragmentDefault(
                    fragment,
                    fragment.parentFragmentManager,
                    R.id.container,
                    TransactionHistoryFragment(),
                    false
                )
            }
            // A new dialog is built when none is cached or when the presenter's wallet status
            // differs from the status in the cached dialog. For example, a dialog built under
            // OUTSTANDING is rebuilt after a refresh returns REAPPLY.
            R.id.more -> {
                activity?.apply {
                    val oldStatus = dialog?.wallet?.walletStatus
                    val newStatus = presenter?.wallet?.walletStatus
                    if (dialog == null || oldStatus != newStatus) {
                        dialog = WalletMoreDialogFragment().apply {
                            arguments = Bundle().apply {
                                putParcelable(
                                    ".args.ARG_DATA",
                                    presenter?.wallet
                                )
                            }
                        }
                    }
                    // The block above guarantees the dialog is non-null here. The listener is set
                    // again on every tap, so it always acts through the current presenter.
                    dialog!!.listener = WalletMoreListener {
                        when (it) {
                            WalletMoreDialogFragment.ACTION_ONBOARDING_GUIDE -> presenter?.let { p ->
                                requireActivity().let { activity ->
                                    p.navigator?.fragment?.startActivity(Intent(activity, BrameNiaActivity::class.java))
                                    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                                }
                            }
                            WalletMoreDialogFragment.TRANSACTION_HISTORY -> presenter?.transactionHistory(
                                null
                            )
                            WalletMoreDialogFragment.VEHICLE_DETAILS -> presenter?.vehicleDetails()
                            // VIEW_WALLET calls getWallet again, which can restyle the screen
                            // through showWallet.
                            WalletMoreDialogFragment.VIEW_WALLET -> presenter?.getWallet()
                            WalletMoreDialogFragment.LOGOUT -> presenter?.logout()
                        }
                    }
                    dialog!!.show(supportFragmentManager, NfpMoreDialogFragment::class.java.simpleName)
                }
            }

            // Shows progress on the presenter's fragment, then sends reapplyAccount with result
            // code 28 to the shared callback. Nothing is sent when vccManager is null.
            R.id.reapply -> {
                presenter?.let { p ->
                    p.fragment?.showProgress()
                    p.vccManager?.let { manager ->
                        ApiClient.instance?.request(
                            (manager.service as VccApi).reapplyAccount(),
                            CallbackAdapter(manager, 28)
                        )
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * The presenter is told first and then set to null, so later callbacks that use presenter?. do
     * nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        dialog = null
        presenter?.onDestroy()
        presenter = null
    }

    /**
     * The saved state is only reused by onViewCreated when the presenter still holds transactions.
     */
    override fun onPause() {
        super.onPause()
        val layoutManager = binding.recyclerView.layoutManager
        layoutState = layoutManager?.onSaveInstanceState()
    }
}
