package app.ui.holder

import accountrequests.AccountApiCall
import accounts.AccountCallback
import addcard.AddCardFragment
import addcard.CardFormListener
import apicompat.ContentInfoApi31
import base.ApiCallback
import bindings.CardDetailsBinding
import bindings.CardNameBinding
import bindings.DialogListBinding
import bindings.PaymentMethodBinding
import bindings.TransactionFilterBinding
import biometric.FingerprintHelpDialog
import bundles.BundleFactory
import cameracompat.CameraDeviceApi23Impl
import cameracompat.CameraDeviceApi24Impl
import cameracompat.CameraDeviceApi28Impl
import cameracompat.CharacteristicsCompat
import cardformat.CardDisplay
import cardlist.ShowCardsTask
import cardrequests.CardApiCall
import checks.InlineChecks
import compat.ContextResources
import config.OptionsBuilder
import content.ClipInfo
import content.ClipInfoBuilder
import contentcompat.PlatformContentInfo
import coroutines.CoroutineBuilders
import androidx.appcompat.app.AlertDialog
import dispatchers.MainDispatcherHolder
import emitters.Emitter
import history.HistoryPresenter
import historycallbacks.HistoryCallback
import historyrequests.HistoryApiCall
import historyview.TaggedClickAction
import historyview.TaggedClickListener
import http.HttpResponse
import inappmessaging.AnalyticsEventsManager
import ipinfo.IpAddressPresenter
import logging.Logging
import api.client.ApiClient
import network.ApiService
import app.ui.ResponseCallback
import notifications.NotificationDetailPresenter
import npc.CardInfoPresenter
import app.ui3.ResponseHandler
import scanner.BarcodeModels
import screens.HostFragment
import sof.SofPresenter
import sofcallbacks.SofCallback
import soflist.SofListAdapter
import sofrequests.SofApiCall
import sofselect.SelectCardListener
import sofutils.SofUtils
import sofview.PaymentMethodsFragment
import streams.OnSubscribe
import strings.StringSlices
import support.CameraDeviceBaseImpl
import support.LayoutNode
import support.NodeOrdering
import support.NodeSet
import tasks.TaggedRunnable
import textformat.TextFormatter
import tuples.Pair
import vcc.TaggedCallback
import vcchome.VccHomeFragment
import vccuser.VccUserPresenter
import viewtasks.TaggedViewRunnable
import app.cardpayment.CardInputListener
import widgets.SpinnerTextAdapter
import zoom.ZoomImpl

import android.app.NotificationManager
import android.content.ClipData
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.TotalCaptureResult
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.view.ContentInfo
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.Spinner

import androidx.appcompat.widget.y0_2
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.internal.mlkit_vision_barcode.zzra
import com.google.android.gms.internal.mlkit_vision_barcode.zzrb
import com.google.android.gms.internal.mlkit_vision_barcode.zzrd
import com.google.android.gms.internal.mlkit_vision_barcode.zzrs
import com.google.android.gms.internal.mlkit_vision_barcode.zzwe
import com.google.android.gms.internal.mlkit_vision_barcode.zzwo
import com.google.android.gms.internal.mlkit_vision_barcode.zzws
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.IpPublicResponse
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.SOFList
import com.renretia.unified.nets.entities.prepaid.NpcCardInfo
import com.renretia.unified.nets.entities.vcc.account.VccUser

import java.util.Objects

import okhttp3.ResponseBody
import com.renretia.unified.nets.setDebouncedClickListener

