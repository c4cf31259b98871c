/*
 * Shows one prepaid card's header (last four digits, balance, name, status icon and an optional
 * gradient) above a paged RecyclerView of its transactions. A ScreenStateHolder built with the
 * fragment holds this screen as its view model, a navigator and a service holder that carries
 * response handlers. fetchData shows loading and sends two requests keyed by the card's par, a
 * card-info call and a transaction-list call, each with a dispatcher around that service holder.
 * When the view is rebuilt with cached transactions and a saved scroll state, the cached list is
 * rebound and the scroll position restored instead of reloading. Tapping the footer opens an
 * export screen with the loaded list, and tapping a row opens a detail screen, both through the
 * holder's navigator.
 */
package prepaid2

import textformat.NameFormatter as ResultUtils
import display.AmountDisplay
import app.api.PrepaidServiceHolder
import app.binding.RecyclerToolbarBinding
import app.callback2.CallbackDispatcher
import app.card.detail.CardDetailView
import carddetail.LoadingRunnable
import app.card.detail.PrepaidHistoryAdapter
import app.dispatch2.ResultDispatcher
import app.dispatch3.ResponseHandler
import app.history.ui.PaginationScrollListener
import app.navigation2.FragmentNavigator
import app.payment.core.MultiplexCallback
import app.payment.core.ScreenStateHolder
import app.prepaid.detail.PrepaidDetailFragment
import app.support.AppUtils
import app.ui.BaseFragment
import app.ui.BaseViewBindingFragment
import api.client.ApiClient
import api.client.NpcCardApi
import api.client.NpcTransactionApi
import androidx.core.content.ContextCompat
import formatting.StringConcat
import ui.npcexport.NpcExportFragment
import androidx.appcompat.widget.Toolbar
import com.renretia.unified.R
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.entities.prepaid.NPCTransactionList
import com.renretia.unified.nets.entities.prepaid.PrepaidTransaction
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import kotlin.math.abs

class PrepaidHistoryFragment : BaseViewBindingFragment<RecyclerToolbarBinding>(PrepaidHistoryInflater.INFLATER), CardDetailView, View.OnClickListener {
    /**
     * Read from arguments in onCreate; supplies the header content, the gradient colors and the
     * par used for both requests.
     */
    var cardData: NPCHomeResponse? = null
    /**
     * Only used as the source of the card number passed to the export and detail screens, which
     * fall back to "" when it is null.
     */
    var transactionList: NPCTransactionList? = null
    /**
     * Null only before onCreate; every use falls back to 0.
     */
    var containerId: Int? = null
    var adapter: PrepaidHistoryAdapter? = null
    var loading = false
    /**
     * Cached list that survives view recreation; null or empty hides the footer in onResume and
     * forces a refetch in onViewCreated, and onDestroy clears it.
     */
    var transactions: ArrayList<PrepaidTransaction>? = null
    /**
     * Saved in onPause and applied in onViewCreated only when the cached list is non-empty.
     */
    var recyclerState: Parcelable? = null
    var initialized = false
    var viewDestroyed2 = false
    /**
     * Property initializers run in declaration order, so initialized is first set to false and
     * then set to true inside this block; declaring it below presenter would overwrite that with
     * false.
     */
    var presenter: ScreenStateHolder? = ScreenStateHolder().also { holder ->
        holder.viewModel = this
        holder.navigator = FragmentNavigator(this)
        val services = PrepaidServiceHolder(4)
        holder.resources = services
        // The handlers are built with a reference to the holder itself.
        services.callback = MultiplexCallback(holder, 0)
        services.accountService = ResponseHandler(holder, 2)
        initialized = true
    }

    override fun getLayoutResId(): Int = R.layout.fragment_prepaid_history_lv3
    override fun getTitleResId(): Int? = R.string.title_prepaid_history
    override fun getToolbar(): Toolbar = requireBinding().toolbar

