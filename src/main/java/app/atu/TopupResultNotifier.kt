/*
 * Forwards a top-up result code to the view model's listener along with the id, card, key index,
 * amount and message. The Refs are read only at invoke time, so it does nothing without a
 * listener.
 */
package app.atu

import kotlin.jvm.internal.Ref

class TopupResultNotifier(
    @JvmField val viewModel: TopupViewModel,
    @JvmField val idRef: Ref.ObjectRef<Int?>,
    @JvmField val cardCan: ByteArray,
    @JvmField val keyIndex: Int,
    @JvmField val amountRef: Ref.IntRef,
    @JvmField val messageRef: Ref.ObjectRef<String?>
) : Function1<Int, Unit> {

    override fun invoke(resultCode: Int) {
        viewModel.listener?.handleTopUpResult(
            idRef.element,
            cardCan,
            keyIndex,
            amountRef.element,
            resultCode,
            messageRef.element
        )
    }
}
