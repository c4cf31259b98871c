package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renretia.unified.nets.entities.BindingNullException
import com.renretia.unified.nets.utils.DiagnosticsLogger
import k3.a_2

/**
 * Base Fragment for Fragments that use ViewBinding
 * Handles setting up and tearing down bindings
 */
abstract class BaseViewBindingFragment(private val inflateMethod: (LayoutInflater, ViewGroup?, Boolean) -> a_2) : BaseFragment2() {

    private var binding: a_2? = null

    /**
     * Throws BindingNullException if called before onCreateView or after onDestroy.
     */
    fun getBinding(): a_2 = binding ?: throw BindingNullException("View is destroyed")

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        DiagnosticsLogger.debugEnabled
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = inflateMethod(inflater, container, false);

        getBinding()
        val rootView = getBinding().root
        return rootView
    }

    override fun onDestroy() {
        DiagnosticsLogger.debugEnabled
        super.onDestroy();
        // Cleared after super.onDestroy, so the binding is still readable during superclass
        // teardown.
        binding = null;
    }
}
