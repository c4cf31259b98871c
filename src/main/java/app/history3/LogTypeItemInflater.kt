package app.history3

import android.view.LayoutInflater
import android.view.ViewGroup
import com.renretia.unified.databinding.LogTypeItemBinding

internal object LogTypeItemInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> LogTypeItemBinding {
    override fun invoke(
        inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean,
    ): LogTypeItemBinding {
        // This matches the inflater function type and delegates straight to the generated inflate.
        return LogTypeItemBinding.inflate(inflater, container, attachToRoot)
    }
}
