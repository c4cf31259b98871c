/*
 * Loads a ContentSource into a session and renders that session from Compose. load wraps the
 * source in a ClosableSession and runs a SetStateCoroutine through Yi.x_2.h with an o0_2 built on
 * the shared store, suspending until that call finishes. compose reads the session from the
 * mutable state, which starts as null. Once a session is present, compose hands it and its source
 * to the provider. Either way it registers a ContentLambda as the restart callback.
 */
package app.state4;

import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Composer;

import c0.m0_2;
import c0.o0_2;
import c0.q0_2;

public final class ContentHost implements Loader {

    public final androidx.compose.runtime.internal.ComposableLambda provider;
    public final q0_2 store;
    public final MutableState state;

    public ContentHost(androidx.compose.runtime.internal.ComposableLambda provider) {
        this.provider = provider;
        this.store = new q0_2();
        this.state = androidx.compose.runtime.b_2.v(null);
    }

    // ---- Loader implementation ----
    @Override
    public final Object load(ContentSource source, kotlin.coroutines.jvm.internal.SuspendLambda $completion) {
        ClosableSession session = new ClosableSession(source);

        SetStateCoroutine action = new SetStateCoroutine(this, session);

        Object result = Yi.x_2.h(
                new o0_2(m0_2.Default, store, action, null),
                $completion
        );

        // Suspension is passed straight back to the caller; any other result is replaced by Unit.
        if (result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) return result;
        return kotlin.Unit.INSTANCE;
    }

    // Restartable composable: renders the current session, if any, through the provider.
    public final void compose(kotlin.jvm.functions.Function0 content, Composer composer, int changed) {
        androidx.compose.runtime.ComposerImpl comp = (androidx.compose.runtime.ComposerImpl) composer;

        comp.startRestartGroup(723898654);

        // Bit 32 means this host changed since the last composition and 16 means it did not;
        // either bit is ORed into the caller's flags.
        int flags = changed | (comp.changed(this) ? 32 : 16);

        boolean hasWork = (flags & 1) != 0;
        // Masking with 0x13 keeps bit 0 and this parameter's two bits. For example, changed=2 with
        // an unchanged host gives flags 18, and 18 & 0x13 = 0x12, so the group may be skipped;
        // changed=0 gives 16, which is not 0x12, so the body runs.
        boolean shouldRun = (flags & 0x13) != 0x12; // 18

        if (!(shouldRun || !comp.getSkipping())) {
            // skip
            comp.skipToGroupEnd();
        } else {
            ClosableSession session = (ClosableSession) ((State) this.state).getValue();

            // With no session the group is ended here and a mode-0 callback is registered, so the
            // code after the if/else is not reached.
            if (session == null) {
                // no session yet: only register the restart scope
                androidx.compose.runtime.m0_2 r = comp.endRestartGroup();
                if (r != null) {
                    r.d = new ContentLambda(this, content, changed, 0);
                }
                return;
            }

            provider.e(session, session.source, content, comp, 384);
        }

        // The callback re-invokes compose with the same content when this scope is invalidated.
        androidx.compose.runtime.m0_2 r = comp.endRestartGroup();
        if (r != null) {
            r.d = new ContentLambda(this, content, changed, 1);
        }
    }
}
