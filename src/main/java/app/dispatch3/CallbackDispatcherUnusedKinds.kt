/*
 * Routes callbacks to the object held in target, and the integer kind picks the branch, so one
 * instance can stand in for many listener and factory interfaces. onSuccess, onSuccess2,
 * onFailure2 and onFailure3 take network results and pass them to presenters or models. These
 * update their views or start follow-up requests that carry a new handler and kind. The other
 * overrides adapt library hooks to the same target: loader factories, pager accessibility, menus,
 * insets and item appear and disappear events. Most branches cast target, so a target that does
 * not match the kind throws ClassCastException when that branch runs.
 */
package app.dispatch3

import android.content.ContentResolver
import android.content.res.AssetManager
import android.content.res.Resources
import android.net.Uri
import android.view.View
import androidx.appcompat.app.A_2
import androidx.appcompat.widget.Z_2
import androidx.compose.runtime.t_2
import androidx.recyclerview.widget.N_2
import androidx.recyclerview.widget.O_2
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.recyclerview.widget.h
import androidx.recyclerview.widget.o0_2
import androidx.viewpager2.widget.ViewPager2
import app.accessibility.ViewCommand
import app.concurrent.ResultCompleter
import app.events.EventListener
import app.fetcher.AssetFetcher
import app.fetcher.ContentFetcher
import app.fetcher.SourceFetcher
import app.future.FutureListener
import app.insets.InsetsListener
import app.insets.InsetsSnapshot
import app.layout.IndexedProvider
import app.layout.LayoutItem
import app.loader.AssetLoader
import app.loader.AssetSourceFactory
import app.loader.ContentLoader
import app.loader.LoaderCache
import app.loader.LoaderFactory
import app.loader.LoaderRegistry
import app.loader.SourceLoader
import app.loader.UriSourceFactory
import app.menu.MenuCallback
import app.menu.MenuModel
import app.pager.PagerAccessibilityHelper
import app.recycler.ItemBounds
import app.screen.ScreenController
import app.scroll.ScrollListener
import app.sheet.SheetInsetsHelper
import app.sheetstyle.SheetStyle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.InputStream
import java.util.Collections
import java.util.concurrent.TimeoutException
import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.viewpager2.widget.j_2
import app.binding.OblavoBindingPresenter
import app.camera.support.CameraUtils
import app.deactivation.DeactivationPresenter
import app.handlers.CallbackAdapter
import app.list.ListPresenter
import api.client.ApiClient
import api.client.VccApi
import app.otp.OtpStatusPresenter
import app.otpcache.OtpCache
import app.oblavo.OblavoBindingFragment
import app.vcc.VccAccountModel
import app.vcclist.VccListPresenter
import com.renretia.unified.nets.R
import com.renretia.unified.nets.compose.register.otp.view.VerificationData
import com.renretia.unified.nets.entities.ciam.AutoSignInRequest
import com.renretia.unified.nets.entities.ciam.OtpStatusResponse
import com.renretia.unified.nets.entities.ciam.OblavoResponse
import com.renretia.unified.nets.modules.deeplink.ProcessActivity
import com.renretia.unified.nets.utils.AppFlags
import java.io.File
import app.auth.AuthModel
import app.signin.SignInModel
import com.renretia.unified.nets.entities.ciam.SignInResponse
import app.camera.support.showAlertDialog
import app.vccview.VccListView
import com.renretia.unified.nets.entities.ErrorDetail

/**
 * Branches split off CallbackDispatcher (app/dispatch3): library internals and kinds that nothing
 * constructs. No caller; kept verbatim, excluded from the build.
 */
