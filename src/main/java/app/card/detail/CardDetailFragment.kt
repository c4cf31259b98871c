/*
 * Shows one prepaid card's details and a paged list of its transactions, driven by an
 * NpcHomePresenter that is wired up in the field initializer. onCreate reads the container id and
 * card response from the arguments. onViewCreated then paints the card background, fills the card
 * views through bindCard, and either restores cached items and scroll state or shows loading and
 * asks the presenter to load the card by its par. Clicks go through onClick to handlers that
 * navigate via the presenter's navigator, open an options dialog or send an xpedite request.
 * onDestroy drops the presenter, so handlers that need it afterwards return early.
 */
package app.card.detail

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import api.client.ApiClient
import api.client.NpcCardApi
import app.onboard.ApiHolder
import app.binding.FragmentPrepaidHistoryLv2Binding
import app.callback2.CallbackDispatcher
import display.AmountDisplay
import textformat.NameFormatter as ResultUtils
import app.history.ui.PaginationScrollListener
import app.dispatch2.ResultDispatcher
import app.npc.PrepaidMoreDialogFragment
import app.prepaid.detail.PrepaidDetailFragment
import app.support.AppUtils
import app.callbacks.DialogCallback
import formatting.StringConcat
import app.ui.BaseViewBindingFragment
import callbacks.MultiCallback
import com.renretia.unified.nets.R
import com.renretia.unified.nets.customview.CustomTextView
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.entities.prepaid.PrepaidTransaction
import integration.AppHelpers
import prepaid.NpcHomePresenter
import state.holder.RequestHolder

