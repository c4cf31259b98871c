/*
 * Gives the saved-state registry a Bundle when state is saved. Only the set-backed form registers
 * itself, and it does so in its constructor, while the activity-backed form must be registered by
 * its caller. kind is set once per constructor and picks the branch in saveState.
 */
package app.state2

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.bundle.BundleUtils
import app.collections.CollectionUtils

/**
 * Saved state provider that either lists the classes to restore under
 * "androidx.savedstate.Restarter" ([kind] 0) or saves an empty bundle for an app-compat host ([kind] 1).
 */
class RestorableProvider : ContainerBinding {
    val kind: Int
    val target: Any

    constructor(registry: StateRegistry) {
        kind = 0
        // A LinkedHashSet keeps names unique and in insertion order, and the saved list follows
        // that order.
        target = LinkedHashSet<String>()
        // Registering during construction means the registry asks for this state from its first
        // save.
        registry.registerSavedStateProvider("androidx.savedstate.Restarter", this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun saveState(): Bundle {
        when (kind) {
            0 -> {
                val bundle = BundleUtils.bundleOf()
                val collection = CollectionUtils.toList(target as LinkedHashSet<String>)
                bundle.putStringArrayList(
                    "classes_to_restore",
                    collection as? ArrayList<String> ?: ArrayList(collection)
                )
                return bundle
            }
            else -> {
                // This branch returns an empty bundle.
                val bundle = Bundle()
                (target as AppCompatActivity).delegate.javaClass
                return bundle
            }
        }
    }

    constructor(activity: AppCompatActivity) {
        kind = 1
        target = activity
    }
}
