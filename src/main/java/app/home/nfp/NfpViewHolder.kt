/*
 * Binds an NFPCard into the home screen's tabbed pager layout and routes taps on its views to
 * navigation, dialogs and host actions. bind chooses among three layouts: with a purse record it
 * shows the balance toolbar and the latest transaction; without one it shows a tip pager, whose
 * views depend on whether the device reports an NFC adapter. onClick reads the card saved by bind,
 * so a successful bind must come before any tap. The more sheet and the card-info sheet are cached
 * on the host fragment and reused across taps, and bind attaches this holder as the listener for
 * every clickable view.
 */
package app.home.nfp

import android.nfc.NfcManager
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.base.fragment.BindableViewHolder
import app.binding.TabbedPagerBinding
import app.binding.EmptyViewBinding
import app.binding.FourSectionBinding
import app.binding.MultiRootBinding
import app.binding.PanelSectionBinding
import app.cardscan.RegistryHandler
import app.compat.PurseDetailFragment
import app.history.AllHistoryFragment
import app.home.HomeLinkActions
import app.home.PurseHomeFragment as NetsHomeFragment
import app.home3.HomeFragment
import app.prepaid.card.PrepaidCardInfoFragment
import app.purse.TransactionClickListener
import formatting.StringConcat
import app.tips.TipAdapter
import app.sof.SofUtils
import app.ui.BaseFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.renretia.unified.nets.autoScroll
import com.renretia.unified.R
import com.renretia.unified.cepas.purse.TxnLog
import com.renretia.unified.nets.customview.CustomTextView
import com.renretia.unified.nets.entities.home.BaseCard
import com.renretia.unified.nets.entities.home.NFPCard
import com.renretia.unified.nets.utils.DiagnosticsLogger
import com.renretia.unified.nets.utils.NfpAction
import java.text.SimpleDateFormat
import java.util.Locale

