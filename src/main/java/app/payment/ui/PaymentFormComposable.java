/*
 * Composable lambda for the fee summary form. On each run that cannot be skipped, it reads the
 * loading, visibility, checked and text states plus the model, then calls showFeeSummary with the
 * item list, the select callback and a change callback. The change callback is a
 * StateActionCallback over onChange and errorState, kept in the composer's remembered slot so the
 * same object is reused while onChange is unchanged.
 */
package app.payment.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.editor.StateActionCallback;
import app.payment3.TopupUIContract;

import com.renretia.unified.nets.utils.ConditionCheck;

import java.util.List;

import kotlin.Unit;

public final class PaymentFormComposable implements Function2 {

    public final TopupUIContract model;

    public final List items;

    public final Function0 onSelect;
    public final Function1 onChange;

    /**
     * Must hold a ConditionCheck; visibleState and checkedState must hold Booleans and textState a
     * String, or the casts in invoke throw.
     */
    public final MutableState loadingState;

    public final MutableState visibleState;

    public final MutableState checkedState;

    public final MutableState textState;

    /**
     * Never read here; it is only handed to the StateActionCallback.
     */
    public final MutableState errorState;

    public PaymentFormComposable(TopupUIContract model, List items, Function0 callback, Function1 callback2, MutableState loadingState, MutableState visibleState, MutableState checkedState, MutableState textState, MutableState errorState) {
        this.model        = model;
        this.items        = items;
        this.onSelect     = callback;
        this.onChange     = callback2;
        this.loadingState = loadingState;
        this.visibleState = visibleState;
        this.checkedState = checkedState;
        this.textState    = textState;
        this.errorState   = errorState;
    }

    @Override
    public Object invoke(Object composer_raw, Object changedRaw) {
        ComposerImpl composer = (ComposerImpl) composer_raw;
        int changed = ((Integer) changedRaw).intValue();
        // Example: changed 2 while the composer is skipping goes to skipToGroupEnd without reading
        // any state; other values always read the states and redraw.
        if (((changed & 3) != 2 || !composer.getSkipping())) {
            ConditionCheck state     = (ConditionCheck) loadingState.getValue();
            // True whenever the model has a paymentScreenContract, whatever its contents.
            boolean        flag      = model.paymentScreenContract != null;
            boolean        visible   = ((Boolean) visibleState.getValue()).booleanValue();
            boolean        flag3     = ((Boolean) checkedState.getValue()).booleanValue();
            String         text      = (String)  textState.getValue();
            Function1 callback = onChange;
            // Both calls step through the composer's stored values, so their order must stay the
            // same on every run.
            boolean hasChanged = composer.changed(callback);
            Object next = composer.rememberedValue();
            // The StateActionCallback is rebuilt only when composer.changed(callback) is true or
            // composer.rememberedValue() returned androidx.compose.runtime.Composer.Companion.getEmpty(); otherwise the stored object is reused and must be a
            // Function0.
            if (hasChanged || next == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                next = new StateActionCallback(17, callback, errorState);
                composer.updateRememberedValue(next);
            }
            PaymentScreenComponents.showFeeSummary(state, flag, visible, items, flag3, text, onSelect, (Function0) next, composer, 1_572_864);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