/** Multi-purpose callback whose behaviour is chosen by [type]. */
class TaggedHolder(@JvmField val type: Int): ApiCallback, ClipInfoBuilder, zzwo, CardFormListener, CardInputListener,
    Observer<Any?>, ResponseCallback, ZoomImpl, OnSubscribe {
    /**
     * Each type expects a specific delegate class, and every branch casts to it. A type paired
     * with the wrong delegate fails with ClassCastException at the first call.
     */
    @JvmField
    var delegate: Any? = null

    constructor(delegate: Any?, types: Int): this(type = types) {
        this.delegate = delegate
    }

    /**
     * Builds a type 8 holder over a non-hierarchical CollectionInfo.
     */
    companion object {
        /** Wraps a non-hierarchical collection info built from the specified arguments. */
        @JvmStatic
        fun forCollection(
            rowCount: Int,
            columnCount: Int,
            selectionMode: Int,
        ): TaggedHolder =
            TaggedHolder(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode), 8)
    }

    /**
     * On P and above the implementation gets no handler callback. Below P the handler is wrapped
     * in a TaggedCallback of type 4.
     */
    constructor(device: CameraDevice, handler: Handler):
            this(type = 26) {
        delegate = when {
            android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P ->
                CameraDeviceApi28Impl(Objects.requireNonNull(device), null)
            android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N ->
                CameraDeviceApi24Impl(device, TaggedCallback(handler, 4))
            android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ->
                CameraDeviceApi23Impl(device, TaggedCallback(handler, 4))
            else -> CameraDeviceBaseImpl(device, TaggedCallback(handler, 4))
        }
    }

    /**
     * setExtras, setLinkUri, setFlags and build all cast delegate to ContentInfo.Builder. They
     * only work on an instance made by this constructor.
     */
    constructor(data: ClipData, source: Int): this(type = 3) {
        delegate = ContentInfoApi31.createBuilder(data, source)
    }

    /**
     * addNode, removeNode and the type 16 toString rely on this NodeSet, which is ordered by
     * NodeOrdering.comparator.
     */
    constructor(): this(type = 16) {
        delegate = NodeSet(NodeOrdering.comparator)
    }

    override fun onCaptureResult(result: TotalCaptureResult) {}

    constructor(f: HostFragment): this(type = 20) { delegate = f }

    override fun onCardNumberValidated(isValid: Boolean) {
        val f = delegate as AddCardFragment
        val binding = f.getViewBinding() as CardDetailsBinding
        // The update is posted to the card number field's queue rather than run inline.
        binding.etCardNumber.post(TaggedRunnable(1, f, this, isValid))
    }

    /**
     * The pending reset is removed before the new text is set. Otherwise a reset queued for an
     * earlier message could clear this one early. Each message then stays for 2000 ms before
     * resetHelpRunnable runs.
     */
    override fun onChanged(o: Any?) {
        val addToRecentSearches = o as CharSequence?
        val dialog = delegate as FingerprintHelpDialog
        dialog.handler.removeCallbacks(dialog.resetHelpRunnable)
        dialog.helpTextView?.text = addToRecentSearches
        dialog.handler.postDelayed(dialog.resetHelpRunnable, 2000L)
    }

    /**
     * The minimum zoom is fixed at 1x.
     */
    override fun getMinZoom(): Float = 1f

    override fun addRequestOption(builder: OptionsBuilder) {}

    /**
     * restartInput makes the keyboard pick up the changed imeOptions. Without it, the IME keeps
     * showing the action it had before the field was cleared.
     */
    override fun onCardNumberCleared() {
        val f = delegate as AddCardFragment
        (f.getViewBinding() as CardDetailsBinding).layoutCardDetails.visibility = View.GONE
        (f.getViewBinding() as CardDetailsBinding).layoutCardError.visibility = View.GONE
        (f.getViewBinding() as CardDetailsBinding).etCvv.setText("")
        (f.getViewBinding() as CardDetailsBinding).etExpiry.setText("")
        (f.getViewBinding() as CardDetailsBinding).btnSubmit.isEnabled = false
        (f.getViewBinding() as CardDetailsBinding).etCardNumber.imeOptions = EditorInfo.IME_ACTION_DONE
        val cardNumberInput = (f.getViewBinding() as CardDetailsBinding).etCardNumber
        val imm = f.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.restartInput(cardNumberInput)
    }

    override fun setExtras(bundle: Bundle?) {
        ContentInfoApi31.setExtras(delegate as ContentInfo.Builder, bundle)
    }

    override fun resetZoom() {}

    override fun build(): ClipInfo {
        return ClipInfo(PlatformContentInfo((delegate as ContentInfo.Builder).build()))
    }

    override fun setLinkUri(uri: Uri?) {
        ContentInfoApi31.setLinkUri(delegate as ContentInfo.Builder, uri)
    }

    override fun setFlags(linkFlags: Int) {
        ContentInfoApi31.setFlags(delegate as ContentInfo.Builder, linkFlags)
    }

    override fun onCardTypeChanged(fromPayment: String?) {
        val f = delegate as AddCardFragment
        f.fromPayment = fromPayment

        // Any code other than "0", "1" or "2", including null, gets the fallback icon.
        val drawableResId = when (fromPayment) {
            "0" -> 2131231048
            "1" -> 2131231136
            "2" -> 2131230972
            else -> 2131231009
        }

        val icon =
            ContextResources.getDrawable(f.requireContext(), drawableResId)
        (f.getViewBinding() as CardDetailsBinding).etCardNumber
            .setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
        // Security code length depends on the card type
        f.AMEX_CREDIT_CARD_LENGTH = if (f.fromPayment == "2") 4 else 3

        (f.getViewBinding() as CardDetailsBinding).etCvv.filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(f.AMEX_CREDIT_CARD_LENGTH))
    }

    /**
     * Types 0, 1, 2, 7, 18 and 28 have their own branches. Every other type falls to the last
     * branch, which requires a HistoryPresenter delegate.
     */
    override fun onSuccess(o: Any?) {
        when (type) {
            0 -> {
                val list = o as ArrayList<*>?

                val f = (delegate as CardListPresenter).view
                // Cards are shown on the main dispatcher, and only while the view exists and is
                // not destroyed.
                if (f != null && !f.isDestroyed) {
                    CoroutineBuilders.launch(
                        CoroutineBuilders.scopeOf(MainDispatcherHolder.dispatcher),
                        null,
                        null,
                        ShowCardsTask(f, list, null),
                        3
                    )
                }
            }
            1 -> {
                val info = o as NpcCardInfo?
                val d = delegate as CardInfoPresenter
                d.view?.hideLoading()
                val f = d.view
                if (f != null) {
                    val cardName = info?.cardName ?: ""
                    // A null info or empty name leaves the field unchanged. The cursor is moved to
                    // the end of the formatted text.
                    if (cardName.length != 0) {
                        val s = TextFormatter.formatName(cardName)
                        (f.getViewBinding() as CardNameBinding).etCardName.setText(s)
                        (f.getViewBinding() as CardNameBinding).etCardName.setSelection(s.length)
                    }
                }
            }
            2 -> {
                val response = o as IpPublicResponse?
                val ip = response?.ip ?: "NA"
                val f = (delegate as IpAddressPresenter).view
                if (f != null) {
                    f.ipAddressLoaded = true
                    f.deviceInfo.setIpAddress(ip)
                }
            }
            7 -> {
                val responseBody = o as ResponseBody?
                val d = delegate as NotificationDetailPresenter
                d.view?.hideLoading()
                val f = d.view
                if (f != null) {
                    val notificationId = f.notificationId
                    f.parentFragmentManager.setFragmentResult("NotificationDetailRequest", BundleFactory.bundleOf(Pair("Notification_Deleted", notificationId)))
                    val manager = f.requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // notificationId must be non-null here, because !! throws otherwise. The
                    // result bundle is delivered before the notification is cancelled and the
                    // fragment manager call runs.
                    manager.cancel(f.notificationId!!.toInt())
                    f.parentFragmentManager.Q()
                }
            }
            18 -> {
                val user = o as VccUser?

                (delegate as VccUserPresenter).view?.hideLoading()

                // The session user is updated even when the view is gone or destroyed. Only the
                // adapter refresh depends on the view.
                UserSessionManager.instance?.updateVccUser(user)

                val f = (delegate as VccUserPresenter).view
                if (f != null && !f.isDestroyed) {
                    // A non-null parent must be a VccHomeFragment, or the cast throws.
                    val parentFragment = f.parentFragment
                    if (parentFragment != null) {
                        (parentFragment as VccHomeFragment).adapter?.notifyDataSetChanged()
                    }
                }
            }
            28 -> {
                val sofList = o as SOFList?

                val d = (delegate as SofPresenter).view as PaymentMethodsFragment?
                if(d != null) {

                    // The counts and the item list are rebuilt from this response. sofItems is
                    // cleared before it is refilled, so repeated loads do not duplicate entries.
                    val model = SofUtils.countActiveSof(sofList)
                    d.activeSof = model.activeSof
                    d.netsclickOnOtherDevice = model.netsclickOnOtherDevice
                    d.ncRemove = model.ncRemove

                    (d.presenter?.sofItems as ArrayList<Any?>?)?.clear()
                    (d.presenter?.sofItems as ArrayList<Any?>?)?.addAll(SofUtils.filterItems(sofList, 2))

                    // Pick the card matching the default one, by id or by the first and last digits
                    if (sofList != null) {
                        // selectedCard is only reassigned when the response carries a ccSOF list.
                        // Otherwise the previous selection stays.
                        val ccSOF = sofList.ccSOF
                        if (ccSOF != null) {
                            val cardNo = (d.presenter?.defaultCard as CCSOFResponse?)?.cardNo
                            // With no default card number, the match falls back to cardId. If the
                            // default card itself is null, nothing matches and selectedCard
                            // becomes null.
                            if (cardNo == null) {
                                d.presenter?.selectedCard = ccSOF.findLast { item ->
                                    val defaultCard = d.presenter?.defaultCard as CCSOFResponse?
                                    defaultCard != null && (item as CCSOFResponse).cardId == defaultCard.cardId
                                } as CCSOFResponse?
                            } else {
                                // When the default card has a number, a card matches if the first
                                // four and the last four characters both agree. A null cardNo on a
                                // listed card never matches, because the default's slices are
                                // non-null in this branch. findLast returns the last match, or
                                // null.
                                d.presenter?.selectedCard = ccSOF.findLast { item ->
                                    val card = item as CCSOFResponse
                                    card.cardNo?.let { StringSlices.take(4, it) } ==
                                        (d.presenter?.defaultCard as CCSOFResponse?)?.cardNo
                                            ?.let { StringSlices.take(4, it) } &&
                                        card.cardNo?.let { StringSlices.takeLast(4, it) } ==
                                        (d.presenter?.defaultCard as CCSOFResponse?)?.cardNo
                                            ?.let { StringSlices.takeLast(4, it) }
                                } as CCSOFResponse?
                            }
                        }
                    }

                    val presenter = d.presenter
                    if (presenter != null) {
                        (presenter.view as PaymentMethodsFragment?)?.refreshView()
                        val request = presenter.sofRequest as SofApiCall?
                        if (request != null) {
                            // Every SOF list success starts another request. Its TaggedHolder has
                            // type 23, so the result goes to the SofApiCall's SofCallback.
                            ApiClient.instance?.request(
                                (request.apiService as ApiService).createRequest(),
                                TaggedHolder(request, 23)
                            )
                        }
                    }

                    /** Show the selected credit card */
                    val ccSof = d.presenter?.selectedCard as CCSOFResponse?
                    if (ccSof != null) {
                        (d.getViewBinding() as PaymentMethodBinding).tvCardNumber.text =
                            CardDisplay.formatCardLabel(ccSof.cardType, ccSof.cardNo)
                        val iconRes = CardDisplay.cardIconRes(ccSof.cardType)
                        (d.getViewBinding() as PaymentMethodBinding).ivCardType.setImageResource(iconRes)
                    }

                    /** Select Payment Method */
                    val items = d.presenter?.sofItems as ArrayList<*>?
                    if (items != null) {
                        val context: Context = d.requireContext()
                        val builder =
                            AlertDialog.Builder(context)
                        val binding = DialogListBinding.inflate(LayoutInflater.from(d.requireContext()))
                        val selectListener = SelectCardListener()
                        selectListener.fragment = d
                        val adapter = SofListAdapter(items, selectListener)
                        d.adapterData = adapter
                        val ccDefault = d.presenter?.selectedCard as CCSOFResponse?
                        if (ccDefault != null) {
                            // The current selection is marked in the adapter before it is
                            // attached, so the list opens with that card checked.
                            adapter.setSelectedCard(ccDefault)
                        }
                        val recyclerView = binding.recyclerView as RecyclerView
                        recyclerView.adapter = d.adapterData
                        // Nested scrolling is off so the list scrolls together with the dialog
                        // content.
                        recyclerView.isNestedScrollingEnabled = false
                        recyclerView.layoutManager =
                            LinearLayoutManager(d.requireContext())

                        builder.setView(binding.rootLayout as LinearLayout)
                        builder.create().apply {
                            // The transparent inset leaves a margin around the dialog content.
                            val drawable = InsetDrawable(ColorDrawable(Color.TRANSPARENT), d.getResources().getDimensionPixelSize(2131165364))
                            this.window?.setBackgroundDrawable(drawable)
                            // The dialog is only created and kept on the fragment. show() is not
                            // called here.
                            d.bottomSheetDialog = this
                        }
                    }
                }
            }
            else -> {
                val list = o as List<*>?

                val d = (delegate as HistoryPresenter)
                val f = d.view

                if(f != null) {
                    // The spinner is set up only when a list arrives. The three period buttons and
                    // proceed are wired either way.
                    if (list != null) {
                        val spinner = (f.getViewBinding() as TransactionFilterBinding).layoutType.spinnerType as Spinner
                        val context = f.requireContext()
                        spinner.adapter = SpinnerTextAdapter(context, list)
                        ((f.getViewBinding() as TransactionFilterBinding).layoutType.spinnerType as Spinner)
                            .onItemSelectedListener = y0_2(f, 4)
                        ((f.getViewBinding() as TransactionFilterBinding).layoutType.spinnerType as Spinner)
                            .setSelection(0)
                    }
                    ((f.getViewBinding() as TransactionFilterBinding).layoutType.btnSelectDay as CustomButton).setDebouncedClickListener(TaggedClickAction(f, 0))
                    ((f.getViewBinding() as TransactionFilterBinding).layoutPeriod.btnSelectRange as CustomButton).setDebouncedClickListener(TaggedClickAction(f, 1))
                    ((f.getViewBinding() as TransactionFilterBinding).layoutPeriod.btnSelectMonth as CustomButton).setDebouncedClickListener(TaggedClickAction(f, 2))

                    ((f.getViewBinding() as TransactionFilterBinding).layoutAction.btnProceed as CustomButton)
                        .setOnClickListener(TaggedClickListener(f, 1))
                }
                // Loading is hidden after the filter UI is wired, and only if the view still
                // exists.
                d.view?.hideLoading()
            }
        }
    }

    /**
     * Types 15, 19, 23 and 24 forward to their call's stored callback. Any other type is treated
     * as a HistoryApiCall. onFailure uses the same mapping.
     */
    override fun onResponse(response: HttpResponse) {
        when (type) {
            15 -> ResponseHandler.handle(response, (delegate as CardApiCall).callback as TaggedHolder)
            19 -> ResponseHandler.handle(response, (delegate as AccountApiCall).resultCallback as AccountCallback)
            23 -> ResponseHandler.handle(response, (delegate as SofApiCall).callback as SofCallback)
            24 -> ResponseHandler.handle(response, (delegate as AccountApiCall).statusCallback as TaggedHolder)
            else -> ResponseHandler.handle(response, (delegate as HistoryApiCall).callback as HistoryCallback)
        }
    }

    override fun onFailure(t: Throwable) {
        when (type) {
            15 -> {
                val call = delegate as CardApiCall
                call.handleFailure(t, call.callback as TaggedHolder)
            }
            19 -> {
                val call = delegate as AccountApiCall
                call.handleFailure(t, call.resultCallback as AccountCallback)
            }
            23 -> {
                val call = delegate as SofApiCall
                call.handleFailure(t, call.callback as SofCallback)
            }
            24 -> {
                val call = delegate as AccountApiCall
                call.handleFailure(t, call.statusCallback as TaggedHolder)
            }
            else -> {
                val call = delegate as HistoryApiCall
                call.handleFailure(t, call.callback as HistoryCallback)
            }
        }
    }

    override fun onError(response: BaseResponse) {
        when (type) {
            0 -> {
                (delegate as CardListPresenter).view?.showError(response, null)
            }
            1 -> {
                (delegate as CardInfoPresenter).view?.hideLoading()
                (delegate as CardInfoPresenter).view?.showErrorMessage(response.errorResponse.message.orEmpty())
            }
            // A failed lookup still marks the address as loaded, with "NA" as the value.
            2 -> {
                val f = (delegate as IpAddressPresenter).view
                if (f != null) {
                    f.ipAddressLoaded = true
                    f.deviceInfo.setIpAddress("NA")
                }
            }
            7 -> {
                (delegate as NotificationDetailPresenter).view?.hideLoading()
                (delegate as NotificationDetailPresenter).view?.showError(response, null)
            }
            18 -> {
                (delegate as VccUserPresenter).view?.hideLoading()
                (delegate as VccUserPresenter).view?.showError(response, null)
            }
            28 -> {
                ((delegate as SofPresenter).view as PaymentMethodsFragment?)?.hideLoading()
                val f = (delegate as SofPresenter).view as PaymentMethodsFragment?
                f?.showError(response, null)
            }
            else -> {
                val f = delegate as HistoryPresenter
                // A null message is shown as an empty string.
                f.view?.showErrorMessage(response.errorResponse.message.orEmpty())
                f.view?.hideLoading()
            }
        }
    }

    override fun subscribe(emitter: Emitter) {
        Logging.logd("Subscribing to analytics events.")
        val manager = delegate as AnalyticsEventsManager
        val connector = manager.connector
        val listener = TaggedCallback(5)
        listener.target = emitter
        // The listener is registered under "fiam", and its handle is kept on the manager.
        manager.handle = connector.registerListener("fiam", listener)
    }

    fun requestFocusOnView() {
        val view = delegate as View?
        if (view != null) {
            // Focus the view itself when it edits text, otherwise the currently focused view of its window
            var focused: View? = null
            // A view that edits text takes focus itself. Otherwise the window's current focus is
            // used, falling back to the content root.
            if (!view.isInEditMode && !view.onCheckIsTextEditor()) {
                focused = view.rootView.findFocus()
            } else {
                view.requestFocus()
                focused = view
            }
            if (focused == null) focused = view.rootView.findViewById(android.R.id.content)
            if (focused != null) {
                // Nothing is posted unless the chosen view's window has focus.
                if (focused.hasWindowFocus()) {
                    focused.post(TaggedViewRunnable(focused, 5))
                }
            }
        }
    }

    fun hideKeyboard() {
        val view = delegate as View?

        if (view != null) {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The keyboard is hidden for the window holding this view's token.
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * The node must be attached. Otherwise InlineChecks.throwIllegalState is called before the set
     * is touched.
     */
    fun addNode(node: LayoutNode) {
        if (!node.isAttached()) {
            InlineChecks.throwIllegalState("DepthSortedSet.add called on an unattached node")
        }
        (delegate as NodeSet).add(node)
    }

    /**
     * Same attached-node rule as addNode. Returns whether the set actually held the node.
     */
    fun removeNode(node: LayoutNode): Boolean {
        if (!node.isAttached()) {
            InlineChecks.throwIllegalState("DepthSortedSet.remove called on an unattached node")
        }
        return (delegate as NodeSet).remove(node)
    }

    /**
     * A missing value or one below 1 becomes 1.0, so the maximum is never below getMinZoom. For
     * example, null gives 1.0, 0.5 gives 1.0 and 4.0 stays 4.0.
     */
    override fun getMaxZoom(): Float {
        val maxZoom = (delegate as CharacteristicsCompat).get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) as Float?
        return if (maxZoom == null || maxZoom < 1.0f) 1.0f else maxZoom
    }

    /**
     * A type 16 holder prints its NodeSet. Any other type uses the default toString.
     */
    override fun toString(): String {
        return when (type) {
            16 -> {
                (delegate as NodeSet).toString()
            }
            else -> {
                super.toString()
            }
        }
    }

    override fun zza(): zzwe {
        val eventDetails = zzrd()
        // The event type depends on whether the bundled barcode model is in use. delegate must be
        // a zzrb.
        eventDetails.zze(if (BarcodeModels.isBundled()) zzra.TYPE_THICK else zzra.TYPE_THIN)
        val optionsBuilder = zzrs()
        optionsBuilder.zzb(delegate as zzrb)
        eventDetails.zzh(optionsBuilder.zzc())
        return zzws.zzf(eventDetails)
    }

}