class NfpViewHolder(
    private val binding: TabbedPagerBinding,
    val host: NetsHomeFragment?,
    lifecycleOwner: LifecycleOwner?

) : BindableViewHolder(binding.root), View.OnClickListener {

    /**
     * Both pagers are passed to autoScroll only when a lifecycleOwner is given, each under its own tag.
     */
    init {
        val appFlag = DiagnosticsLogger.flushPending

        lifecycleOwner?.let {
            autoScroll(binding.mainPager, it, "NFPViewHolder-nonnfc", 4000L)
            autoScroll(binding.secondaryPager, it, "NFPViewHolder-nfc", 3000L)
        }

    }

    /**
     * This is set only when bind receives an NFPCard. A click before that throws
     * UninitializedPropertyAccessException in onClick.
     */
    private lateinit var card: NFPCard

    /**
     * Holds the mediator from the most recent bind without a record, so the next such bind can
     * detach it before attaching a new one.
     */
    private var tabMediator: TabLayoutMediator? = null

    override fun onClick(view: View?) {
        // The purse record is read once here. The footer and balance branches act only when it is
        // non-null.
        val purseRecord = card.purseRecord

        when (view?.id) {
            R.id.footer_text -> {
                if (purseRecord != null && host != null) {
                    val fragment = host.actions?.navigator?.fragment
                    // Navigation goes through the parent fragment manager of the navigator
                    // fragment's parent. If the navigator fragment is null, the built fragment is
                    // never added.
                    val fm = fragment?.parentFragment?.parentFragmentManager

                    val bundle = Bundle().apply {
                        putParcelable("args.ARG_CARD_INFO", purseRecord)
                    }

                    val historyFragment = AllHistoryFragment().apply {
                        arguments = bundle
                    }

                    if (fragment != null) {
                        fragment.addFragment(fm, R.id.container, historyFragment)
                    }
                }
            }
            R.id.balance_layout -> {
                if (purseRecord != null && host != null) {
                    val fragment = host.actions?.navigator?.fragment
                    val fm = fragment?.parentFragment?.parentFragmentManager

                    val bundle = Bundle().apply {
                        putParcelable("args.ARGS_DATA", purseRecord)
                        // The detail screen gets the record under a different key than the history
                        // screen, plus the refund-services flag set to false.
                        putBoolean("args.ARGS_REFUND_SERVICES", false)
                    }

                    val detailFragment = PurseDetailFragment().apply {
                        arguments = bundle
                    }

                    if (fragment != null) {
                        fragment.addFragment(fm, R.id.container, detailFragment)
                    }
                }
            }
            R.id.top_up -> {
                if (host != null) {
                    val appFlag = DiagnosticsLogger.flushPending
                    NetsHomeFragment.dispatchAction(host, NfpAction.TOP_UP, 6)
                }
            }
            R.id.upsell -> {
                // Unlike add_button, this branch also requires host.actions to be non-null before
                // calling refreshOrLogin.
                if (host != null && host.actions != null) {
                    host.refreshOrLogin()
                }
            }
            R.id.nfp_history -> {
                if (host != null) {
                    val appFlag = DiagnosticsLogger.flushPending
                    NetsHomeFragment.dispatchAction(host, NfpAction.NFP_HISTORY, 6)
                }
            }
            R.id.more -> {
                if (host != null) {
                    val activity = host.activity

                    if (activity != null) {
                        // The sheet is created once and stored on the host, so later taps reuse
                        // the same instance.
                        if (host.dismissListener == null) {
                            host.dismissListener = NfpMoreDialogFragment().apply {
                                arguments = Bundle()
                            }
                        }

                        val dialog = host.dismissListener
                        // The sheet is shown only when it is not already on screen. The callback
                        // is assigned again before each show because the sheet clears it on
                        // dismiss.
                        if (dialog == null || !dialog.isDialogShowing()) {
                            host.dismissListener?.callback = HomeLinkActions(host)
                            host.dismissListener?.show(activity.supportFragmentManager, NfpMoreDialogFragment::class.java.simpleName)
                        }
                    }
                }
            }
            R.id.add_button -> {
                if (host != null) {
                    host.refreshOrLogin()
                }
            }
            R.id.info_top_up_point -> {
                // Precondition: the host's parent fragment must be a HomeFragment. Otherwise the
                // cast throws. The same holds for the shield branch.
                if (host != null) {
                    (host.parentFragment as HomeFragment).openWebPage("https://www.payments.example/top-up-locations")
                }
            }
            R.id.info_flash_shield -> {
                if (host != null) {
                    (host.parentFragment as HomeFragment).openWebPage("https://insurer.example/card-shield/registration")
                }
            }
            R.id.info_card_details -> {
                if (host != null) {
                    val avatar = binding.avatarImage
                    val activity = host.activity

                    if (activity != null) {
                        // The same create-once pattern as the more sheet, cached in host.helper
                        // with the type argument set to "NFP". Unlike the more sheet, no callback
                        // is assigned here.
                        if (host.helper == null) {
                            host.helper = PrepaidCardInfoFragment().apply {
                                arguments = Bundle().apply {
                                    putString(".args.TYPE", "NFP")
                                }
                            }
                        }

                        val helper = host.helper
                        if (helper == null || !helper.isDialogShowing()) {
                            val icon = host.helper
                            icon?.show(activity.supportFragmentManager, PrepaidCardInfoFragment::class.java.simpleName)
                        }
                    }
                }
            }
            R.id.autopass_refund -> {
                if (host != null) {
                    NetsHomeFragment.dispatchAction(host, NfpAction.AUTOPASS_REFUND, 6)
                }
            }
        }
    }

    override fun bind(item: Any?) {

        // Without a context, bind returns at once, leaving all views and listeners as they were.
        binding.root.context ?: return
        val nfp = item as? NFPCard
        // Items that are not an NFPCard are ignored, and card keeps its previous value.
        if (nfp == null) return
        card = nfp
        val record = card.purseRecord
        val leftLayout = binding.leftLayout
        val middleLayout = binding.centerLayout
        val rightLayout = binding.rightLayout
        val toolbarBinding = binding.toolbarBinding
        val root = binding.root
        // The balance toolbar container is visible only when a record is present. The cast relies
        // on the MultiRootBinding root being a ConstraintLayout.
        val customText = toolbarBinding.container as ConstraintLayout

        if (record != null) {
            // Record layout: the middle container and the toolbar are shown, and the left and
            // right containers are hidden.
            val appFlag = DiagnosticsLogger.flushPending
            rightLayout.visibility = View.GONE
            middleLayout.visibility = View.VISIBLE
            leftLayout.visibility = View.GONE
            customText.visibility = View.VISIBLE

            // balance is held in cents
            val value = record.balance / 100.0f
            // For example, a balance of 1250 becomes 12.5f before it is formatted.
            val formattedBalance = StringConcat.formatAmount(',', '.', StringConcat.createFormat(3, 2, 2), value)
            (toolbarBinding.label as CustomTextView).text = StringConcat.concat("", formattedBalance)

            record.getTxnLogs()
            // Only the first transaction log is shown. When the list is empty, the transaction
            // content is hidden.
            if (record.getTxnLogs().size != 0) {
                binding.frameContainer.visibility = View.VISIBLE
                binding.includedPanel.container.visibility = View.VISIBLE
                val contentLayout = binding.contentLayout
                contentLayout.visibility = View.VISIBLE

                val log = record.getTxnLogs().get(0)
                val context = root.getContext()
                if (context != null) {
                    val listener = TransactionClickListener(3, this, log)
                    contentLayout.setOnClickListener(listener)

                    val category = log.category
                    // The sign of category decides the styling and its absolute value is the
                    // amount. For example, category 250 with a type other than 5 gives a green "+
                    // " label for 2.5 and sets isTopUp. Category -450 gives a red "- " label for
                    // 4.5. Category 0 also takes the red "- " path.
                    val amount = (Math.abs(category) / 100.0f)
                    val type = log.type
                    var isTopUp = false
                    val titleText = binding.titleText

                    // Type 5 always styles the title green and leaves isTopUp false. For one
                    // specific category value the title text is cleared; otherwise it shows the
                    // top-up string.
                    if (type.toInt() == 5) {
                        if (category == 133379) {
                            titleText.setText("")
                        } else {
                            titleText.setText(context.getString(R.string.nets_topup))
                        }
                        val color = ContextCompat.getColor(context, R.color.brand_green)
                        titleText.setTextColor(color)
                    } else if (category > 0) {
                        isTopUp = true
                        val label = StringConcat.formatAmount(',', '.', StringConcat.createFormat(3, 2, 2), amount)
                        titleText.setText("+ $label")
                        val color = ContextCompat.getColor(context, R.color.brand_green)
                        titleText.setTextColor(color)
                    } else {
                        val label = StringConcat.formatAmount(',', '.', StringConcat.createFormat(3, 2, 2), amount)
                        titleText.setText("- $label")
                        val color = ContextCompat.getColor(context, R.color.nets_red)
                        titleText.setTextColor(color)
                    }

                    SofUtils.bindLogIcon(context, log, isTopUp, binding.logoImage, binding.subtitleText)

                    val description = TxnLog.getDescription(context, log)
                    // A null description is shown as empty text.
                    val cachedDescription = description ?: ""
                    val valueText = binding.valueText
                    valueText.setText(cachedDescription)

                    val timestamp = log.getDate()
                    val locale = Locale.US
                    // This shows only a 12-hour time with a US AM/PM marker, for example "03:07
                    // PM", with no date.
                    val timeLabel = SimpleDateFormat("hh:mm aa", locale).format(timestamp)
                    binding.captionText.setText(timeLabel)
                }
            } else {
                // With no logs, only the content layout is hidden. The frame and the empty panel
                // keep the visibility set by an earlier bind.
                binding.contentLayout.visibility = View.GONE
            }
        } else {
            val context = root.getContext()
            if (context != null) {
                // "nfc" is the NFC system service name. A device whose manager returns no default
                // adapter takes the non-NFC branch below.
                val nfcService = context.getSystemService("nfc")
                val nfcManager = nfcService as? NfcManager

                if (nfcManager?.getDefaultAdapter() != null) {
                    val appFlag = DiagnosticsLogger.flushPending
                    if (root.getContext() != null) {
                        // NFC-capable layout without a record: the left and middle containers are
                        // shown, the right container and the toolbar are hidden, and tips page in
                        // the secondary pager.
                        rightLayout.visibility = View.GONE
                        middleLayout.visibility = View.VISIBLE
                        leftLayout.visibility = View.VISIBLE
                        customText.visibility = View.GONE

                        val viewPager = binding.secondaryPager
                        // A new TipAdapter is set on every bind of this case.
                        viewPager.setAdapter(TipAdapter())

                        val tabConfig =  RegistryHandler(26)
                        val tabLayout = binding.tabLayout

                        // A new adapter and mediator are attached on every bind, replacing the previous mediator.
                        tabMediator?.detach()
                        val mediator = TabLayoutMediator(tabLayout, viewPager, tabConfig)
                        mediator.attach()
                        tabMediator = mediator
                    }
                } else if (root.getContext() != null) {
                    // Layout without NFC: this branch sets only the right and middle containers,
                    // and tips page in the main pager with the secondary tab layout.
                    rightLayout.visibility = View.VISIBLE
                    middleLayout.visibility = View.GONE

                    val viewPager = binding.mainPager
                    viewPager.setAdapter(TipAdapter())

                    val tabConfig =  RegistryHandler(26)
                    val tabLayout = binding.secondaryTabLayout

                    // The previous mediator is detached first, so only one mediator at a time is
                    // linked to a tab layout from this holder.
                    tabMediator?.detach()
                    val mediator = TabLayoutMediator(tabLayout, viewPager, tabConfig)
                    mediator.attach()
                    tabMediator = mediator
                    val adapter = viewPager.getAdapter()

                    if (adapter != null) {
                        adapter.getItemCount()
                    }

                    val appFlag = DiagnosticsLogger.flushPending
                }
            }
        }

        // This runs for every layout. The variable iconView holds the header's middleRow, and
        // adjacentView holds its iconView. Exactly one of the two is visible, chosen by
        // isShowAutopass.
        val autopassVisible = card.isShowAutopass
        val localBinding = binding.headerBinding
        val iconView = localBinding.middleRow as LinearLayout
        val adjacentView = localBinding.iconView as LinearLayout

        if (autopassVisible) {
            adjacentView.visibility = View.GONE
            iconView.visibility = View.VISIBLE
        } else {
            adjacentView.visibility = View.VISIBLE
            iconView.visibility = View.GONE
        }

        // Listeners are set again on each bind. The same onClick routes every tap by view ID, and
        // IDs with no branch there are ignored.
        binding.avatarImage.setOnClickListener(this)
        binding.footerText.setOnClickListener(this)
        customText.setOnClickListener(this)
        (localBinding.panelB as LinearLayout).setOnClickListener(this)
        (localBinding.topRow as LinearLayout).setOnClickListener(this)
        adjacentView.setOnClickListener(this)
        iconView.setOnClickListener(this)
        (localBinding.panelA as LinearLayout).setOnClickListener(this)


        // Only three of the four section views are given the click listener here.
        val notchInfo = binding.bottomBinding
        notchInfo.second.setOnClickListener(this)
        notchInfo.fourth.setOnClickListener(this)
        notchInfo.third.setOnClickListener(this)
    }
}

