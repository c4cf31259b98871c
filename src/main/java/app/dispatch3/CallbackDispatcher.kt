/*
 * Routes network results to the object held in target, with kind picking what is done and what
 * type target is cast to. Kind 15 hides a progress indicator on success or failure, and kind 17
 * redraws a card row. Kinds 7 and 10 handle raw responses and transport errors. target must be set
 * before any callback fires, because each handling kind casts it to a non-null type.
 */
package app.dispatch3

import app.biometric4.SharedHelper as ProgressListenerHelper
import app.prepaid.atu.AtuResetController as DownloadPresenter
import retrofit2.Response
import api.client.RawResponseCallback as ApiCallback
import nets.initialize.InitializeInteractor as ProfileModel
import app.api.prepaid.PrepaidApiHolder as SessionModel
import app.ui.ResponseCallback as ResponseDispatcher
import app.ui.ResponseCallback
import app.home3.HomeFragment
import app.npc.PrepaidViewHolder
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.utils.EncryptingInterceptor

// Shared callback implementation: [kind] selects the behaviour, [target] holds the object it acts on.
class CallbackDispatcher(
    var target: Any?,
    val kind: Int,
) :
    ResponseCallback, ApiCallback {

    /**
     * Kind 11 gets no target (PurseTopUpFragment sets it afterwards).
     */
    constructor(kind: Int) : this(
        when (kind) {
            // Both branches give null, so an instance made here throws on its first handled
            // callback unless target is assigned first.
            11 -> null
            else -> null
        },
        kind,
    )

    private fun ignoreResponse(response: BaseResponse<*>) {}

    override fun onSuccess(o: Any?) {
        // Any kind not listed here falls through the when and does nothing.
        when (kind) {
            15 -> {
                val presenter = this.target as DownloadPresenter
                presenter.repository?.dismissProgress()
            }

            // The expanded card with its fresh info and transactions (HomeDataFetcher merges them into
            // the listed card): its row is drawn again once without a new fetch (expandPending).
            17 -> {
                // Returns quietly when the presenter's parent fragment is not a HomeFragment.
                val home = (this.target as DownloadPresenter).repository?.parentFragment as? HomeFragment ?: return
                // Stops before binding is touched once the fragment's view is gone.
                if (home.view == null) return
                val rows = home.binding.recyclerView
                // Only rows attached to the RecyclerView are scanned, so cards scrolled off screen
                // are not redrawn here.
                for (i in 0 until rows.childCount) {
                    val cards = (rows.getChildViewHolder(rows.getChildAt(i)) as? PrepaidViewHolder)?.listAdapter ?: continue
                    // If o sits at index 2 of a visible row's items, only position 2 of that row
                    // is redrawn.
                    val position = cards.items?.indexOf(o) ?: -1
                    if (position == -1) continue
                    cards.expandPending = false
                    cards.notifyItemChanged(position)
                }
            }

        }
    }

    override fun onSuccess2(response: Response<*>) {
        when (kind) {
            7 -> {
                // OkHttp matches header names case-insensitively and gives null when the header is
                // absent.
                val publicKey = response.raw().headers["public_key"]
                val model = this.target as SessionModel
                if (publicKey != null) {
                    model.service = EncryptingInterceptor(publicKey, null, null, null)
                    (model.callback as ResponseDispatcher?)?.onSuccess("Got public key!")
                } else {
                    (model.callback as ResponseDispatcher?)
                        ?.onFailure3(BaseResponse<Any>(0, "Public key not found!", 0))
                }
            }

            10 -> {
                ProgressListenerHelper.deliver(
                    response,
                    (this.target as ProfileModel).callback as ResponseDispatcher?
                )
            }

        }
    }

    /**
     * Kind 15 dismisses progress here too, so the indicator is cleared whether the call succeeds
     * or fails.
     */
    override fun onFailure3(response: BaseResponse<*>) {
        when (kind) {
            15 -> {
                val presenter = this.target as DownloadPresenter
                presenter.repository?.dismissProgress()
            }

        }
    }

    /**
     * Kinds 7 and 10 pass transport errors to their target's handleFailure, together with that
     * target's callback.
     */
    override fun onFailure2(e: Throwable) {
        when (kind) {
            7 -> {
                val model = this.target as SessionModel
                model.handleFailure(e, model.callback as ResponseDispatcher?)
            }

            10 -> {
                val model = this.target as ProfileModel
                model.handleFailure(e, model.callback as ResponseDispatcher?)
            }

        }
    }
}
