/*
 * Binds a home-screen prepaid card section and routes its clicks. bind() picks one of two layouts.
 * If the session has an access token and the card holds at least one entry, it shows a card list
 * with its adapter, a swipe helper and a tab-linked pager on bodyText. Otherwise it shows a
 * no-card layout whose header pager, tabs and click targets are wired to this holder. Both layouts
 * give their pager adapters the same MultiplexCallback, and each layout keeps its own
 * TabLayoutMediator. onClick dispatches on view id to the host fragment, and openPrepaidCard
 * pushes a history screen for one entry.
 */
package app.npc

import android.nfc.NfcManager
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.SimpleItemAnimator
import app.base.fragment.BindableViewHolder
import app.base.fragment.SpacingItemDecoration
import app.binding.HomePrepaidBinding as MainScreenBinding
import app.callbacks.MultiTypeAdapter
import app.cardscan.RegistryHandler
import app.home.PurseHomeFragment as NetsHomeFragment
import app.home3.HomeFragment
import app.home3.SmartPromptTouchCallback
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.notify.HomePrepaidFragment
import app.payment.core.MultiplexCallback
import app.prepaid.card.PrepaidCardInfoFragment
import com.google.android.material.tabs.TabLayoutMediator
import app.ui.ActionClickListener
import app.ui.BaseFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.renretia.unified.nets.R
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.home.BaseCard
import com.renretia.unified.nets.entities.home.PrepaidCard
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.utils.NfpAction
import prepaid2.PrepaidHistoryFragment
import java.util.ArrayList

/**
 * host and lifecycleOwner may be null. Every click branch checks host first, and auto-scrolling is
 * set up only when a lifecycle owner is given.
 */
