/*
 * Chooses a factory for each class. Classes found in the shared BindingMap go to a
 * HiltViewModelFactory of kind 0 built from the given activity, and all other classes go to the
 * wrapped delegate. The one-argument create rejects mapped classes with
 * UnsupportedOperationException, while the extras-taking create splits between the two factories.
 */
package viewmodel.hilt

import androidx.compose.runtime.Y_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider.Factory
import app.platform.PlatformHelper
import collect.BindingMap
import keys.ExtrasKey
import lifecycle.extras.ViewModelExtras

class DelegatingViewModelFactory(
    @JvmField val delegate: Factory,
    activity: PlatformHelper
) : Factory {

    companion object {
        @JvmField
        val CREATION_CALLBACK_KEY = ExtrasKey()
    }

    @JvmField
    val assistedFactory: HiltViewModelFactory = HiltViewModelFactory(activity, 0)

    override fun a(modelClass: Class<*>): ViewModel {
        if (BindingMap.instance.containsKey(modelClass)) {
            throw UnsupportedOperationException(
                "`Factory.create(String, CreationExtras)` is not implemented. You may need to override " +
                        "the method and provide a custom implementation. Note that using " +
                        "`Factory.create(String)` is not supported and considered an error."
            )
        }
        // Classes not in the binding map still use the delegate's one-argument create.
        return delegate.a(modelClass)
    }

    override fun b(modelClass: kotlin.jvm.internal.e_2, extras: ViewModelExtras): ViewModel {
        return Y_2.a(this, modelClass, extras)
    }

    override fun c(modelClass: Class<*>, extras: ViewModelExtras): ViewModel {
        if (BindingMap.instance.containsKey(modelClass)) {
            return assistedFactory.c(modelClass, extras)
        }
        return delegate.c(modelClass, extras)
    }
}
