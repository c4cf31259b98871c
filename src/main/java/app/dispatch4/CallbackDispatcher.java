package app.dispatch4;

import android.content.Context;

import com.quamera.unified.di.NetworkModule;
import com.renretia.unified.nets.ApplicationComponentImpl;

import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

/**
 * Component supplier of the application (BaseApplication builds it as kind 4 with the
 * application as owner): the application component is created once, on the first
 * generatedComponent() call, with the application context and the network module.
 */
public final class CallbackDispatcher implements ComponentSupplier {
    public final Object owner;
    public final int kind;

    public CallbackDispatcher(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 4:
                return new ApplicationComponentImpl(new ApplicationContextModule((Context) owner), new NetworkModule());
            default:
                throw new AssertionError(kind);
        }
    }
}
