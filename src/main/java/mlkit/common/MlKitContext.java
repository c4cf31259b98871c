/*
 * Process-wide singleton that owns the component runtime. initialize must run exactly once before
 * getInstance or get. It discovers registrars through the discovery service and registers the
 * application Context and itself as ready-made components. It then builds the runtime on the given
 * executor and creates the eager components. get resolves registered classes and fails once this
 * object is no longer the current instance.
 */
package mlkit.common;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;
import com.google.mlkit.common.internal.MlKitComponentDiscoveryService;

import components.Component;
import components.ComponentRuntime;
import components.RegistrarProcessors;

import discovery.RegistrarDiscoverer;

import processing.RegistrarProcessor;

import services.ServiceHolder;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class MlKitContext {

    public static final Object lock = new Object();
    public static MlKitContext instance;
    public ComponentRuntime componentRuntime;

    public static MlKitContext getInstance() {
        synchronized (lock) {
            // checkState throws IllegalStateException with this message when initialize has not
            // run.
            Preconditions.checkState(instance != null, "MlKitContext has not been initialized");
            return (MlKitContext) Preconditions.checkNotNull(instance);
        }
    }

    public static MlKitContext initialize(Context context, Executor executor) {
        synchronized (lock) {
            // A second initialize call fails here instead of replacing the runtime.
            Preconditions.checkState(instance == null, "MlKitContext is already initialized");
            MlKitContext newInstance = new MlKitContext();
            // The instance is published before the runtime exists, so eager components that call
            // getInstance during step 181 find it. The lock is reentrant on this thread.
            instance = newInstance;
            Context applicationContext = context.getApplicationContext();
            // getApplicationContext can return null, so the given context is the fallback.
            final Context context2 = applicationContext == null ? context : applicationContext;
            ArrayList discoverComponentRegistrars = new RegistrarDiscoverer(2, context2, new ServiceHolder(MlKitComponentDiscoveryService.class, 5)).discoverComponentRegistrars();
            final ArrayList list = new ArrayList();
            final ArrayList list2 = new ArrayList();
            RegistrarProcessor processor = RegistrarProcessors.NOOP;
            list.addAll(discoverComponentRegistrars);
            list2.add(Component.of(context2, Context.class));
            list2.add(Component.of(newInstance, MlKitContext.class));
            ComponentRuntime runtime = new ComponentRuntime(executor, list, list2, processor);
            // This is set before eager initialization so that components calling get during it
            // reach the runtime.
            instance.componentRuntime = runtime;
            runtime.initializeEagerComponents(true);
            MlKitContext mlKitContext = instance;
            return mlKitContext;
        }
    }

    public final Object get(Class cls) {
        Preconditions.checkState(instance == this, "MlKitContext has been deleted");
        Preconditions.checkNotNull(componentRuntime);
        return componentRuntime.get(cls);
    }

    public final Context getApplicationContext() {
        return (Context) get(Context.class);
    }
}
