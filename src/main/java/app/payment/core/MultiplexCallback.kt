/*
 * Routes network and presenter callbacks for several unrelated screens through one class, where
 * the constructor's kind number decides, in every callback method, how the untyped target is cast
 * and what is done with it. Raw HTTP responses and transport failures (onSuccess2, onFailure2) are
 * handed to SharedHelper together with the callback stored on the target, except kind 14, which
 * uses a FetchRequest's source. Parsed results and error responses (onSuccess, onFailure3) drive
 * the screens' UI for kinds 0, 8 and 19 only. The private extension properties at the end map
 * readable names onto the holders', fragments' and bindings' own fields.
 */
package app.payment.core

import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.prepaid.atu.AtuResetController as ElmeLinPresenter
import prepaid.atu.setup.PrepaidAtuSetUpFragment as SetupElmeLinFragment
import elmelin.config.view.PrepaidATUConfigFragment as UpdateElmeLinFragment
import app.ui.BaseDialogActivity as BaseActivity
import app.ui.BaseFragment
import app.ui.ResponseCallback as ResponseListener
import app.biometric4.SharedHelper
import com.renretia.unified.nets.UserSessionManager as NetsApplication
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.ciam.OtpStatusResponse
import com.renretia.unified.nets.entities.ciam.SignInResponse
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.prepaid.NPCTransactionList
import com.renretia.unified.nets.entities.prepaid.topup.PrepaidATUInfoResponse
import com.renretia.unified.nets.entities.vcc.account.CheckExistingAccountResponse
import lifecycle.DestroyableHolder as DetailUpdatePresenter
import app.dialog.ConfirmListener as ConfirmCallback
import nets.initialize.InitializeInteractor as FetchRequest
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.HashSet
import java.util.concurrent.CopyOnWriteArrayList
import retrofit2.Response
import listeners.SharedListener
import api.client.RawResponseCallback as ApiCallback
import app.biometric4.SharedHelper as OtpStatusRequest
import app.payment.core.ScreenStateHolder as PrepaidHistoryLv2Presenter
import app.card.detail.PrepaidHistoryAdapter as PrepaidHistoryLv2Adapter
import app.biometric4.SharedHelper as QueryRequest
import app.biometric4.SharedHelper as SubmitRequest
import app.biometric4.SharedHelper as UpdateRequest

/**
 * Callback shared by several unrelated owners; [kind] selects which behaviour applies
 * and [target] holds the owner the callbacks act on.
 */
class MultiplexCallback(val kind: Int) : ResponseListener, ApiCallback {
    /**
     * Every branch casts this to a non-null type chosen by kind, so it must hold an object of that
     * type before the first callback arrives; a null or differently typed value makes the cast
     * throw.
     */
    var target: Any? = null

    /**
     * Sets target at once; with the primary constructor alone, target stays null until it is
     * assigned.
     */
    constructor(target: Any?, kind: Int) : this(kind) {
        this.target = target
    }


    /**
     * Handles error responses for kinds 0, 8 and 19, each of which first clears the loading state;
     * any other kind falls through the when and does nothing.
     */
    override fun onFailure3(response: BaseResponse<*>) {
        when (kind) {
            0 -> {
                val presenter = target as PrepaidHistoryLv2Presenter
                presenter.view?.hideLoading()
                presenter.view?.showError(response, null)
            }
            8 -> {
                val presenter = target as DetailUpdatePresenter
                presenter.view?.hideLoading()
                val errorCode = response.errorResponse.errorCode
                // The inline error line is shown only for error code 20500; a missing code counts
                // as 0 and never matches, and the generic error display follows in every case.
                if ((errorCode ?: 0) == 20500) {
                    val view = presenter.view
                    if (view != null) {
                        view.binding.tvError.visibility = View.VISIBLE
                        view.binding.tvError.setText(2131821664)
                    }
                }
                presenter.view?.showError(response, null)
            }
            // The ATU holder only clears its loading state here, and no error is shown.
            19 -> {
                val presenter = target as ElmeLinPresenter
                presenter.view?.hideLoading()
            }
        }
    }

