package app.lifecycle

import A3.k_2
import androidx.compose.runtime.X0_2
import androidx.compose.runtime.k0_2
import androidx.lifecycle.y_2
import zi.a_2

object LifecycleOwnerLocals {
    // Uses the provider exposed by AndroidCompositionLocals_androidKt, unless it cannot be loaded
    // or carries the a_2 annotation; otherwise falls back to a new local.
    val lifecycleOwnerLocal: k0_2<y_2> =
        runCatching {
            val cls = y_2::class.java.classLoader!!
                .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
            val m = cls.getMethod("getLocalLifecycleOwner")
            // A getter carrying the a_2 annotation is treated like a failed load. The null falls
            // through to the new local below.
            if (m.annotations.any { it is a_2 }) null
            else (m.invoke(null) as? k0_2<y_2>)
        }.getOrNull() ?: X0_2(k_2(22))
}