    /**
     * Handles the back button and the footer; other ids, including the header's, fall through
     * without effect.
     */
    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.backButton -> {
                activity?.onBackPressed()
            }
            R.id.footer_layout -> {
                // Does nothing while detached, before any transactions are cached, or after
                // onDestroy has cleared the presenter.
                context?:return
                val loadedTransactions = transactions?:return
                val presenter = presenter ?: return

                val containerId = containerId ?: 0
                val cardNo = transactionList?.cardNo ?: ""
                // The holder's navigator supplies the fragment whose parentFragmentManager hosts
                // the new screen.
                val fragment = presenter.navigator?.fragment ?: return
                val parentFragmentManager = fragment.parentFragmentManager
                val bundle = Bundle()
                val exportFragment = NpcExportFragment()
                bundle.putInt("args.ARG_CONTAINER_ID", containerId)
                bundle.putParcelableArrayList("args.ARG_TRANSACTION_LIST", loadedTransactions)
                bundle.putString("args.ARG_CARD_NO", cardNo)
                exportFragment.arguments = bundle
                BaseFragment.openFragment(fragment, parentFragmentManager, containerId, exportFragment, false, 24)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments this is null, but with arguments and no such key getInt returns 0.
        containerId = arguments?.getInt("args.ARG_CONTAINER_ID", 0)
        cardData = arguments?.getParcelable<NPCHomeResponse>("prepaid.PREPAID_CARD_DATA")
        arguments?.getString("args.ARG_PAR")
    }

    /**
     * Dropping the presenter makes onClick, onTransactionClick and fetchData return early or skip
     * their presenter work from here on.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        presenter = null
        transactions = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewDestroyed2 = true
    }

    override fun onPause() {
        super.onPause()
        // The layout manager's state is what onViewCreated later uses to decide between restoring
        // and reloading.
        recyclerState = requireBinding().recyclerView.layoutManager?.onSaveInstanceState()
    }

    override fun onResume() {
        super.onResume()
        // For example, a null list or an empty list hides the footer, and a list with one
        // transaction shows it.
        if (transactions?.isEmpty() == true || transactions == null)
            requireBinding().footerLayout.visibility = View.GONE
        else
            requireBinding().footerLayout.visibility = View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewDestroyed2 = false
        // A new adapter is created for each view, so cached items have to be pushed into it again
        // below.
        adapter = PrepaidHistoryAdapter(this)
        requireBinding().recyclerView.adapter = adapter
        requireBinding().recyclerView.scrollToPosition(0)

        requireBinding().recyclerView.addOnScrollListener(PaginationScrollListener(this, 4))

        // The gradient is applied only when both colors are present, so the fallback hex strings
        // are never used here.
        if (cardData?.leftColor != null && cardData?.rightColor != null) {
            val gradient = GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                intArrayOf(
                    Color.parseColor(cardData?.leftColor ?: "#1b7fd5"),
                    Color.parseColor(cardData?.rightColor ?: "#002f98")
                )
            )
            gradient.cornerRadius = 40f
            requireBinding().headerSlot.root.background = gradient
        }

        requireBinding().footerLayout.setOnClickListener(this)
        requireBinding().headerSlot.root.setOnClickListener(this)

        bindCardInfo()
        // On first display recyclerState is null, so it fetches; returning from a detail screen
        // finds the state saved in onPause and a non-empty cache, so it restores instead.
        if (recyclerState == null || transactions == null || transactions?.isEmpty() == true) {
            fetchData()
        } else {
            // Show the cached transactions and restore the scroll position instead of reloading
            val cachedTxList = transactions
            if (getView() != null) {
                adapter?.run {
                    loading = false
                    // The runnable is posted to the RecyclerView, so it runs on the main thread
                    // after the current pass rather than right away.
                    requireBinding().recyclerView.post(LoadingRunnable(this, false, 1))
                }
                initialized = true
                cachedTxList?.let {
                    adapter?.updateItems(requireContext(), it)
                }
            }
            // Restored after the items are handed to the adapter, so the layout manager has rows
            // to place at the saved position.
            requireBinding().recyclerView.layoutManager?.onRestoreInstanceState(recyclerState)
        }
    }

    /**
     * Opens the detail screen for one row, passing that transaction, the container id and the card
     * number as arguments.
     */
    override fun onTransactionClick(tx: PrepaidTransaction) {
        val holder = presenter ?: return
        val containerId = containerId ?: 0
        val cardNo = transactionList?.cardNo ?: ""
        val fragment = holder.navigator?.fragment ?: return
        val parentFragmentManager = fragment.parentFragmentManager
        val detailFragment = PrepaidDetailFragment()
        val bundle = Bundle()
        bundle.putInt("args.ARG_CONTAINER_ID", containerId)
        bundle.putParcelable("args.ARG_NPC_DATA", tx)
        bundle.putString("args.ARG_CARD_NO", cardNo)
        detailFragment.arguments = bundle
        BaseFragment.openFragment(fragment, parentFragmentManager, containerId, detailFragment, false, 24)
    }

