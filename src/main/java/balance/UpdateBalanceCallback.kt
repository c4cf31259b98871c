package balance

import android.content.Context
import api.client.CompletionCallback
import app.atu.CardTopupTask
import app.atu.TopupResultNotifier
import app.atu.TopupViewModel
import app.compat2.IsoDepCardReader
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref

/**
 * The update_balance step once the session expiry check is done: the pending top-up is written to
 * the card ([CardTopupTask]) on the IO scheduler, and its result code goes to the view model's
 * listener on the main thread ([TopupResultNotifier]: [status], the pending amount, as the amount
 * written and the balance the task reads after the credit).
 */
class UpdateBalanceCallback(
    private val context: Context,
    private val viewModel: TopupViewModel,
    private val reader: IsoDepCardReader,
    private val can: ByteArray,
    private val status: Int,
) : CompletionCallback {
    override fun onComplete() {
        val respCodeRef = Ref.ObjectRef<Int?>()
        val errorDescRef = Ref.ObjectRef<String?>()
        val balanceRef = Ref.IntRef()
        val notifier = TopupResultNotifier(viewModel, respCodeRef, can, status, balanceRef, errorDescRef)
        Maybe.fromCallable(CardTopupTask(context, viewModel, reader, can, respCodeRef, errorDescRef, balanceRef))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Int> { notifier(it) })
    }
}
