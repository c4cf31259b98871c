/*
 * Lazily creates one ActivityComponentManager per activity and routes both Hilt's component lookup
 * and the default ViewModel factory through it. onCreate takes the manager's
 * SavedStateHandleHolder, fills its extras once, and onDestroy clears it. componentManager()
 * builds the manager on first use, so it exists whenever onCreate reads it.
 */
package app.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import java.util.Objects

/**
 * Base Activity that supports Dependency Injection with Hilt
 */

abstract class BaseHiltActivity : AppCompatActivity(), dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * Guards creation of componentManager so that concurrent first calls build only one manager.
     */
    private val componentLock: Any = Any()
    private var viewModelHolder: SavedStateHandleHolder? = null
    private var injected = false
    @Volatile
    private var componentManager : ActivityComponentManager? = null

    init {
        addOnContextAvailableListener(BackPressCallback(this, 0))
    }

    final override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        val defaultFactory = super.defaultViewModelProviderFactory
        // requireNonNull throws if the superclass factory is null; otherwise it is wrapped by
        // Hilt's activity factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, Objects.requireNonNull(defaultFactory))
    }

    /**
     * Double-checked locking: the unlocked read of the volatile field skips the lock once it is
     * set. The second check inside the lock stops a waiting thread from replacing a manager
     * another thread just made.
     */
    final override fun componentManager(): ActivityComponentManager {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager =  ActivityComponentManager(this)
                }
            }
        }
        return componentManager as ActivityComponentManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val holder = componentManager().savedStateHandleHolder
        viewModelHolder = holder

        // Extras are only set once per holder
        if (holder.isInvalid) {
            holder.setExtras(this.defaultViewModelCreationExtras)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // viewModelHolder stays null if onCreate never reached the assignment, and then the clear
        // is skipped.
        viewModelHolder?.clear()
    }
}
