/*
 * Coroutine body that makes the fragment's networkReceiver listen for
 * ACTION_PUSH_NOTIFICATION_EVENT broadcasts. It first tries to unregister the receiver so that
 * repeated runs do not leave duplicate registrations, then registers it again with restrictions
 * chosen by the platform version. The body never suspends and returns Unit.
 */
package app.notify;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import androidx.core.content.ContextCompat;

import com.renretia.unified.nets.utils.AppFlags;

import android.content.IntentFilter;
import android.os.Build;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;

/**
 * Re-registers the fragment's push notification receiver, dropping any
 * earlier registration first.
 */
public final class ReceiverRegistrar extends SuspendLambda implements Function2<Object, Object, Object> {

    public final HomePrepaidFragment fragment;

    public ReceiverRegistrar(HomePrepaidFragment fragment, Continuation cont) {
        super(2, cont);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation cont) {
        return new ReceiverRegistrar(fragment, cont);
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        // Each call creates a fresh instance for the given continuation and runs the body at once.
        return ((ReceiverRegistrar) create((CoroutineScope) scope, (Continuation) cont)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons state = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        Boolean logEnabled = AppFlags.logEnabled;

        // Android throws when unregistering a receiver that is not registered; catching it lets
        // the first run, when nothing is registered yet, go on to register.
        try {
            fragment.requireContext().unregisterReceiver(fragment.networkReceiver);
        } catch (Exception e) {
            e.getMessage();
            Boolean logEnabledOnError = AppFlags.logEnabled;
        }

        // From API 33, ContextCompat.registerReceiver with RECEIVER_NOT_EXPORTED stops broadcasts
        // from other apps reaching the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.registerReceiver(fragment.requireContext(), fragment.networkReceiver,
                    new IntentFilter("ACTION_PUSH_NOTIFICATION_EVENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
        } else {
            // Before API 33 the permission argument limits delivery to senders that hold it, and
            // the null scheduler runs onReceive on the main thread.
            fragment.requireContext().registerReceiver(fragment.networkReceiver,
                    new IntentFilter("ACTION_PUSH_NOTIFICATION_EVENT"),
                    "com.quamera.reader.permission.PUSH_NOTIFICATION", null);
        }

        return Unit.INSTANCE;
    }
}