// TabbedPagerBinding's views under the names this holder uses.
private val TabbedPagerBinding.mainPager get() = viewPager
private val TabbedPagerBinding.tabLayout get() = tabs
private val TabbedPagerBinding.secondaryTabLayout get() = secondaryTabs
private val TabbedPagerBinding.avatarImage get() = imageView
private val TabbedPagerBinding.logoImage get() = secondaryImage
private val TabbedPagerBinding.leftLayout get() = containerStart
private val TabbedPagerBinding.centerLayout get() = containerMiddle
private val TabbedPagerBinding.rightLayout get() = containerEnd
private val TabbedPagerBinding.frameContainer get() = frameLayout
private val TabbedPagerBinding.contentLayout get() = constraintLayout
private val TabbedPagerBinding.titleText get() = primaryText
private val TabbedPagerBinding.subtitleText get() = secondaryText
private val TabbedPagerBinding.valueText get() = tertiaryText
private val TabbedPagerBinding.captionText get() = quaternaryText
private val TabbedPagerBinding.footerText get() = quinaryText
// The balance toolbar (container and balance label), the empty panel, the action rows, the info row.
private val TabbedPagerBinding.toolbarBinding get() = multiRoot
/**
 * The toolbar container is the root view of the included MultiRootBinding, and bind casts it to
 * ConstraintLayout.
 */
private val MultiRootBinding.container get() = rootView
private val TabbedPagerBinding.includedPanel get() = emptyView
private val EmptyViewBinding.container get() = rootView
private val TabbedPagerBinding.headerBinding get() = panelSection
private val PanelSectionBinding.topRow get() = button
private val PanelSectionBinding.middleRow get() = cCardInfo
private val PanelSectionBinding.iconView get() = textView1
private val PanelSectionBinding.panelA get() = textView2
private val PanelSectionBinding.panelB get() = textView3
private val TabbedPagerBinding.bottomBinding get() = fourSection
private val FourSectionBinding.second get() = section1
private val FourSectionBinding.third get() = section2
private val FourSectionBinding.fourth get() = section3