    fun fetchData() {
        // Marks loading and posts the runnable with true, the opposite of the cached-list path in
        // onViewCreated.
        adapter?.run {
            loading = true
            requireBinding().recyclerView.post(LoadingRunnable(this, true, 1))
        }
        presenter?.run {
            // Both requests use the same par, or "" when the card data or its par is missing.
            val par = cardData?.par ?: ""
            viewModel?.showLoading()
            resources?.let { services ->
                ApiClient.instance?.request((services.topupService as NpcCardApi).getNpcCardInfo(par), CallbackDispatcher(services, 28))
            }
            resources?.let { services ->
                ApiClient.instance?.request((services.cardService as NpcTransactionApi).listTransactions(par), ResultDispatcher(services, 27))
            }
        }
    }

    fun bindCardInfo() {
        val cardNo = cardData?.cardNo
        // Takes the last four characters, for example "1234567890123456" gives "3456".
        val suffix = if (cardNo != null) {
            cardNo.substring(cardNo.length - 4, cardNo.length)
        } else ""

        // Gán dự liệu
        requireBinding().headerSlot.subtitleText.setText(
            context?.getString(R.string.label_card_number, suffix)
        )

        val finalBalance = cardData?.balance
        if(finalBalance != null) {
            // The balance is divided by 100 and the sign is handled separately, for example -12345
            // gives an amount of 123.45 shown with a "-" prefix, while 500 gives 5.0 with no
            // prefix; both branches use ',' and '.' as separators.
            val amount = (abs(finalBalance) / 100f)
            if (finalBalance >= 0) AmountDisplay.showAmount(
                "",
                StringConcat.format(',', '.', StringConcat.numberPattern(3, 2, 2), amount),
                requireBinding().headerSlot.divider
            )
            else AmountDisplay.showAmount(
                "-",
                StringConcat.format(',', '.', StringConcat.numberPattern(3, 2, 2), amount),
                requireBinding().headerSlot.divider
            )
        }

        val cardName = cardData?.cardName
        if(cardName != null) {
            // The name is shown only when non-empty, after passing through ResultUtils.formatName.
            cardName.run { if (cardData?.cardName?.isNotEmpty() == true) requireBinding().headerSlot.titleText.setText(ResultUtils.formatName(cardData?.cardName?:"")) }
        }

        val iconResId = AppUtils.getStatusIconRes(
            cardData?.walletStatus,
            cardData?.transitStatus
        )
        // A null icon resource hides the icon, and otherwise the drawable is loaded from that
        // resource.
        if (iconResId == null) {
            requireBinding().headerSlot.iconView.visibility = View.GONE
        } else {
            requireBinding().headerSlot.iconView.visibility = View.VISIBLE
            requireBinding().headerSlot.iconView.setImageDrawable(ContextCompat.getDrawable(requireContext(), iconResId))
        }
    }
}
