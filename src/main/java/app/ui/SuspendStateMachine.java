package app.ui;

import Ei.a_2;
import Fi.c_2;
import zi.l_2;

/** Continuation state for {@link BaseViewModel#fetchData}. */
public final class SuspendStateMachine extends c_2 {

    public Object result;
    public int label;
    public final BaseViewModel owner;

    public SuspendStateMachine(BaseViewModel owner, c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label, then re-enters fetchData with this state as the continuation.
        this.label |= 1 << 31;
        Object fetchData = owner.fetchData(null, this);
        // COROUTINE_SUSPENDED passes straight through. Any other result is wrapped in l_2.
        if (fetchData == a_2.COROUTINE_SUSPENDED) {
            return fetchData;
        }
        return new l_2(fetchData);
    }
}