class CardDetailFragment : BaseViewBindingFragment<FragmentPrepaidHistoryLv2Binding>(
    FragmentPrepaidHistoryLv2Binding::inflate
),
    CardDetailView, View.OnClickListener {
    private var containerId: Int? = null
    var homeResponse: NPCHomeResponse? = null
    private var detailsDialog: PrepaidMoreDialogFragment? = null
    var adapter: PrepaidHistoryAdapter? = null
    /**
     * The presenter's view and navigator point back at this fragment, while the interactor's three
     * callbacks are given the presenter itself, so API results reach the presenter first and reach
     * this screen only through the CardDetailView methods.
     */
    var presenter: NpcHomePresenter? = NpcHomePresenter().apply presenter@{
        view = this@CardDetailFragment
        navigator = RequestHolder(this@CardDetailFragment)
        interactor = ApiHolder(3).apply {
            callback = CallbackDispatcher(this@presenter, 16)
            dispatch = MultiCallback(this@presenter, 19)
            multi = ResultDispatcher(this@presenter, 19)
        }
    }
    var emptyState = false
    var firstLoad = true
    /**
     * The list layout state saved in onPause; when it is non-null and cachedItems is non-empty,
     * onViewCreated restores the list instead of showing the loading state.
     */
    private var listState: Parcelable? = null
    private var cachedItems: ArrayList<PrepaidTransaction>? = arrayListOf()

    override fun getLayoutResId(): Int {
        return R.layout.fragment_prepaid_history_lv2
    }

    override fun getTitleResId(): Int? {
        return R.string.view_card_info
    }

    override fun getToolbar(): Toolbar? {
        return binding.toolbar
    }

    /**
     * Besides hiding progress, this also dismisses the options dialog and forgets it, so the next
     * options click builds a new dialog. dismissAllowingStateLoss avoids the exception a plain
     * dismiss would throw after state has been saved.
     */
    override fun dismissLoading() {
        dismissProgress()
        detailsDialog?.dismissAllowingStateLoss()
        detailsDialog = null
    }

    /**
     * A null view or an id not listed here does nothing.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.viewCardLayout -> clickViewCardLayout(v)
            R.id.addMoneyBtn -> clickAddCard(v)
            R.id.upgradeCardBtn -> clickUpgrade(v)
            R.id.xpediteBtn -> clickXpedite(v)
            R.id.optionsBtn -> clickViewCardOptions(v)
            R.id.backBtn -> { activity?.onBackPressed() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The value falls back to 0 if the key is absent, but it stays null if there are no
        // arguments at all; the handlers below then substitute either 0 or R.id.prepaidContainer,
        // which are not the same.
        containerId = arguments?.getInt("args.ARG_CONTAINER_ID", 0)
        homeResponse = arguments?.getParcelable("args.ARG_PAR")
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        presenter = null
        cachedItems = null
    }

    override fun onPause() {
        super.onPause()
        // This is taken on every pause, so returning from a fragment that replaced this one can
        // bring back the same scroll position.
        listState = binding.recyclerView.layoutManager?.onSaveInstanceState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = PrepaidHistoryAdapter(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.scrollToPosition(0)
        // The scroll listener gets this fragment, presumably so it can ask for more pages as the
        // user nears the end of the list.
        binding.recyclerView.addOnScrollListener(PaginationScrollListener(this, 3))

        binding.cardLayout.cardView.setOnClickListener(this)
        binding.backButton.setOnClickListener(this)
        binding.actionLayout.xpediteButton.setOnClickListener(this)
        binding.actionLayout.optionsButton.setOnClickListener(this)
        binding.actionLayout.addMoneyButton.setOnClickListener(this)
        binding.actionLayout.upgradeCardButton.setOnClickListener(this)

        if (homeResponse != null) {
            // The gradient is applied only when both colours are present, so the fallback hex
            // values are never used. Color.parseColor throws IllegalArgumentException on a
            // malformed colour string.
            if (homeResponse!!.leftColor != null && homeResponse?.rightColor != null) {
                val gt = GradientDrawable(
                    GradientDrawable.Orientation.TL_BR
                    ,
                    intArrayOf(
                        Color.parseColor(homeResponse?.leftColor ?: "#1b7fd5"),
                        Color.parseColor(homeResponse?.rightColor ?: "#002f98")
                    )
                )
                gt.cornerRadius = 40f
                binding.cardLayout.cardView.background = gt
            }
            bindCard()

            // Even on restore, loadData is still called, so cached rows are shown at once while a
            // fresh load runs.
            if (listState != null && !cachedItems.isNullOrEmpty()) {
                // Restore the cached transactions and the saved scroll position
                presenter?.loadData(homeResponse?.par ?: "")
                val items = cachedItems
                if (this.view != null) {
                    adapter?.let {
                        emptyState = false
                        // Posting defers setLoading until the RecyclerView has finished its
                        // current layout pass, since changing adapter contents during layout is
                        // not allowed.
                        binding.recyclerView.post { it.setLoading(false) }
                    }
                    firstLoad = true
                    if (items != null) {
                        adapter?.updateItems(requireContext(), items)
                    }
                }
                // The scroll state is restored only after the items are set, so the saved position
                // refers to a filled list.
                binding.recyclerView.layoutManager?.onRestoreInstanceState(listState)
            } else {
                // On a first load the adapter shows its loading state before the request starts.
                adapter?.let {
                    emptyState = true
                    binding.recyclerView.post { it.setLoading(true) }
                }
                presenter?.loadData(homeResponse?.par ?: "")
            }

            // Virtual cards cannot be xpedited or topped up, so those buttons are hidden; other
            // cards keep their layout defaults.
            if (homeResponse?.isVirtualCard == true) {
                binding.actionLayout.xpediteButton.visibility = View.GONE
                binding.actionLayout.addMoneyButton.visibility = View.GONE
            }
        }
    }

    /**
     * Opens the receipt by replacing the container with a PrepaidDetailFragment that carries the
     * transaction and card number (empty if missing). It returns silently when the presenter or
     * the navigator's fragment is gone.
     */
    override fun showReceipt(transaction: PrepaidTransaction?) {
        val presenter = presenter ?: return
        val containerId = containerId ?: R.id.prepaidContainer
        val cardNo = homeResponse?.cardNo ?: ""
        val baseFragment = presenter.navigator?.callback ?: return
        val fragmentManager = baseFragment.parentFragmentManager
        val fragment = PrepaidDetailFragment().apply { arguments = Bundle().apply {
            putInt("args.ARG_CONTAINER_ID", containerId)
            putParcelable("args.ARG_NPC_DATA", transaction)
            putString("args.ARG_CARD_NO", cardNo)
        } }
        baseFragment.replaceFragment(fragmentManager, containerId, fragment)
    }

    private fun clickViewCardLayout(v: View?) {
        val presenter = presenter ?: return
        val containerId = containerId ?: 0
        // homeResponse!! throws if the fragment was created without a card response.
        presenter.navigateToContainer(containerId, homeResponse?.par ?: "", homeResponse!!)
    }

    private fun clickViewCardOptions(v: View?) {
        val response = homeResponse ?: return
        val fragmentManager = activity?.supportFragmentManager ?: return

        // Reuse the dialog unless the wallet status has changed
        val dialog = detailsDialog
        // The cached dialog is reused only while its wallet status matches; for example, a dialog
        // built when the status was "A" is rebuilt once the response reports "B".
        if (dialog == null || dialog.npcHomeResponse?.walletStatus != response.walletStatus) {
            detailsDialog = PrepaidMoreDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(".args.ARG_DATA", response)
                }
            }
        }
        val current = detailsDialog
        // The listener is set again on every show, so a reused dialog always reports to the
        // current response.
        current?.listener = DialogCallback(25, this, response, false)
        current?.show(fragmentManager, PrepaidMoreDialogFragment::class.java.simpleName)
    }

    private fun clickAddCard(v: View?) {
        val response = homeResponse ?: return
        val presenter = presenter ?: return
        val containerId = containerId ?: 0
        val baseFragment = presenter.navigator?.callback ?: return
        baseFragment.replaceFragment(
            baseFragment.parentFragmentManager,
            containerId,
            AppHelpers.newPrepaidFragment(containerId, response, null, null, 0x14)
        )
    }

    /**
     * This does the same as clickViewCardLayout except for the container fallback, which is
     * R.id.prepaidContainer here and 0 there.
     */
    private fun clickUpgrade(v: View?) {
        val presenter = presenter ?: return
        val containerId = containerId ?: R.id.prepaidContainer
        presenter.navigateToContainer(containerId, homeResponse?.par ?: "", homeResponse!!)
    }

    private fun clickXpedite(v: View?) {
        val response = homeResponse ?: return
        val presenter = presenter ?: return
        val par = response.par ?: ""
        // Loading is shown before the request and is expected to be cleared through dismissLoading
        // when the result reaches the presenter.
        presenter.view?.showLoading()
        val interactor = presenter.interactor ?: return
        // The interactor's api must be an NpcCardApi, otherwise the cast throws
        // ClassCastException; no request is sent when ApiClient.instance is null.
        ApiClient.instance?.request(
            (interactor.api as NpcCardApi).requestXpedite(par),
            MultiCallback(interactor, 17)
        )
    }

    fun bindCard() {
        val cardNo = homeResponse?.cardNo
        // Keeps the last four digits, for example "1234567890123456" becomes "3456". substring
        // throws if the number is shorter than four characters; a null number gives an empty
        // string.
        val cardNoMasked = cardNo?.substring(cardNo.length - 4, cardNo.length) ?: ""
        binding.cardLayout.cardEndingText.text = context?.getString(R.string.label_card_ending_in, cardNoMasked)
        val cardBalance = homeResponse?.balance
        if (cardBalance != null) {
            // The sign is passed separately and the magnitude is divided by 100, so a balance of
            // -12345 is shown as "-" with 123.45, using ',' for grouping and '.' for decimals.
            val amount = kotlin.math.abs(cardBalance) / 100f
            if (cardBalance >= 0) {
                AmountDisplay.setAmount(
                    "",
                    StringConcat.formatNumber(',', '.', StringConcat.numberPattern(3, 2, 2), amount),
                    binding.cardLayout.balanceText
                )
            } else {
                AmountDisplay.setAmount(
                    "-",
                    StringConcat.formatNumber(',', '.', StringConcat.numberPattern(3, 2, 2), amount),
                    binding.cardLayout.balanceText
                )
            }
        }
        val cardName = homeResponse?.cardName
        if (cardName != null && cardName.isNotEmpty()) {
            binding.cardLayout.cardNameText.text = ResultUtils.formatName(homeResponse!!.cardName)
        }
        binding.cardLayout.expNumberText.text = context?.getString(R.string.label_exp_number, cardNoMasked)
        val cardExp = homeResponse?.expDate
        if (cardExp != null) {
            // Joins the first two characters, a slash and everything from index 4 on, so "122028"
            // becomes "12/28"; it needs at least four characters.
            binding.cardLayout.expiryDateText.text = cardExp.subSequence(0, 2).toString() + "/" + cardExp.subSequence(4, cardExp.length)
        }

        val response = homeResponse
        val ctx = context
        // Without a context or a response there is no status text, and the label is hidden just as
        // it is for an empty string.
        val statusText = if (response != null && ctx != null) {
            AppUtils.getStatusText(ctx, response.walletStatus ?: "", response.transitStatus ?: "")
        } else {
            null
        }

        if (statusText != null && statusText != "") {
            binding.cardLayout.statusLabel.visibility = View.VISIBLE
            binding.cardLayout.statusLabel.text = statusText
        } else  {
            binding.cardLayout.statusLabel.visibility = View.GONE
        }


        // A digitized card takes precedence over a virtual one for the email note and badge; if it
        // is neither, both views keep their layout state.
        if (homeResponse?.isDigitized == true) {
            (binding.cardLayout.emailNoteText as CustomTextView).visibility = View.VISIBLE
            (binding.cardLayout.emailNoteText as CustomTextView).text = getString(R.string.sam_not_eligible_text, homeResponse?.dependantMaskedEmail)

            (binding.cardLayout.badgeImage as ImageView).visibility = View.VISIBLE
            (binding.cardLayout.badgeImage as ImageView).setImageResource(R.drawable.bg_virtual_badge)
        } else if (homeResponse?.isVirtualCard == true) {
            (binding.cardLayout.emailNoteText as CustomTextView).visibility = View.VISIBLE
            (binding.cardLayout.emailNoteText as CustomTextView).text = getString(R.string.minor_age_verify_email, homeResponse?.guardianMaskedEmail)

            (binding.cardLayout.badgeImage as ImageView).visibility = View.VISIBLE
            (binding.cardLayout.badgeImage as ImageView).setImageResource(R.drawable.bg_virtual_badge_underage)
        }

        // When there is no icon resource for the wallet and transit status pair, the icon is
        // hidden rather than left showing a stale image.
        val statusIconRes = AppUtils.getStatusIconRes(homeResponse?.walletStatus, homeResponse?.transitStatus)
        if (statusIconRes == null) {
            (binding.cardLayout.statusIcon as ImageView).visibility = View.GONE
        } else {
            (binding.cardLayout.statusIcon as ImageView).visibility = View.VISIBLE
            (binding.cardLayout.statusIcon as ImageView).setImageDrawable(ContextCompat.getDrawable(requireContext(), statusIconRes))
        }

    }
}
