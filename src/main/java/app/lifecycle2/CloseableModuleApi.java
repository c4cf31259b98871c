/*
 * Combines Closeable, a lifecycle observer and OptionalModuleApi into one interface. An
 * implementation registered with a Lifecycle has close invoked through the annotated ON_DESTROY
 * event.
 */
package app.lifecycle2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.common.api.OptionalModuleApi;

import java.io.Closeable;

public interface CloseableModuleApi extends Closeable,  LifecycleObserver, OptionalModuleApi {
    // Closed when the observed lifecycle is destroyed.
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    void close();
}
