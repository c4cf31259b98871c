/*
 * Restores and saves the registry's state across instance saves. restore attaches the impl if
 * needed, requires the owner to be below STARTED and not yet restored, then keeps the nested
 * bundle found under the registry key. onSaveInstanceState merges that kept state with a fresh
 * bundle from each registered provider and writes the result under the same key.
 */
package app.state2

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import app.bundle.BundleUtils
import app.reader.BundleReader
import app.registry.RegistryImpl

class SavedStateController(val impl: RegistryImpl) {

    val registry: StateRegistry = StateRegistry(impl)

    fun restore(bundle: Bundle?) {
        if (!impl.isAttached) {
            impl.performAttach()
        }
        val owner = impl.owner
        // For example, an owner in CREATED passes, while STARTED or RESUMED throws
        // IllegalStateException.
        check(!(owner.lifecycle as LifecycleRegistry).currentState.isAtLeast(Lifecycle.State.STARTED)) {
            "performRestore cannot be called when owner is " +
                    (owner.lifecycle as LifecycleRegistry).currentState
        }
        check(!impl.isRestored) { "SavedStateRegistry was already restored." }
        // A null bundle or a missing key leaves restoredState null.
        impl.restoredState =
            if (bundle != null && bundle.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key"))
                BundleReader.requireBundle(bundle, "androidx.lifecycle.BundlableSavedStateRegistry.key")
            else null
        impl.isRestored = true
    }

    fun onSaveInstanceState(outBundle: Bundle) {
        val components = BundleUtils.bundleOf()
        val savedState: Bundle? = impl.restoredState
        if (savedState != null) {
            // Restored entries are copied first, so a provider with the same key overwrites them,
            // and entries with no provider are saved again unchanged.
            components.putAll(savedState)
        }
        synchronized(impl.lock) {
            for ((key, value) in impl.providers.entries) {
                // Keys are cast to String and values to ContainerBinding, so a provider of any
                // other type throws ClassCastException here.
                components.putBundle(key as String, (value as ContainerBinding).saveState())
            }
        }
        // When there is no restored state and no provider, nothing is written, and a later restore
        // finds no key.
        if (!components.isEmpty) {
            outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components)
        }
    }

}
