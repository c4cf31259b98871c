/*
 * Returns, from one no-argument function object, a value chosen by the integer kind. Most kinds
 * fetch a ViewModelStore from the target, which is either a producer whose result must be a
 * ViewModelStoreOwner, a fragment supplier, or a holder that exposes a fragment. Kind 7 returns
 * the fragment's default ViewModel factory instead.
 */
package app.dispatch

import android.content.Context
import android.os.Trace
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.State
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import app.camera.DeferredAction
import app.nets.payment.FragmentSupplier
import app.nfc.ui.OwnerStoreProvider
import app.camera.DeferredAction as StoreOwnerProducer
import app.home3.ActivityViewModelProvider
import com.renretia.unified.nets.utils.NfpAction
import app.dialog.ProgressListener
import app.ui.ResponseCallback
import app.biometric4.SharedHelper
import java.io.File
import java.math.BigInteger
import java.util.HashSet
import kotlin.jvm.internal.Lambda

// Several zero-argument lambdas merged into one class; `kind` selects the body.
class DispatchLambda(val target: Any, val kind: Int) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Casts happen only when invoked, so a target of the wrong type for its kind throws
     * ClassCastException here, not in the constructor.
     */
    override fun invoke(): Any? = when (kind) {
        4  -> ((target as DeferredAction).invoke() as ViewModelStoreOwner).viewModelStore
        7  -> (target as Fragment).defaultViewModelProviderFactory
        8  -> ((target as DeferredAction).invoke() as ViewModelStoreOwner).viewModelStore
        10, 11, 12 -> (target as FragmentSupplier).invoke().viewModelStore
        15 -> ((target as DeferredAction).invoke() as ViewModelStoreOwner).viewModelStore
        17 -> (target as OwnerStoreProvider).fragment.viewModelStore
        // StoreOwnerProducer is only an import alias of DeferredAction, so kinds 18 and 26 behave
        // exactly like kinds 4, 8 and 15.
        18 -> ((target as StoreOwnerProducer).invoke() as ViewModelStoreOwner).viewModelStore
        // Only checks the target's type and returns Unit, like any unlisted kind.
        25 -> { target as ProgressListener; Unit }
        26 -> ((target as StoreOwnerProducer).invoke() as ViewModelStoreOwner).viewModelStore
        28 -> (target as ActivityViewModelProvider).fragment.viewModelStore
        else -> Unit
    }
}
