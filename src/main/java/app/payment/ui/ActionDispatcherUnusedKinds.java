package app.payment.ui;

import app.payment3.CheckoutEvent;
import app.payment3.ReceiptEvent;

/**
 * Branches split off app/payment/ui/ActionDispatcher.java (moved verbatim): kinds 1 (checkout) and
 * 3 (receipt), which nothing constructs. Not compiled (excluded-sources.txt), kept as text.
 */
final class ActionDispatcherUnusedKinds {
    Object invoke(kotlin.jvm.functions.Function1 callback, int kind) {
        switch (kind) {
            case 1: callback.invoke(CheckoutEvent.INSTANCE);            return Unit.INSTANCE;
            case 3: callback.invoke(ReceiptEvent.INSTANCE);             return Unit.INSTANCE;
        }
        return null;
    }
}
