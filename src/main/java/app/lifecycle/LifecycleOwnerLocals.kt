package app.lifecycle

import A3.k_2
import androidx.compose.runtime.X0_2
import androidx.compose.runtime.k0_2
import androidx.lifecycle.LifecycleOwner
import zi.a_2

object LifecycleOwnerLocals {
    // Uses the provider exposed by AndroidCompositionLocals_androidKt, unless it cannot be loaded
    // or carries the a_2 annotation; otherwise falls back to a new local.
    val lifecycleOwnerLocal: k0_2<LifecycleOwner> =
        runCatching {
            val cls = LifecycleOwner::class.java.classLoader!!
                .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
            val m = cls.getMethod("getLocalLifecycleOwner")
            // A getter carrying the a_2 annotation is treated like a failed load. The null falls
            // through to the new local below.
            if (m.annotations.any { it is a_2 }) null
            else (m.invoke(null) as? k0_2<LifecycleOwner>)
        }.getOrNull() ?: X0_2(k_2(22))
}
