/*
 * Holds one integer type tag and an untyped delegate, and each callback picks its behaviour by a
 * when on that tag, casting the delegate to the class the tag implies: a presenter, an API call, a
 * camera device wrapper, a content-info builder, a node set, a view or a dialog. The secondary
 * constructors each fix the tag and build or store the delegate, so the tag chosen at construction
 * decides which interface methods can work; calling one meant for another tag throws
 * ClassCastException at the first cast. onResponse and onFailure hand a reply or throwable to the
 * callback object kept on the API call. onSuccess and onError apply results to the presenter's
 * view.
 */
package app.ui.holder

import androidx.lifecycle.Observer
import bundles.BundleFactory
import historyrequests.HistoryApiCall
import history.HistoryPresenter
import streams.OnSubscribe
import zoom.ZoomImpl
import com.google.android.gms.internal.mlkit_vision_barcode.zzwo
import content.ClipInfoBuilder
import addcard.CardFormListener
import java.util.Objects
import com.google.android.gms.internal.mlkit_vision_barcode.zzws
import com.google.android.gms.internal.mlkit_vision_barcode.zzwe
import com.google.android.gms.internal.mlkit_vision_barcode.zzrs
import com.google.android.gms.internal.mlkit_vision_barcode.zzrd
import com.google.android.gms.internal.mlkit_vision_barcode.zzrb
import com.google.android.gms.internal.mlkit_vision_barcode.zzra
import android.view.accessibility.AccessibilityNodeInfo
import android.view.ContentInfo
import android.os.Handler
import android.os.Bundle
import android.os.Build
import android.net.Uri
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraCharacteristics
import android.content.ClipData
import viewtasks.TaggedViewRunnable
import vcc.TaggedCallback
import support.NodeSet
import support.NodeOrdering
import support.LayoutNode
import support.CameraDeviceBaseImpl
import screens.HostFragment
import scanner.BarcodeModels
import logging.Logging
import inappmessaging.AnalyticsEventsManager
import emitters.Emitter
import contentcompat.PlatformContentInfo
import content.ClipInfo
import config.OptionsBuilder
import checks.InlineChecks
import cameracompat.CharacteristicsCompat
import cameracompat.CameraDeviceApi28Impl
import cameracompat.CameraDeviceApi24Impl
import cameracompat.CameraDeviceApi23Impl
import biometric.FingerprintHelpDialog
import apicompat.ContentInfoApi31
import vccuser.VccUserPresenter
import app.payment4.PaymentMethodsFragment
import sof.SofPresenter
import sofrequests.SofApiCall
import app.biometric3.SofCallback
import historycallbacks.HistoryCallback
import cardrequests.CardApiCall
import bindings.DialogListBinding
import bindings.PaymentMethodBinding
import bindings.TransactionFilterBinding
import cardformat.CardDisplay
import cardlist.ShowCardsTask
import coroutines.CoroutineBuilders
import androidx.appcompat.app.AlertDialog
import dispatchers.MainDispatcherHolder
import historyview.TaggedClickAction
import historyview.TaggedClickListener
import api.client.ApiClient
import network.ApiService
import soflist.SofListAdapter
import sofselect.SelectCardListener
import sofutils.SofUtils
import strings.StringSlices
import vcchome.VccHomeFragment
import widgets.SpinnerTextAdapter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.widget.y0_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.SOFList
import com.renretia.unified.nets.entities.vcc.account.VccUser
import com.renretia.unified.nets.setDebouncedClickListener

/**
 * Branches split off TaggedHolder (moved verbatim): library internals and kinds that nothing
 * constructs. Not compiled (excluded-sources.txt), kept as text.
 */
