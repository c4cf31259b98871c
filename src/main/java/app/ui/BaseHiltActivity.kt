package app.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.renretia.unified.nets.ActivityComponentImpl
import app.platform.PlatformHelper
import java.util.Objects

/**
 * Base Activity that supports Dependency Injection with Hilt
 */

abstract class BaseHiltActivity : AppCompatActivity(), dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * Dedicated lock for creating componentManager only.
     */
    private val componentLock: Any = Any()
    private var viewModelHolder: I5.f_2? = null
    private var injected = false
    /**
     * Volatile, so the unlocked null check in componentManager() sees a fully constructed
     * instance.
     */
    @Volatile
    private var componentManager : Mh.b_2? = null

    init {
        // The cast throws ClassCastException unless the subclass also extends BaseActivity.
        addOnContextAvailableListener(AppFlags(this as BaseActivity, 0))
    }

    final override fun g(): Any {
        return componentManager().g()
    }

    final override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        // The default factory is wrapped, not replaced; requireNonNull fails fast if it is null.
        val defaultFactory = super.getDefaultViewModelProviderFactory()
        Lh.a_2::class.java.let {
            val entryPoint: ActivityComponentImpl =
                r5.b_2.v(this, it) as ActivityComponentImpl
            val platform = PlatformHelper(21)
            return Lh.f_2(
                Objects.requireNonNull(defaultFactory),
                platform
            )
        }
    }

    /**
     * Double-checked locking: the lock is taken only while the manager is null, so it is created
     * once.
     */
    fun componentManager(): Mh.b_2 {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager =  Mh.b_2(this)
                }
            }
        }
        return componentManager as Mh.b_2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val retainedManager = componentManager().d as Mh.b_2
        val holder = (Mh.b_2.c(
            retainedManager.c,
            retainedManager.d as ComponentActivity
        ).a(Mh.d_2::class) as Mh.d_2).c
        viewModelHolder = holder

        // Extras are only set once per holder
        if (holder.b == null) {
            val extras = this.defaultViewModelCreationExtras
            val argArray = arrayOfNulls<Any>(0)
            dagger.hilt.internal.Preconditions.checkState(
                holder.a,
                "setExtras should only be called for an Activity that extends ComponentActivity",
                *argArray
            )
            holder.b = extras
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the extras stored in onCreate so the holder keeps none after this activity is
        // destroyed.
        viewModelHolder?.b = null
    }
}