internal abstract class CallbackDispatcherUnusedKinds(
    var target: Any?,
    val kind: Int,
) :
    LoaderFactory, AssetSourceFactory, UriSourceFactory, FutureListener,
    ScrollListener, IndexedProvider, MenuCallback, Z_2, EventListener, o0_2, ViewCommand, InsetsListener {
    /**
     * Passes a transport failure to the model's own handleFailure along with the model's stored
     * callback, cast to the type that kind expects. Kind 1 casts the target parameter, while kind
     * 14 and the default cast the field. Any kind other than 1 and 14 is treated as a
     * VccAccountModel. Returns null.
     */
    fun onFailure2(kind: Int, target: Any?, e: Throwable): Any? {
        when (kind) {
            1 -> {
                val model = target as SessionModel
                model.handleFailure(e, model.callback as CallbackAdapter?)
            }

            14 -> {
                val model = this.target as AuthModel
                model.handleFailure(e, model.callback)
            }

            else -> {
                val model = this.target as VccAccountModel
                model.handleFailure(e, model.callback as j_2?)
            }
        }
        return null
    }

    /**
     * Shows an error response on the view of the presenter that kind selects. For kinds 0, 8, 16
     * and 25 the progress indicator is dismissed first, so it does not stay over the error. Kind
     * 27 does nothing, and unlisted kinds go to a VccListPresenter, whose loading is hidden before
     * showError. Every path returns null, including the early exit in kind 25.
     */
    fun onFailure3(kind: Int, target: Any?, response: BaseResponse<*>): Any? {
        when (kind) {
            0 -> {
                val presenter = this.target as SharePresenter
                presenter.view?.dismissProgress()
                presenter.view?.showResponseError(response, null)
            }

            8 -> {
                val presenter = this.target as OblavoBindingPresenter
                val bindingFragment = presenter.view as OblavoBindingFragment
                bindingFragment.dismissProgress()
                // Error code -2 gets a message dialog whose listener is the presenter. The text
                // comes from messageResId, or from response_unknown_error when that id is null.
                // Any other code uses the generic showResponseError.
                if (response.errorResponse.errorCode == -2) {
                    var message =
                        response.errorResponse.messageResId?.toInt()
                    bindingFragment.showMessageDialog(
                        message = bindingFragment.getString(
                            message ?: R.string.response_unknown_error
                        ),
                        listener = presenter
                    )
                } else {
                    bindingFragment.showResponseError(response, null)
                }
            }

            16 -> {
                val presenter = this.target as DeactivationPresenter
                presenter.view?.dismissProgress()
                presenter.view?.showResponseError(response, null)
            }

            25 -> {
                val presenter = this.target as OtpStatusPresenter
                val activity = presenter.view
                activity?.dismissProgress()
                // The default text is invalid_request_body. With no view there is nowhere to show
                // it, so the branch returns null before it reads the error detail.
                var message =
                    presenter.view?.resolveString(R.string.invalid_request_body) ?: return null

                val errorDetail: ErrorDetail? = response.errorResponse.errorDetail
                // A detailMessage from the server replaces the default text only when both
                // errorDetail and its message are non-null.
                errorDetail?.detailMessage?.let { message = it }

                val debugEnabled = AppFlags.debugEnabled
                presenter.view?.let {
                    it.showAlertDialog(
                        message = message,
                        listener = presenter
                    )
                }
            }

            27 -> {}

            else -> {
                // Any kind not listed above expects a VccListPresenter whose view, when non-null,
                // is a VccListView.
                val presenter = this.target as VccListPresenter
                (presenter.view as VccListView?)?.hideLoading()
                (presenter.view as VccListView?)?.showError(response, null)
            }
        }
        return null
    }

    /**
     * Handles a raw HTTP result. Kind 1 and the default give it to ProgressListenerHelper.deliver
     * together with the model's callback. Kind 14 first checks
     * ProgressListenerHelper.isSuccessful, and only when that is true and the body is a non-null
     * SignInResponse does it call the callback's onSuccess with that body.
     */
    fun onSuccess2(kind: Int, target: Any?, response: HttpResult<*>): Any? {
        when (kind) {
            1 -> {
                ProgressListenerHelper.deliver(
                    response,
                    (this.target as SessionModel).callback as CallbackAdapter?
                )
            }

            14 -> {
                // The AuthModel is held through its SignInModel supertype, which supplies the
                // callback used below.
                val model: SignInModel = this.target as AuthModel
                if (ProgressListenerHelper.isSuccessful(response, model.callback)) {
                    val signInResponse = response.body() as SignInResponse?
                    if (signInResponse != null) {
                        val callback = model.callback
                        callback?.onSuccess(signInResponse)
                    }
                }
            }

            else -> {
                ProgressListenerHelper.deliver(
                    response,
                    (this.target as VccAccountModel).callback as j_2?
                )
            }
        }
        return null
    }

    /**
     * Takes a parsed success payload o whose type depends on kind: a File for 0, an OblavoResponse
     * for 8, a List for 20 and 27, and an OtpStatusResponse for 25. Kind 16 and the default ignore
     * o and instead send a viewWallet request. Every path returns null.
     */
    fun onSuccess(kind: Int, target: Any?, o: Any?): Any? {
        when (kind) {
            0 -> {
                val file = o as File
                val presenter = this.target as SharePresenter
                presenter.view?.dismissProgress()
                val inv = presenter.view
                inv?.let {
                    // getUriForFile uses the authority packageName plus ".provider", so the app
                    // needs a FileProvider declared with that exact authority, or the call throws
                    // before any intent is built.
                    val fileUri: Uri = FileProvider.getUriForFile(it.requireContext(), it.requireContext().packageName + ".provider", file)
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.setFlags(1)
                    // The share intent is typed as a PDF and carries the same content URI as its
                    // stream extra, so the receiving app can read the file.
                    shareIntent.setDataAndType(fileUri, "application/pdf")
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, it.getString(R.string.label_invoice))
                    // The chooser lets the user pick the target app. If no activity can handle it,
                    // the ActivityNotFoundException is caught and a no_app_found_to_open toast is
                    // shown instead of crashing.
                    try {
                        val chooserIntent: Intent = Intent.createChooser(
                            shareIntent,
                            it.getString(R.string.label_choose_to_share_file)
                        )
                        it.startActivity(chooserIntent)
                    } catch (e: ActivityNotFoundException) {
                        e.message
                        val debugEnabled = AppFlags.debugEnabled
                        Toast.makeText(
                            it.requireContext(), it.getString(R.string.no_app_found_to_open), 0
                        ).show()
                    }
                }
            }

            8 -> {
                val res = o as OblavoResponse?
                val presenter = this.target as OblavoBindingPresenter
                (presenter.view as OblavoBindingFragment).dismissProgress()
                // A null response only dismisses progress. Otherwise the response is stored on the
                // fragment, and its authURL is opened with CameraUtils.openDeepLink; an empty
                // string is used when data or authURL is missing.
                res?.let {
                    val frag = presenter.view as OblavoBindingFragment
                    frag.oblavoResponse = it
                    val authUrl = it.data?.authURL ?: ""
                    val requestCode = ProcessActivity.requestCode
                    val activity = frag.requireContext()
                    CameraUtils.openDeepLink(activity, authUrl)
                }
            }

            16 -> {
                // The follow-up viewWallet call is sent with ResponseDispatcher kind 17 wrapping
                // the account model. With a null accountModel nothing is requested.
                val model = (this.target as DeactivationPresenter).accountModel
                if (model != null) {
                    ApiClient.instance?.request(
                        (model.api as VccApi).viewWallet(),
                        ResponseDispatcher(model, 17)
                    )
                }
            }

            20 -> {
                val list = o as List<*>
                // The list is copied into a new ArrayList before it completes the ResultCompleter,
                // so later changes to the source list do not reach whoever reads the result.
                val items = ArrayList(list)
                val completer = this.target as ResultCompleter
                completer.set(items)
            }

            25 -> {
                val otpStatusResponse = o as OtpStatusResponse?
                otpStatusResponse?.message
                val debugEnabled = AppFlags.debugEnabled

                // A null response does nothing. Otherwise there are three outcomes, and a missing
                // data block counts as false for both flags. Both flags true starts auto sign-in,
                // exactly one true requests the next OTP, and neither shows otp_invalid_try_again
                // after dismissing progress.
                if (otpStatusResponse != null) {
                    val bVar = this.target as OtpStatusPresenter
                    val isEmailVerified = otpStatusResponse.data?.emailFlag ?: false
                    val isMobileVerified = otpStatusResponse.data?.mobileFlag ?: false
                    if (isEmailVerified && isMobileVerified) {
                        val activity = bVar.view
                        if (activity != null) {
                            val verificationData: VerificationData? = activity.verificationData
                            val mobileOtpId = verificationData?.mobileOtpId ?: ""
                            val emailOtpId = verificationData?.emailOtpId ?: ""
                            // Auto sign-in needs both OTP ids from the activity's
                            // verificationData. A missing value becomes an empty string, which
                            // leads to the incomplete-data message instead of a request.
                            if (mobileOtpId.isNotEmpty() && emailOtpId.isNotEmpty()) {
                                activity.presenter?.let { otpPresenter ->
                                    if (mobileOtpId.isNotEmpty() && emailOtpId.isNotEmpty()) {
                                        val request =
                                            AutoSignInRequest(mobileOtpId, emailOtpId)
                                        otpPresenter.view?.showProgress()
                                        val model = otpPresenter.signInModel
                                        // The sign-in model's callback is replaced with
                                        // CallbackAdapter kind 27 before the request is sent. When
                                        // the CallbackDispatcher kind 14 reply reaches onSuccess2
                                        // and calls model.callback, it therefore lands on this
                                        // presenter.
                                        model?.callback = CallbackAdapter(otpPresenter, 27)
                                        model?.api?.let { api ->
                                            ApiClient.instance?.request(
                                                api.autoSignIn(request),
                                                CallbackDispatcher(model, 14)
                                            )
                                        }
                                    } else {
                                        otpPresenter.view?.let { view ->
                                            view.showErrorMessage(
                                                view.resolveString(R.string.verification_failed_please_try_again)
                                            )
                                        }
                                    }
                                }
                            } else {
                                activity.showErrorMessage("Verification data is incomplete. Please try again.")
                            }
                        }
                        // The pending OTP cache entry is cleared once both channels are verified.
                        // This happens whether or not a sign-in request went out, and even when
                        // the view is null.
                        OtpCache.pending = null
                    } else if (isEmailVerified || isMobileVerified) {
                        val activity = bVar.view
                        if (activity != null) {
                            // The !! cannot fail here: reaching this branch means one flag read
                            // from data was true, so data is non-null.
                            val otpMode = otpStatusResponse.data!!.otpMode
                            // A missing nextAction yields an empty nonce and url. These are still
                            // passed to requestOtp, together with the identifier, which is also
                            // empty when absent.
                            val nonce = otpStatusResponse.nextAction?.nonce ?: ""
                            val url = otpStatusResponse.nextAction?.url ?: ""

                            activity.otpMode = otpMode
                            activity.presenter?.requestOtp(
                                otpMode,
                                activity.verificationData?.identifier ?: "",
                                nonce,
                                url
                            )
                        }
                    } else {
                        val activity = bVar.view
                        activity?.dismissProgress()
                        activity?.showErrorDialog(
                            activity.resolveString(R.string.otp_invalid_try_again), null, null
                        )
                    }
                }
            }

            // A null list is ignored. Otherwise the ListPresenter's view, if present, shows the
            // items as given.
            27 -> {
                val list = o as ArrayList<*>?
                if (list != null) {
                    (this.target as ListPresenter).view?.showItems(list)
                }
            }

            else -> {
                // The default kind refreshes the wallet by sending viewWallet with j_2(model, 3)
                // as the response handler. A null model sends nothing.
                val model = (this.target as VccListPresenter).model as VccAccountModel?
                if (model != null) {
                    ApiClient.instance?.request(
                        (model.api as VccApi).viewWallet(),
                        j_2(model, 3)
                    )
                }
            }
        }
        return null
    }

    /**
     * Fixes kind 29 and makes the SheetInsetsHelper the target, which is what onApplyInsets casts.
     * The style argument is not stored.
     */
    constructor(helper: SheetInsetsHelper, style: SheetStyle) : this(helper, 29)

    fun onScrollStateChanged(state: Int) {}

    override fun onItemSelected(position: Int) {}

    /**
     * Chooses the loader by kind. Kind 2 wraps the AssetManager target and passes this instance as
     * its factory. Kind 4 pairs the Resources target with a Uri-to-InputStream loader obtained
     * from the registry. Any other kind returns a ContentLoader built on this instance.
     */
    override fun build(registry: LoaderRegistry): SourceLoader<*, *> {
        when (kind) {
            2 -> {
                val am = this.target as AssetManager
                return AssetLoader(0, am, this)
            }

            4 -> {
                val innerFactory: SourceLoader<Uri, InputStream> =
                    registry.build(Uri::class.java, InputStream::class.java)
                val resources = this.target as Resources
                return AssetLoader(resources, innerFactory)
            }

            else -> {
                return ContentLoader(this)
            }
        }
    }

    override fun buildAssetFetcher(manager: AssetManager, path: String): SourceFetcher {
        return AssetFetcher(manager, path, 0)
    }

    override fun buildUriFetcher(uri: Uri): SourceFetcher {
        // Needs a ContentResolver target; any other target type throws ClassCastException here.
        return ContentFetcher(this.target as ContentResolver, uri, 1)
    }

    /**
     * Takes the current item of the given view minus one and passes it, with true, to the target
     * pager's d, but only when that pager's r is true. The view's current item and the helper's
     * pager are read separately: item 3 gives 2, and item 0 gives -1. Returns true in every case.
     */
    override fun perform(view: View): Boolean {
        val currentItem = (view as ViewPager2).currentItem - 1
        val viewPager2 = (this.target as PagerAccessibilityHelper).viewPager as ViewPager2

        if (viewPager2.r) {
            viewPager2.d(currentItem, true)
        }
        return true
    }

    override fun e() {
        (this.target as ScreenController).reload()
    }

    /**
     * Only casts target to t_2, throwing ClassCastException if it is anything else. Nothing is
     * returned or stored.
     */
    fun checkTarget() {
        this.target as t_2
    }

    override fun m(): Int {
        return (this.target as N_2).E()
    }

    override fun s(i: Int): View {
        return (this.target as N_2).u(i)
    }

    override fun q(): Int {
        val manager = this.target as N_2
        return manager.n - manager.F()
    }

    /**
     * The view's layoutParams must be O_2. The left margin is subtracted from N_2.z(view), so z
     * 100 with leftMargin 8 gives 92. v mirrors this by adding rightMargin to N_2.A(view).
     */
    override fun j(view: View): Int {
        val layoutParams = view.layoutParams as O_2
        return N_2.z(view) - layoutParams.leftMargin
    }

    override fun v(view: View): Int {
        val layoutParams = view.layoutParams as O_2
        return N_2.A(view) + layoutParams.rightMargin
    }

    /**
     * A TimeoutException becomes the completer's exception. Any other failure, including a null
     * one, completes with an empty list, so the consumer sees no items rather than an error.
     */
    override fun onFailed(e: Throwable?) {
        val completer = this.target as ResultCompleter
        if (e is TimeoutException) {
            completer.setException(e)
            return
        }
        completer.set(Collections.EMPTY_LIST)
    }

    override fun onScrolled(position: Int, offset: Float) {}

    /**
     * Ignores index and returns the same target for every position.
     */
    override fun get(index: Int): LayoutItem {
        return this.target as LayoutItem
    }

    override fun onCloseMenu(menu: MenuModel, closeAll: Boolean) {
        (this.target as A_2).r(menu)
    }

    /**
     * Forwards to the menu callback only when it is non-null. Returns true whether or not a
     * callback exists.
     */
    override fun onOpenSubMenu(menu: MenuModel): Boolean {
        val callback = (this.target as A_2).l.callback
        callback?.onMenuOpened(108, menu)
        return true
    }

    /**
     * Copies the bottom inset from the snapshot into the behavior's j, then calls I(). The same
     * insets object is returned as received.
     */
    override fun onApplyInsets(view: View, insets: InsetsSnapshot): InsetsSnapshot {
        val helper = this.target as SheetInsetsHelper
        val bottomInset = insets.impl.insets().bottom
        val behavior = helper.behavior as BottomSheetBehavior<*>
        behavior.j = bottomInset
        behavior.I()
        return insets
    }

    /**
     * With no previous bounds, or with previous and new top-left equal, the holder is passed to
     * the animator's l, its view's alpha is set to 0 and it is added to the animator's i list.
     * Otherwise the animator's g receives the old and new positions and returns whether to
     * proceed. recyclerView.U() runs only when scheduled ends up true.
     */
    fun onItemAppeared(holder: ViewHolder, preInfo: ItemBounds?, postInfo: ItemBounds?) {
        val recyclerView = this.target as RecyclerView
        holder.o(false)
        val animator = recyclerView.Q as h
        var scheduled: Boolean
        if (preInfo == null) {
            animator.l(holder)
            holder.a.setAlpha(0.0f)
            animator.i.add(holder)
            scheduled = true
        } else if (preInfo.left == postInfo!!.left && preInfo.top == postInfo.top) {
            animator.l(holder)
            holder.a.setAlpha(0.0f)
            animator.i.add(holder)
            scheduled = true
        } else {
            scheduled = animator.g(holder, preInfo.left, preInfo.top, postInfo.left, postInfo.top)
        }
        if (scheduled) {
            recyclerView.U()
        }
    }

    /**
     * preInfo must be non-null. When postInfo is null, the view's current left and top are used as
     * the new position. If i() is false and the position changed, the view is re-laid out and g
     * decides; otherwise the holder goes through l and is added to the animator's h list. For
     * example, pre (0,0) with the view now at (0,50) counts as moved.
     */
    fun onItemDisappeared(holder: ViewHolder, preInfo: ItemBounds?, postInfo: ItemBounds?) {
        var scheduled: Boolean
        val recyclerView = this.target as RecyclerView
        recyclerView.b.j(holder)
        recyclerView.f(holder)
        holder.o(false)
        val animator = recyclerView.Q as h
        val left: Int = preInfo!!.left
        val top: Int = preInfo.top
        val view = holder.a
        val newLeft: Int = postInfo?.left ?: view.left
        val newTop: Int = postInfo?.top ?: view.top
        if (!holder.i() && !(left == newLeft && top == newTop)) {
            // Keeps the view's size at the new place: width 100 at newLeft 30 gives right 130, and
            // bottom likewise is newTop plus height.
            view.layout(newLeft, newTop, view.width + newLeft, view.height + newTop)
            scheduled = animator.g(holder, left, top, newLeft, newTop)
        } else {
            animator.l(holder)
            animator.h.add(holder)
            scheduled = true
        }
        if (scheduled) {
            recyclerView.U()
        }
    }
    // constructor(kind) gave every kind other than 11 a Glide loader cache:
    //            else -> LoaderCache(500L)
}