internal abstract class TaggedHolderUnusedKinds(@JvmField val type: Int): ClipInfoBuilder, zzwo, CardFormListener, Observer<Any?>,
    ZoomImpl, OnSubscribe {
    /**
     * The object every tag-specific method casts to; its expected class depends on type, and the
     * camera, clip, node-set and fragment constructors set it.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Applies a successful result o to the screen of the presenter passed as delegate. The type
     * argument picks both the presenter class and how o is read, and any type other than 0, 18 or
     * 28 is handled as the transaction-history filter case.
     */
    fun onSuccess(type: Int, delegate: Any?, o: Any?) {
        when (type) {
            0 -> {
                // A null list is not rejected here; it is passed as it stands to ShowCardsTask.
                val list = o as ArrayList<*>?

                val f = (delegate as CardListPresenter).view
                // Nothing is launched when the view is null or destroyed, so the task never runs
                // against a torn-down fragment.
                if (f != null && !f.isDestroyed) {
                    // Runs ShowCardsTask on a scope bound to the main dispatcher; the remaining
                    // arguments are passed to CoroutineBuilders as they stand.
                    CoroutineBuilders.launch(
                        CoroutineBuilders.scopeOf(MainDispatcherHolder.dispatcher),
                        null,
                        null,
                        ShowCardsTask(f, list, null),
                        3
                    )
                }
            }
            18 -> {
                // A null user is still passed to updateVccUser.
                val user = o as VccUser?

                (delegate as VccUserPresenter).view?.hideLoading()

                // The session is updated even when the view is already gone; only the list redraw
                // below depends on the view.
                UserSessionManager.instance?.updateVccUser(user)

                val f = (delegate as VccUserPresenter).view
                if (f != null && !f.isDestroyed) {
                    // The parent is cast to VccHomeFragment, so any other parent type throws; a
                    // missing adapter skips the redraw.
                    val parentFragment = f.parentFragment
                    if (parentFragment != null) {
                        (parentFragment as VccHomeFragment).adapter?.notifyDataSetChanged()
                    }
                }
            }
            28 -> {
                // sofList may be null; countActiveSof and filterItems receive it unchanged.
                val sofList = o as SOFList?

                val d = (delegate as SofPresenter).view as PaymentMethodsFragment?
                if(d != null) {

                    // The three counters come from one countActiveSof result and are copied onto
                    // the fragment together.
                    val model = SofUtils.countActiveSof(sofList)
                    d.activeSof = model.activeSof
                    d.netsclickOnOtherDevice = model.netsclickOnOtherDevice
                    d.ncRemove = model.ncRemove

                    (d.presenter?.sofItems as ArrayList<Any?>?)?.clear()
                    (d.presenter?.sofItems as ArrayList<Any?>?)?.addAll(SofUtils.filterItems(sofList, 2))

                    // Pick the card matching the default one, by id or by the first and last digits
                    if (sofList != null) {
                        // With no ccSOF list the previously selected card is left untouched.
                        val ccSOF = sofList.ccSOF
                        if (ccSOF != null) {
                            val cardNo = (d.presenter?.defaultCard as CCSOFResponse?)?.cardNo
                            // With no default card number the match is on cardId; findLast makes
                            // the last matching entry win, and a null defaultCard gives a null
                            // selectedCard.
                            if (cardNo == null) {
                                d.presenter?.selectedCard = ccSOF.findLast { item ->
                                    val defaultCard = d.presenter?.defaultCard as CCSOFResponse?
                                    defaultCard != null && (item as CCSOFResponse).cardId == defaultCard.cardId
                                } as CCSOFResponse?
                            } else {
                                // With a number, cards match on their first four and last four
                                // characters only, so a default "4111XXXXXXXX1234" matches
                                // "4111222233331234"; findLast again keeps the last match.
                                d.presenter?.selectedCard = ccSOF.findLast { item ->
                                    val card = item as CCSOFResponse
                                    // A card with a null cardNo compares null against the
                                    // default's non-null slice, so it never matches.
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

                    // The view is redrawn before a follow-up request is sent with a TaggedHolder
                    // of type 23, whose onResponse and onFailure route to the SofApiCall's
                    // SofCallback.
                    val presenter = d.presenter
                    if (presenter != null) {
                        (presenter.view as PaymentMethodsFragment?)?.refreshView()
                        val request = presenter.sofRequest as SofApiCall?
                        if (request != null) {
                            // When ApiClient.instance is null no request is sent.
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
                        // The icon resource is derived from the card type alone, while the label
                        // uses both type and number.
                        val iconRes = CardDisplay.cardIconRes(ccSof.cardType)
                        (d.getViewBinding() as PaymentMethodBinding).ivCardType.setImageResource(iconRes)
                    }

                    /** Select Payment Method */
                    val items = d.presenter?.sofItems as ArrayList<*>?
                    if (items != null) {
                        // The dialog is built whenever sofItems is non-null, including when the
                        // list is empty.
                        val context: Context = d.requireContext()
                        val builder =
                            AlertDialog.Builder(context)
                        val binding = DialogListBinding.inflate(LayoutInflater.from(d.requireContext()))
                        // The listener keeps the fragment so a picked card can reach it.
                        val selectListener = SelectCardListener()
                        selectListener.fragment = d
                        val adapter = SofListAdapter(items, selectListener)
                        // The adapter is stored on the fragment so later selections can update it.
                        d.adapterData = adapter
                        val ccDefault = d.presenter?.selectedCard as CCSOFResponse?
                        if (ccDefault != null) {
                            // Highlights the preselected card in the list; without a selected card
                            // nothing is highlighted.
                            adapter.setSelectedCard(ccDefault)
                        }
                        // The list is laid out vertically with nested scrolling off, so the dialog
                        // scrolls as one unit.
                        val recyclerView = binding.recyclerView as RecyclerView
                        recyclerView.adapter = d.adapterData
                        recyclerView.isNestedScrollingEnabled = false
                        recyclerView.layoutManager =
                            LinearLayoutManager(d.requireContext())

                        // The inflated root layout becomes the whole dialog content.
                        builder.setView(binding.rootLayout as LinearLayout)
                        // The dialog is created but not shown; it is kept in bottomSheetDialog for
                        // the fragment to show.
                        builder.create().apply {
                            // A transparent background inset by a dimension resource read by its
                            // id.
                            val drawable = InsetDrawable(ColorDrawable(Color.TRANSPARENT), d.getResources().getDimensionPixelSize(2131165364))
                            this.window?.setBackgroundDrawable(drawable)
                            d.bottomSheetDialog = this
                        }
                    }
                }
            }
            else -> {
                // Default branch: the list becomes the entries of the transaction-type spinner.
                val list = o as List<*>?

                val d = (delegate as HistoryPresenter)
                val f = d.view

                if(f != null) {
                    if (list != null) {
                        // The spinner gets its adapter, then a selection listener, then position
                        // 0, so the listener sees the initial selection.
                        val spinner = (f.getViewBinding() as TransactionFilterBinding).layoutType.spinnerType as Spinner
                        // Adapter context comes from requireContext, which throws if the fragment
                        // is detached.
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
                // Loading is hidden after the view setup, and also when the view is null, through
                // the safe call.
                d.view?.hideLoading()
            }
        }
    }

    /**
     * Passes a raw reply to the callback kept on the API call: 15 and 24 use TaggedHolder
     * callbacks, 23 a SofCallback, any other type a HistoryCallback.
     */
    fun onResponse(type: Int, delegate: Any?, response: HttpResponse) {
        when (type) {
            15 -> ResponseHandler.handle(response, (delegate as CardApiCall).callback as TaggedHolder)
            23 -> ResponseHandler.handle(response, (delegate as SofApiCall).callback as SofCallback)
            24 -> ResponseHandler.handle(response, (delegate as AccountApiCall).statusCallback as TaggedHolder)
            else -> ResponseHandler.handle(response, (delegate as HistoryApiCall).callback as HistoryCallback)
        }
    }

    /**
     * Mirrors onResponse's type-to-callback mapping, but the API call itself handles the
     * throwable.
     */
    fun onFailure(type: Int, delegate: Any?, t: Throwable) {
        when (type) {
            15 -> {
                val call = delegate as CardApiCall
                call.handleFailure(t, call.callback as TaggedHolder)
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

    /**
     * Shows an error on the presenter's view; 18 and 28 hide loading first, the default branch
     * shows the message and then hides loading, and a null message is shown as empty text.
     */
    fun onError(type: Int, delegate: Any?, response: BaseResponse) {
        when (type) {
            0 -> {
                (delegate as CardListPresenter).view?.showError(response, null)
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
                f.view?.showErrorMessage(response.errorResponse.message.orEmpty())
                f.view?.hideLoading()
            }
        }
    }

    /**
     * forCollection wraps a non-hierarchical CollectionInfo in a TaggedHolder of type 8.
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
     * Picks the camera wrapper by SDK level, newest first: for example API 26 gets
     * CameraDeviceApi24Impl. Only the P-and-later wrapper receives no handler-based callback; the
     * older ones get a TaggedCallback of tag 4 on the given handler.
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
     * Tag 3 keeps a ContentInfo.Builder, which setExtras, setLinkUri, setFlags and build all cast
     * to.
     */
    constructor(data: ClipData, source: Int): this(type = 3) {
        delegate = ContentInfoApi31.createBuilder(data, source)
    }

    /**
     * Tag 16 keeps a NodeSet ordered by NodeOrdering.comparator, used by addNode, removeNode and
     * toString.
     */
    constructor(): this(type = 16) {
        delegate = NodeSet(NodeOrdering.comparator)
    }

    override fun onCaptureResult(result: TotalCaptureResult) {}

    /**
     * Tag 20 keeps the fragment itself as the delegate.
     */
    constructor(f: HostFragment): this(type = 20) { delegate = f }

    /**
     * Shows a fingerprint help message: the pending reset is cancelled before the new text is set
     * and a reset is scheduled 2000 ms later, so each new message restarts the two-second timer.
     */
    override fun onChanged(o: Any?) {
        val addToRecentSearches = o as CharSequence?
        val dialog = delegate as FingerprintHelpDialog
        dialog.handler.removeCallbacks(dialog.resetHelpRunnable)
        dialog.helpTextView?.text = addToRecentSearches
        dialog.handler.postDelayed(dialog.resetHelpRunnable, 2000L)
    }

    /**
     * The minimum zoom is fixed at 1.
     */
    override fun getMinZoom(): Float = 1f

    override fun addRequestOption(builder: OptionsBuilder) {}

    /**
     * setExtras, setLinkUri, setFlags and build only work for tag 3, whose delegate is the
     * builder.
     */
    override fun setExtras(bundle: Bundle?) {
        ContentInfoApi31.setExtras(delegate as ContentInfo.Builder, bundle)
    }

    override fun resetZoom() {}

    /**
     * Each call wraps a freshly built platform ContentInfo.
     */
    override fun build(): ClipInfo {
        return ClipInfo(PlatformContentInfo((delegate as ContentInfo.Builder).build()))
    }

    override fun setLinkUri(uri: Uri?) {
        ContentInfoApi31.setLinkUri(delegate as ContentInfo.Builder, uri)
    }

    override fun setFlags(linkFlags: Int) {
        ContentInfoApi31.setFlags(delegate as ContentInfo.Builder, linkFlags)
    }

    /**
     * Registers a TaggedCallback of tag 5 that forwards to the emitter under the "fiam" key, and
     * keeps the returned handle on the manager.
     */
    override fun subscribe(emitter: Emitter) {
        Logging.logd("Subscribing to analytics events.")
        val manager = delegate as AnalyticsEventsManager
        val connector = manager.connector
        val listener = TaggedCallback(5)
        listener.target = emitter
        manager.handle = connector.registerListener("fiam", listener)
    }

    /**
     * Delegate must be a View; null does nothing.
     */
    fun requestFocusOnView() {
        val view = delegate as View?
        if (view != null) {
            // Focus the view itself when it edits text, otherwise the currently focused view of its window
            var focused: View? = null
            // A view in edit mode or one that edits text takes focus itself; otherwise the
            // window's current focus is used.
            if (!view.isInEditMode && !view.onCheckIsTextEditor()) {
                focused = view.rootView.findFocus()
            } else {
                view.requestFocus()
                focused = view
            }
            // Falls back to the window's content view when nothing holds focus.
            if (focused == null) focused = view.rootView.findViewById(android.R.id.content)
            if (focused != null) {
                // The runnable is posted only while the view's window has focus; otherwise nothing
                // happens.
                if (focused.hasWindowFocus()) {
                    focused.post(TaggedViewRunnable(focused, 5))
                }
            }
        }
    }

    /**
     * Hides the soft keyboard for the delegate view's window token with no flags; a null delegate
     * does nothing.
     */
    fun hideKeyboard() {
        val view = delegate as View?

        if (view != null) {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Precondition: the node must be attached, checked through InlineChecks before it is added.
     */
    fun addNode(node: LayoutNode) {
        if (!node.isAttached()) {
            InlineChecks.throwIllegalState("DepthSortedSet.add called on an unattached node")
        }
        (delegate as NodeSet).add(node)
    }

    fun removeNode(node: LayoutNode): Boolean {
        if (!node.isAttached()) {
            InlineChecks.throwIllegalState("DepthSortedSet.remove called on an unattached node")
        }
        // Returns the set's result, so false means the node was not present.
        return (delegate as NodeSet).remove(node)
    }

    /**
     * Reads the maximum digital zoom and clamps it: null or below 1 gives 1, so 0.5 becomes 1.0
     * while 4.0 stays 4.0.
     */
    override fun getMaxZoom(): Float {
        val maxZoom = (delegate as CharacteristicsCompat).get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) as Float?
        return if (maxZoom == null || maxZoom < 1.0f) 1.0f else maxZoom
    }

    /**
     * Only tag 16 prints its node set; every other tag uses the default object text.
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

    /**
     * Builds barcode event details: the model type depends on BarcodeModels.isBundled, and the
     * options come from the delegate.
     */
    override fun zza(): zzwe {
        val eventDetails = zzrd()
        eventDetails.zze(if (BarcodeModels.isBundled()) zzra.TYPE_THICK else zzra.TYPE_THIN)
        val optionsBuilder = zzrs()
        optionsBuilder.zzb(delegate as zzrb)
        eventDetails.zzh(optionsBuilder.zzc())
        return zzws.zzf(eventDetails)
    }
}