class PrepaidViewHolder(
    val binding: MainScreenBinding,
    val host: HomePrepaidFragment?,
    lifecycleOwner: LifecycleOwner?,
) : BindableViewHolder(binding.root), View.OnClickListener {
    /**
     * Created lazily, with this holder, on the first signed-in bind that has entries, and kept for
     * later binds.
     */
    var listAdapter: CardListAdapter? = null

    /**
     * Holds the entries of the last bound PrepaidCard and is replaced on every bind that reaches
     * one. It is null when the card has no list.
     */
    var listData: ArrayList<NPCHomeResponse>? = null
    /**
     * Non-null only while a helper is attached to the card list, which happens when more than one
     * entry is shown.
     */
    var snapHelper: ItemTouchHelper? = null
    /**
     * Links the secondaryButton tabs to bodyText in the list layout. It is detached before being
     * replaced on each rebind.
     */
    private var listTabMediator: TabLayoutMediator? = null
    /**
     * Links the header tabLayout to the header pager in the no-card layout, and is replaced the
     * same way on rebind.
     */
    private var noCardTabMediator: TabLayoutMediator? = null
    /**
     * Shared by the MultiTypeAdapter instances that bind creates in both layouts.
     */
    val pageListener: MultiplexCallback = MultiplexCallback(this, 11)

    init {
        if (lifecycleOwner != null) {
            // Set up once at construction rather than in bind, so rebinding never calls autoScroll
            // again.
            com.renretia.unified.nets.autoScroll(binding.bodyText, lifecycleOwner, "PrepaidViewHolder-login", 4000L)
            com.renretia.unified.nets.autoScroll(binding.headerBinding.pager, lifecycleOwner, "PrepaidViewHolder-tutorial", 4000L)
        }
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch. Every branch does nothing when
        // host is null.
        val id = v?.id

        if (id == 2131296392) {
            if (host != null) {
                // Assumes the host's parent fragment is a HomeFragment; the cast throws otherwise.
                val parentFragment = host.parentFragment as HomeFragment
                val action = NfpAction.NPC_CHECK_HISTORY
                NetsHomeFragment.dispatchAction(parentFragment.nfpFragment, action, 4)
            }
        } else if (id == 2131296464) {
            if (host != null) {
                host.showCardFragment()
            }
        } else if (id == 2131296780) {
            if (host != null) {
                val activity = host.activity
                if (activity != null) {
                    // The info dialog fragment is created once and cached on the host, so repeated
                    // clicks reuse the same instance.
                    if (host.cardInfoDialog == null) {
                        val infoFragment = PrepaidCardInfoFragment()
                        val bundle = Bundle()
                        bundle.putString(".args.TYPE", "NPC")
                        infoFragment.setArguments(bundle)
                        host.cardInfoDialog = infoFragment
                    }
                    val dialog = host.cardInfoDialog
                    // show() is skipped while the cached dialog reports that it is already
                    // showing, so a double tap does not add it twice.
                    if (dialog == null || !dialog.isDialogShowing()) {
                        host.cardInfoDialog?.show(
                            activity.getSupportFragmentManager(),
                            PrepaidCardInfoFragment::class.java.getSimpleName()
                        )
                    }
                }
            }
        } else if (id == 2131296799) {
            if (host != null) {
                host.showAlertDialog(
                    null,
                    2131820766,
                    2131820765,
                    2131820764,
                    ActionClickListener(host, 2),
                    null
                )
            }
        } else if (id == 2131296465) {
            // Same action as the earlier showCardFragment branch: both ids open the card fragment.
            if (host != null) {
                host.showCardFragment()
            }
        }
    }

    override fun bind(
        item: Any?
    ) {
        // A null item, or a BaseCard that is not a PrepaidCard, returns early with the view
        // untouched. A non-null item that is not a BaseCard makes this cast throw.
        val card = item as BaseCard?
        val prepaidCard = card as? PrepaidCard
        if (prepaidCard == null) {
            return
        }

        val itemCount: Int
        this.listData = prepaidCard.listData
        // A null list counts as zero entries, which sends bind to the no-card layout.
        itemCount = prepaidCard.listData?.size ?: 0

        val session = UserSessionManager.instance
        // A missing session instance counts as signed out.
        val logged = session?.hasAccessToken() ?: false
        // Example: signed in with 3 entries shows the list. Signed in with 0 entries, or signed
        // out with 3, shows the no-card layout.
        if (logged && itemCount != 0) {
            val context = binding.root.context
            if (context != null) {
                if (this.listAdapter == null) {
                    this.listAdapter = CardListAdapter(this)
                    // Adding the decoration inside this guard keeps it from stacking on the
                    // RecyclerView with each rebind.
                    binding.actionView.container.addItemDecoration(
                        SpacingItemDecoration(2)
                    )
                }

                // Touch handling is only attached while more than one card is listed
                val hasListData = this.listData?.size ?: 0
                // With one card or none, the existing helper is detached from the list and cleared
                // from snapHelper.
                if (hasListData > 1 && this.snapHelper == null) {
                    // Example: going from 1 to 3 entries creates and attaches a helper, and going
                    // from 3 back to 1 takes the other branch. Staying above 1 leaves the existing
                    // helper in place.
                    val helper = ItemTouchHelper(
                        SmartPromptTouchCallback(
                            this.listAdapter ?: CardListAdapter(null)
                        )
                    )
                    this.snapHelper = helper
                    helper.attachToRecyclerView(binding.actionView.container)
                } else if (hasListData <= 1) {
                    this.snapHelper?.attachToRecyclerView(null)
                    this.snapHelper = null
                }
                (binding.actionView.container.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                // A null list is replaced by an empty one, so the adapter always receives a list.
                this.listAdapter?.items = this.listData ?: ArrayList()
                binding.subtitleText.visibility = View.VISIBLE
                binding.detailsLayout.visibility = View.GONE
                binding.titleText.text = context.getString(R.string.text_card_title)

                // bodyText gets a fresh pager adapter on every bind. The old mediator is detached
                // first, so two mediators never drive the same tabs.
                binding.bodyText.setAdapter(MultiTypeAdapter(context, pageListener))
                listTabMediator?.detach()
                listTabMediator = TabLayoutMediator(binding.secondaryButton, binding.bodyText, RegistryHandler(26))
                listTabMediator?.attach()
                // The no-card header pager is cleared, so only the list-layout pager has an
                // adapter while this layout is shown.
                binding.headerBinding.pager.setAdapter(null)
                binding.actionView.container.setAdapter(this.listAdapter)
                binding.primaryButton.setOnClickListener(
                    PrimaryButtonClickListener(
                        this,
                        0
                    )
                )
            }
        } else {
            val context = binding.root.context
            if (context != null) {
                binding.titleText.text = context.getString(R.string.text_no_card)
                // "nfc" is the value of Context.NFC_SERVICE. The safe cast leaves nfcManager null
                // if the service is absent, which counts as having no adapter.
                val nfcManager = context.getSystemService("nfc") as? NfcManager
                // The footer is shown when signed in or when the device has no NFC adapter
                val showFooter = logged || nfcManager?.getDefaultAdapter() == null
                // Example: signed out on a device with an NFC adapter hides footer and shows
                // container. Every other case shows footer and hides container.
                binding.headerBinding.footer.visibility = if (showFooter) View.VISIBLE else View.GONE
                binding.headerBinding.container.visibility = if (showFooter) View.GONE else View.VISIBLE
                binding.subtitleText.visibility = View.GONE
                binding.detailsLayout.visibility = View.VISIBLE
                binding.headerBinding.pager.setAdapter(MultiTypeAdapter(context, pageListener))
                noCardTabMediator?.detach()
                noCardTabMediator = TabLayoutMediator(binding.headerBinding.tabLayout, binding.headerBinding.pager, RegistryHandler(26))
                noCardTabMediator?.attach()
                binding.headerBinding.titleText.text = context.getString(R.string.text_no_card_title)
                // Mirrors the list branch: the list-layout pager loses its adapter while this one
                // is shown.
                binding.bodyText.setAdapter(null)
                // These header views and the image views below all report to onClick, which tells
                // them apart by id.
                binding.headerBinding.subtitle.setOnClickListener(this)
                binding.headerBinding.icon.setOnClickListener(this)
                binding.headerBinding.button.setOnClickListener(this)
                binding.primaryButton.setOnClickListener(
                    PrimaryButtonClickListener(
                        this,
                        1
                    )
                )
            }
        }

        // Runs for both layouts, but not when bind returned early for a non-prepaid item.
        this.binding.imageView.setOnClickListener(this)
        (Glide.with(binding.root.context)
            .load("https://media.cardapp.example/media/CustomCard_App_900x450.jpg")
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC) as RequestBuilder<*>)
            .into(this.binding.scrollView.content)
        binding.scrollView.content.setOnClickListener(this)
    }

    /**
     * Opens the history screen for one entry, handing it the entry, its par value and the
     * container id R.id.view. It does nothing when host, presenter, viewHolder or fragment is
     * null.
     */
    fun openPrepaidCard(item: NPCHomeResponse) {
        val fragment = host?.presenter?.viewHolder?.fragment
        if (fragment != null) {
            // The manager comes from the parent fragment's level and is null when there is no
            // parent fragment. It is passed on either way.
            val fm = fragment.getParentFragment()?.getParentFragmentManager()
            val par: String = item.par
            val historyFragment = PrepaidHistoryFragment()
            val bundle = Bundle()
            bundle.putInt("args.ARG_CONTAINER_ID", R.id.view)
            bundle.putParcelable("prepaid.PREPAID_CARD_DATA", item)
            bundle.putString("args.ARG_PAR", par)
            historyFragment.setArguments(bundle)

            BaseFragment.addFragmentDefault(
                fragment, fm, R.id.view,
                historyFragment, true, false,
                48
            )
        }

    }
}
