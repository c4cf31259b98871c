/*
 * Adapts CheckableItemBinding.inflate to a plain (inflater, container, attach) function, so it can
 * be passed wherever a binding factory is expected.
 */
package app.history3

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.CheckableItemBinding

internal object LogTypeItemInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> CheckableItemBinding {
    override fun invoke(
        inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean,
    ): CheckableItemBinding {
        return CheckableItemBinding.inflate(inflater, container, attachToRoot)
    }
}
