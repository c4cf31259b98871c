/*
 * Resumes BaseViewModel.fetchData after a suspension by calling fetchData again with itself as the
 * continuation.
 */
package app.ui;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import zi.l_2;

/** Continuation state for {@link BaseViewModel#fetchData}. */
public final class SuspendStateMachine extends ContinuationImpl {

    public Object result;
    public int label;
    public final BaseViewModel owner;

    public SuspendStateMachine(BaseViewModel owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label follows Kotlin's convention for marking that the
        // continuation is being resumed rather than started fresh.
        this.label |= 1 << 31;
        Object fetchData = owner.fetchData(null, this);
        // The suspension marker is passed straight up; any other result is wrapped in l_2.
        if (fetchData == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return fetchData;
        }
        return new l_2(fetchData);
    }
}
