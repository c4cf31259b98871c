/*
 * Observes lifecycle events for one of two roles chosen by kind, with target cast to the owner
 * type that role needs. For kind 0 the observer must first receive ON_CREATE and then removes
 * itself, so the restore runs at most once. It reads the saved class-name list, constructs each
 * class through its no-argument constructor and, for each name, re-attaches the owner's view
 * models to its saved-state registry. Kind 1 clears a holder's bounds and layout parameters on
 * ON_DESTROY and ignores every other event.
 */
package app.state2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.a0_2
import app.format.TextConcat
import app.holder.ReleasableHolder
import app.text.TextJoiner

/**
 * Kinds of LifecycleDispatcher that nothing constructs, kept verbatim out of the build: kind 0 is
 * the savedstate library's Recreator (restores RecreatableComponent classes and re-attaches view
 * model saved-state handles), kind 1 a holder release on destroy. The app kind (process stop/start
 * -> guard pause/resume) stays in LifecycleDispatcher.
 */
internal class LifecycleDispatcherUnusedKinds(val target: Any, val kind: Int) {

    fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                // Recreates the components whose class names were saved under the Restarter key
                if (event != Lifecycle.Event.ON_CREATE) {
                    // Any other first event is treated as a broken contract and throws rather than
                    // being skipped.
                    throw AssertionError("Next event must be ON_CREATE")
                }
                // Removing the observer before reading state means a later event never repeats the
                // restore.
                source.lifecycle.removeObserver(this)
                val owner = target as StateRegistryOwner
                // Consuming the key takes the bundle out of the registry, so a second read returns
                // null; with no bundle nothing is recreated.
                val bundle = owner.savedStateRegistry.consumeRestoredStateForKey("androidx.savedstate.Restarter")
                if (bundle != null) {
                    // A bundle without the list is rejected, while an empty list simply runs no
                    // iterations.
                    val classNames = bundle.getStringArrayList("classes_to_restore")
                        ?: throw IllegalStateException("SavedState with restored state for the component \"androidx.savedstate.Restarter\" must contain list of strings by the key \"classes_to_restore\"")
                    for (className in classNames) {
                        val componentClass = try {
                            // The class is loaded without being initialized, and asSubclass
                            // rejects any name that is not a RecreatableComponent.
                            Class.forName(className, false, LifecycleDispatcher::class.java.classLoader)
                                .asSubclass(RecreatableComponent::class.java)
                        } catch (e: ClassNotFoundException) {
                            throw RuntimeException(TextJoiner.join("Class ", className, " wasn't found"), e)
                        }
                        val constructor = try {
                            componentClass.getDeclaredConstructor()
                        } catch (e: NoSuchMethodException) {
                            throw IllegalStateException(
                                "Class " + componentClass.simpleName
                                        + " must have default constructor in order to be automatically recreated", e
                            )
                        }
                        // Making the constructor accessible lets a private no-argument constructor
                        // be used as well.
                        constructor.isAccessible = true
                        try {
                            constructor.newInstance()
                        } catch (e: Exception) {
                            throw RuntimeException(TextConcat.concat("Failed to instantiate ", className), e)
                        }
                        // The owner check sits inside the loop, so it fails on the first restored
                        // name when the owner has no view model store.
                        if (owner !is ViewModelStoreOwner) {
                            throw IllegalStateException(
                                "Internal error: OnRecreation should be registered only on components that implement ViewModelStoreOwner. Received owner: "
                                        + owner
                            )
                        }
                        val viewModelStore = owner.viewModelStore
                        val savedStateRegistry = owner.savedStateRegistry
                        for (key in viewModelStore.keys()) {
                            val viewModel = viewModelStore.get(key) ?: continue
                            // A key whose view model is missing is skipped; every other view model
                            // is attached to the registry and lifecycle.
                            a0_2.a(viewModel, savedStateRegistry, owner.lifecycle)
                        }
                        // Another recreation run is requested only while the store still holds
                        // keys.
                        if (viewModelStore.keys().isNotEmpty()) {
                            savedStateRegistry.runOnNextRecreation()
                        }
                    }
                }
            }
            1 -> {
                // Events other than ON_DESTROY leave the holder untouched.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    val holder = target as ReleasableHolder
                    holder.bounds = null
                    holder.layoutParams = null
                }
            }
        }
    }
}
