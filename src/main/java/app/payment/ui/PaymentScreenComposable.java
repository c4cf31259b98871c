/*
 * Composable lambda that holds every argument of PaymentScreenComponents.showPaymentBody and
 * replays them on each invoke, adding the composer and change flags derived from the stored flags.
 * It keeps three ConditionCheck states, a loading flag, a CCSOFResponse and six callbacks. It
 * reads no Compose state of its own, so each run draws exactly what was captured at construction.
 */
package app.payment.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse;
import com.renretia.unified.nets.utils.ConditionCheck;

import screen.ScreenContext;

import kotlin.Unit;

public final class PaymentScreenComposable implements Function2 {

    public final ScreenContext modifier;

    public final ConditionCheck paymentState;

    public final ConditionCheck formState;

    public final ConditionCheck summaryState;

    public final boolean isLoading;

    public final CCSOFResponse response;

    public final Function1 onBack;

    public final Function0 onRetry;

    public final Function1 onDismiss;

    public final Function1 onSubmit;

    public final Function0 onCancel;

    public final Function0 onCheckout;

    /**
     * Used only in invoke, where it is combined with 1 before updateChangedFlags; odd values pass
     * through unchanged, so flags 1 and 0 give the same result.
     */
    public final int flags;

    /**
     * Arguments are stored in showPaymentBody's parameter order: state, state2 and state3 become
     * paymentState, formState and summaryState, then the loading flag, response and callbacks in
     * turn.
     */
    public PaymentScreenComposable(ScreenContext modifier, ConditionCheck state, ConditionCheck state2, ConditionCheck state3, boolean isLoading, CCSOFResponse response,
                Function1 onBack, Function0 onRetry, Function1 onDismiss,
                Function1 onSubmit, Function0 onCancel, Function0 onCheckout, int flags) {
        this.modifier     = modifier;
        this.paymentState = state;
        this.formState    = state2;
        this.summaryState = state3;
        this.isLoading    = isLoading;
        this.response     = response;
        this.onBack       = onBack;
        this.onRetry      = onRetry;
        this.onDismiss    = onDismiss;
        this.onSubmit     = onSubmit;
        this.onCancel     = onCancel;
        this.onCheckout   = onCheckout;
        this.flags        = flags;
    }

    @Override
    public Object invoke(Object composer_raw, Object changedRaw) {
        Composer composer = (Composer) composer_raw;
        // changedRaw is not read. The low bit is always set: flags 0 gives androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1), flags 6 gives
        // androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(7).
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        Function0 onCancel = this.onCancel;
        Function0 onCheckout = this.onCheckout;
        // Every stored value is passed through as is; none is checked or defaulted here.
        PaymentScreenComponents.showPaymentBody(this.modifier, this.paymentState, this.formState, this.summaryState, this.isLoading, this.response, this.onBack, this.onRetry, this.onDismiss, this.onSubmit, onCancel, onCheckout, composer, changed);
        return Unit.INSTANCE;
    }
}