    /**
     * QueryRequest, SubmitRequest, UpdateRequest and OtpStatusRequest are all aliases of
     * SharedHelper, so kinds 9, 15 and 28 and the default branch run the same code, and any
     * unlisted kind, including 0, 8 and 19, casts target to SharedHelper.
     */
    override fun onSuccess2(response: Response<*>) {
        when (kind) {
            9 -> {
                SharedHelper.handleResponse(response, (target as QueryRequest).callback as ResponseListener?)
            }
            14 -> {
                // The expanded card's merged details (HomeDataFetcher) go to the prepaid home's card handler.
                SharedHelper.handleResponse(response, (target as FetchRequest).source as ResponseListener?)
            }
            15 -> {
                SharedHelper.handleResponse(response, (target as SubmitRequest).callback as ResponseListener?)
            }
            // Unlike the other kinds, this one checks the response itself and, when the check
            // passes, delivers the parsed OtpStatusResponse straight to the callback's onSuccess;
            // a null body delivers nothing.
            18 -> {
                val request = target as OtpStatusRequest
                if (SharedHelper.checkResponse(response, request.callback as ResponseListener?)) {
                    val body = response.body() as OtpStatusResponse?
                    if (body != null) {
                        body.message
                        (request.callback as ResponseListener?)?.onSuccess(body)
                    }
                }
            }
            28 -> {
                SharedHelper.handleResponse(response, (target as UpdateRequest).callback as ResponseListener?)
            }
            else -> {
                SharedHelper.handleResponse(response, (target as SubmitRequest).callback as ResponseListener?)
            }
        }
    }


