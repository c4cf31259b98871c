/*
 * Coroutine body that runs once per invocation without suspending. It checks that the fragment's
 * view model already has a card list, then reads a pending promotion value from the shared
 * preferences of the session singleton. If that value is non-empty, it clears the stored value
 * first and then posts a push notification intent carrying it to the main thread. When the list is
 * still null, or no session exists, nothing is read, cleared or posted.
 */
package app.notify;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import com.renretia.unified.nets.UserSessionManager;

import com.renretia.unified.nets.utils.AppFlags;

import androidx.camera.core.impl.DeferredRunnable;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;

/**
 * Once the card list is available, re-posts a pending ATU promotion
 * as a push notification event on the main thread.
 */
public final class PromoNotifier extends SuspendLambda implements Function2<Object, Object, Object> {

    public final HomePrepaidFragment fragment;

    public PromoNotifier(HomePrepaidFragment fragment, Continuation cont) {
        super(2, cont);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation cont) {
        return new PromoNotifier(fragment, cont);
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        // Each call builds a fresh instance bound to the given continuation and runs the body
        // straight away.
        return ((PromoNotifier) create((CoroutineScope) scope, (Continuation) cont)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons state = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any fragment state is
        // touched.
        ResultKt.throwOnFailure(result);
        String tag = fragment.TAG;
        Boolean logEnabled = AppFlags.logEnabled;

        // Runs only once the card list has a value; until then the pending value is neither
        // read nor cleared, so a later run still sees it.
        if (fragment.getViewModel().npcListLive.getValue() != null) {
            // Defaults to empty, so a missing session or a null stored value both end up skipping
            // the post.
            String atuPar = "";
            UserSessionManager session = UserSessionManager.instance;
            if (session != null) {
                String pendingPar = session.getPreferences().sharedPreferences.getString(
                        "com.obvotix.nets.reader.prefs.PREF_NPC_ATU_PROMOTION_PENDING_PAR", "");
                if (pendingPar != null) atuPar = pendingPar;
            }
            if (atuPar.length() > 0) {
                UserSessionManager pendingSession = UserSessionManager.instance;
                if (pendingSession != null) {
                    // Cleared before the intent is posted, so a later run with the same stored
                    // state does not post the promotion a second time.
                    pendingSession.getPreferences().setPendingPar("");
                }
                android.content.Intent intent = new android.content.Intent("ACTION_PUSH_NOTIFICATION_EVENT");
                intent.putExtra("EXTRA_NOTIFICATION_TYPE", "ATU");
                intent.putExtra("EXTRA_NOTIFICATION_EVENT", "20300");
                intent.putExtra("EXTRA_NOTIFICATION_PAR", atuPar);
                // The runnable gets the fragment and the prepared intent and runs on the main
                // looper after 100 ms, not inside this coroutine.
                new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new DeferredRunnable(3, fragment, intent), 100L);
            }
        }

        return Unit.INSTANCE;
    }
}
