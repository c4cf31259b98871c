/*
 * Inflates the view binding in onCreateView, returns its root as the fragment's view, and drops
 * the binding in onDestroy. All four accessors go through getBinding(), which throws
 * BindingNullException whenever no binding is held.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renretia.unified.nets.entities.BindingNullException
import androidx.viewbinding.ViewBinding

/**
 * Base Fragment for Fragments that use ViewBinding
 * Handles setting up and tearing down bindings
 */
abstract class BaseViewBindingFragment<VB : ViewBinding>(private val inflateMethod: (LayoutInflater, ViewGroup?, Boolean) -> VB) : BaseFragment() {

    private var _binding: VB? = null

    fun getBinding(): VB = _binding ?: throw BindingNullException("View is destroyed")

    val binding: VB @JvmName("bindingValue") get() = getBinding()
    val viewBinding: VB @JvmName("viewBindingValue") get() = getBinding()
    fun requireBinding(): VB = getBinding()

    /**
     * Final, so subclasses supply only the inflate function. It passes false for attaching because
     * the fragment manager attaches the returned view itself.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = inflateMethod(inflater, container, false);

        val rootView = getBinding().root
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy();
        // From here on, every binding accessor throws.
        _binding = null;
    }
}