    /**
     * Handles parsed results for kinds 0, 8 and 19; every other kind ignores the call.
     */
    override fun onSuccess(o: Any?) {
        when (kind) {
            0 -> {
                val npcTxnList = o as NPCTransactionList?
                val presenter = target as PrepaidHistoryLv2Presenter
                presenter.view?.hideLoading()
                // A null list only clears the loading state, and nothing else on the screen
                // changes.
                if (npcTxnList != null) {
                    val view = presenter.view
                    if (view != null) {
                        view.transactionList = npcTxnList
                        val transactions = npcTxnList.transactions
                        view.transactions = transactions
                        // While paused, the new list is still stored on the fragment, so it is
                        // there when updates resume, but neither visibility nor the adapter is
                        // touched.
                        if (!view.updatesPaused) {
                            // The history is hidden when the list is empty or absent: an empty
                            // list has size 0, and a null list leaves view.transactions null; any
                            // non-empty list shows it.
                            if (transactions != null && transactions.size == 0 || view.transactions == null) {
                                view.binding.layoutHistory.visibility = View.GONE
                            } else {
                                view.binding.layoutHistory.visibility = View.VISIBLE
                            }
                            // The export footer follows the list (onResume ran before it arrived).
                            view.binding.footerLayout.visibility = view.binding.layoutHistory.visibility
                            // Items and section entries are cleared and the adapter is notified
                            // before new rows are added, so no old rows remain; if the fragment
                            // has no context, the adapter stays empty.
                            val adapter = view.binding.rvHistory.adapter as PrepaidHistoryLv2Adapter
                            adapter.items.clear()
                            adapter.sectionHelper.sections.clear()
                            adapter.notifyDataSetChanged()
                            val list = view.transactions
                            if (list != null) {
                                val context = view.context
                                if (context != null) {
                                    adapter.addTransactions(context, list)
                                }
                            }
                        }
                    }
                }
            }
            // The update succeeded, so an info dialog is shown whose message is formatted with the
            // text currently in the e-mail field and whose listener is a SharedListener of kind 9
            // bound to the fragment.
            8 -> {
                val presenter = target as DetailUpdatePresenter
                presenter.view?.hideLoading()
                val view = presenter.view
                if (view != null) {
                    val title = view.getString(2131821669)
                    val message = view.getString(2131821668, view.binding.etInput.text)
                    view.showInfoDialog(title, message, SharedListener(view, 9))
                }
            }
            19 -> {
                val topupInfoResponse = o as PrepaidATUInfoResponse?
                val presenter = target as ElmeLinPresenter
                // The response is stored on the holder before any check, so it is kept even when
                // the navigation below is skipped, for example while the screen is locked.
                presenter.atuInfo = topupInfoResponse
                presenter.view?.hideLoading()

                val view = presenter.view
                // Navigation needs the screen to exist and be unlocked, and its presenter, ATU
                // info and card data to be present; otherwise the call ends after hiding the
                // loader.
                if (view != null && !view.navigationLocked) {
                    val viewPresenter = view.presenter
                    if (viewPresenter != null) {
                        val atuParams = viewPresenter.atuInfo
                        if (atuParams != null) {
                            val prepaidCardData = view.cardData
                            if (prepaidCardData != null) {
                                // An existing auto top-up opens the update screen, otherwise the setup screen.
                                if (atuParams.sofCardId != null && (atuParams.elmeLinAmount ?: 0L) > 0L) {
                                    // Example: a non-null sofCardId with amount 500 takes this
                                    // branch, while a null sofCardId or an amount that is null or
                                    // 0 goes to the setup screen. The early returns and the return
                                    // at the end of this branch mean an update case never opens
                                    // the setup screen, even when no fragment is available.
                                    val currentPresenter = view.presenter ?: return
                                    val currentInfo = currentPresenter.atuInfo ?: return
                                    val sofCardId = currentInfo.sofCardId ?: return
                                    val cardId = sofCardId.toLong()
                                    val router = currentPresenter.router ?: return
                                    val atuData = currentPresenter.atuInfo
                                    val navigationFragment = router.fragment
                                    if (navigationFragment != null) {
                                        val parentFragment = navigationFragment.parentFragment
                                        val fragmentManager = parentFragment?.parentFragmentManager
                                        // Only the card id is known here, so the payment method
                                        // handed to the update screen is built from that id alone.
                                        val card = CCSOFResponse(cardId)
                                        val bundle = Bundle()
                                        // Both screens get the same container id in their bundle
                                        // and as the container passed to addFragmentDefault.
                                        bundle.putInt("args.ARG_CONTAINER_ID", 2131296700)
                                        bundle.putBoolean("args.ARG_IS_UPDATE", true)
                                        bundle.putParcelable("PAYMENT_METHOD_CARD", card)
                                        bundle.putParcelable("prepaid.PREPAID_CARD_DATA", prepaidCardData)
                                        bundle.putParcelable("prepaid.PREPAID_ATU_DATA", atuData)
                                        val fragment = UpdateElmeLinFragment()
                                        fragment.arguments = bundle
                                        BaseFragment.addFragmentDefault(
                                            navigationFragment,
                                            fragmentManager,
                                            2131296700,
                                            fragment,
                                            false,
                                            false,
                                            56
                                        )
                                    }
                                    return
                                }

                                // The setup screen receives only the container id and the card
                                // data, with no ATU info.
                                val navigationFragment = view.presenter?.router?.fragment
                                if (navigationFragment != null) {
                                    val parentFragment = navigationFragment.parentFragment
                                    val fragmentManager = parentFragment?.parentFragmentManager
                                    val bundle = Bundle()
                                    bundle.putInt("args.ARG_CONTAINER_ID", 2131296700)
                                    bundle.putParcelable("prepaid.PREPAID_CARD_DATA", prepaidCardData)
                                    val fragment = SetupElmeLinFragment()
                                    fragment.arguments = bundle
                                    BaseFragment.addFragmentDefault(
                                        navigationFragment,
                                        fragmentManager,
                                        2131296700,
                                        fragment,
                                        false,
                                        false,
                                        56
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Transport failures go to the same callback each kind uses on success, through the private
     * handleFailure helper that casts the untyped slot to ResponseListener; unlisted kinds again
     * treat target as SharedHelper.
     */
    override fun onFailure2(t: Throwable) {
        when (kind) {
            9 -> {
                val request = target as QueryRequest
                request.handleFailure(t, request.callback)
            }
            14 -> {
                val request = target as FetchRequest
                request.handleFailure(t, request.source)
            }
            15 -> {
                val request = target as SubmitRequest
                request.handleFailure(t, request.callback)
            }
            18 -> {
                t.message
                val request = target as OtpStatusRequest
                request.handleFailure(t, request.callback)
            }
            28 -> {
                val request = target as UpdateRequest
                request.handleFailure(t, request.callback)
            }
            else -> {
                val request = target as SubmitRequest
                request.handleFailure(t, request.callback)
            }
        }
    }
}

/** SharedHelper.handleFailure for the holders' untyped callback slot. */
private fun SharedHelper.handleFailure(t: Throwable, callback: Any?) = handleFailure(t, callback as ResponseListener?)

// Kind 0: the prepaid history screen's holder (ScreenStateHolder) and its fragment and adapter.
private val PrepaidHistoryLv2Presenter.view get() = viewModel
/** While the fragment's view is destroyed, the list is kept but the adapter is not touched. */
private val prepaid2.PrepaidHistoryFragment.updatesPaused get() = viewDestroyed2
/**
 * Both this name and rvHistory resolve to the binding's recyclerView, so kind 0 hides or shows the
 * very list whose adapter it refills.
 */
private val app.binding.RecyclerToolbarBinding.layoutHistory get() = recyclerView
private val app.binding.RecyclerToolbarBinding.rvHistory get() = recyclerView
/**
 * The section entries that kind 0 clears live on the adapter's mapper.
 */
private val PrepaidHistoryLv2Adapter.sectionHelper get() = mapper
/**
 * When entries is null, a fresh empty list is returned, so clearing it in kind 0 leaves the
 * grouper unchanged.
 */
private val transactions.grouping.TransactionGrouper.sections get() = entries ?: ArrayList()
/**
 * Rows are rebuilt by updateItems, which needs a Context, so kind 0 skips this when the fragment
 * has none.
 */
private fun PrepaidHistoryLv2Adapter.addTransactions(context: android.content.Context, list: List<com.renretia.unified.nets.entities.prepaid.PrepaidTransaction?>) =
    updateItems(context, list)


// Kind 8: the dependant-card screen's holder (DestroyableHolder) and its fragment; the inline error
// is the line under the e-mail field.
private val DetailUpdatePresenter.view get() = callback
/**
 * Kind 8 shows its inline error through this name, so the error appears in the binding's title4
 * view.
 */
private val app.binding.FragmentPrepaidVirtualLinkCardBinding.tvError get() = title4
/**
 * Its current text is formatted into kind 8's success message.
 */
private val app.binding.FragmentPrepaidVirtualLinkCardBinding.etInput get() = etEmail

// Kind 19: the prepaid home's ATU holder (AtuResetController), its home screen and navigator.
private val ElmeLinPresenter.view get() = repository
/**
 * The router's fragment is the anchor for addFragmentDefault, and the fragment manager passed
 * along is that of the anchor's parent fragment.
 */
private val ElmeLinPresenter.router get() = viewHolder
/**
 * Kind 19 skips all navigation while this flag is set.
 */
private val app.notify.HomePrepaidFragment.navigationLocked get() = viewDestroyed
/**
 * This card data goes into both fragments' bundles under the prepaid card data key, and navigation
 * is skipped when it is null.
 */
private val app.notify.HomePrepaidFragment.cardData get() = homeResponse
