/*
 * Sends one preset value to a callback each time it is invoked, with the value chosen by the kind
 * given at construction; the callback's own result is dropped and Unit is always returned.
 */
package app.payment.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.callbacks4.BackEvent;
import purse2.PurseAction;

import kotlin.Unit;

/**
 * Forwards a fixed action, selected by {@code kind}, to the callback.
 */
public final class ActionDispatcher implements Function0 {

    public ActionDispatcher(Function1 callback, int kind) {
        this.kind     = kind;
        this.callback = callback;
    }

    public final Function1 callback;
    public final int       kind;

    @Override
    public Object invoke() {
        // Kinds 1, 3 and any number outside 0 to 8 fall to the default and pass null; kinds 6 and
        // 8 both send CLOSE, and kind 2 sends a URL string instead of an action.
        switch (kind) {
            case 0: callback.invoke(BackEvent.INSTANCE);                return Unit.INSTANCE;
            case 2: callback.invoke("https://about:blank/faq");        return Unit.INSTANCE;
            case 4: callback.invoke(PurseAction.UPDATE);                return Unit.INSTANCE;
            case 5: callback.invoke(PurseAction.TAP_ANOTHER_CARD);      return Unit.INSTANCE;
            case 6: callback.invoke(PurseAction.CLOSE);                return Unit.INSTANCE;
            case 7: callback.invoke(PurseAction.RETRIEVE_MYINFO);       return Unit.INSTANCE;
            case 8: callback.invoke(PurseAction.CLOSE);                return Unit.INSTANCE;
            default: callback.invoke(null);                            return Unit.INSTANCE;
        }
    }
}
