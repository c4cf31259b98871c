/*
 * Builds ViewModels in one of two modes, chosen by kind. In kind 0 a class must be bound either as
 * a plain provider in BindingMap or as an assisted factory in the entry point's assisted map,
 * never both. A plain binding is instantiated directly, an assisted one through the creation
 * callback taken from the extras, and a closeable tied to a fresh ClearedLifecycle is then
 * attached to the ViewModel. The other kind ignores the requested class and builds a MainViewModel
 * from the owner activity's component. The one-argument create throws for every kind.
 */
package viewmodel.hilt

import androidx.lifecycle.createSavedStateHandle
import androidx.compose.runtime.Y_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider.Factory
import collect.BindingMap
import com.renretia.unified.nets.ServiceComponentImpl
import com.renretia.unified.nets.ApplicationComponentImpl
import com.renretia.unified.nets.EmptyComponent
import component.ComponentLookup
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint as FactoriesEntryPoint
import format.MessageFormatter
import functions.CreationCallback
import inject.InstanceProvider
import java.io.Closeable
import lifecycle.extras.ViewModelExtras
import lifecycle.impl.CloseableRegistry
import lookup.ListUtils
import savedstate.ExtrasState
import viewmodel.main.ActivityEntryPoint
import viewmodel.main.MainViewModel

/**
 * Kind 0 resolves classes through the binding maps and their callbacks. Any other kind builds a
 * MainViewModel from the owner activity's component.
 */
class HiltViewModelFactory(
    @JvmField val owner: Any?,
    @JvmField val kind: Int
) : Factory {

    override fun a(modelClass: Class<*>): ViewModel {
        when (kind) {
            0 -> throw UnsupportedOperationException(
                "`Factory.create(String, CreationExtras)` is not implemented. You may need to override " +
                        "the method and provide a custom implementation. Note that using " +
                        "`Factory.create(String)` is not supported and considered an error."
            )
            else -> throw UnsupportedOperationException(
                "`Factory.create(String, CreationExtras)` is not implemented. You may need to override " +
                        "the method and provide a custom implementation. Note that using " +
                        "`Factory.create(String)` is not supported and considered an error."
            )
        }
    }

    override fun b(modelClass: kotlin.jvm.internal.e_2, extras: ViewModelExtras): ViewModel {
        val kind = this.kind
        return Y_2.a(this, modelClass, extras)
    }

    override fun c(modelClass: Class<*>, extras: ViewModelExtras): ViewModel {
        when (kind) {
            0 -> {
                // Each ViewModel gets its own lifecycle, which is cleared through the closeable
                // registered below.
                val lifecycle = ClearedLifecycle()
                extras.createSavedStateHandle()
                val component = EmptyComponent()
                ComponentLookup.get(component, FactoriesEntryPoint::class.java) as FactoriesEntryPoint
                val bindings = BindingMap.instance
                // Null when the class has no plain binding.
                val provider = bindings.get(modelClass) as InstanceProvider?
                val key = DelegatingViewModelFactory.CREATION_CALLBACK_KEY
                // Null when the caller put no callback in the extras under the delegating
                // factory's key.
                val creationCallback = extras.map.get(key) as CreationCallback?
                val factories = ComponentLookup.get(component, FactoriesEntryPoint::class.java) as FactoriesEntryPoint
                // Null when the class has no assisted factory.
                val assistedFactory = factories.hiltViewModelAssistedMap.get(modelClass)
                val viewModel: ViewModel
                // No assisted factory plus a callback throws, and no provider throws too; only a
                // provider alone builds directly. An assisted factory together with a provider
                // raises AssertionError, without a callback it throws, and with a callback the
                // callback builds the ViewModel.
                if (assistedFactory == null) {
                    if (creationCallback != null) {
                        throw IllegalStateException(
                            MessageFormatter.withClassName(
                                modelClass,
                                StringBuilder("Found creation callback but class "),
                                " does not have an assisted factory specified in @HiltViewModel."
                            )
                        )
                    }
                    if (provider == null) {
                        throw IllegalStateException(
                            MessageFormatter.withClassName(
                                modelClass,
                                StringBuilder("Expected the @HiltViewModel-annotated class "),
                                " to be available in the multi-binding of @HiltViewModelMap but none was found."
                            )
                        )
                    }
                    viewModel = provider.get() as ViewModel
                } else {
                    if (provider != null) {
                        throw AssertionError(
                            MessageFormatter.withClassName(
                                modelClass,
                                StringBuilder("Found the @HiltViewModel-annotated class "),
                                " in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap."
                            )
                        )
                    }
                    if (creationCallback == null) {
                        throw IllegalStateException(
                            MessageFormatter.withClassName(
                                modelClass,
                                StringBuilder("Found @HiltViewModel-annotated class "),
                                " using @AssistedInject but no creation callback was provided in CreationExtras."
                            )
                        )
                    }
                    // The callback receives the assisted factory and must return a ViewModel, or
                    // the cast throws.
                    viewModel = creationCallback.invoke(assistedFactory) as ViewModel
                }
                // Clears the retained lifecycle when the ViewModel is cleared
                val closeable = Closeable { lifecycle.dispatchCleared() }
                val registry = viewModel.a
                // With no registry nothing is attached. A registry that is already cleared closes
                // the closeable at once, so the lifecycle is cleared right away instead of being
                // kept.
                if (registry != null) {
                    if (registry.isCleared) {
                        CloseableRegistry.close(closeable)
                    } else {
                        // Added under the registry's own lock so that concurrent changes to its
                        // closeables list do not race.
                        synchronized(registry.lock) {
                            registry.closeables.add(closeable)
                        }
                    }
                }
                return viewModel
            }

            else -> {
                val state = ExtrasState(extras)
                // owner must be the expected activity type, or the casts throw. The entry point
                // read from it is treated as the application component, and its component is
                // wrapped in a new ServiceComponentImpl on every call.
                val appComponent = (ListUtils.fromActivity(
                    owner as androidx.activity.m_2,
                    ActivityEntryPoint::class.java
                ) as ActivityEntryPoint as ApplicationComponentImpl).component
                val service = ServiceComponentImpl(appComponent)
                // modelClass is never consulted here, so any requested class yields a
                // MainViewModel with saved state taken from the extras.
                return MainViewModel(service, state)
            }
        }
    }
}
